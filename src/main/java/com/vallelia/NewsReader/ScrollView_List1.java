/*
 * Shows a list of links chosen by the caller: onCreate reads two string-array resource IDs from
 * the launching Intent and appends one row per title, paired by index with the URLs. Markers
 * inside each label decide whether a tap opens a browser activity, picked once from a boolean
 * extra, or loads the link as a feed, optionally in zoom mode. Rows and dividers go into one
 * LinearLayout inside the ScrollView, which the volume keys page.
 */
package com.vallelia.NewsReader;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallelia.NewsReader.browser.ESPN_Browser;
import com.vallelia.NewsReader.browser.news_browser;
import com.vallelia.NewsReader.feed_activity.FeedViewActivity_Normal;

public class ScrollView_List1 extends Activity {
	ScrollView m_sv;
	LinearLayout m_ll;
	
	private final int COLOR_WHITE = 0xffffffff;
	private final int COLOR_BLACK = 0xff000000;
	private final int COLOR_BLUE = 0xff008b8b;
	private final int COLOR_YELLOW = 0xffffff80;
	private final int COLOR_RED = 0xffff0000;
	private final int COLOR_ORANGE = 0xffff8040;
	private final int COLOR_GRAY = 0xff808080;
	private final int COLOR_LIGHTGRAY = 0xffb0b0b0;
	private final int COLOR_DARKGREEN = 0xff3977a9;
	
	/**
	 * Set once in onCreate and read on each tap of a website row to choose the browser activity.
	 */
	private boolean m_bUseESPNBrowser;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.scrollview_list);

        m_sv =(ScrollView)findViewById(R.id.ScrollView_List); 
        
        m_ll = new LinearLayout(this);
        m_ll.setOrientation(LinearLayout.VERTICAL);
        m_sv.addView(m_ll);
        
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        
        // Reveals the header strip and exit button of the shared layout; the button only finishes
        // this activity.
        LinearLayout ll_leaguename = (LinearLayout)findViewById(R.id.LL_ScrollView);
        ll_leaguename.setVisibility(View.VISIBLE);
    	Button b_Exit = (Button)findViewById(R.id.Button_ScrollView_Exit);
        b_Exit.setVisibility(View.VISIBLE);
        b_Exit.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
        
        Intent intent = this.getIntent();
        // Both extras are resource IDs of string arrays, not text; -1 means missing and leaves the
        // list empty.
        int nID_Title = intent.getIntExtra("Title", -1);
        int nID_URL = intent.getIntExtra("URL", -1);
        boolean bClubIcon = intent.getBooleanExtra("CLUBS_ICON", false);
        m_bUseESPNBrowser = intent.getBooleanExtra("ESPN_BROWSER", false);
        
        if(nID_Title > -1 && nID_URL > -1)
        {
            // The URL array must be at least as long as the title array, since entry i of each
            // forms one row; a shorter URL array throws ArrayIndexOutOfBoundsException.
            CharSequence[] strings_bookmark = getResources().getTextArray(nID_Title);
            CharSequence[] strings_url = getResources().getTextArray(nID_URL);
            
            int nTotal = strings_bookmark.length;
	        // Rows are added only when CLUBS_ICON is false or absent, each with image ID 0 and so
	        // the R.drawable.arrow icon.
	        if(bClubIcon == false)
	        {
	        	for(int i=0; i<nTotal; i++)
	    		{
	    			InsertViewIntoScroll(strings_bookmark[i].toString(), strings_url[i].toString(), 0);
	    		}
	        }
        }
    }
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
    /**
     * Appends a row plus a 2px R.drawable.white divider. A non-zero nImageID shows that drawable
     * at 40x40 pixels with COLOR_BLUE text; 0 shows R.drawable.arrow with black text. "red"
     * anywhere in the label marks zoom, otherwise "website" anywhere marks a browser row, else it
     * is a plain feed row; every occurrence of the matched marker is removed from the text.
     */
    void InsertViewIntoScroll(String szMessage, final String szURL, int nImageID)
    {
    	LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        boolean bClubIcon = true;
        if(nImageID == 0)
        {
        	bClubIcon = false;
        }
        
    	
    	if(bClubIcon == true)
    	{
			ImageView iv_title = new ImageView(this);
	    	iv_title.setImageResource(nImageID);
	    	
	    	ll.setGravity(Gravity.CENTER_VERTICAL);
	    	LayoutParams layoutParams1 = new LayoutParams(40,40);
	    	layoutParams1.setMargins(10, 0, 0, 0);
	    	ll.addView(iv_title, layoutParams1);
		}
		else
		{
    		ImageView iv_title = new ImageView(this);
	    	iv_title.setImageResource(R.drawable.arrow);
	    	
	    	ll.setGravity(Gravity.CENTER_VERTICAL);
	    	LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	layoutParams1.setMargins(3, 0, 5, 0);
	    	ll.addView(iv_title, layoutParams1);
		}
    	
		boolean bZoom = false;
		boolean bWebsite = false;
    	
    	// "red" is tested first, so a label holding both markers takes the zoom path and keeps
    	// "website" in its text; "Scores red" shows "Scores " and opens the feed in zoom mode.
    	if(szMessage.indexOf("red") == -1)
    	{
    		bZoom = false;
        	if(szMessage.indexOf("website") == -1)
        	{
        		bWebsite = false;
        		
        		if(bClubIcon == true)
        		{
        			ll.setBackgroundResource(R.drawable.normall_listitem_press);
        		}
        		else
        		{
        			ll.setBackgroundResource(R.drawable.normall_listitem_press);
        		}
        	}
        	else
        	{
        		bWebsite = true;
        		szMessage = szMessage.replace("website", "");
        		ll.setBackgroundResource(R.drawable.normall_listitem_press);
        	}
    	}
    	else
    	{
    		bZoom = true;
    		szMessage = szMessage.replace("red", "");
    		ll.setBackgroundResource(R.drawable.normall_listitem_press);
    	}
    	
    	// Final copies, as the anonymous listener can only capture final locals.
    	final boolean isWebsite = bWebsite;
    	final boolean isZoom = bZoom;
    	
    	TextView tv_title = new TextView(this);
    	if(bClubIcon == true)
    	{
    		tv_title.setTextColor(COLOR_BLUE);
    	}
    	else
    	{
    		tv_title.setTextColor(COLOR_BLACK);
    	}
    	tv_title.setText(szMessage);
    	tv_title.setTextSize(20);
    	// The title fills the rest of the row, with pixel margins of 10 left and 15 above and
    	// below.
    	LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	layoutParams.setMargins(10, 15, 0, 15);
    	ll.addView(tv_title, layoutParams);
    	m_ll.addView(ll);
    	InsertLineIntoScroll(2, R.drawable.white);

        ll.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				if(isWebsite == true)
				{
					// The extra read in onCreate picks the other browser activity; otherwise
					// news_browser is used with VOLUME_SCROLL, and both get the URL.
					if(m_bUseESPNBrowser == true)
					{
						intent.setClass(ScrollView_List1.this, ESPN_Browser.class);
					}
					else
					{
						intent.setClass(ScrollView_List1.this, news_browser.class);
						intent.putExtra("VOLUME_SCROLL", true);
					}
					intent.putExtra("URL", szURL);
					startActivity(intent);
				}
				else
				{
					intent.setClass(ScrollView_List1.this, FeedViewActivity_Normal.class);
					intent.putExtra("SHOWAD", true);
					intent.putExtra("URL", szURL);
					if(isZoom == true)
						intent.putExtra("ZoomMode", true);
					startActivity(intent);
				}
			}
		});
    }
    
    /**
     * Appends an 18sp text row on the given background; its empty listener makes it clickable but
     * a tap does nothing. A positive nHeight sets its height in pixels once attached.
     */
    void InsertViewIntoScroll(int nHeight, int resourceID, String szMessage)
    {
    	LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundResource(resourceID);
    	
    	TextView tv = new TextView(this);
    	tv.setText(szMessage);
    	tv.setBackgroundColor(R.color.second_color);
    	tv.setTextSize(18);
    	ll.addView(tv);
    	
    	ll.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
			}
		});
    	
    	m_ll.addView(ll);
    	if(nHeight > 0)
		{
			ViewGroup.LayoutParams param = ll.getLayoutParams();
			param.height = nHeight;
			ll.setLayoutParams(param);
		}
    	
    }
    
    /**
     * Appends a divider of nHeight pixels painted with the drawable; it is added to m_ll before
     * its params are read, because addView supplies the params that getLayoutParams returns.
     */
    void InsertLineIntoScroll(int nHeight, int resourceID)
    {
    	LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundResource(resourceID);
    	
    	TextView tv = new TextView(this);
    	tv.setText("");
    	tv.setBackgroundResource(resourceID);
    	ll.addView(tv);
    	
    	m_ll.addView(ll);
    	if(nHeight > 0)
		{
			ViewGroup.LayoutParams param = ll.getLayoutParams();
			param.height = nHeight;
			ll.setLayoutParams(param);
		}
    }
    
    /**
     * Only the exit item is handled; returning true consumes every item, matched or not.
     */
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int item_id = item.getItemId();
		switch (item_id) {
			case R.id.menu_exit:
				finish();
			break;
		}
		return true;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.baselist_menu, menu);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Search is swallowed, and the volume keys are consumed so they page m_sv instead of
		// changing the volume.
		if(keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			m_sv.pageScroll(View.FOCUS_UP);  //执行上翻页动作
			return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			m_sv.pageScroll(View.FOCUS_DOWN);  //执行下翻页动作
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
