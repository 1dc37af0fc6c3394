/*
 * Decides when to show a once-a-day notice, an update offer or a server message, and shows it as a
 * dialog whose buttons record the user's answer. Every flag lives in one private preferences file:
 * the key TODAY holds the last day a dialog was allowed, and each version string or message ID is
 * itself a key whose true value means do not show again. Util fetches an update document over
 * HTTP, and TransformUpdate pulls its tagged fields into MyUpdateData. A caller sets m_sVersion
 * and m_sMessageID before showing a dialog, because the button handlers read them only when
 * clicked.
 */
package com.vallelia.NewsReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class MyDialog {
	/**
	 * Used for every preferences access, every layout inflation, every dialog builder and the
	 * store intent.
	 */
	private final Context			m_context;
	
	/**
	 * Button and title labels are read when a dialog is built, so any change must happen before
	 * the dialog call.
	 */
	public String					m_sTitle = "Message";
	public String					m_sYes = "Get Now...";
	public String					m_sNo = "Exit";
	public String					m_sLater = "Not Now";
	
	/**
	 * Read by the button handlers at click time to record the answer under that key; a null value
	 * skips that write.
	 */
	public String					m_sVersion = null;
	public String					m_sMessageID = null;
	
	/**
	 * Name of the private preferences file that every QuickSave and QuickLoad call shares.
	 */
	private final String mUpdateFile = "Vallelia_Update_Temp";
	
	public MyDialog(Context context)
	{
		m_context = context;
	}
	
	/**
	 * Each QuickSave overload writes one key with commit, which finishes before returning, so a
	 * flag saved by a button is visible to the next NeedShow call.
	 */
	private void QuickSave(String szItem, boolean bValue)
	{
		SharedPreferences settings = m_context.getSharedPreferences(mUpdateFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(szItem, bValue);
		editor.commit();
	}
	private void QuickSave(String szItem, int iValue)
	{
		SharedPreferences settings = m_context.getSharedPreferences(mUpdateFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(szItem, iValue);
		editor.commit();
	}
	
	private void QuickSave(String szItem, String sValue)
	{
		SharedPreferences settings = m_context.getSharedPreferences(mUpdateFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(szItem, sValue);
		editor.commit();
	}
	
	private boolean QuickLoadBoolean(String szItem, boolean bDefault)
	{
		SharedPreferences settings = m_context.getSharedPreferences(mUpdateFile, Context.MODE_PRIVATE);
		boolean bRet = settings.getBoolean(szItem, bDefault);
		return bRet;
	}
	
	private int QuickLoadInt(String szItem, int nDefault)
	{
		SharedPreferences settings = m_context.getSharedPreferences(mUpdateFile, Context.MODE_PRIVATE);
		int nRet = settings.getInt(szItem, nDefault);
		return nRet;
	}
	
	private String QuickLoadString(String szItem, String sDefault)
	{
		SharedPreferences settings = m_context.getSharedPreferences(mUpdateFile, Context.MODE_PRIVATE);
		String sRet = settings.getString(szItem, sDefault);
		return sRet;
	}
	
	/**
	 * Returns true once per calendar day and records today under TODAY. A missing key, on first
	 * run or after Not Now cleared it, also counts as a new day. Any later call on the same day
	 * returns false.
	 */
	public boolean NeedShowToday()
	{
		boolean bRet = false;
		String sDate = QuickLoadString("TODAY", null);
		if (sDate != null)
		{
			String sToday = Util.getDate();
			// "MM-dd-yyyy" strings do not sort by date, so any other day counts as a new one
			if(!sToday.equals(sDate))
			{
				QuickSave("TODAY", sToday);
				bRet = true;
			}
		} else {
			String sToday = Util.getDate();
			QuickSave("TODAY", sToday);
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * The internet version string doubles as a preference key. If the app has 1.9 and the internet
	 * has an unflagged 1.10, the result is true. If both are 1.9, the key 1.9 is set true, so
	 * later calls return false without comparing again.
	 */
	public boolean NeedShowVersion(String sAppVersion, String sInternetVersion)
	{
		boolean bRet = false;
		if ((sInternetVersion == null) || (sAppVersion == null))
			return false;
		
		boolean bNotShow = QuickLoadBoolean(sInternetVersion, false);
		if (bNotShow)
			return false;
		
		// Compared part by part as numbers, so "1.10" is newer than "1.9".
		if(Util.compareVersion(sInternetVersion, sAppVersion) > 0)	
			bRet = true;
		else
		{
			// The offer is not newer, so it is marked as handled and will not be compared again.
			QuickSave(sInternetVersion, true);
		}
		
		return bRet;
	}
	
	/**
	 * Runs the same comparison as NeedShowVersion but never reads or writes any flag.
	 */
	public boolean IsAppVersionOld(String sAppVersion, String sInternetVersion)
	{
		if ((sInternetVersion == null) || (sAppVersion == null))
			return false;
		
		return (Util.compareVersion(sInternetVersion, sAppVersion) > 0);
	}
	
	/**
	 * Returns true unless the ID was flagged true, which No and Get Now do. Not Now writes false,
	 * so the message keeps showing.
	 */
	public boolean NeedShowMessage(String sMessageID)
	{
		boolean bRet = false;
		if (sMessageID == null)
			return false;
		
		boolean bNotShow = QuickLoadBoolean(sMessageID, false);
		if (!bNotShow)
			bRet = true;
		
		return bRet;
	}
	
	/**
	 * Setting any WebViewClient makes page loads stay inside the WebView instead of handing links
	 * to another app.
	 */
	private class HelloWebViewClient extends WebViewClient
    {
    }
	
	public static class Util{
		static final String getDate()
		{
		    Date date = new Date();
		    // Formatted in the device's default time zone, and compared only for equality in
		    // NeedShowToday.
		    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		    return dateFormat.format(date);
		}
		/**
		 * Compares dotted versions part by part, as numbers where both parts are numbers, and as
		 * text otherwise. A missing part counts as 0. Above 0 means sVersion1 is the newer.
		 */
		static int compareVersion(String sVersion1, String sVersion2)
		{
			String[] parts1 = sVersion1.split("\\.");
			String[] parts2 = sVersion2.split("\\.");
			// Loops to the longer length and pads the shorter version with "0". So "1.2" against
			// "1.2.0" gives 0, and "1.10" against "1.9" stops at the second part, where 10 against
			// 9 is positive.
			for (int i = 0; i < Math.max(parts1.length, parts2.length); i++)
			{
				String part1 = i < parts1.length ? parts1[i] : "0";
				String part2 = i < parts2.length ? parts2[i] : "0";
				// If either part holds a non-digit, the parts are compared as text, so "2b"
				// against "2a" is positive. Long handles digit runs longer than int allows.
				int nRet = (part1.matches("\\d+") && part2.matches("\\d+")) ? Long.valueOf(part1).compareTo(Long.valueOf(part2)) : part1.compareTo(part2);
				if (nRet != 0)
					return nRet;
			}
			return 0;
		}
		/**
		 * Makes a blocking GET and returns the whole body decoded as UTF-8, whatever the status
		 * code. It returns null for a null or malformed URL, and for any exception thrown while
		 * executing or reading, a timeout included.
		 */
		public static String CheckUpdate(String szURL)
		{
			String szRet = null;
			if (szURL == null)
				return szRet;
			
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 5000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet m_httpGet = new HttpGet();
			try
			{
				// Both the URL parse and the toURI conversion can throw; either one returns null
				// before any connection is made.
				URL url = new URL(szURL);
				m_httpGet.setURI(url.toURI());
	        } catch (Exception e){
	        	return szRet;
			}
			
			try
			{
				HttpResponse httpResponse = httpClient.execute(m_httpGet);
				if (httpResponse != null)
					szRet = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			} catch (Exception e)
			{
			}
			
			return szRet;
		}
		/**
		 * Returns the text between the first start marker and the next end marker after it. For
		 * "<a>5</a>" with "<a>" and "</a>", nStart is 0, nEnd is 4, and the result is "5".
		 */
		public static String subString(String source, String start, String end)
		{
			if (source == null)
				return null;
			
		    int nStart = source.indexOf(start);
		    // The search for the end marker begins after the start marker. When the start marker
		    // is missing, nStart is -1 and the check below still returns null.
		    int nEnd = source.indexOf(end, nStart + start.length());
		    if ((nStart == -1) || (nEnd == -1))
		    {
		    	return null;
		    }
		    
		    return source.substring(nStart + start.length(), nEnd);
		}
		
		/**
		 * A missing action or type tag gives 0, while non-numeric text in either makes parseInt
		 * throw NumberFormatException to the caller. Missing string tags stay null, except the
		 * title, which falls back to Message. Only the first occurrence of each tag is used.
		 */
		public static MyUpdateData TransformUpdate(String sData)
		{
			MyUpdateData data = new MyUpdateData();
			String value = subString(sData, "<action>", "</action>");
			if (value == null)
				data.m_Action = 0;
			else
				data.m_Action = Integer.parseInt(value);
			
			value = subString(sData, "<type>", "</type>");
			if (value == null)
				data.m_Type = 0;
			else
				data.m_Type = Integer.parseInt(value);
			
			data.m_Version = subString(sData, "<version>", "</version>");
			data.m_MessageID = subString(sData, "<message_id>", "</message_id>");
			data.m_APPURL = subString(sData, "<getapp_url>", "</getapp_url>");
			data.m_Info = subString(sData, "<info>", "</info>");
			data.m_Title = subString(sData, "<title>", "</title>");
			if (data.m_Title == null)
				data.m_Title = "Message";
			
			return data;
		}
	}
	
	/**
	 * Plain holder for one parsed update document; in this code only TransformUpdate fills it.
	 */
	public static class MyUpdateData
	{
		public int m_Action;
		
		public int m_Type;
		
		public String m_MessageID;
		
		public String m_Version;
		
		public String m_APPURL;
		
		public String m_Info;
		
		public String m_Title;
	}
	
	/**
	 * Shows sUrl in a WebView inside a fullscreen dialog with the same buttons as GetAppDialog. It
	 * returns without any dialog if the layout or the WebView cannot be found.
	 */
	void WebViewHelp(String sUrl, final String sAppUrl)
	{
		LayoutInflater factory = LayoutInflater.from(m_context);
		final View textEntryView = factory.inflate(R.layout.webview_help, null);
		if (textEntryView == null)
			return;
		
		WebView wv = (WebView)textEntryView.findViewById(R.id.wv_help);
		if (wv == null)
			return;
		
		wv.getSettings().setSupportZoom(false);
		wv.getSettings().setBuiltInZoomControls(false);
		wv.getSettings().setJavaScriptEnabled(false);
		wv.setWebViewClient(new HelloWebViewClient());
        wv.loadUrl(sUrl);
        wv.setEnabled(false);
        
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(m_context)
        .setIcon(R.drawable.alert_dialog_icon)
        .setTitle(m_sTitle)
        .setView(textEntryView);
		
		// With a store ID the dialog gets three buttons, and the dismiss label becomes No. That
		// label stays changed on this instance for later dialogs.
		if (sAppUrl != null)
		{
			m_sNo = "No";
			builder.setNegativeButton(m_sYes, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
			        
			        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
			        .setData(Uri.parse("market://details?id="+sAppUrl));
			        m_context.startActivity(goToMarket);
			        
			        if (m_sMessageID != null)
			        	QuickSave(m_sMessageID, true);
			    }
			});
			
			builder.setNeutralButton(m_sLater, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
			        
			        // Not Now clears TODAY and writes false, so both the day check and the message
			        // check return true again next time.
			        QuickSave("TODAY", null);
			    	if (m_sVersion != null)
			    		QuickSave(m_sVersion, false);
			    	if (m_sMessageID != null)
			    		QuickSave(m_sMessageID, false);
			    }
			});
		}
		
		builder.setPositiveButton(m_sNo, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		        
		        // No stores today's date and flags the version and the message as done, which
		        // silences all three checks until the next day or a new key.
		        QuickSave("TODAY", Util.getDate());
		    	if (m_sVersion != null)
		    		QuickSave(m_sVersion, true);
		    	if (m_sMessageID != null)
		    		QuickSave(m_sMessageID, true);
		    }
		});
		
		final AlertDialog dlg = builder.create();
		// The fullscreen flag is set on the dialog's window between create and show.
		dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dlg.show();
	}
	
	/**
	 * Shows the message as plain text with the same three-button behaviour and the same stored
	 * flags as WebViewHelp.
	 */
	public void GetAppDialog(String sMessage, final String sAppUrl)
	{
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(m_context)
		.setTitle(m_sTitle)
		.setMessage(sMessage);
		
		if (sAppUrl != null)
		{
			m_sNo = "No";
			builder.setNegativeButton(m_sYes, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
			        
			        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
			        .setData(Uri.parse("market://details?id="+sAppUrl));
			        m_context.startActivity(goToMarket);
			        
			        if (m_sMessageID != null)
			        	QuickSave(m_sMessageID, true);
			    }
			});
			
			builder.setNeutralButton(m_sLater, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	
			    	QuickSave("TODAY", null);
			    	if (m_sVersion != null)
			    		QuickSave(m_sVersion, false);
			    	if (m_sMessageID != null)
			    		QuickSave(m_sMessageID, false);
			    }
			});
		}
		
		builder.setPositiveButton(m_sNo, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		        
		        QuickSave("TODAY", Util.getDate());
		    	if (m_sVersion != null)
		    		QuickSave(m_sVersion, true);
		    	if (m_sMessageID != null)
		    		QuickSave(m_sMessageID, true);
		    }
		});
		
		final AlertDialog dlg = builder.create();
		dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dlg.show();
	}
	
	/**
	 * The dialog cannot be cancelled, so Back does not dismiss it. Its only button opens the store
	 * listing and finishes the given activity.
	 */
	public void ForceUpdateDialog(final Activity activity, String sMessage, final String sAppUrl)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(m_context)
		.setTitle(m_sTitle)
		.setCancelable(false)
		.setMessage(sMessage);
		
		if (sAppUrl != null)
		{
			builder.setNegativeButton("Get Now (and close app)", 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
					Intent goToMarket = new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse("market://details?id="+sAppUrl));
					m_context.startActivity(goToMarket);
					
					activity.finish();
				}
			});
		}
		else
		{
			activity.finish();
			return;	// no link to offer, so the app closes without a dialog it could not leave
		}
		
		final AlertDialog dlg = builder.create();
		dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dlg.show();
	}
}
