/*
 * Settings screen that loads a compact or full preference layout depending on screen size, and
 * keeps the summaries of two list preferences matched to their stored values. onCreate sets both
 * summaries once. While the screen is resumed, a listener registered in onResume and removed in
 * onPause refreshes the matching summary whenever either key changes.
 */
package com.vallelia.NewsReader;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

public class MySetting extends PreferenceActivity implements
	SharedPreferences.OnSharedPreferenceChangeListener{
	
	private ListPreference mListPreference;
	private ListPreference mListPreference_background;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The compact layout is used when neither screen dimension exceeds 500 pixels.
		if (SmallSizeScreen())
			addPreferencesFromResource(R.xml.setting_small);
		else
			addPreferencesFromResource(R.xml.setting);
		
		// The keys must match the preference XML; a missing key leaves the field null, and its
		// summary updates are then skipped.
		mListPreference = (ListPreference)getPreferenceScreen().findPreference("SP_ShowNewsImageList");
		mListPreference_background = (ListPreference)getPreferenceScreen().findPreference("SP_BackgroundList");
		
		UpdateUI();
		UpdateUI_Background();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		getPreferenceScreen().getSharedPreferences()
		.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
		.unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Only these two keys refresh a summary; changes to any other key are ignored.
		if (key.equals("SP_ShowNewsImageList"))
		{
			UpdateUI();
		}
		else if (key.equals("SP_BackgroundList"))
		{
			UpdateUI_Background();
		}
	}
	
	private void UpdateUI()
	{
		getPreferenceManager();
		// An unset key reads as "2" and shows WiFi+3G. Any value other than "1" or "2" leaves the
		// summary as it was.
		String szNetwork = PreferenceManager.getDefaultSharedPreferences(this).getString("SP_ShowNewsImageList", "2");
		if (szNetwork.equals("1"))
		{
			if (mListPreference != null)
			{	
				mListPreference.setSummary("WiFi");
			}
		}
		else if (szNetwork.equals("2"))
		{
			if (mListPreference != null)
			{
				mListPreference.setSummary("WiFi+3G");
			}
		}
	}
	
	private void UpdateUI_Background()
	{
		getPreferenceManager();
		// An unset key reads as "1". Values outside "1" to "3" leave the summary unchanged.
		String szBackground = PreferenceManager.getDefaultSharedPreferences(this).getString("SP_BackgroundList", "1");
		if (szBackground.equals("1"))
		{
			if (mListPreference_background != null)
			{	
				mListPreference_background.setSummary("Light Green\n(Need to refresh after changing color)");
			}
		}
		else if (szBackground.equals("2"))
		{
			if (mListPreference_background != null)
			{	
				mListPreference_background.setSummary("White\n(Need to refresh after changing color)");
			}
		}
		else if (szBackground.equals("3"))
		{
			if (mListPreference_background != null)
			{	
				mListPreference_background.setSummary("Black\n(Need to refresh after changing color)");
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * All three branches test only the larger dimension. A 480x800 screen has 800 > 500, so it is
	 * not small; a 320x480 screen falls through to true.
	 */
	boolean SmallSizeScreen()
	{
		DisplayMetrics  dm  =  new  DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        if (dm.widthPixels > dm.heightPixels)
        {
        	if (dm.widthPixels > 500)
        		return false;
        }
        else if (dm.widthPixels < dm.heightPixels)
        {
        	if (dm.heightPixels > 500)
        		return false;
        }
        else
        {
        	if (dm.heightPixels > 500)
        		return false;
        }
        
        return true;
	}

}
