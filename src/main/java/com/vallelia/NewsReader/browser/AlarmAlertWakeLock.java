/*
 * One screen lock is shared by the whole process through a static field. Acquiring again while it
 * is held does nothing, and release frees it and clears the field so the next acquire makes a
 * fresh one. ACQUIRE_CAUSES_WAKEUP turns the screen on at once.
 */
package com.vallelia.NewsReader.browser;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on while the ESPN browser refreshes by itself.
 */
public class AlarmAlertWakeLock {
	private static PowerManager.WakeLock sScreenWakeLock;

	static void acquireScreenWakeLock(Context context) {
		if (sScreenWakeLock != null)
			return;
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		sScreenWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "NewsReader:AutoRefresh");
		sScreenWakeLock.acquire();
	}

	static void release() {
		if (sScreenWakeLock != null) {
			sScreenWakeLock.release();
			sScreenWakeLock = null;
		}
	}
}
