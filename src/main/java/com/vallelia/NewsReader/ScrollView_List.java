/*
 * Builds a full-screen, hand-coded list of sports sources and opens the tapped one in another
 * activity. onCreate puts one vertical LinearLayout inside the layout's ScrollView and calls
 * InsertViewIntoScroll once per entry, so call order is display order. Markers in each label pick
 * the row kind: "+++" makes a header, "[website_news]", "[website]" or one exact name make a
 * browser row, and any other label makes a feed row for FeedViewActivity_Normal. The volume keys
 * page the ScrollView.
 */
package com.vallelia.NewsReader;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallelia.NewsReader.browser.ESPN_Browser;
import com.vallelia.NewsReader.browser.news_browser;
import com.vallelia.NewsReader.feed_activity.FeedViewActivity_Normal;

public class ScrollView_List extends Activity {
	ScrollView m_sv;
	/**
	 * Sole child of m_sv and parent of every row and divider, since a ScrollView takes one direct
	 * child.
	 */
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
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sets the stream the volume keys would control, though onKeyDown consumes those keys for
        // paging.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        
        setContentView(R.layout.scrollview_list);

        m_sv =(ScrollView)findViewById(R.id.ScrollView_List); 
        
        m_ll = new LinearLayout(this);
        m_ll.setOrientation(LinearLayout.VERTICAL);
        // All rows must go into m_ll, never straight into m_sv.
        m_sv.addView(m_ll);
        
        // Each call appends one row, plus a divider for non-header rows; header entries pass an
        // empty URL.
        InsertViewIntoScroll("+++Website","", R.drawable.blue_dark);
        InsertViewIntoScroll("ESPN","", R.drawable.blue_dark);
        InsertViewIntoScroll("[website]Yahoo!","http://us.m.yahoo.com/w/sports/all", R.drawable.blue_dark);
        InsertViewIntoScroll("[website]NCAA","http://www.ncaa.com/", R.drawable.blue_dark);
        
        InsertViewIntoScroll("+++Other Sports Headlines","", R.drawable.blue_dark);
        InsertViewIntoScroll("Google Sports Headlines","http://news.google.com/news?pz=1&hdlOnly=1&cf=i&ned=us&hl=en&topic=s&output=rss", R.drawable.listview1_background);
        InsertViewIntoScroll("Yahoo! Sports Headlines","http://rss.news.yahoo.com/rss/sports", R.drawable.listview1_background);
        InsertViewIntoScroll("Fox Sports Headlines","http://feeds.foxnews.com/foxnews/sports", R.drawable.listview1_background);
        
        InsertViewIntoScroll("+++Racing News","", R.drawable.blue_dark);
        InsertViewIntoScroll("[website_news]Formula 1","http://news.bbc.co.uk/sport2/mobile/motorsport/formula_one/default.stm",0);
        InsertViewIntoScroll("[website_news]Nascar","http://m.espn.go.com/rpm/nascar/news",0);
        InsertViewIntoScroll("Autos","http://sports.espn.go.com/espn/rss/rpm/news",0);
        
        InsertViewIntoScroll("+++Football & Soccer News","", R.drawable.blue_dark);
        InsertViewIntoScroll("Major League Soccer","http://sports.yahoo.com/mls/rss.xml",0);
        InsertViewIntoScroll("[website_news]Soccer","http://m.espn.go.com/soccer/news?&lang=EN&top",0);
        
        InsertViewIntoScroll("+++Ball Sport News","", R.drawable.blue_dark);
        InsertViewIntoScroll("Golf","http://sports.espn.go.com/espn/rss/golf/news",0);
        InsertViewIntoScroll("Tennis","http://sports.espn.go.com/espn/rss/tennis/news",0);
        InsertViewIntoScroll("Pro Women's Basketball","http://sports.yahoo.com/wnba/rss.xml",0);
        
        InsertViewIntoScroll("+++College Sports News","", R.drawable.blue_dark);
        InsertViewIntoScroll("NCAA Men's Basketball","http://sports.espn.go.com/espn/rss/ncb/news",0);
        InsertViewIntoScroll("NCAA Football","http://sports.espn.go.com/espn/rss/ncf/news",0);
        InsertViewIntoScroll("NCAA","http://sports.espn.go.com/espn/rss/ncaa/news",0);
        InsertViewIntoScroll("NCAA Women's Basketball","http://rivals.yahoo.com/ncaa/womens-basketball/rss.xml",0);
        
        InsertViewIntoScroll("+++Fighting News","", R.drawable.blue_dark);
        InsertViewIntoScroll("MMA","http://www.telegraph.co.uk/sport/othersports/boxingandmma/rss",0);
        InsertViewIntoScroll("MMA Fighting News","http://www.mmafighting.com/rss.xml",0);
        InsertViewIntoScroll("Boxing","http://sports.espn.go.com/espn/rss/boxing/news",0);
        
    }
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
    /**
     * Appends one row for a label and URL. A label containing "+++" becomes a header strip on a
     * fixed colour with every "+++" removed, and gets no divider or click handler. Any other label
     * gets an icon, a bold black title with its marker stripped, a 2px R.drawable.gray divider and
     * a click handler; for example "[website]News" shows "News" and opens news_browser with that
     * URL.
     */
    void InsertViewIntoScroll(final String szMessage, final String szURL, int nResourceID)
    {
    	
    	LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        // Pressed-state background for tappable rows.
        ll.setBackgroundResource(R.drawable.normall_listitem_press);
    	
    	boolean bWebsite = false;
    	String szTitle = szMessage;
    	// Final and unassigned here: every non-header branch must assign it exactly once, since
    	// the click listener captures it, so a branch that skips it will not compile.
    	final boolean bUseNewsBrowser;
    	if(szMessage.contains("+++") == true)
    	{
    		LinearLayout llTitle = new LinearLayout(this);
    		llTitle.setOrientation(LinearLayout.HORIZONTAL);
    	    llTitle.setBackgroundColor(0xff3e8dd3);
    	    
    	    // Icon
        	ImageView iv_title = new ImageView(this);
        	iv_title.setImageResource(R.drawable.arrow1);
        	llTitle.setGravity(Gravity.CENTER_VERTICAL);
        	LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	layoutParams1.setMargins(3, 0, 5, 0);
        	llTitle.addView(iv_title, layoutParams1);

    		TextView tv = new TextView(this);
    		String szTempMessage = szMessage.replace("+++","");
    		tv.setText(szTempMessage);
    		tv.setTextSize(18);
    		tv.setTextColor(COLOR_WHITE);

    		llTitle.addView(tv);

    		// Only the header strip is attached; the row ll stays detached in this case.
    		m_ll.addView(llTitle);
    	}
    	else
    	{
    		// The checks run in this order and the first match decides the icon and both browser
    		// flags.
    		if(szMessage.contains("[website_news]") == true)
        	{
        		bWebsite = true;
        		bUseNewsBrowser = true;
        		szTitle = szMessage.replace("[website_news]","");
        		
        		ImageView iv_title = new ImageView(this);
            	iv_title.setImageResource(R.drawable.list_news);
            	
            	ll.setGravity(Gravity.CENTER_VERTICAL);
            	ll.addView(iv_title);
        	}
        	else if(szMessage.contains("[website]") == true)
        	{
        		bWebsite = true;
        		// Both website markers set the same flags and differ only in icon.
        		bUseNewsBrowser = true;
        		
        		szTitle = szMessage.replace("[website]","");
    			
    			ImageView iv_title = new ImageView(this);
            	iv_title.setImageResource(R.drawable.website);
            	
            	ll.setGravity(Gravity.CENTER_VERTICAL);
            	ll.addView(iv_title);
        	}
        	else if(szMessage.equalsIgnoreCase("ESPN"))
        	{
        		// Reached only for a label equal to this name ignoring case; the title is shown
        		// unchanged and a tap opens the other browser activity.
        		bWebsite = true;
        		bUseNewsBrowser = false;
        		
        		ImageView iv_title = new ImageView(this);
            	iv_title.setImageResource(R.drawable.sports_browser);
            	
            	ll.setGravity(Gravity.CENTER_VERTICAL);
            	// Fixed 36x36 pixel icon, unlike the wrap-content icons of the other rows.
            	LayoutParams layoutParams1 = new LayoutParams(36, 36);
            	ll.addView(iv_title, layoutParams1);
        	}
        	else
        	{
        		bUseNewsBrowser = false;
        		ImageView iv_title = new ImageView(this);
            	iv_title.setImageResource(R.drawable.list_news);
            	
            	ll.setGravity(Gravity.CENTER_VERTICAL);
            	ll.addView(iv_title);
        	}
        	
        	TextView tv_title = new TextView(this);
        	tv_title.setTextColor(COLOR_BLACK);
        	tv_title.setTypeface(null, Typeface.BOLD);
        	tv_title.setText(szTitle);
        	tv_title.setTextSize(20);
        	LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	// Pixel margins of 10 left and 15 above and below set the row's height around the
        	// title.
        	layoutParams.setMargins(10, 15, 0, 15);
        	
        	ll.addView(tv_title, layoutParams);
        	m_ll.addView(ll);
        	// Adds the divider right after the row, so each row and its divider stay adjacent in
        	// m_ll.
        	InsertLineIntoScroll(2, R.drawable.gray);

        	// bWebsite is reassigned above, so it needs a final copy for the anonymous listener to
        	// capture.
        	final boolean isWebsite = bWebsite;
            ll.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					if(isWebsite == true)
					{
						Intent intent = new Intent();
						
						// news_browser gets VOLUME_SCROLL; the other browser gets MainActivity
						// instead.
						if(bUseNewsBrowser == true)
						{
							intent.setClass(ScrollView_List.this, news_browser.class);
							intent.putExtra("VOLUME_SCROLL", true);
							intent.putExtra("URL", szURL);
						}
						else
						{
							intent.setClass(ScrollView_List.this, ESPN_Browser.class);
							intent.putExtra("URL", szURL);
							intent.putExtra("MainActivity", true);
						}
						
						startActivity(intent);
					}
					else 
					{
						// Feed rows open FeedViewActivity_Normal with ads enabled and the row URL.
						Intent intent = new Intent();
						intent.setClass(ScrollView_List.this, FeedViewActivity_Normal.class);
						intent.putExtra("SHOWAD", true);
						intent.putExtra("URL", szURL);
						
						if(szURL == "http://soccernet.espn.go.com/rss/news")
							intent.putExtra("REMOVELF", true);
						
						if(szMessage == "Google Sports Headlines" || szMessage == "Yahoo! Sports Headlines" || 
							szMessage == "Fox Sports Headlines" || szMessage == "MMA Fighting News")
							{
								intent.putExtra("SHOW_NEWSIMAGE", true);
								intent.putExtra("SHOW_ESPNNEWSIMAGE", false);
							}
						
						startActivity(intent);
					}
				}
			});
        	
    	}
    }
 
    /**
     * Simpler row with no marker parsing: COLOR_BLUE 20sp text across the full width on
     * R.drawable.white_background, a 2px R.drawable.black divider, and a tap that always opens
     * FeedViewActivity_Normal with SHOWAD and the URL.
     */
    void InsertViewIntoScroll(String szMessage, final String szURL)
    {
    	LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundResource(R.drawable.white_background);
    	
    	TextView tv_title = new TextView(this);
    	tv_title.setTextColor(COLOR_BLUE);
    	tv_title.setText(szMessage);
    	tv_title.setTextSize(20);
    	LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	layoutParams.setMargins(10, 15, 0, 15);
    	ll.addView(tv_title, layoutParams);
    	m_ll.addView(ll);
    	InsertLineIntoScroll(2, R.drawable.black);

        ll.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ScrollView_List.this, FeedViewActivity_Normal.class);
				intent.putExtra("SHOWAD", true);
				intent.putExtra("URL", szURL);
				
				if(szURL == "http://soccernet.espn.go.com/rss/news")
					intent.putExtra("REMOVELF", true);
				
				startActivity(intent);
			}
		});
    }
    
    /**
     * Appends an 18sp text row on the given background. The empty listener makes it clickable
     * without starting anything. A positive nHeight fixes the row height in pixels; 0 or less
     * keeps the default.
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
    	
    	// Attach first: addView gives the row default LinearLayout params, and before that
    	// getLayoutParams returns null.
    	m_ll.addView(ll);
    	if(nHeight > 0)
		{
			ViewGroup.LayoutParams param = ll.getLayoutParams();
			param.height = nHeight;
			ll.setLayoutParams(param);
		}
    	
    }
    
    /**
     * Appends a divider whose row and empty text are both painted with the drawable; with (2,
     * R.drawable.gray) it is a 2px line across m_ll's full width.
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
     * The update item opens news_browser at a fixed page with CHECK_UPDATE and MainActivity set;
     * the exit item finishes. Returning true consumes every item, matched or not.
     */
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int item_id = item.getItemId();
		switch (item_id) {
		case R.id.menu_check_developer:
			Intent intent = new Intent();
			intent.putExtra("URL", "http://www.newsreader.example/Android/sports_news.htm");
			intent.putExtra("CHECK_UPDATE", true);
			intent.setClass(this, news_browser.class);
			intent.putExtra("MainActivity", true);
			startActivity(intent);			
			break;
		case R.id.menu_exit:
			finish();
			break;
		}
		return true;
	}

	/**
	 * Returning true lets the inflated menu be shown.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.baselist_menu, menu);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key is consumed and ignored.
		if(keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Consuming the volume keys makes them page the list instead of changing the volume.
			m_sv.pageScroll(View.FOCUS_UP);  //执行上翻页动作
			return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			m_sv.pageScroll(View.FOCUS_DOWN);  //执行下翻页动作
			return true;
		}
		// All other keys, back included, get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
