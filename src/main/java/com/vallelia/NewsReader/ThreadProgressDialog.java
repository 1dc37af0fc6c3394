/*
 * Each Start runs ThreadRun on a new thread and passes it the done code. It then posts the result
 * code to the handler and calls ThreadEnd, both on that same worker thread.
 */
package com.vallelia.NewsReader;

import android.content.Context;
import android.os.Handler;

/**
 * Runs a listener's work on its own thread, then tells the handler whether it succeeded.
 */
public class ThreadProgressDialog {

	public interface ThreadProgressDialog_Listen {
		boolean ThreadRun(int nMessage);
		void ThreadEnd(int nMessage);
	}

	/** The caller's dialog shows the progress, so the context is not needed here. */
	public ThreadProgressDialog(Context context)
	{
	}

	/**
	 * The handler gets nDoneMessage when ThreadRun returns true and nFailMessage when it returns
	 * false; ThreadEnd follows with the same message.
	 */
	public void Start(final ThreadProgressDialog_Listen listener, final Handler handler,
			final int nDoneMessage, final int nFailMessage)
	{
		new Thread() {
			@Override
			public void run() {
				int nMessage = listener.ThreadRun(nDoneMessage) ? nDoneMessage : nFailMessage;
				// Sent before ThreadEnd, so the handler's thread may process it while ThreadEnd
				// still runs. If ThreadRun throws, neither the message nor ThreadEnd happens.
				handler.sendEmptyMessage(nMessage);
				listener.ThreadEnd(nMessage);
			}
		}.start();
	}
}
