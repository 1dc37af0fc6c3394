/*
 * Downloads one feed and lays its items out as tappable rows in a vertical scrolling list, with an
 * optional strip of sport shortcut cells and optional thumbnails. onCreate builds the layout and
 * the strip, and onStart calls Refresh when no items are held. Refresh restyles the screen from
 * preferences, shows a cancelable progress dialog and starts a ThreadProgressDialog whose
 * ThreadRun callback fetches the feed into mFeed. Results come back as messages to EventHandler on
 * the thread that called Refresh, which builds the rows and, when thumbnails are on, starts a
 * loader thread that fills a bitmap list and posts one update per loaded image. Taps on rows,
 * cells and dialog entries open browser or feed activities with the target URL as an extra.
 */
package com.vallelia.NewsReader.feed_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallelia.NewsReader.Feed;
import com.vallelia.NewsReader.FeedHandler;
import com.vallelia.NewsReader.HelperUtil;
import com.vallelia.NewsReader.Item;
import com.vallelia.NewsReader.MySetting;
import com.vallelia.NewsReader.R;
import com.vallelia.NewsReader.ScrollView_List1;
import com.vallelia.NewsReader.ThreadProgressDialog;
import com.vallelia.NewsReader.browser.ESPN_Browser;
import com.vallelia.NewsReader.browser.news_browser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class BaseFeedView_Activity extends Activity
implements ThreadProgressDialog.ThreadProgressDialog_Listen
{
	/**
	 * Feed address from the "URL" intent extra, read again by ThreadRun on every load; a missing
	 * or malformed value makes new URL throw there, so that load returns false.
	 */
	String m_szURL;
	boolean m_bRemoveCharLF;
	
	/**
	 * m_ll is the vertical list created in onCreate as the scroll view's child and emptied by each
	 * Refresh; m_llHScroll is the toolbar container from the layout, which may be absent, so every
	 * use checks it for null.
	 */
	LinearLayout m_ll, m_llHScroll;
	ScrollView m_sv;

	// related to the image loading
	ArrayList<ImageView> m_ImageView = new ArrayList<ImageView>();
	/**
	 * Index i of m_ImageView, m_ImageViewURL and m_ImageViewBitmap refers to the same feed row.
	 * Rows append to the first two while EventHandler builds them, with null entries for rows
	 * without a picture, and the loader thread appends a bitmap or null per URL in the same order,
	 * which is what lets EVENT_UPDATE find a view by the loader's index.
	 */
	ArrayList<String> m_ImageViewURL = new ArrayList<String>();
	Vector<Bitmap> m_ImageViewBitmap = new Vector<Bitmap>();	// appended by the loader thread
	
	/**
	 * Recomputed by each Refresh from preferences and network type; it decides both the row layout
	 * and whether the loader thread starts at all.
	 */
	boolean m_bShowNewsImage = false;
	/**
	 * From the "SHOW_ESPNNEWSIMAGE" extra, default true: when set, each row's picture comes from
	 * its item link passed through HelperUtil.TryToGetESPNImageURL on the loader thread; otherwise
	 * it is the item's description image.
	 */
	boolean m_bShowESPNNewsImage = false;
	
	/**
	 * Created anew by each Refresh and dismissed by the EVENT_CLOSEDIALOG message that ThreadEnd
	 * posts.
	 */
	public ProgressDialog progressDialog = null;
	
	/**
	 * Non-null only while ThreadRun is inside handleFeed, so the dialog's cancel listener can stop
	 * a load in progress. mFeed holds the last parsed feed, and onStart refreshes whenever it is
	 * null or empty.
	 */
	private FeedHandler m_feedHandler;
	Feed mFeed = null;
	
	// define background, font colors
    private final int COLOR_WHITE = Color.WHITE;
    private final int COLOR_BLACK = Color.BLACK;
    private final int COLOR_BLUE = 0xFF008B8B;
    private final int COLOR_MIDBLUE = 0xFF4181B5;
    private final int COLOR_YELLOW = 0xFFFFFF80;
    private final int COLOR_RED = 0xFFFF0000;
    private final int COLOR_ORANGE = 0xFFFF8040;
    private final int COLOR_GRAY = 0xFF808080;
    private final int COLOR_LIGHTGRAY = 0xFFB0B0B0;
    private final int COLOR_DARKGREEN = 0xFF3977A9;
    
    // this is the actual background color when reading feed news
    private int m_background = R.drawable.innk_ground;
    /**
     * Styles for feed rows; Refresh overwrites these and the _h set together from
     * BackgroundChoice, so the initial values here only last until the first Refresh.
     */
    private int m_crossline = R.drawable.gray; 
    private int m_titlecolor = COLOR_BLUE;
    private int m_descriptioncolor = COLOR_BLACK;
    private boolean mBold = true;

    /**
     * The _h set styles the fixed rows built by InsertLiveScore and InsertESPNVideo and their
     * separators.
     */
    private int m_background_h = R.drawable.innk_ground;
    private int m_crossline_h = R.drawable.gray; 
    private int m_titlecolor_h = COLOR_BLACK;
    private int m_descriptioncolor_h = 0xFF800000;
    
    // event handler
    private final int EVENT_LOADCOMPLETE = 1;
    /**
     * Message codes for EventHandler: LOADCOMPLETE and LOADFAIL are handed to ThreadProgressDialog
     * in Refresh, and LOADFAIL is also posted by ThreadRun for a null feed; UPDATE comes from the
     * image loader with a row index, and CLOSEDIALOG from ThreadEnd.
     */
    private final int EVENT_LOADFAIL = 2;
    private final int EVENT_UPDATE = 3;
    private final int EVENT_CLOSEDIALOG = 4;
    
    /**
     * Both row flags start false, so the Mobile Video and Live Scores rows appear only when they
     * are set to true before a load completes.
     */
    protected boolean m_bAddESPNVideo = false;
    protected boolean m_bAddLiveScore = false;
    /**
     * Sport mode, 1 to 5, choosing the toolbar arrays, the Live Scores icon and target, and the
     * arrays used by GetIndex and ChooseSports; values outside that range fall to the default
     * branches.
     */
    protected int     m_nLiveScoreMode = 1;
    /**
     * 1 puts the toolbar in m_llHScroll, outside the list Refresh clears; 2 puts it at the top of
     * the scrolling list, where Refresh must rebuild it. CheckToolBar sets it from preferences.
     */
    private int     m_ToolbarMode = 1;
    
    /**
     * Created once, on the first Refresh, with the looper of the calling thread, and reused by
     * every later load and image loader.
     */
    private EventHandler m_EventHandler = null;
	/**
	 * URL last picked in ChooseSports; null until then, so GetIndex finds no match and the dialog
	 * preselects the first entry.
	 */
	String m_szSettingURL = null; 

	// sports ids
	final int ID_LIVESCORES = 0;
	final int ID_NBA = 1;
	final int ID_MLB = 2;
	final int ID_NFL = 3;
	final int ID_NHL = 4;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}	
	
	/**
	 * Starts a new load: empties the list, restyles, rebuilds the in-list toolbar if needed, then
	 * starts the fetch. The feed rows themselves are added later, when EVENT_LOADCOMPLETE arrives.
	 */
	void Refresh()
	{
		m_ll.removeAllViews();
		
		// BackgroundChoice returns only 1, 2 or 3, so one of the cases below always runs.
		int nBackground = BackgroundChoice();
		switch (nBackground)
		{
		case 1:
	        m_background = R.drawable.innk_ground;
	        m_crossline = R.drawable.gray; 
	        m_titlecolor = COLOR_BLUE;
	        m_descriptioncolor = COLOR_BLACK;
	        
	        m_background_h = R.drawable.innk_ground;
	        m_crossline_h  = R.drawable.gray; 
	        m_titlecolor_h = COLOR_BLACK;
	        m_descriptioncolor_h = 0xFF800000;
	        break;
		case 2:
	        m_background = R.drawable.bakcground_white;
	        m_crossline = R.drawable.gray; 
	        m_titlecolor = 0xFF4A7194;
	        m_descriptioncolor = COLOR_BLACK;
	        
	        m_background_h = R.drawable.bakcground_white;
	        m_crossline_h  = R.drawable.gray; 
	        m_titlecolor_h = COLOR_BLACK;
	        m_descriptioncolor_h = COLOR_BLACK;
			break;
		case 3:
	        m_background = R.drawable.bakcground_black;
	        m_crossline = R.drawable.gray; 
	        m_titlecolor = COLOR_WHITE;
	        m_descriptioncolor = COLOR_WHITE;
	        
	        m_background_h = R.drawable.bakcground_black;
	        m_crossline_h  = R.drawable.gray; 
	        m_titlecolor_h = COLOR_WHITE;
	        m_descriptioncolor_h = COLOR_YELLOW;
	        break;
		}
		
		// removeAllViews above also removed the toolbar when it lives in m_ll (mode 2), so it is
		// inserted again first to keep it above the rows; in mode 1 it sits in m_llHScroll, which
		// this method leaves alone.
		if (m_ToolbarMode == 2)
		{
			if (m_llHScroll != null)
			{
				InsertScrollList( m_nLiveScoreMode + "" );
			}
		}
		
		// Read here rather than in onCreate, so a changed preference or a switch between WiFi and
		// mobile data takes effect on the next refresh.
		m_bShowNewsImage = IsShowThumbnail();
        progressDialog = ProgressDialog.show(
                BaseFeedView_Activity.this, "Updating Information", "Please wait while loading...", true);
        progressDialog.setCancelable(true);
        // Cancelling the dialog asks the running FeedHandler to stop; when no fetch is inside
        // handleFeed the field is null and nothing happens.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				FeedHandler feedHandler = m_feedHandler;	// the loader thread clears the field when done
				if (feedHandler != null)
					feedHandler.StopLoading();
			}
		});

        // The handler must be bound to this thread's looper, the UI thread when called from
        // onStart or the menu, because its messages create and change views.
        if (m_EventHandler == null)
        	m_EventHandler = new EventHandler(Looper.myLooper());
        
        // A new ThreadProgressDialog per refresh, given this activity as its listener plus the
        // handler and the completion and failure codes.
        ThreadProgressDialog tpd = new ThreadProgressDialog(this);
        tpd.Start(this, m_EventHandler, EVENT_LOADCOMPLETE, EVENT_LOADFAIL);		
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int item_id = item.getItemId();
    	
		switch (item_id) {	
			// Opens news_browser on a fixed page with the "CHECK_UPDATE" and "MainActivity" flags
			// set.
			case R.id.menu_check_developer:	
	    	{
	    		Intent intent = new Intent();

	    		intent.putExtra("URL", "http://www.newsreader.example/Android/sports_news.htm");
	    		intent.putExtra("CHECK_UPDATE", true);
	    		intent.setClass(BaseFeedView_Activity.this, news_browser.class);
	    		intent.putExtra("MainActivity", true);
	    		startActivity(intent);
	        	break;
	    	}
			case R.id.menu_browser:
	    	{
	    		Intent intent = new Intent();

	    		intent.setClass(BaseFeedView_Activity.this, ESPN_Browser.class);
	    		intent.putExtra("MainActivity", true);
	    		startActivity(intent);
	        	break;
	    	}
			case R.id.menu_refresh:
				// Reloads through the same path onStart uses.
				Refresh();
				break;
			case R.id.menu_exit:
				finish();
				break;
			case R.id.menu_setting:
	    	{
	    		Intent intent = new Intent(BaseFeedView_Activity.this, MySetting.class);
	    		startActivity(intent);
	        	break;
	    	}
		}
		
		return true;	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_menu, menu);
		
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}	

	@Override
	protected void onStart() {
		super.onStart();
        if (mFeed == null || mFeed.getItemCount() == 0)
        	Refresh();	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

		Intent intent = getIntent();
		m_szURL = intent.getStringExtra("URL");
		// "SHOWAD" picks the layout with an Exit button. Either layout must supply
		// ScrollView_FeedView, which is used without a check, while the toolbar container and
		// setting button are optional.
		boolean bShowAD = intent.getBooleanExtra("SHOWAD", false);
		m_bRemoveCharLF = intent.getBooleanExtra("REMOVELF", false);
		
		m_bShowESPNNewsImage = intent.getBooleanExtra("SHOW_ESPNNEWSIMAGE", true);

		if (bShowAD)
		{
			setContentView(R.layout.feedview_normal_activity);
			
			Button btnExit = (Button)findViewById(R.id.ButtonExit);
			if (btnExit != null)
			{
				btnExit.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						finish();						
					}
				});				
			}			
		}
		else
        	setContentView(R.layout.feedview_activity);
		m_sv = (ScrollView)findViewById(R.id.ScrollView_FeedView);
		
		m_llHScroll = (LinearLayout)findViewById(R.id.LL_HScrollToolbar);
		
		// The settings button opens ChooseSports for the current sport mode.
		ImageButton btnSetting = (ImageButton)findViewById(R.id.IB_FeedSetting);
		if (btnSetting != null)
		{
			btnSetting.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					ChooseSports();
				}
			});
		}
		
		// ScrollView takes one direct child, so every row goes into this vertical m_ll rather than
		// into m_sv.
		m_ll = new LinearLayout(this);
		m_ll.setOrientation(LinearLayout.VERTICAL);
		m_sv.addView(m_ll);

		// CheckToolBar must run before InsertScrollList, since m_ToolbarMode decides which
		// container receives the toolbar.
		CheckToolBar();
		
		// In mode 2 this copy lands in m_ll and is replaced by the one Refresh inserts after
		// clearing the list.
		if (m_llHScroll != null)
			InsertScrollList( m_nLiveScoreMode + "" );	
	}

	@Override
	public void ThreadEnd(int nMessage) {
        Message m = m_EventHandler.obtainMessage(EVENT_CLOSEDIALOG, 1, 1, null);
        m_EventHandler.sendMessage(m);		
	}

	@Override
	public boolean ThreadRun(int nMessage) {
		Message m;
		
		// Check network status
        if (HelperUtil.HasNetConnection(this))
        {
			try {
				URL mURL = new URL(m_szURL);
				
				mFeed = new Feed();
		        mFeed.setURL(mURL);

		        // The field is set only around handleFeed so the cancel listener in Refresh can
		        // reach this handler while it works.
		        m_feedHandler = new FeedHandler(this);
		        mFeed = m_feedHandler.handleFeed(mFeed.getId(), mFeed.getURL(), false, mFeed.getRefresh());
		        m_feedHandler = null;
		        
		        if (mFeed == null)
		        {
			        m = m_EventHandler.obtainMessage(EVENT_LOADFAIL, 1, 1, null);
			        m_EventHandler.sendMessage(m);
		        }
		        
		        return true;
			} catch (Exception e) {
			}
        }
		
		return false;
	}

    /**
     * Runs on the looper given in Refresh and does all view work for a load: builds rows on
     * completion, shows the error dialog on failure, places each loaded image, and closes the
     * progress dialog.
     */
    public class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
           switch (msg.what) {
           case EVENT_LOADCOMPLETE:
        	   if (mFeed != null)
        	   {
    	   			// The fixed rows are added first so they sit above the feed items, each
    	   			// followed by its separator; neither adds image entries.
    	   			if (m_bAddESPNVideo)
    	   			{
    	   				InsertESPNVideo();
    	   			}
    	   			if (m_bAddLiveScore)
    	   			{
    	   				InsertLiveScore();
    	   			}
    		   
    	   			// New image lists here, before rows are added, mean indexes start again at 0
    	   			// for the new feed. The video row above adds no image entries.
    	   			FreeMemory();
    	   			
    	   			// Each item gets a row plus a separator from InsertViewIntoScroll; an item it
    	   			// skips adds neither a row nor an image entry, so indexes stay aligned.
    	   			for (Item item : mFeed.getItems())
    	   			{
    	   				InsertViewIntoScroll(0, m_background, item);
    	   			}
    	   			
    	   			if (m_bShowNewsImage)
    	   			{
    	   				// The loader keeps to this load's lists, even after a refresh replaces them.
    	   				final ArrayList<String> imageViewURL = m_ImageViewURL;
    	   				final Vector<Bitmap> imageViewBitmap = m_ImageViewBitmap;
    	   				// The loader works through the URL list once, in order, and posts
    	   				// EVENT_UPDATE with the index and its bitmap list after each image it
    	   				// loads.
    	   				new Thread()
    	   				{
    	   					@Override
    	   					public void run() {
    	   						String szTemp;
    	   						Bitmap bmp;
    	   						// nTotal is taken once; every row is added before the thread
    	   						// starts, so the URL list does not grow while it runs.
    	   						int i, nTotal = imageViewURL.size();
    	   		            	Message m;
    	   		            	
    	   						for (i = 0; i < nTotal; i++)
    	   						{
    	   							try
    	   							{
    	   	   							szTemp = imageViewURL.get(i);
    	   	   							
    	   	   							// With this flag a null link, or one TryToGetESPNImageURL
    	   	   							// cannot map, stores null and skips the post. Example:
    	   	   							// links a, null, c where only c maps give bitmaps null,
    	   	   							// null, image, and a single post for index 2.
    	   	   							if (m_bShowESPNNewsImage)
    	   	   							{
        	   								if (szTemp == null)
		   	   							{
        	   									imageViewBitmap.add(null);
        	   									continue;
		   	   							}
		    	   							
        	   								szTemp = HelperUtil.TryToGetESPNImageURL(szTemp);
    	   									if (szTemp == null)
		   	   							{
		   	   								imageViewBitmap.add(null);
		   	   								continue;
		   	   							}
    	   	   							}

    	   								bmp = HelperUtil.LoadWebImage(szTemp);
    	   								imageViewBitmap.add(bmp);
	    	   							   	   							
		    	   						m = m_EventHandler.obtainMessage(EVENT_UPDATE, i, 1, imageViewBitmap);
		    	   				        m_EventHandler.sendMessage(m);
		    	   				        
    	   							}
    	   							catch (Exception e)
    	   							{
    	   								// Adding null when an exception occurs keeps the bitmap
    	   								// list in step with the URL list, so later indexes still
    	   								// match their rows.
    	   								imageViewBitmap.add(null);
    	   							}
    	   						}
    	   					}
    	   				}.start();
    	   			}
        	   }
        	   break;
           case EVENT_LOADFAIL:
        	   // Shown for a null feed posted by ThreadRun and for the failure code handed to
        	   // ThreadProgressDialog.
        	   showNoNetworkAlertDB();
        	   break;
           case EVENT_UPDATE:
        	   try
        	   {
        		   // arg1 is the row index the loader posted. The try block absorbs an index that
        		   // is not yet in either list. A loader of an earlier load posts its own list, and
        		   // its rows are gone.
        		   int nId = msg.arg1;
        		   ImageView view = m_ImageView.get(nId);
        		   Bitmap bmp = m_ImageViewBitmap.get(nId);
        		   // The identity test against the current list drops images from a loader of an
        		   // earlier load; view is null for rows with no picture, and a null bitmap means
        		   // that image was not loaded.
        		   if (view != null && bmp != null && msg.obj == m_ImageViewBitmap)
        			   view.setImageBitmap(bmp);
        	   }
        	   catch (Exception e)
        	   {
        		   
        	   }
        	   break;
           case EVENT_CLOSEDIALOG:
        	   if (progressDialog != null)
        		   progressDialog.dismiss();  
        	   break;
           }
        }
    }

	protected void showNoNetworkAlertDB()
	{
		HelperUtil.ShowErrorDialog(this, "Please check your network status....");
	}

	/**
	 * Adds a fixed "Live Scores" row and a 2-px separator in the _h styles. A tap opens the
	 * scoreboard page for modes 2 to 5 in news_browser with volume scrolling, and for any other
	 * mode opens ScrollView_List1 with the LiveScores title and URL array resource ids.
	 */
	void InsertLiveScore()
	{
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundResource(m_background_h);
        
        // Fixed 30-px height with margins 3, 3, 0, 2, shared by the title and the description
        // line.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT, 30);
        layoutParams.setMargins(3, 3, 0, 2); 
        
        // Title, Picture, Description
        LinearLayout ll_w = new LinearLayout(this); 
        ll_w.setOrientation(LinearLayout.HORIZONTAL);
        
        ImageView iv = new ImageView(this);
        // Modes 1 and 2 share the basketball icon; a mode outside 1 to 5 leaves the image view
        // empty.
        switch (m_nLiveScoreMode)
        {
        case 1:
        case 2:
        	iv.setImageResource(R.drawable.basketball);
        	break;
        case 3:
        	iv.setImageResource(R.drawable.baseball);
        	break;
        case 4:
        	iv.setImageResource(R.drawable.football);
        	break;
        case 5:
        	iv.setImageResource(R.drawable.hockey);
        	break;
        default:
        	break;
        }
        
        ll_w.addView(iv);
        	        
        TextView tv_title = new TextView(this);
	    tv_title.setTypeface(null,Typeface.BOLD);
	    tv_title.setTextColor(m_titlecolor_h);
	    tv_title.setTextSize(18);
	    tv_title.setText("Live Scores");
	    ll_w.addView(tv_title, layoutParams);
	
	    ll.addView(ll_w);      	    
	    
        TextView tv_description = new TextView(this);
        tv_description.setTextColor(m_descriptioncolor_h);
        tv_description.setTextSize(16);
    	String szTemp =  "The latest sport result...";
        tv_description.setText(szTemp);
        ll.addView(tv_description, layoutParams);	        
	    
	    m_ll.addView(ll);
	    InsertViewIntoScroll(2, m_crossline_h, "");		
	    
	    ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
		        switch (m_nLiveScoreMode)
		        {
		        case 2:
		    		Intent intent = new Intent(BaseFeedView_Activity.this, news_browser.class );
		    		intent.putExtra("VOLUME_SCROLL", true);
		    		intent.putExtra("URL", "http://m.espn.go.com/nba/scoreboard");
		    		startActivity(intent);     		 
		        	break;
		        case 3:
		    		intent = new Intent(BaseFeedView_Activity.this, news_browser.class );
		    		intent.putExtra("VOLUME_SCROLL", true);
		    		intent.putExtra("URL", "http://m.espn.go.com/mlb/scoreboard");
		    		startActivity(intent);		        	
		        	break;
		        case 4:
		    		intent = new Intent(BaseFeedView_Activity.this, news_browser.class );
		    		intent.putExtra("VOLUME_SCROLL", true);
		    		intent.putExtra("URL", "http://m.espn.go.com/nfl/scoreboard");
		    		startActivity(intent);	        	
		        	break;
		        case 5:
		    		intent = new Intent(BaseFeedView_Activity.this, news_browser.class );
		    		intent.putExtra("VOLUME_SCROLL", true);
		    		intent.putExtra("URL", "http://m.espn.go.com/nhl/scoreboard");
		    		startActivity(intent);	        	
		        	break;
		        default:
	        		Intent intent1 = new Intent(BaseFeedView_Activity.this, ScrollView_List1.class );
	        		intent1.putExtra("Title", R.array.LiveScores);
	        		intent1.putExtra("URL", R.array.LiveScores_URLS);
	        		startActivity(intent1);
		        }				
			}   	
	    });    
	}
	
	/**
	 * Same shape as InsertLiveScore with a fixed video icon and texts; a tap always opens one
	 * fixed video page in news_browser with volume scrolling.
	 */
	void InsertESPNVideo()
	{
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundResource(m_background_h);
        
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT, 30);
        layoutParams.setMargins(3, 3, 0, 2); 
        
        // Title, Picture, Description
        LinearLayout ll_w = new LinearLayout(this); 
        ll_w.setOrientation(LinearLayout.HORIZONTAL);
        
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.video);
        ll_w.addView(iv);
        	        
        TextView tv_title = new TextView(this);
	    tv_title.setTextColor(m_titlecolor_h);
	    tv_title.setTypeface(null, Typeface.BOLD);
	    tv_title.setTextSize(18);
	    tv_title.setText("Mobile Video");
	    ll_w.addView(tv_title, layoutParams);
	
	    ll.addView(ll_w);      	    
	    
        TextView tv_description = new TextView(this);
        tv_description.setTextColor(m_descriptioncolor_h);
        tv_description.setTextSize(16);
    	String szTemp =  "View the newest ESPN mobile videos...\n";
        tv_description.setText(szTemp);
        ll.addView(tv_description, layoutParams);	        
	    
	    m_ll.addView(ll);
	    InsertViewIntoScroll(2, m_crossline_h, "");		
	    
	    ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
	    		Intent intent = new Intent(BaseFeedView_Activity.this, news_browser.class );
	    		intent.putExtra("VOLUME_SCROLL", true);
	    		intent.putExtra("URL", "http://m.espn.go.com/wireless/video");
	    		startActivity(intent);        			
			}    	
	    });    
	}	
	
	/**
	 * Builds one feed row in m_ll and its separator, and registers its picture in the image lists
	 * when thumbnails are on. A positive nHeight forces the row height; EventHandler passes 0, so
	 * feed rows wrap their content. Tapping the row opens its link and marks it as read.
	 */
	void InsertViewIntoScroll(int nHeight, int resourceID, Item iMessage)
    {
        ViewGroup.LayoutParams layoutParams1;
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundResource(resourceID);
        
        // An item whose title contains this text gets no row, no separator and no image entry at
        // all.
        if (!iMessage.getTitle().contains("NBA Rookie Rankings: The Big 5"))
        {
	        LayoutParams layoutParams = new LayoutParams(
	                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	        
	        TextView tv_title = new TextView(this);
	        if (mBold)
	        	tv_title.setTypeface(null,Typeface.BOLD);
	
	        // With thumbnails the row holds a centred horizontal strip of image then title;
	        // without them the title sits directly in the row with no left margin. The same
	        // layoutParams object is reused for the description and date, so they share these
	        // margins.
	        if (m_bShowNewsImage)
	        {
		        layoutParams.setMargins(3, 3, 0, 2); 
		        
		        // Title, Picture, Description
		        LinearLayout ll_w = new LinearLayout(this); 
		        ll_w.setOrientation(LinearLayout.HORIZONTAL);
		        ll_w.setGravity(Gravity.CENTER);
		        ll.addView(ll_w);
		        
		        // In this branch a row with a picture view stores its link, even a null one, and
		        // the loader resolves the picture later; the other branch uses the description
		        // image and adds null placeholders when there is none.
		        if (m_bShowESPNNewsImage)
		        {
					try
					{
			        	ImageView iv = new ImageView(this);
			        	iv.setAdjustViewBounds(true);
			        	iv.setMaxHeight(120);
			        	iv.setMaxWidth(120);
				        ll_w.addView(iv);
				        m_ImageView.add(iv);
				        m_ImageViewURL.add(iMessage.getLink() == null ? null : iMessage.getLink().toString());
					}
					catch (Exception e)
					{
					}					
		        }
		        else
		        {
		        	String sImage = iMessage.getDescriptionImage();
		        	if (sImage != null)
		        	{
						try
						{
				        	ImageView iv = new ImageView(this);
				        	iv.setAdjustViewBounds(true);
				        	iv.setMaxHeight(120);
				        	iv.setMaxWidth(120);
					        ll_w.addView(iv);
					        m_ImageView.add(iv);
					        m_ImageViewURL.add(sImage);
						}
						catch (Exception e)
						{
						}					        		
		        	}
		        	else
		        	{
		        		m_ImageView.add(null);
		        		m_ImageViewURL.add(null);
		        	}
		        }
		        	        
			    tv_title.setGravity(Gravity.CENTER_VERTICAL);
			    tv_title.setTextColor(m_titlecolor);
			    tv_title.setTextSize(18);
			    // Newlines and the "(AP)" and "(AFP)" tags are stripped, e.g. "Team wins (AP)\n"
			    // becomes "Team wins ".
			    tv_title.setText(iMessage.getTitle().replace("\n", "").replace("(AP)", "").replace("(AFP)", ""));
			    ll_w.addView(tv_title, layoutParams);
	        }
	        else
	        {
		        layoutParams.setMargins(0, 3, 0, 2); 
		        
			    tv_title.setTextColor(m_titlecolor);
			    tv_title.setTextSize(18);
			    tv_title.setText(iMessage.getTitle().replace("\n", "").replace("(AP)", "").replace("(AFP)", ""));
			    ll.addView(tv_title, layoutParams);
	        }
	
	        TextView tv_description = null;        
	        if (iMessage.getDescription() != null)
	        {
		        tv_description = new TextView(this);
		        tv_description.setTextColor(m_descriptioncolor);
		        tv_description.setTextSize(16);
		        String szTemp = iMessage.getDescription();
	        	szTemp = HelperUtil.CutStringTo(szTemp, "if(").trim();  
		
			    tv_description.setText(szTemp);
		        ll.addView(tv_description, layoutParams);
	        }

	        TextView tv_date = null;        
	        Date date = iMessage.getPubdate();
	        if (date != null)
	        {
		        tv_date = new TextView(this);
		        tv_date.setTextColor(COLOR_GRAY);
		        tv_date.setTypeface(null,Typeface.ITALIC);
		        tv_date.setTextSize(14);
			    // Date.toLocaleString formats the date in the device locale.
			    tv_date.setText(date.toLocaleString() + " ");
			    tv_date.setGravity(Gravity.RIGHT);
			    
		        ll.addView(tv_date, layoutParams);
	        }        
	        m_ll.addView(ll);
	        
	        // Let the view adjust to this height
	        if (nHeight > 0)
	        {
	        	// Layout params exist only once the row has been added to m_ll, so the height is
	        	// applied after addView.
	        	layoutParams1 = ll.getLayoutParams() ;
	        	layoutParams1.height = nHeight;
	            ll.setLayoutParams(layoutParams1);
		    }
	        
	        if (iMessage.getLink() != null)
	        {
	        	String szURL;
	            String clickURL;
	            boolean bVolumeScroll = false;

	        	// The tap target is the mobile form from GetESPNMobileURL if it returns one, else
	        	// from GetYahooMobileURL, else the raw link; volume scrolling is turned on only
	        	// when one of the helpers returned a URL.
	        	String szTemp = HelperUtil.GetESPNMobileURL(iMessage.getLink().toString());  
	        	if (szTemp == null)
	        	{
	        		szTemp = HelperUtil.GetYahooMobileURL(iMessage.getLink().toString());
	        		if (szTemp == null)
	        			szURL = iMessage.getLink().toString();
	        		else
        			{
	        			szURL = szTemp;
	        			bVolumeScroll = true;
        			}
	        	}
	        	else
	        	{
	        		szURL = szTemp;
        			bVolumeScroll = true;
	        	}
	        	
	        	clickURL = szURL;
	        	// Final copies let the click listener reach these views and the flag; the
	        	// description and date views may be null.
	        	final TextView descriptionView = tv_description;
	        	final TextView dateView = tv_date;
	        	final boolean clickVolumeScroll = bVolumeScroll;
		        ll.setOnClickListener(new OnClickListener() {
		    		@Override
					public void onClick(View v) {
		    			Intent intent = new Intent();
	                    intent.setClass(BaseFeedView_Activity.this, news_browser.class);
	                    intent.putExtra("URL", clickURL);
	        			intent.putExtra("VOLUME_SCROLL", clickVolumeScroll);
	        			intent.putExtra("SHARE_MODE", true);
	                    startActivity(intent);
	                    
	                    // mark the news as read
	                    String szTitle = tv_title.getText().toString();
	                    // Marks the row once: the title gets a "(read) " prefix and read colors,
	                    // and a later tap sees the prefix and restyles nothing, though it still
	                    // opens the link. A title that already contains "(read)" is never
	                    // restyled.
	                    if (!szTitle.contains("(read)"))
	                    {
		                    tv_title.setText("(read) " + szTitle);
						    tv_title.setTextColor(COLOR_DARKGREEN);
				        	if (descriptionView != null)
				        		descriptionView.setTextColor(COLOR_LIGHTGRAY);
				        	
				        	if (dateView != null)
				        		dateView.setTextColor(COLOR_LIGHTGRAY);
					    	
					    	ll.setBackgroundResource(R.drawable.read_background_gradient);	                    	
	                    }
					}
				});	        	
	        }	        
	        
	        // The "" literal selects the String overload, which adds a 2-px separator in the feed
	        // crossline style.
	        InsertViewIntoScroll(2, m_crossline, "");
        }
    }
    
    /**
     * Adds a row with one 18-sp text line on the given background. The empty click listener makes
     * the row clickable without any action, and a positive nHeight fixes its height once it is
     * added, which is how the 2-px separators are made.
     */
    void InsertViewIntoScroll(int nHeight, int resourceID, String szMessage)
    {
        ViewGroup.LayoutParams layoutParams;
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundResource(resourceID);
        
	    TextView tv = new TextView(this);
	    tv.setText(szMessage);
	    tv.setTextSize(18);
	    ll.addView(tv);
        
        ll.setOnClickListener(new OnClickListener() {
    		@Override
			public void onClick(View v) {
			}
		});	    
        
        m_ll.addView(ll);
        // Let the view adjust to this height
        if (nHeight > 0)
        {
        	layoutParams = ll.getLayoutParams() ; 
        	layoutParams.height = nHeight;
            ll.setLayoutParams(layoutParams);
	    }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bKey = false;
		
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			bKey = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			m_sv.pageScroll(View.FOCUS_UP);
			bKey = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			m_sv.pageScroll(View.FOCUS_DOWN);
			bKey = true;
		}
		else
			bKey = super.onKeyDown(keyCode, event);
		
		return bKey;
	}	
	
	/**
	 * True only when a WiFi network exists and is connected; any other connection counts as not
	 * WiFi.
	 */
	private boolean isWiFi() {  
	    ConnectivityManager connMgr = 
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    return wifi != null && wifi.isConnected();  
	}	
	
	/**
	 * Thumbnails are on by default ("SP_ShowNewsImageCheck" true, list "2"). Only list value "1"
	 * limits them to WiFi: "1" on mobile data gives false, while "1" on WiFi or "2" anywhere gives
	 * true.
	 */
	boolean IsShowThumbnail()
	{
		boolean bShow = false;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean bcheck = prefs.getBoolean("SP_ShowNewsImageCheck", true);
		if (bcheck)
		{
			String szNetwork = prefs.getString("SP_ShowNewsImageList", "2");
			// "1" means show images on WiFi only
			if (szNetwork.equals("1"))			
			{
				if (isWiFi())
					bShow = true;				
			}
			else
				bShow = true;				
		}
		
		return bShow;
	}
	

	/**
	 * Returns the decoded Drawable, or null when opening or decoding the URL throws.
	 */
	private Drawable LoadImageFromWebOperations(String url) 
	{
		Drawable d = null;
		
	    try {
	        InputStream is = (InputStream) new URL(url).getContent();
	        d = Drawable.createFromStream(is, "src name");
	    } catch (Exception e) {
	    }
	   
	    return d;
	} 

	/**
	 * Finds szURL in the current sport's URL array, ignoring case, and returns its position or -1.
	 * A null szURL matches nothing, since equalsIgnoreCase(null) is false.
	 */
	int GetIndex(String szURL)
	{
		CharSequence[] strings;
		int nIndex = -1;

        switch (m_nLiveScoreMode)
        {
        case 2:
    	 strings = getResources().getTextArray(R.array.SETTING_2_URL);
        	break;
        case 3:
     	 strings = getResources().getTextArray(R.array.SETTING_3_URL);
         break;
        case 4:
      	 strings = getResources().getTextArray(R.array.SETTING_4_URL);	        	
        	break;
        case 5:
       	 strings = getResources().getTextArray(R.array.SETTING_5_URL);	        	
          break;
        default:
       	 strings = getResources().getTextArray(R.array.SETTING_1_URL);	        	
         break;
        }		
		
		for (int i = 0; i < strings.length; i++)
		{
			if (strings[i].toString().equalsIgnoreCase(szURL))
			{
				nIndex = i;
				break;
			}
		}
		
		return nIndex;
	}
	
    private int m_nSelect = 0;
	/**
	 * Shows a single-choice list for the current sport, with labels from the SETTING_n array and
	 * URLs from the matching SETTING_n_URL array. The two arrays must be in the same order,
	 * because the chosen position indexes the URL array. Picking an entry saves its URL, opens it
	 * in news_browser and closes the dialog.
	 */
	void ChooseSports()
	{
		String szTitle;
		int nResourceID;
		CharSequence[] strings;

        switch (m_nLiveScoreMode)
        {
        case 2:
    		szTitle = "Select NBA Info.";
    		nResourceID = R.array.SETTING_2;
    	 strings = getResources().getTextArray(R.array.SETTING_2_URL);
        	break;
        case 3:
    		szTitle = "Select MLB Info.";
    		nResourceID = R.array.SETTING_3;
     	 strings = getResources().getTextArray(R.array.SETTING_3_URL);
         break;
        case 4:
    		szTitle = "Select NFL Info.";
    		nResourceID = R.array.SETTING_4;
      	 strings = getResources().getTextArray(R.array.SETTING_4_URL);	        	
        	break;
        case 5:
      		szTitle = "Select NHL Info.";
    		nResourceID = R.array.SETTING_5;
       	 strings = getResources().getTextArray(R.array.SETTING_5_URL);	        	
          break;
        default:
        		nResourceID = R.array.SETTING_1;
        		szTitle = "Live Scores";
       	 strings = getResources().getTextArray(R.array.SETTING_1_URL);	        	
         break;
        }

        final CharSequence[] sequences = strings;
        // Preselects the last pick when it is found in this sport's URLs, otherwise the first
        // entry, as on first use when m_szSettingURL is still null.
        m_nSelect = GetIndex( m_szSettingURL );
        if (m_nSelect < 0)
        	m_nSelect = 0;
        
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle(szTitle)
	    .setSingleChoiceItems(nResourceID, m_nSelect, new DialogInterface.OnClickListener() {
	        @Override
			public void onClick(DialogInterface dialog, int whichButton) {
           		m_szSettingURL = sequences[whichButton].toString();
           		
           		Intent intent = new Intent(BaseFeedView_Activity.this, news_browser.class );
           		intent.putExtra("VOLUME_SCROLL", true);
           		intent.putExtra("URL", m_szSettingURL);
           		startActivity(intent);	            		
        			            		
           		dialog.dismiss();
	        }
	    })
	    .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
	        @Override
			public void onClick(DialogInterface dialog, int id) {
	        	dialog.dismiss();
	        }
	    });
		
	    AlertDialog dlg = builder.create();
	    // The dialog's own window gets the fullscreen flag before show, matching the activity's
	    // window.
	    dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    dlg.show();       		   				
	}
	
	/**
	 * For each row image, the bitmap is detached from its view before being recycled, since a
	 * recycled bitmap must not be drawn. The catch absorbs null views of rows without pictures and
	 * indexes the loader has not reached yet.
	 */
	void FreeMemory()
	{
		int i, nTotal = m_ImageView.size();
		
		for (i = 0; i < nTotal; i++)
		{
			try
			{
				m_ImageView.get(i).setImageBitmap(null);
				m_ImageViewBitmap.get(i).recycle();
			}
			catch (Exception e)
			{
			}
		}
		
		// New lists rather than cleared ones, so a loader still running keeps to its own.
		m_ImageView = new ArrayList<ImageView>();
		m_ImageViewURL = new ArrayList<String>();
		m_ImageViewBitmap = new Vector<Bitmap>();
	}	
	
	/**
	 * Builds the horizontal shortcut strip for the mode given as text, "1" to "5", and adds it
	 * with a 4-px line below to the container chosen by m_ToolbarMode. Each title becomes an
	 * inflated cell whose URL comes from the same position in the URL array. Unrecognised text
	 * shows the LiveScores arrays with nWhatMenu left at -1.
	 */
	void InsertScrollList(String szMessage)
	{
		int color = 0XFFC0C0C0;
		int nLineHeight = 4;
		int nBackgroundImage = 0;
		int i;
		int[] TeamImage = null;
		CharSequence[] strings_title;
		CharSequence[] strings_url;
		
		int nResourceID = 0;
		boolean bWebSite = false;
		boolean bDisableGoogle = false;
		boolean bForceNormalFont = false;
		int nWhatMenu = -1;
		
		if (szMessage.equalsIgnoreCase("1") )
		{
			strings_title = getResources().getTextArray(R.array.LiveScores);	
			strings_url = getResources().getTextArray(R.array.LiveScores_URLS);
			nWhatMenu = 1;
		}
		else if (szMessage.equalsIgnoreCase("2") )
		{
			strings_title = getResources().getTextArray(R.array.SETTING_2);
			strings_url = getResources().getTextArray(R.array.SETTING_2_URL);
			nResourceID = nBackgroundImage;
			nWhatMenu = 2;
		}
		else if (szMessage.equalsIgnoreCase("3") )
		{
			strings_title = getResources().getTextArray(R.array.SETTING_3);
			strings_url = getResources().getTextArray(R.array.SETTING_3_URL);
			nResourceID = nBackgroundImage;
			nWhatMenu = 3;
		}
		else if (szMessage.equalsIgnoreCase("4") )
		{
			strings_title = getResources().getTextArray(R.array.SETTING_4);
			strings_url = getResources().getTextArray(R.array.SETTING_4_URL);
			nResourceID = nBackgroundImage;
			nWhatMenu = 4;
		}
		else if (szMessage.equalsIgnoreCase("5") )
		{
			strings_title = getResources().getTextArray(R.array.SETTING_5);
			strings_url = getResources().getTextArray(R.array.SETTING_5_URL);
			nResourceID = nBackgroundImage;
			nWhatMenu = 5;
		}
		else
		{
			strings_title = getResources().getTextArray(R.array.LiveScores);	
			strings_url = getResources().getTextArray(R.array.LiveScores_URLS);	
		}
		
		HorizontalScrollView hscrView = new HorizontalScrollView(this);
		LinearLayout.LayoutParams hvparam= new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		        
		hscrView.setLayoutParams(hvparam);
		LinearLayout internalWrapper = new LinearLayout(this);
		internalWrapper.setLayoutParams(
		            new LayoutParams(LayoutParams.FILL_PARENT,
		                             LayoutParams.FILL_PARENT));
		       
		internalWrapper.setOrientation(LinearLayout.HORIZONTAL);
		internalWrapper.setBackgroundColor(0XFF123456);
		hscrView.addView(internalWrapper);              
		              
		int nTotal = strings_title.length;
		for(i = 0; i < nTotal; i++)
		{
			LinearLayout featureLayout=(LinearLayout)View.inflate(this, R.layout.scroview_list_team, null);
			final TextView tv = (TextView)featureLayout.findViewById(R.id.TV_Inside01);
			
			LinearLayout ll_NewsBar = (LinearLayout)featureLayout.findViewById(R.id.LL_NewsBar_News);
			
			String szTitle = strings_title[i].toString();
			// A "+++" title is a section header: the marker is removed and it becomes a
			// 40-px-wide, 49-px-high bold yellow cell whose tap only shows the toolbar tip.
			if (szTitle.contains("+++"))
			{
				int nTeamSize = 49;
				tv.setGravity(Gravity.CENTER);
				ll_NewsBar.setGravity(Gravity.BOTTOM);
				
				szTitle = szTitle.replace("+++", "");
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, nTeamSize);
				tv.setLayoutParams(param);				
				tv.setText(szTitle);
				tv.setTextSize(10);

				
				LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(40,nTeamSize);
				ll_NewsBar.setLayoutParams(param1);
				ll_NewsBar.setBackgroundResource(R.drawable.team_background);			
	    		
				tv.setTextColor(COLOR_YELLOW);
				tv.setTypeface(null, Typeface.BOLD);

				internalWrapper.addView(featureLayout);				
	    		featureLayout.setOnClickListener(new OnClickListener()
	    		{
	 			@Override
	              			public void onClick(View v) 
				{
	                 showToolbarTip();
				}
								
	 		});				
			}
			else
			{
				// A "website" marker sends the tap to news_browser rather than a feed view and is
				// cut from the label; e.g. "Scores website" shows "Scores " with bWebSite true.
				// The flag is reset for each cell and copied into clickWebSite for its listener.
				if (szTitle.contains("website"))
				{
					bWebSite = true;
					szTitle = szTitle.replace("website", "");
				}
				else
					bWebSite = false;
			
				if (tv != null)
					tv.setText(szTitle);
				
				internalWrapper.addView(featureLayout);			
				tv.setTextColor(Color.WHITE);
				tv.setGravity(Gravity.CENTER);
				ll_NewsBar.setGravity(Gravity.BOTTOM);
				
				// With no resource id each cell is 80 by 49 px with 14-sp yellow text; a title
				// containing "Videos" gets a red bar, the rest the live background.
				if (nResourceID == 0)
				{
					int nTeamSize = 49;
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,nTeamSize);
				
					tv.setLayoutParams(param);				
					tv.setTextSize(14);
					
					LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(80,nTeamSize);
					ll_NewsBar.setLayoutParams(param1);
					
					if (szTitle.contains("Videos"))
						ll_NewsBar.setBackgroundColor(Color.RED);
					else
						ll_NewsBar.setBackgroundResource(R.drawable.live_background1);
					tv.setBackgroundColor(0XC0000000);
		    		tv.setTextColor(COLOR_YELLOW);
				}
				else
				{
					int nTeamSize = 80;

					switch (nResourceID)
					{
					case -1:
					{
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,nTeamSize);
						tv.setLayoutParams(param);
						
						if (szTitle.contains("T\nE\nA\nM"))
						{
							tv.setTextSize(10);
							LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(20,nTeamSize);
							ll_NewsBar.setLayoutParams(param1);
							ll_NewsBar.setBackgroundResource(R.drawable.team_background);

				    		tv.setTextColor(COLOR_YELLOW);
				    		tv.setTypeface(null, Typeface.BOLD);
				    		// the team header gets no click action
				    		continue;
						}
						else
						{
							if (szTitle.contains("Diamondbacks") || szTitle.contains("Giants"))
								tv.setTextSize(11);
							else if (szTitle.contains("Philadelphia") || szTitle.contains("Los Angeles") )
								tv.setTextSize(13);								
							else
								tv.setTextSize(14);
							LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(nTeamSize,40);
							
							if (TeamImage != null)
								ll_NewsBar.setBackgroundResource(TeamImage[i]);
							
				    		tv.setTextColor(0xFF00C0C0);
				    		tv.setTypeface(null, Typeface.BOLD);
				    		tv.setLayoutParams(param1);
				    		
							tv.setBackgroundResource(R.drawable.transparent_newsbar_dark);		    		
						}
					}
						break;
					default:
					{
						int h = 32;
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,h);
					
						tv.setLayoutParams(param);				
						tv.setTextSize(14);
						ll_NewsBar.setBackgroundResource(nResourceID);
					}
						break;
					}
				}
				
				// Per-cell final copies, because the listener runs later, after these loop
				// variables have moved on.
				final String sUrl = strings_url[i].toString();
				final String szTitle1 = strings_title[i].toString();
				final boolean clickWebSite = bWebSite;
				final int clickWhatMenu = nWhatMenu;
				final boolean clickDisableGoogle = bDisableGoogle;
				final boolean clickForceNormalFont = bForceNormalFont;
				featureLayout.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
	            		Intent intent = new Intent();	            		
	            		// A feed cell opens FeedViewActivity_Normal with "SHOWAD" true; in both
	            		// branches the tapped cell is then greyed and stretched to fill its bar,
	            		// marking it as visited.
	            		if (!clickWebSite)
	            		{
	                		intent.setClass(BaseFeedView_Activity.this, FeedViewActivity_Normal.class);
	                		intent.putExtra("SHOWAD", true);
	                		intent.putExtra("URL", sUrl);
	                		intent.putExtra("TITLE", szTitle1);
	                        startActivity(intent);
	                        
	                        tv.setTextColor(COLOR_GRAY);
		            		tv.setBackgroundResource(R.drawable.transparent_black);	
		            		tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	            		}
	            		else
	            		{
	            			intent.setClass(BaseFeedView_Activity.this, news_browser.class );
	            			// One fixed results page gets a news bar and its own favourites
	            			// bookmark name; every other website cell shares the generic bookmark
	            			// name.
	            			if (sUrl.equalsIgnoreCase("http://news.bbc.co.uk/sport2/mobile/football/results/default.stm"))
	            			{
	            				intent.putExtra("ENABLE_NEWSBAR", true);
	            				intent.putExtra("NEWSBAR_WEBSITE", true);
	            				intent.putExtra("ENABLE_MYFAVORITE", true);
	                			intent.putExtra("MY_NAME", "League Result");
	                			intent.putExtra("BOOKMARK_NAME", "Vallelia_BBC_MyResults");
	            			}
	            			else
	            			{
	    	            		intent.putExtra("ENABLE_MYFAVORITE", true);
	                			intent.putExtra("MY_NAME", "Bookmark");
	                			intent.putExtra("BOOKMARK_NAME", "Vallelia_MLB_Bookmark");
	            			}
	            			
		            		intent.putExtra("URL", sUrl);
		            		intent.putExtra("WHAT_MENU", clickWhatMenu);
		            		intent.putExtra("DISABLE_PARSER", true);
		            		intent.putExtra("DISABLE_GOOGLE", clickDisableGoogle);
		            		intent.putExtra("FORCEANDROID", true);	            		

		            		intent.putExtra("ENABLE_ZOOM", true);
		            		if (clickForceNormalFont)
		            			intent.putExtra("FORCE_NORMALFONT", true);

		            		startActivity(intent);						
		            		
		            		tv.setTextColor(COLOR_GRAY);
		            		tv.setBackgroundResource(R.drawable.transparent_black);
		            		tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	                				            		
	            		}
					}
				});
			}
		}
		  
		// The strip is wrapped in a grey row of the same color as the line added after it.
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setBackgroundColor(color);		
		ll.addView(hscrView);
		
		// Mode 1 puts the strip in m_llHScroll, outside the list Refresh clears; mode 2 puts it in
		// m_ll, where it scrolls with the rows.
		if (m_ToolbarMode == 1)
		{
			if (m_llHScroll != null)
				m_llHScroll.addView(ll);
		}
		else
		{
			if (m_ll != null)
				m_ll.addView(ll);
		}
		
		InsertLine(null, nLineHeight, 0, color, color);
	}
	
	/**
	 * Adds a colored bar of the given height, with an optional text line, to the same container
	 * InsertScrollList uses. The height is applied after addView because only then does the bar
	 * have layout params; width is used only for the text.
	 */
	void InsertLine(String szTitle, int Height, int width, int Textcolor, int backGroundColor)
	{
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(backGroundColor);		
		
		if (szTitle != null)
		{
			TextView tv = new TextView(this);
			tv.setText(szTitle);
			tv.setTextSize(18);
			
			tv.setBackgroundColor(backGroundColor);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, Height);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setLayoutParams(param);
			tv.setTextColor(Textcolor);
			
			ll.addView(tv);
		}
		
		if (m_ToolbarMode == 1)
		{
			if (m_llHScroll != null)
				m_llHScroll.addView(ll);
		}
		else
		{
			if (m_ll != null)
				m_ll.addView(ll);
		}
        ViewGroup.LayoutParams layoutParams = ll.getLayoutParams() ;
    	layoutParams.height = Height;
    	ll.setLayoutParams(layoutParams);		    					
	}
	
	/**
	 * Reads the lock preference, with a separate key for small screens: small screens default to
	 * unlocked (mode 2, toolbar scrolls with the list), larger ones to locked (mode 1).
	 */
	void CheckToolBar()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		boolean bcheck;
		if (SmallSizeScreen())
		{
			bcheck = prefs.getBoolean("SP_LockToolBar_SMALL", false);
		}
		else	
			bcheck = prefs.getBoolean("SP_LockToolBar", true);
		
		if (bcheck)
			m_ToolbarMode = 1;
		else
			m_ToolbarMode = 2;				
	}

	/**
	 * Shows a one-button tip about the preference that locks the toolbar; any exception while
	 * building or showing the dialog is swallowed.
	 */
	void showToolbarTip()
	{

		try
		{
			AlertDialog.Builder alertbox = new AlertDialog.Builder( this );
			alertbox.setIcon(R.drawable.help).setTitle("Tip").setMessage("You can pree MENU/Setting to lock/unlock the 'Scores Bar'.\n\nWhen unlock, the 'Scores Bar' will move when you scroll page.\n\n").setPositiveButton("OK", 
					new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int whichButton) {
					    	
					    }
					}).create().show();	
		}
		catch (Exception e)
		{
			
		}		
	}
	
	/**
	 * Maps "SP_BackgroundList" to a theme number, default "2": "2" gives 2, "3" gives 3, and any
	 * other value, e.g. "1" or "7", gives 1.
	 */
	int BackgroundChoice()
	{
		int nBackground = 0;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String szBackground = prefs.getString("SP_BackgroundList", "2");

		if (szBackground.equals("2"))
			nBackground = 2;
		else if (szBackground.equals("3"))
			nBackground = 3;
		else
			nBackground = 1;

		return nBackground;
	}
	
	/**
	 * Small means the longer screen side is at most 500 pixels, whatever the orientation; e.g.
	 * 480x800 has a longer side of 800, so it is not small, while 320x480 is.
	 */
	boolean SmallSizeScreen()
	{
		boolean bSmall = true;
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	
		if (dm.widthPixels > dm.heightPixels)
		{
			if (dm.widthPixels > 500)
				bSmall = false;
		}
		else if (dm.widthPixels < dm.heightPixels)
		{
			if (dm.heightPixels > 500)
				bSmall = false;				
		}
		else
		{
			if (dm.heightPixels > 500)
				bSmall = false;
		}
		
		return bSmall;
	}	
}
