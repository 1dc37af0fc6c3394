/*
 * Every call opens the named private preferences file afresh and touches one key. The QuickSave
 * overloads pick the stored type from the argument, and loading a key with a different type than
 * it was saved with throws ClassCastException.
 */
package com.vallelia.NewsReader.browser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saves and loads single values in a named preferences file. Activities create it in a field
 * initializer, so the context is only kept here and used once the activity is running.
 */
public class Tools {
	private final Context m_context;

	public Tools(Context context)
	{
		m_context = context;
	}

	private SharedPreferences Settings(String szFile)
	{
		return m_context.getSharedPreferences(szFile, Context.MODE_PRIVATE);
	}

	public void QuickSave(String szFile, String szItem, String sValue)
	{
		// commit writes before returning, so a load straight after sees the new value.
		Settings(szFile).edit().putString(szItem, sValue).commit();
	}

	public void QuickSave(String szFile, String szItem, int iValue)
	{
		Settings(szFile).edit().putInt(szItem, iValue).commit();
	}

	public void QuickSave(String szFile, String szItem, boolean bValue)
	{
		Settings(szFile).edit().putBoolean(szItem, bValue).commit();
	}

	public String QuickLoadString(String szFile, String szItem, String sDefault)
	{
		// The default comes back only when that file has no such key.
		return Settings(szFile).getString(szItem, sDefault);
	}

	public int QuickLoadInt(String szFile, String szItem, int nDefault)
	{
		return Settings(szFile).getInt(szItem, nDefault);
	}

	public boolean QuickLoadBoolean(String szFile, String szItem, boolean bDefault)
	{
		return Settings(szFile).getBoolean(szItem, bDefault);
	}

	public static void Toast(Context context, String szMessage)
	{
		// Static, so it needs no Tools instance. It must run on a thread with a looper, such as
		// the main thread.
		android.widget.Toast.makeText(context, szMessage, android.widget.Toast.LENGTH_SHORT).show();
	}
}
