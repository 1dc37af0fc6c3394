/*
 * Shows web pages inside an in-app browser, opened with a start URL and options passed as intent
 * extras. The WebViewClient decides which links leave the app and which load in place. The shared
 * m_bStop flag connects the Stop button to the progress callback. Depending on the SHARE_MODE
 * extra, the top-right icon either shares the current page or opens a bookmark dialog backed by
 * RingtoneBookmarks. An optional menu icon offers a list of preset pages drawn from paired
 * string-array resources. The volume keys either scroll or zoom the page.
 */
package com.vallelia.NewsReader.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallelia.NewsReader.R;
import com.vallelia.NewsReader.browser.RingtoneBookmarks.Bookmarks;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class news_browser extends Activity implements OnClickListener
{
	ProgressBar m_pbLoad;
	/**
	 * Static, so the value read from the VOLUME_SCROLL extra of the most recent launch is shared
	 * by every instance of this activity.
	 */
	static boolean m_bVolumeScroll = false;
	WebView wv;
	/**
	 * Set by the Stop button so that later progress callbacks keep halting the load. Cleared when
	 * a page finishes, on reload, and when a link is followed in place.
	 */
	boolean m_bStop = false;
	/**
	 * Left null in share mode, so every bookmark path checks it first.
	 */
	RingtoneBookmarks		m_bookmarks = null;
	/**
	 * Holds only the saved bookmark slots, in slot order, so a row index from the bookmark dialog
	 * maps directly to an entry here.
	 */
	private ArrayList<Bookmarks> m_TempBookmark = new ArrayList<Bookmarks>();
	private boolean m_bMyTeam = false;
	private int	m_nMenuTitle;
	private int	m_nMenuUrl;
	/**
	 * Remembers the last preset chosen so the menu dialog reopens with it checked; -1 means no row
	 * is checked.
	 */
	private int m_nMenuSelect = -1;
	String m_szMenuTitle = "";
	
	/**
	 * Decides for each link whether it loads in this view or is handed to another app, and shows
	 * or hides the load indicator.
	 */
	private class HelloWebViewClient extends WebViewClient 
	{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) 
        {
        	// The matches are plain substring tests anywhere in the URL, not scheme checks. For
        	// example, a query string that contains ".3gp" also sends the link to an external app.
        	if(url.contains("rtsp:")||url.contains("rtspu:")
            		||url.contains("rtsps:")||url.contains(".3g2")
            		||url.contains(".3gp")||url.contains("mailto:")
            		||url.contains("market:"))
        	{
        		Uri uri = Uri.parse(url);
        		Intent it = new Intent(Intent.ACTION_VIEW);
        		// For http and https links the MIME type is guessed from the file extension, so a
        		// .3gp link goes to a video player rather than a browser.
        		if(url.contains("http:")||url.contains("https:"))
        		{
        			String newMimeType=android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(android.webkit.MimeTypeMap.getFileExtensionFromUrl(url));
        			it.setDataAndType(uri,newMimeType);
        		}
        		else
        		{
        			it.setData(uri);
        		}
        		// If no app can handle the intent, the exception is swallowed and the link does
        		// nothing.
        		try
        		{
        			startActivity(it);
        		}
        		catch(Exception e)
        		{
        			
        		}
            }
        	else
        	{
        		FixIncredibleBug();
                // The view loads the link itself, and the method returns true, so the WebView
                // never performs a default load on top of it.
                view.loadUrl(url);
                m_bStop = false;
        	}
               
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) 
        {
        	m_pbLoad.setVisibility(View.VISIBLE);
        }
        
        @Override
        public void onPageFinished(WebView view, String url)
        {
        	m_bStop = false;
        	m_pbLoad.setVisibility(View.GONE);
        }
    }
	
	@Override
    protected void onDestroy() 
    {
    	// The WebView is torn down after the superclass call. Any exception from destroy is
    	// ignored so that closing the activity cannot crash.
    	super.onDestroy();
    	try
    	{
    		wv.destroy();
    		wv = null;
    	}
    	catch(Exception e)
    	{
    	}
    }
	
	@Override
	protected void onResume() 
	{
		// Rereads the bookmark store on each return to the foreground, so changes made in
		// BookmarkManager appear in the next bookmark dialog.
		if(m_bookmarks != null)
		{
			m_bookmarks.ReadAll();
		}
		super.onResume();
	}
    
    @Override
    @SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news_browser);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Volume key presses that onKeyDown passes on adjust the call stream rather than media
        // volume.
        this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        
        wv = (WebView) findViewById(R.id.wv);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new HelloWebViewClient());
        // Pages are always fetched from the network, never from the WebView cache.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        m_pbLoad = (ProgressBar)findViewById(R.id.ProgressBar01);
        m_pbLoad.setVisibility(View.GONE);
        
        // Progress events double as the enforcement point for Stop. While m_bStop is set, each
        // event stops the load again and keeps the bar hidden. Otherwise the bar shows the 0–100
        // progress value.
        wv.setWebChromeClient(new WebChromeClient()
        {
        	@Override
        	public void onProgressChanged(WebView view, int progress)
        	{
        		if(m_bStop)
        		{
        			wv.stopLoading();
        			m_pbLoad.setVisibility(View.GONE);
        		}
        		else
        		{
        			m_pbLoad.setProgress(progress);
        		}
        	}
        });
        
        // Every site sees this fixed mobile browser identity, whatever the device.
        wv.getSettings().setUserAgentString(
        		"Mozilla/5.0 (Linux; U; Android 1.5; en-us; sdk Build/CUPCAKE) AppleWebKit/528.5+ (KHTML, like Gecko) Version/3.1.2 Mobile Safari/525.20.1");
        Intent intent = getIntent();
        String sInitURL = intent.getStringExtra("URL");
        m_bVolumeScroll = intent.getBooleanExtra("VOLUME_SCROLL", false);
        m_bStop = false;
        boolean bShareMode = intent.getBooleanExtra("SHARE_MODE", false);
        boolean bCheckUpdate = intent.getBooleanExtra("CHECK_UPDATE", false);
        // Both modes wire up the same icon, and CHECK_UPDATE only suppresses making it visible.
        // Share mode leaves the default icon to share the page. The other mode swaps in a
        // different image and opens the bookmark store.
        if(bShareMode)
        {
        	m_bMyTeam = false;
        	ImageView iv = (ImageView)findViewById(R.id.IV_Share);
            iv.setOnClickListener(this);
            if(!bCheckUpdate)
            {
            	iv.setVisibility(View.VISIBLE);
            }
        }
        else
        {
        	m_bMyTeam = true;
        	ImageView iv = (ImageView)findViewById(R.id.IV_Share);
            iv.setOnClickListener(this);
            if(!bCheckUpdate)
            {
            	iv.setVisibility(View.VISIBLE);
            }
            iv.setImageResource(R.drawable.myteam);
            m_bookmarks = new RingtoneBookmarks(this,"Vallelia_SportsNewsCenter_Bookmark");
        }
        
        
        if(sInitURL != null)
        {
        	// URLs containing this site prefix are handed to an external viewer, and this activity
        	// closes without loading anything.
        	if(sInitURL.contains("http://www.ncaa.com/"))
        	{
        		Uri uri = Uri.parse(sInitURL);
        		Intent it = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(it);
                finish();
        	}
        	else
        	{
        		FixIncredibleBug();
            	wv.loadUrl(sInitURL);
            	// The bar is shown immediately rather than waiting for onPageStarted, so it is
            	// visible from the first frame.
            	m_pbLoad.setVisibility(View.VISIBLE);
        	}
        }
        
        
        TextView tv_exit = (TextView)findViewById(R.id.tv_NewsBrowserExit);
        tv_exit.setOnClickListener(this);
        tv_exit = (TextView)findViewById(R.id.tv_NewsBrowserReload);
        tv_exit.setOnClickListener(this);
        tv_exit = (TextView)findViewById(R.id.tv_NewsBrowserStop);
        tv_exit.setOnClickListener(this);
        
        // Defaults to -1, which UpdateMenuUI treats as "no menu" and hides the icon.
        int nWhatMenu = intent.getIntExtra("WHAT_MENU", -1);
        UpdateMenuUI(nWhatMenu);
    }
    @Override
	public void onClick(View v)
	{
		int nId = v.getId();
		switch(nId)
		{
		case R.id.tv_NewsBrowserReload:
			// Stops any current load before reload so the two requests do not overlap, then clears
			// m_bStop so progress is displayed again.
			wv.stopLoading();
			FixIncredibleBug();
			wv.reload();
			m_bStop = false;
			break;
		case R.id.tv_NewsBrowserStop:
			wv.stopLoading();
			m_pbLoad.setVisibility(View.GONE);
			// Setting the flag after stopLoading makes any late progress callback for the aborted
			// page stop it again instead of redrawing the bar.
			m_bStop = true;
			break;
		case R.id.IV_Share:
		{
			if(m_bMyTeam)
			{
				ChooseBookmark();
			}
			else
			{
				Intent shareIntent = new Intent(Intent.ACTION_SEND);  
		    	String m_Title		= wv.getTitle();
		    	String m_szOriginalURL = wv.getUrl();
		    	shareIntent.putExtra(Intent.EXTRA_SUBJECT, m_Title);  
		    	// The shared text is the page URL under a "URL:" heading, with the page title as
		    	// the subject. Both values come from the WebView at the moment of the tap.
		    	shareIntent.putExtra(Intent.EXTRA_TEXT, "URL:\n" + m_szOriginalURL);
				shareIntent.setType("text/plain");
				startActivity(Intent.createChooser(shareIntent, "Share with friends"));
			}
		}
			break;
		case R.id.tv_NewsBrowserExit:
			wv.stopLoading();
			finish();
			break;
			
		}
	}
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
    	int item_id = item.getItemId();
    	
    	switch (item_id)
		{
			// Only the exit item is acted on. Every selection still returns true, marking it as
			// consumed.
			case  R.id.menu_exit:
				{
					finish();
				}
				break;
		}
    	return true;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.exit_menu, menu);
    	return true;
    }
    
	// On the ADR6300 model, turns off the WebView's cached bitmap drawing via reflection.
	void FixIncredibleBug()
	{
		// On other models nothing is done. On this model, if the method is missing or the call
		// fails, the exception is silently ignored and the page loads normally.
		if(Build.MODEL.equalsIgnoreCase("ADR6300"))
		    try 
		    {
		        Method m = wv.getClass().getMethod("setIsCacheDrawBitmap", boolean.class);
		        if(m != null)
		        {
			        m.invoke(wv, false);
			    	wv.getSettings().setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
		        }
		    } catch (NoSuchMethodException e) {
		    } catch (IllegalAccessException e) {
		    } catch (InvocationTargetException e) 
		    {
		    }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every branch except the last reports the key as handled, so the back, search and volume
		// keys never reach the default handlers.
		boolean handled = true;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back walks the WebView history first and closes the activity only when there is no
			// earlier page.
			if(wv.canGoBack()) 
			{
				wv.stopLoading();
				FixIncredibleBug();
				wv.goBack();
				handled = true;
			}
			else
			{
				finish();
			}
		}
		else if(keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			handled = true;
		}
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			// With volume scrolling on, the keys move one page up or down. Otherwise they zoom in
			// and out.
			if(m_bVolumeScroll)
			{
				wv.pageUp(false);
			}
			else
			{
				wv.zoomIn();
			}
			
			handled = true;
		}
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			if(m_bVolumeScroll)
			{
				wv.pageDown(false);
			}
			else
			{
				wv.zoomOut();
			}
			handled = true;
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
        super.onConfigurationChanged(newConfig);
	}
	
	void ChooseBookmark()
	{
		String szTitle = "My Bookmark";
        String szOK = "Manager";
        String szCancel = getString(R.string.Cancel);
        
    	// Only reached through the share icon, which in share mode shares the page instead. The
    	// null check still leaves the icon doing nothing if the store was never created.
    	if(m_bookmarks != null)
    	{
    		m_TempBookmark.clear();
    		// Only saved slots are listed. For example, if only slots 0 and 3 are saved, the
    		// dialog shows two names, and tapping the second loads slot 3's address.
    		for(int i = 0; i < RingtoneBookmarks.MAX_BOOKMARKS; i++)
    		{
    			if(m_bookmarks.bookmarks[i].bSaved)
    			{
    				m_TempBookmark.add(m_bookmarks.bookmarks[i]);
    			}
    		}
    		
    		final int nTotal = m_TempBookmark.size();
    		String []names = new String[nTotal];
    		for(int i = 0; i < nTotal; i++)
    		{
    			names[i] = new String(m_TempBookmark.get(i).Name);
    		}
    		// Row taps load the chosen bookmark. "Manager" opens BookmarkManager on the same store
    		// name that was passed to RingtoneBookmarks in onCreate. "Add Bookmark" opens the
    		// entry dialog, and Cancel just closes.
    		AlertDialog.Builder builder = new AlertDialog.Builder(news_browser.this)
            .setTitle(szTitle)
            .setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener()
            {
            	@Override
				public void onClick(DialogInterface dialog, int whichButton) 
            	{
            		Bookmarks b = m_TempBookmark.get(whichButton);
            		wv.stopLoading();
            		FixIncredibleBug();
        			wv.loadUrl(b.UriAddress);
        			dialog.dismiss();
            	}

			}).setPositiveButton(szOK, new DialogInterface.OnClickListener()
            {
            	@Override
				public void onClick(DialogInterface dialog, int id) 
            	{
            		Intent intent = new Intent(); 
                    intent.setClass(news_browser.this, BookmarkManager.class);
                    intent.putExtra("BOOKMARK_NAME", "Vallelia_SportsNewsCenter_Bookmark");
            		startActivity(intent);
            	}
            }).setNeutralButton("Add Bookmark", new DialogInterface.OnClickListener()
            {
				public void onClick(DialogInterface dialog, int id) 
				{
					Input();
				}
            })
            .setNegativeButton(szCancel, new DialogInterface.OnClickListener()
            {
				public void onClick(DialogInterface dialog, int id) 
				{
					dialog.cancel();
				}
            }).setOnCancelListener(new OnCancelListener()
            {
				public void onCancel(DialogInterface dialog) 
				{
					
				}
            });
    		AlertDialog dlg = builder.create();
			// The fullscreen flag is copied onto the dialog window so showing it does not bring
			// back the status bar.
			dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dlg.show();
    	}
	}
    
    /**
     * Turns Insert's result code into a toast. A result of -1 reports the 50-item limit, -2
     * reports a duplicate, and any other value counts as success.
     */
    void AddBookmark(String title,String url)
    {
    	int nError = m_bookmarks.Insert(title,url);
    	switch(nError)
    	{
    	case -1:
    		{
    			String szMessage = "Error, No Space - You can only store 50 items.";
            	Tools.Toast(this, szMessage);
    		}
    		break;
    	case -2:
    		{
    			String szMessage = getString(R.string.Duplicate);
            	Tools.Toast(this, szMessage);
    		}
    		break;
    	default:
    		{	    	
    			String szMessage = "Add bookmark successfully!";
    	    	Tools.Toast(this, szMessage);
    		}
    	}
    }
    
    void Input()
	{
		LayoutInflater factory = LayoutInflater.from(this);
        // Returns quietly, with no dialog, if the layout or either field cannot be found.
        final View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);
        
        if(textEntryView == null)
        {
        	return;
        }
        textEntryView.setMinimumWidth(300);
        final EditText et_title = (EditText)textEntryView.findViewById(R.id.ET_addbookmark_title);
        final TextView tv_url	= (TextView)textEntryView.findViewById(R.id.TV_addbookmark_url);
        if(et_title == null || tv_url == null)
        {
        	return;
        }
        // The title is prefilled from the page and can be edited. The URL is shown in a TextView,
        // and whatever it holds when OK is pressed is what gets stored.
        et_title.setText(wv.getTitle());
        tv_url.setText(wv.getUrl());
        AlertDialog dlg = new AlertDialog.Builder(news_browser.this).setIcon(R.drawable.alert_dialog_icon).setTitle("Add Bookmark").setView(textEntryView).setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
        	public void onClick(DialogInterface dialog, int whichButton)
        	{
        		AddBookmark(et_title.getText().toString(),tv_url.getText().toString());
        	}
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
        	public void onClick(DialogInterface dialog, int whichButton)
        	{
        		
        	}
	    }).create();
        dlg.show();
	}
    
    /**
     * Maps the WHAT_MENU extra, 1 through 5, to a pair of title and URL array resources plus a
     * dialog heading. Any other value hides the menu icon but leaves the click listener attached.
     */
    void UpdateMenuUI(int nWhatMenu)
    {
    	ImageView iv = (ImageView)findViewById(R.id.IV_MENU);
        if(iv != null)
        {
        	switch(nWhatMenu)
        	{
        	case 1:
        		m_nMenuTitle = R.array.LiveScores; 
    			m_nMenuUrl	= R.array.LiveScores_URLS;
    			m_szMenuTitle = "Live Scores";
        		break;
        	case 2:
        		m_nMenuTitle = R.array.SETTING_2;
        		m_nMenuUrl	= R.array.SETTING_2_URL;
        		m_szMenuTitle = "NBA Informations";
        		break;
        	case 3:
        		m_nMenuTitle = R.array.SETTING_3;
        		m_nMenuUrl	= R.array.SETTING_3_URL;
        		m_szMenuTitle = "MLB Informations";
        		break;
        	case 4:
        		m_nMenuTitle = R.array.SETTING_4;
        		m_nMenuUrl	= R.array.SETTING_4_URL;
        		m_szMenuTitle = "NFL Informations";
        		break;
        	case 5:
        		m_nMenuTitle = R.array.SETTING_5;
        		m_nMenuUrl	= R.array.SETTING_5_URL;
        		m_szMenuTitle = "NHL Informations";
        		break;
        	default:
        		iv.setVisibility(View.GONE);
        		break;
        	}
        	iv.setOnClickListener(new OnClickListener()
        	{
				@Override
				public void onClick(View v)
				{
					ChooseMenu();
				}
        	});
        }
    }
    void ChooseMenu()
    {
    	// Both arrays are read in full, and index 0 of each is skipped below, so titles and URLs
    	// are paired by position starting at 1.
    	CharSequence[]	allUrls = getResources().getTextArray(m_nMenuUrl);
    	CharSequence[]	allTitles = getResources().getTextArray(m_nMenuTitle);
    	
    	final int nTotal = allTitles.length;
    	// A titles array of length 1 still passes this check and yields an empty list.
    	if(nTotal < 1)
    	{
    		return;
    	}
    	
    	// For example, a 6-entry titles array gives 5 choices, and choice 0 loads allUrls[1]. The
    	// word "website" is removed from each title before display.
    	final CharSequence[] szTitle = new String[nTotal - 1];
    	final CharSequence[] urls = new String[nTotal - 1];
    	for(int i = 1; i < nTotal; i++)
		{
			szTitle[i - 1] = allTitles[i].toString().replace("website", "");
			urls[i - 1] = allUrls[i];
		}
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(news_browser.this)
        .setTitle(m_szMenuTitle)
        .setSingleChoiceItems(szTitle, m_nMenuSelect, new DialogInterface.OnClickListener()
        {
        	@Override
			public void onClick(DialogInterface dialog, int whichButton) 
        	{
        		// The index is kept so the next opening of this dialog shows the same row checked.
        		// The selection is held only in this instance and is not saved anywhere.
        		m_nMenuSelect = whichButton;
        		wv.stopLoading();
        		FixIncredibleBug();
    			wv.loadUrl(urls[whichButton].toString());
    			dialog.dismiss();
        	}
		}).setPositiveButton("Cancel", new DialogInterface.OnClickListener()
        {
        	@Override
			public void onClick(DialogInterface dialog, int id) 
        	{
        		dialog.dismiss();
        	}
        });
		AlertDialog dlg = builder.create();
		dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dlg.show();
    }
}
