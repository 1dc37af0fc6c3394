/*
 * Builds a full-screen tab screen of five news feed tabs and one "Others" list tab, and restyles
 * the tab strip whenever the screen starts or the tab changes. Each feed tab launches its own feed
 * activity, passing a feed address under "URL" and two image flags as extras. After the tabs
 * exist, onCreate shows an upgrade notice once per version string, then starts a background thread
 * that fetches update data. That thread stores the parsed result in m_UpdateData and posts a
 * message to EventHandler on the main looper, which decides which MyDialog to show. onDestroy
 * clears the helper and WebView caches.
 */
package com.vallelia.NewsReader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.vallelia.NewsReader.browser.Tools;
import com.vallelia.NewsReader.feed_activity.FeedViewActivity_Headlines;
import com.vallelia.NewsReader.feed_activity.FeedViewActivity_MLB;
import com.vallelia.NewsReader.feed_activity.FeedViewActivity_NBA;
import com.vallelia.NewsReader.feed_activity.FeedViewActivity_NFL;
import com.vallelia.NewsReader.feed_activity.FeedViewActivity_NHL;

/**
 * Registers itself as the tab-change listener, so every tab switch runs UpdateTab.
 */
public class NewsReader extends TabActivity implements TabHost.OnTabChangeListener {

	private static final int DIALOG1_KEY = 0;
	private static final int DIALOG2_KEY = 1;
	TabHost mTabHost;
	
	private final int COLOR_WHITE = 0xffffffff;
	private final int COLOR_BLACK = 0xff000000;
	private final int COLOR_BLUE = 0xff008B8B;
	private final int COLOR_YELLOW = 0xffffff80;
	private final int COLOR_RED = 0xffff0000;
	private final int COLOR_ORANGE = 0xffff8040;
	private final int COLOR_GRAY = 0xff808080;
	
	/**
	 * Keyed int storage; onCreate uses it to remember which version strings have already shown the
	 * upgrade notice.
	 */
	private Tools 		m_Tools = new Tools(this);
	/**
	 * Created lazily by StartAutoUpdateThread and bound to the looper of the thread that calls it.
	 */
	private EventHandler			m_EventHandler 			= null;
	private String					m_UpdateString			= null;
	/**
	 * Written by the update thread before it posts CheckUpdateEnd, so the handler only reads it
	 * after it has been set.
	 */
	private MyDialog.MyUpdateData 	m_UpdateData 			= null;
	private final int CheckUpdateEnd = 1;
	
	@Override
	protected void onDestroy() {
		// HelperUtil clears its cache before the WebView cache, and both run before
		// super.onDestroy.
		HelperUtil.ClearCache(this);
		try {
			// A throwaway WebView exists only to call clearCache(true), which also removes disk
			// files. Any failure is swallowed so teardown still reaches super.onDestroy.
			WebView webView = new WebView(this);
			webView.clearCache(true);
		} catch (Exception e) {
		}
		super.onDestroy();	
	}
	
    /**
     * Marks the current tab with tab_gradient and an orange title, and gives every other tab
     * transparent_all and a white title. For example, with six tabs and current tab 2, child 2 is
     * highlighted and children 0, 1, 3, 4 and 5 are plain.
     */
    void UpdateTab() {
    	int nTotal = mTabHost.getTabWidget().getChildCount();
    	int nIndex = mTabHost.getCurrentTab();
    	mTabHost.getTabWidget().setBackgroundResource(R.drawable.tabwidget_background);
    	for(int i=0; i<nTotal; i++) {
    		
    		// Errors are caught per tab, so if the reflective id lookup fails, that tab keeps its
    		// new background but skips the text color and padding.
    		try {
    			View view = mTabHost.getTabWidget().getChildAt(i);
    			int nColor = COLOR_WHITE;
    			if(i == nIndex) {
    				view.setBackgroundResource(R.drawable.tab_gradient);
    				nColor = COLOR_ORANGE;
    			}
    			else
    			{
    				view.setBackgroundResource(R.drawable.transparent_all);
    				nColor = COLOR_WHITE;
    			}
    			// Title view of the tab indicator, looked up through the framework's internal ids
    			int titleContainerId = (Integer)Class.forName("com.android.internal.R$id").getField("title").get(null);
    			TextView tabIndicator = (TextView)view.findViewById(titleContainerId);
    			// An indicator view without a title child leaves the color unset instead of
    			// throwing.
    			if(tabIndicator != null)
    				tabIndicator.setTextColor(nColor);
    			view.setPadding(5, 5, 5, 5);
    			
        		} catch (Exception e) {
        		}
    	}
    }
    
    @Override
    public void onTabChanged(String arg0) {
    	// The tag argument is ignored; the whole strip is restyled from getCurrentTab.
    	UpdateTab();
    	
    	}
    
    @Override
    protected void onStart() {
        super.onStart();
        // Reapplies the tab styling each time the activity becomes visible, including the first
        // start after onCreate has built the tabs.
        UpdateTab();
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // Both ids give indeterminate, cancelable progress dialogs, and only DIALOG1_KEY sets a
        // title. Any other id returns null, which makes the framework treat the dialog as not
        // created.
        Dialog dialog;
        switch(id) {

        case DIALOG1_KEY: {
            ProgressDialog loadingDialog = new ProgressDialog(this);
            loadingDialog.setTitle("Indeterminate");
            loadingDialog.setMessage("Please wait while loading...");
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(true);
            dialog = loadingDialog;
            break;
        }

        case DIALOG2_KEY: {
            ProgressDialog dialog1 = new ProgressDialog(this);
            dialog1.setMessage("Please wait while loading...");
            dialog1.setIndeterminate(true);
            dialog1.setCancelable(true);
            dialog = dialog1;
            break;
        }

        default:
            dialog = null;
        }
        return dialog;
    }
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// requestFeature must run before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		{
			// StatusBar
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
        
        setContentView(R.layout.news_main);
        
        // TabActivity finds the TabHost in news_main by the framework tabhost id, so the layout
        // must use that id.
        mTabHost = getTabHost();

        // Tab for Headlines
        String szHeadlines = "http://sports.espn.go.com/espn/rss/news";
        // Tab tags "1" to "6" serve only as identifiers; the visible labels come from
        // setIndicator.
        Intent intent1 = new Intent(this, FeedViewActivity_Headlines.class);
        intent1.putExtra("URL", szHeadlines);
		intent1.putExtra("SHOW_NEWSIMAGE", true);
		intent1.putExtra("SHOW_ESPNNEWSIMAGE", true);
        mTabHost.addTab(mTabHost.newTabSpec("1")
			.setIndicator("Headlines", getResources().getDrawable(R.drawable.news))
		        .setContent(intent1));
        
        // Tab for Basketball
        String szBasketball = "http://sports.espn.go.com/espn/rss/nba/news";
        Intent intent4 = new Intent(this, FeedViewActivity_NBA.class);
        intent4.putExtra("URL", szBasketball);
		intent4.putExtra("SHOW_NEWSIMAGE", true);
		intent4.putExtra("SHOW_ESPNNEWSIMAGE", true);
        mTabHost.addTab(mTabHost.newTabSpec("2")
                .setIndicator("Basketball", getResources().getDrawable(R.drawable.basketball))
                .setContent(intent4));
        
        // Tab for Baseball
        String szBaseball = "http://sports.espn.go.com/espn/rss/mlb/news";
        Intent intent8 = new Intent(this, FeedViewActivity_MLB.class);
        intent8.putExtra("URL", szBaseball);
		intent8.putExtra("SHOW_NEWSIMAGE", true);
		intent8.putExtra("SHOW_ESPNNEWSIMAGE", true);
        mTabHost.addTab(mTabHost.newTabSpec("3")
                .setIndicator("Baseball", getResources().getDrawable(R.drawable.baseball))
                .setContent(intent8));
        
        // Tab for Football
        String szFootball = "http://sports.espn.go.com/espn/rss/nfl/news";
        Intent intent12 = new Intent(this, FeedViewActivity_NFL.class);
        intent12.putExtra("URL", szFootball);
		intent12.putExtra("SHOW_NEWSIMAGE", true);
		intent12.putExtra("SHOW_ESPNNEWSIMAGE", true);
        mTabHost.addTab(mTabHost.newTabSpec("4")
                .setIndicator("Football", getResources().getDrawable(R.drawable.football))
                .setContent(intent12));
        
        // Tab for Hockey
        String szHockey = "http://sports.espn.go.com/espn/rss/nhl/news";
        Intent intent16 = new Intent(this, FeedViewActivity_NHL.class);
        intent16.putExtra("URL", szHockey);
		intent16.putExtra("SHOW_NEWSIMAGE", true);
		intent16.putExtra("SHOW_ESPNNEWSIMAGE", true);
        mTabHost.addTab(mTabHost.newTabSpec("5")
                .setIndicator("Hockey", getResources().getDrawable(R.drawable.hockey))
                .setContent(intent16));

        // Tab for Others
       Intent intent20 = new Intent(this, ScrollView_List.class);
        mTabHost.addTab(mTabHost.newTabSpec("6")
                .setIndicator("Others", getResources().getDrawable(R.drawable.more))
                .setContent(intent20));

        // Registered after all tabs are added, so adding tabs does not trigger restyling.
        mTabHost.setOnTabChangedListener(this);
	    mTabHost.setCurrentTab(0);
        
    	String version = getString(R.string.news_version);
    	// The flag is stored under the version string and defaults to 1, so a version never seen
    	// before shows the notice once; saving 0 suppresses it on later launches.
    	int bUpgrade = m_Tools.QuickLoadInt("Vallelia_ESPN_Browser", version, 1);
    	if(bUpgrade == 1) {
    		ShowHelpDialog(R.string.upgrade_newsmessage, R.string.upgrade_title);
    		m_Tools.QuickSave("Vallelia_ESPN_Browser", version, 0);
    	}
		// Runs last, after the tabs and the notice are set up, so the handler's dialogs appear
		// over a built screen.
		StartAutoUpdateThread();
    }
    
    /**
     * The first argument is the message resource and the second the title resource. The EXIT
     * button's listener does nothing, so pressing it only dismisses the dialog.
     */
    public void ShowHelpDialog(int nStringID, int nStringID1) {
    	String szTitle = getString(nStringID1);
        new AlertDialog.Builder(this)
        .setIcon(R.drawable.help)
        .setTitle(szTitle)
        .setMessage(nStringID)
        .setPositiveButton("EXIT",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            })
        .create().show();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    void StartAutoUpdateThread() {
		if(m_EventHandler == null) {
			// Called from onCreate, so myLooper is the main looper, and handleMessage can show
			// dialogs.
			m_EventHandler = new EventHandler(Looper.myLooper());
		}
		Thread thread = new Thread() {
			public void run() {
				// The network check runs off the main thread. A null result posts nothing, so no
				// update dialog appears.
				String UpdateString = MyDialog.Util.CheckUpdate("http://www.updates.example/sports_news_update.txt");
				if (UpdateString != null) {
					// m_UpdateData is assigned before sendMessage, so the handler never sees the
					// old value for this message.
					m_UpdateData = MyDialog.Util.TransformUpdate(UpdateString);
					// The arg values are not read by handleMessage; only the what code matters.
					Message m = m_EventHandler.obtainMessage(CheckUpdateEnd, 1, 1, null);
					m_EventHandler.sendMessage(m);
				}
			};
		};
		thread.start();
	}
	
	public class EventHandler extends Handler {
		

		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case CheckUpdateEnd:
				if(isFinishing())	// the user has left the main screen, whose window can show no dialog now
					break;
				// m_Type: 2 shows the app dialog, 1 shows the web view dialog
				switch(m_UpdateData.m_Action) {
				// Action 1 shows a dialog only when IsAppVersionOld finds CHECK_VERSION older than
				// m_Version and NeedShowToday allows it. Any m_Type other than 1 or 2 shows
				// nothing.
				case 1:
					{
						MyDialog m_MyDialog = new MyDialog(NewsReader.this);
						m_MyDialog.m_sTitle = m_UpdateData.m_Title;
						if(m_MyDialog.IsAppVersionOld(getString(R.string.CHECK_VERSION), m_UpdateData.m_Version) && m_MyDialog.NeedShowToday()) {
							if(m_UpdateData.m_Type==2) {
								m_MyDialog.GetAppDialog(m_UpdateData.m_Info,m_UpdateData.m_APPURL);
							}
							else if(m_UpdateData.m_Type==1) {
								m_MyDialog.WebViewHelp(m_UpdateData.m_Info, m_UpdateData.m_APPURL);					
							}
						}
					}
					break;
				// Action 2 sets m_sVersion first so MyDialog has the offered version, then gates
				// on NeedShowVersion instead of the daily check.
				case 2:
					{
						MyDialog m_MyDialog = new MyDialog(NewsReader.this);
						m_MyDialog.m_sTitle = m_UpdateData.m_Title;
						m_MyDialog.m_sVersion = m_UpdateData.m_Version;
						if(m_MyDialog.NeedShowVersion(getString(R.string.CHECK_VERSION), m_UpdateData.m_Version)) {
						if(m_UpdateData.m_Type==2) {
							m_MyDialog.GetAppDialog(m_UpdateData.m_Info,m_UpdateData.m_APPURL);
						}
						else if(m_UpdateData.m_Type==1) {
							m_MyDialog.WebViewHelp(m_UpdateData.m_Info, m_UpdateData.m_APPURL);					
						}
					}
					}
					break;
				// Action 3 is gated per message id through NeedShowMessage, so the same id can be
				// suppressed independently of the app version.
				case 3:
					{
						MyDialog m_MyDialog = new MyDialog(NewsReader.this);
						m_MyDialog.m_sTitle = m_UpdateData.m_Title;					
						m_MyDialog.m_sMessageID = m_UpdateData.m_MessageID;
						if(m_MyDialog.NeedShowMessage(m_MyDialog.m_sMessageID)) {
							if(m_UpdateData.m_Type==2) {
								m_MyDialog.GetAppDialog(m_UpdateData.m_Info,m_UpdateData.m_APPURL);
							}
							else if(m_UpdateData.m_Type==1) {
								m_MyDialog.WebViewHelp(m_UpdateData.m_Info, m_UpdateData.m_APPURL);					
							}
						}
					}
					break;
				// Action 444 calls ForceUpdateDialog with no version, day or message check, so it
				// appears on every launch whose update data carries this action.
				case 444:
				{
					MyDialog m_MyDialog = new MyDialog(NewsReader.this);
					m_MyDialog.m_sTitle = m_UpdateData.m_Title;
					m_MyDialog.ForceUpdateDialog(NewsReader.this,m_UpdateData.m_Info,m_UpdateData.m_APPURL);
				}
					break;
				// Unknown action codes are ignored, and no dialog is built.
				default:
					break;
				}
				break;
			}		
		}
	}
}
