/*
 * Reads the download limit stored as an int under "SP_MaxDownload" in the default preferences, or
 * 20 when none is stored.
 */
package com.vallelia.NewsReader;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPreferencesHelper {

    private static final int DEFAULT_MAX_DOWNLOAD = 20;

    public static int getPrefMaxDownload(Context ctx){
    	return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("SP_MaxDownload", DEFAULT_MAX_DOWNLOAD);
    }
}
