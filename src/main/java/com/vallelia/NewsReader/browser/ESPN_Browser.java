/*
 * Runs a mobile sports-news browser: an Activity wrapping a custom WebView with a toolbar of home,
 * refresh, back, forward and bookmark buttons, a sports picker, an options menu and optional timed
 * reloading. Settings such as the last URL, selected sport, full screen, refresh interval and
 * autohide are written in onPause and read back in onResume, which applies them and loads the
 * saved URL, so onCreate must already have found the views. Each load, reload or history step on
 * wv is preceded by FixIncredibleBug, and HelloWebViewClient hands media and mail links to other
 * apps while keeping other links in the view. Auto refresh reposts mUpdateTimeTask on mHandler,
 * and bookmarks come from RingtoneBookmarks, listed through m_TempBookmark and added via Input and
 * AddBookmark.
 */
package com.vallelia.NewsReader.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallelia.NewsReader.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ESPN_Browser extends Activity implements View.OnClickListener {

	/**
	 * Name passed to every Tools.QuickSave and QuickLoad call in this activity, so all the keys
	 * below share one settings store.
	 */
	private static final String MySettingFile = "Vallelia_ESPN_Browser";

	private Tools m_Tools = new Tools(this);

	private BruceWebView wv;
	/**
	 * Position of the last chosen entry in the sports dialog, used to preselect that entry when
	 * the dialog opens again.
	 */
	private int m_nSelect = 0;
	private int m_bBigNavigator = 0;
	/**
	 * Used as a flag where any value above 0 means full screen; it is also read by each dialog
	 * builder here so dialogs match the window.
	 */
	private int m_bFullScreen = 1;
	private boolean m_bAutoRefresh;
	/**
	 * Refresh period in seconds; 0 means no task gets posted even while m_bAutoRefresh is true.
	 */
	private int m_nRefreshInterval = 30;
	/**
	 * Either 0 or 1, toggled from the menu and copied into wv.m_nAutoHideToolbar whenever it
	 * changes.
	 */
	private int m_nAutoHideToolbar = 0;

	private Handler mHandler = new Handler();
	private ImageView m_ivHome;
	private ImageView m_ivRefresh;
	private ImageView m_ivPrev;
	private ImageView m_ivNext;
	private ImageView m_ivBookmark;
	private LinearLayout m_llNavigator;
	private ProgressBar m_pbLoad;

	private MenuItem m_CurrentMenuItem = null;
	RingtoneBookmarks m_bookmarks;
	/**
	 * Holds only the saved bookmark slots, in slot order, so a position picked in the bookmark
	 * dialog indexes straight into this list.
	 */
	private ArrayList<RingtoneBookmarks.Bookmarks> m_TempBookmark = new ArrayList<RingtoneBookmarks.Bookmarks>();

	// Support zoom
	private static final FrameLayout.LayoutParams ZOOM_PARAMS = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);

	// Internal use
	private String m_sInitURL = null;

	/**
	 * 自動更新網頁的內容
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		// Reloads the page, then schedules itself again on the uptime clock. For example, at
		// uptime 125,400 ms, millis becomes 125 seconds, minutes 2 and seconds 5, so realSec is
		// 125; with a 30 s interval the next run is posted at 155,000 ms of uptime.
		public void run() {
			if (m_bAutoRefresh == true) {
				long millis = SystemClock.uptimeMillis() / 1000;
				int minutes = (int) (millis / 60);
				int seconds = (int) (millis % 60);
				int realSec = (minutes * 60) + seconds;
				// With an interval of 0 the task reloads nothing and does not repost itself, which
				// ends the cycle.
				if (m_nRefreshInterval > 0) {
					FixIncredibleBug();
					wv.reload();
					mHandler.postAtTime(this, (realSec + m_nRefreshInterval)
							* 1000L);
				}
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Saving the current URL as HOME makes the next onResume reopen the page the user was on,
		// not the fixed home page.
		m_Tools.QuickSave(ESPN_Browser.MySettingFile, "HOME",
				wv.getUrl());
		m_Tools.QuickSave(ESPN_Browser.MySettingFile, "SELECT",
				m_nSelect);
		m_Tools.QuickSave(ESPN_Browser.MySettingFile, "BIG_NAVIGATOR",
				m_bBigNavigator);
		m_Tools.QuickSave(ESPN_Browser.MySettingFile, "FULLSCREEN",
				m_bFullScreen);
		m_Tools.QuickSave(ESPN_Browser.MySettingFile, "AUTOFRESH",
				m_bAutoRefresh);
		m_Tools.QuickSave(ESPN_Browser.MySettingFile, "INTERVAL",
				m_nRefreshInterval);
		m_Tools.QuickSave(ESPN_Browser.MySettingFile, "AUTOHIDE",
				m_nAutoHideToolbar);

		// Stopping the load and removing the pending refresh task keeps the page from reloading
		// while the activity is paused; StopAutoRefresh also releases the wake lock.
		wv.stopLoading();
		StopAutoRefresh();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fixed home URL is only the fallback when nothing has been saved yet.
		String sUrl = m_Tools.QuickLoadString(ESPN_Browser.MySettingFile,
				"HOME", "http://m.espn.go.com/");
		m_nSelect = m_Tools.QuickLoadInt(ESPN_Browser.MySettingFile,
				"SELECT", 0);
		m_bBigNavigator = m_Tools.QuickLoadInt(
				ESPN_Browser.MySettingFile, "BIG_NAVIGATOR", 0);
		m_bFullScreen = m_Tools.QuickLoadInt(ESPN_Browser.MySettingFile,
				"FULLSCREEN", 1);
		m_bAutoRefresh = m_Tools.QuickLoadBoolean(
				ESPN_Browser.MySettingFile, "AUTOFRESH", false);
		// The default here is 0, so auto refresh saved as on with no saved interval acquires the
		// wake lock in StartAutoRefresh but posts no task.
		m_nRefreshInterval = m_Tools.QuickLoadInt(
				ESPN_Browser.MySettingFile, "INTERVAL", 0);
		m_nAutoHideToolbar = m_Tools.QuickLoadInt(
				ESPN_Browser.MySettingFile, "AUTOHIDE", 0);

		// The web view keeps its own copy of the autohide setting, so it must be pushed there
		// after every load.
		wv.m_nAutoHideToolbar = m_nAutoHideToolbar;

		// The refresh button icon shows whether timed reloading is on.
		if (m_bAutoRefresh) {
			m_ivRefresh.setImageResource(R.drawable.autorefresh);
			StartAutoRefresh();
		} else {
			m_ivRefresh.setImageResource(R.drawable.refresh);
		}

		// Update Navigator
		UpdateNavigator(m_bBigNavigator);

		// FullScreen
		SwitchFullScreen(m_bFullScreen);

		// Fix Incredible bug
		FixIncredibleBug();

		// Loading happens after the settings are applied, so the page opens with the current
		// full-screen and navigator state.
		wv.loadUrl(sUrl);

		// Read all bookmarks
		m_bookmarks.ReadAll();

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the window raises an
		// error.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		wv = (BruceWebView) findViewById(R.id.wv);
		// Gives the custom web view a reference back to this activity.
		wv.browser = this;

		// Support zoom
		wv.getSettings().setSupportZoom(true);
		// On the model reported as ADR6300 the WebView's built-in zoom controls are used. On other
		// models the WebView's own zoom controls view is added to the content frame at the bottom
		// right and starts hidden; any failure there is ignored and zoom controls are simply
		// missing.
		if (Build.MODEL.equalsIgnoreCase("ADR6300") == false) {
			try {
				FrameLayout mContentView = (FrameLayout) getWindow()
						.getDecorView().findViewById(android.R.id.content);
				View view = wv.getZoomControls();
				mContentView.addView(view, ZOOM_PARAMS);
				view.setVisibility(View.GONE);
			} catch (Exception ex) {
			}
		} else {
			wv.getSettings().setBuiltInZoomControls(true);
		}

		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new HelloWebViewClient());
		// Sends a fixed mobile browser user agent so the site serves its mobile pages.
		wv.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Linux; U; Android 1.5; en-us; sdk Build/CUPCAKE) AppleWebKit/528.5+ (KHTML, like Gecko) Version/3.1.2 Mobile Safari/525.20.1");

		// Initialize the ImageViews
		m_ivHome = (ImageView) this.findViewById(R.id.IV_Home);
		m_ivRefresh = (ImageView) this.findViewById(R.id.IV_Refresh);
		m_ivPrev = (ImageView) this.findViewById(R.id.IV_Prev);
		m_ivNext = (ImageView) this.findViewById(R.id.IV_Next);
		m_ivBookmark = (ImageView) this.findViewById(R.id.IV_Bookmark);

		// Set OnClickListener
		m_ivHome.setOnClickListener(this);
		m_ivRefresh.setOnClickListener(this);
		m_ivPrev.setOnClickListener(this);
		m_ivNext.setOnClickListener(this);
		m_ivBookmark.setOnClickListener(this);

		// Initialize m_llNavigator
		m_llNavigator = (LinearLayout) this
				.findViewById(R.id.LinearLayout01);

		// Initialize m_pbLoad
		m_pbLoad = (ProgressBar) findViewById(R.id.ProgressBar01);
		m_pbLoad.setVisibility(View.GONE);

		// The load percentage (0 to 100) feeds the progress bar that HelloWebViewClient shows and
		// hides.
		wv.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				m_pbLoad.setProgress(progress);
			}
		});

		TextView tv_Sports = (TextView) findViewById(R.id.tv_Sports);
		tv_Sports.setOnClickListener(this);

		// Bookmark
		m_bookmarks = new RingtoneBookmarks(this,
				"Vallelia_ESPN_Bookmarks");

		// Makes the hardware volume keys target the voice-call stream while this activity is in
		// front, although onKeyDown takes the volume key presses here.
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the key as handled, so the system does not also act on Back, Search
		// or the volume keys.
		boolean bRet = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back walks the page history first and only closes the activity when there is no
			// earlier page.
			if (wv.canGoBack()) {
				wv.stopLoading();
				FixIncredibleBug();
				wv.goBack();
			} else {
				ESPN_Browser.this.finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// Search toggles the toolbar between shown and hidden.
			if (m_llNavigator.getVisibility() == android.view.View.VISIBLE)
				m_llNavigator.setVisibility(android.view.View.GONE);
			else
				m_llNavigator.setVisibility(android.view.View.VISIBLE);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Volume up and down scroll the page by one screen; false means scroll a single page,
			// not to the top or bottom.
			wv.pageUp(false);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			wv.pageDown(false);
		} else
			bRet = super.onKeyDown(keyCode, event);

		return bRet;
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.IV_Home:
			wv.stopLoading();
			FixIncredibleBug();
			wv.loadUrl("http://m.espn.go.com/");
			break;
		case R.id.IV_Refresh:
			wv.stopLoading();
			FixIncredibleBug();
			wv.reload();
			break;
		case R.id.IV_Prev:
			if (wv.canGoBack()) {
				wv.stopLoading();
				FixIncredibleBug();
				wv.goBack();
			}
			break;
		case R.id.IV_Next:
			if (wv.canGoForward()) {
				wv.stopLoading();
				FixIncredibleBug();
				wv.goForward();
			}
			break;
		case R.id.tv_Sports:
			ChooseSports();
			break;
		case R.id.IV_Bookmark:
			ChooseBookmark();
			break;
		}

		// Runs after every click, so the back and forward arrows reflect the history right away,
		// and onPageFinished updates them again once the page loads.
		UpdateUI();
	}

	void ChooseSports() {

		// The URLS array and the Bookmarks array shown as labels are matched by index, so entry i
		// of the list loads strings[i].
		final CharSequence[] strings = getResources()
				.getTextArray(R.array.URLS);

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("Select Sports").setSingleChoiceItems(
						R.array.Bookmarks, m_nSelect,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// An entry whose URL contains "close_browser" closes the activity
								// instead of loading a page.
								if (strings[whichButton].toString().contains(
										"close_browser") == true) {
									dialog.dismiss();
									ESPN_Browser.this.finish();
								} else {
									// The choice is remembered only when it loads a page, and
									// onPause saves it for the next preselection.
									m_nSelect = whichButton;
									wv.stopLoading();
									FixIncredibleBug();
									wv.loadUrl(strings[whichButton].toString());
									dialog.dismiss();
								}
							}
						}).setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
		AlertDialog dlg = builder.create();

		if (m_bFullScreen > 0) {
			dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		dlg.show();
	}

	void UpdateUI() {
		try {
			// Each arrow shows its enabled or disabled drawable and accepts clicks only when
			// history exists in that direction.
			if (wv.canGoBack()) {
				m_ivPrev.setImageResource(R.drawable.left);
				m_ivPrev.setEnabled(true);
			} else {
				m_ivPrev.setImageResource(R.drawable.left_disable);
				m_ivPrev.setEnabled(false);
			}

			if (wv.canGoForward()) {
				m_ivNext.setImageResource(R.drawable.right);
				m_ivNext.setEnabled(true);
			} else {
				m_ivNext.setImageResource(R.drawable.right_disable);
				m_ivNext.setEnabled(false);
			}
		} catch (Exception e) {

		}

	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		int item_id = item.getItemId();

		switch (item_id) {
		case R.id.menu_exit:
			finish();
			break;
		case R.id.menu_fullscreen:
			// Flips between 0 and 1 and applies the result to the window at once.
			if (m_bFullScreen > 0) {
				m_bFullScreen = 0;
			} else {
				m_bFullScreen = 1;
			}
			SwitchFullScreen(m_bFullScreen);
			break;
		case R.id.menu_autorefresh:
			if (m_bAutoRefresh == true) {
				// Turning refresh off also clears the interval, so onPause saves 0 and a later
				// resume posts no task until a new interval is picked.
				m_nRefreshInterval = 0;
				StopAutoRefresh();
				m_bAutoRefresh = false;
				m_ivRefresh.setImageResource(R.drawable.refresh);
				item.setTitle("Auto Refresh");
				item.setIcon(R.drawable.autorefresh);
			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(this)
						.setTitle("Refresh Interval").setSingleChoiceItems(
								R.array.Interval, -1,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int whichButton) {

										// Maps the chosen row to seconds: row 0 gives 30, row 1
										// gives 40, row 2 gives 50 and row 3 gives 60, any other
										// row gives 0. Picking row 2 posts the first reload 50,000
										// ms later through StartAutoRefresh.
										switch (whichButton) {
										case 0:
											m_nRefreshInterval = 30;
											break;
										case 1:
											m_nRefreshInterval = 40;
											break;
										case 2:
											m_nRefreshInterval = 50;
											break;
										case 3:
											m_nRefreshInterval = 60;
											break;
										default:
											m_nRefreshInterval = 0;
										}

										StartAutoRefresh();

										// m_CurrentMenuItem is set in onCreateOptionsMenu, which
										// runs before any menu item can be chosen.
										m_CurrentMenuItem
												.setTitle("Disable Refresh");
										m_CurrentMenuItem
												.setIcon(R.drawable.refresh);
										m_bAutoRefresh = true;
										m_ivRefresh
												.setImageResource(R.drawable.autorefresh);

										dialog.dismiss();
									}

								}).setPositiveButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.dismiss();
									}
								});
				alert.create().show();

			}

			break;
		case R.id.menu_report:
			String szEmail = this.getString(R.string.email_text);
			String szVersion = this.getString(R.string.news_version);

			// Opens a mail app with the text from email_text and a subject that adds news_version
			// to the app title.
			Uri uri = Uri.parse("mailto:feedback@newsreader.example");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra(Intent.EXTRA_TEXT, szEmail);
			it.putExtra(Intent.EXTRA_SUBJECT, "Sports News Center " + szVersion);
			startActivity(it);
			break;
		case R.id.menu_help:
			ShowHelpDialog(R.string.upgrade_message, R.string.upgrade_title);
			break;
		case R.id.menu_navigator:
			// When autohide is turned off the toolbar is forced visible, so it cannot stay hidden
			// with nothing left to bring it back.
			if (m_nAutoHideToolbar == 1) {
				m_nAutoHideToolbar = 0;
				item.setTitle("Enable Autohide Toolbar");
				item.setIcon(R.drawable.autohide);
				HideNavigator(false);
			} else {
				m_nAutoHideToolbar = 1;
				item.setTitle("Disable Autohide Toolbar");
				item.setIcon(R.drawable.disable_autohide);
			}
			this.wv.m_nAutoHideToolbar = m_nAutoHideToolbar;
			break;
		}

		return true;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.option_menu, menu);

		// Update text and icon at runtime
		m_CurrentMenuItem = menu.findItem(R.id.menu_autorefresh);
		if (m_bAutoRefresh) {
			if (m_CurrentMenuItem != null) {
				m_CurrentMenuItem.setTitle("Disable Refresh");
				m_CurrentMenuItem.setIcon(R.drawable.refresh);
			}
		} else {
			if (m_CurrentMenuItem != null) {
				m_CurrentMenuItem.setTitle("Auto Refresh");
				m_CurrentMenuItem.setIcon(R.drawable.autorefresh);
			}
		}

		MenuItem menuItem = menu.findItem(R.id.menu_navigator);
		if (m_nAutoHideToolbar == 1) {
			if (menuItem != null) {
				menuItem.setTitle("Disable Autohide Toolbar");
				menuItem.setIcon(R.drawable.disable_autohide);
			}
		} else {
			if (m_CurrentMenuItem != null) {
				menuItem.setTitle("Enable Autohide Toolbar");
				menuItem.setIcon(R.drawable.autohide);
			}

			// With autohide off, the toolbar is made visible each time the menu is created.
			HideNavigator(false);
		}

		return true;
	}

	void UpdateNavigator(int bBigNavigator) {
		// Both branches set the same height, so the navigator is sized to its content whatever
		// value is passed.
		ViewGroup.LayoutParams param = m_llNavigator.getLayoutParams();
		if (bBigNavigator > 0) {
			param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		m_llNavigator.setLayoutParams(param);
	}

	void SwitchFullScreen(int bFullScreen) {
		if (bFullScreen > 0) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	void StartAutoRefresh() {
		// The wake lock is taken even if the interval is 0; StopAutoRefresh is the matching
		// release.
		AlarmAlertWakeLock.acquireScreenWakeLock(this);
		// Removing any queued run first keeps a restart from leaving two refresh cycles pending.
		mHandler.removeCallbacks(mUpdateTimeTask);
		if (m_nRefreshInterval > 0)
			mHandler.postDelayed(mUpdateTimeTask, m_nRefreshInterval * 1000);
	}

	void StopAutoRefresh() {
		AlarmAlertWakeLock.release();
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Streaming links, 3g2 and 3gp clips and mail links go to an outside app through
			// ACTION_VIEW; the checks use contains, so a match anywhere in the URL counts.
			if (url.contains("rtsp:") || url.contains("rtspu:") || url.contains("rtsps:")
					|| url.contains(".3g2") || url.contains(".3gp") || url.contains("mailto:")) {
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW);

				// Need special handling for .3g2 and .3gp
				if (url.contains("http:")) {
					MimeTypeMap mime = MimeTypeMap.getSingleton();
					String newMimeType = mime.getMimeTypeFromExtension(MimeTypeMap
							.getFileExtensionFromUrl(url));
					it.setDataAndType(uri, newMimeType);
				} else {
					it.setData(uri);
				}

				try {
					startActivity(it);
				} catch (Exception ex) {
					Log.d("ESPN", "Can't play video.");
				}
			} else {
				FixIncredibleBug();
				view.loadUrl(url);
			}

			// True in every branch, because this method either starts the outside app or loads the
			// URL itself.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			m_pbLoad.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			m_pbLoad.setVisibility(View.GONE);
			// Refreshes the back and forward arrows now that the history includes the finished
			// page.
			UpdateUI();
		}

	}

	public void ShowHelpDialog(int nStringID, int nStringID1) {
		String szTitle = this.getString(nStringID1);
		// nStringID is the message and nStringID1 the title; the OK button does nothing beyond the
		// dialog's own dismissal.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setIcon(R.drawable.help).setTitle(szTitle).setMessage(
						nStringID).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});
		AlertDialog dlg = builder.create();

		if (m_bFullScreen > 0) {
			dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		dlg.show();

	}

	/**
	 * 選擇the bookmark you want to browse
	 */
	void ChooseBookmark() {

		String szTitle = getString(R.string.Bookmark);
		String szOK = getString(R.string.BookmarkManager);
		String szCancel = getString(R.string.Cancel);

		// Populate all the bookmarks
		m_TempBookmark.clear();
		// Only saved slots are listed.
		for (int i = 0; i < RingtoneBookmarks.MAX_BOOKMARKS; i++) {
			if (m_bookmarks.bookmarks[i].bSaved)
				m_TempBookmark.add(m_bookmarks.bookmarks[i]);
		}

		int nTotal = m_TempBookmark.size();
		// With no saved bookmarks the array is empty and the dialog shows only its buttons.
		String names[] = new String[nTotal];
		for (int i = 0; i < nTotal; i++) {
			names[i] = new String(m_TempBookmark.get(i).Name);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(szTitle).setSingleChoiceItems(names, -1,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {

								// whichButton is a position in m_TempBookmark, not a slot number
								// in m_bookmarks.
								RingtoneBookmarks.Bookmarks b = m_TempBookmark
										.get(whichButton);
								wv.stopLoading();
								FixIncredibleBug();
								wv.loadUrl(b.UriAddress);
								dialog.dismiss();
							}
						}).setPositiveButton(szOK,
						new DialogInterface.OnClickListener() {
							// The positive button, labelled from BookmarkManager, opens the
							// bookmark manager screen; onResume then rereads the bookmarks when
							// this activity returns.
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent();
								intent.setClass(ESPN_Browser.this,
										BookmarkManager.class);
								startActivity(intent);
							}
						}).setNeutralButton("Add Bookmark",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Input();
							}
						}).setNegativeButton(szCancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).setOnCancelListener(
						new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
							}
						});

		AlertDialog dlg = builder.create();

		if (m_bFullScreen > 0) {
			dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		dlg.show();

	}

	/**
	 * 將目前的網頁儲存到書籤 (Private)
	 */
	void AddBookmark() {
		// Insert reports -2 for a duplicate and -1 when no slot is free; any other value is
		// treated as a successful save.
		switch (m_bookmarks.Insert(wv.getTitle(), wv.getUrl())) {
		case -2:
			String szMessage = getString(R.string.Duplicate);
			Tools.Toast(this, szMessage);
			break;
		case -1:
			szMessage = getString(R.string.Full);
			Tools.Toast(this, szMessage);
			break;
		default:
			szMessage = getString(R.string.SaveSuccess);
			Tools.Toast(this, szMessage);
		}
	}

	/**
	 * 將使用者輸入的網頁儲存到書籤 (Public)
	 */
	void AddBookmark(String title, String url) {
		// Same result handling as the no-argument AddBookmark, but with the title and URL the user
		// confirmed in the Input dialog.
		switch (m_bookmarks.Insert(title, url)) {
		case -2:
			String szMessage = getString(R.string.Duplicate);
			Tools.Toast(this, szMessage);
			break;
		case -1:
			szMessage = getString(R.string.Full);
			Tools.Toast(this, szMessage);
			break;
		default:
			szMessage = getString(R.string.SaveSuccess);
			Tools.Toast(this, szMessage);
		}
	}

	/**
	 * 提供DIALOG讓使用者輸入URL書籤
	 */
	void Input() {

		View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.alert_dialog_text_entry, null);

		// If the layout or either field is missing, no dialog is shown and nothing is saved.
		if (textEntryView != null) {
			// Set dialog width
			textEntryView.setMinimumWidth(300);
			final EditText et_title = (EditText) textEntryView
					.findViewById(R.id.ET_addbookmark_title);
			final TextView tv_url = (TextView) textEntryView
					.findViewById(R.id.TV_addbookmark_url);

			if (et_title != null && tv_url != null) {
				// The title starts as the page title and can be edited, while the URL comes from
				// the current page and is shown in a TextView, not an editable field.
				et_title.setText(wv.getTitle());
				tv_url.setText(wv.getUrl());

				new AlertDialog.Builder(this)
						.setIcon(R.drawable.alert_dialog_icon).setTitle(
								"Add Bookmark").setView(textEntryView)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Only OK saves; Cancel just closes the dialog.
										AddBookmark(et_title.getText()
												.toString(), tv_url.getText()
												.toString());
									}
								}).setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								}).create().show();

			}

		}
	}

	/**
	 * Print all saved bookmarks to the log.
	 */
	void ShowLogBookmark() {
		m_TempBookmark.clear();
		// Logs the name, then the URL, of each saved slot under the tag "Bookmark"; it empties
		// m_TempBookmark but does not refill it.
		for (int i = 0; i < RingtoneBookmarks.MAX_BOOKMARKS; i++) {

			if (m_bookmarks.bookmarks[i].bSaved) {
				String name = m_bookmarks.bookmarks[i].Name;
				String url = m_bookmarks.bookmarks[i].UriAddress;
				Log.d("Bookmark", name);
				Log.d("Bookmark", url);
			}
		}
	}

	// Turns off the cached draw bitmap on WebViews that expose
	// setIsCacheDrawBitmap, and resets the layout algorithm.
	void FixIncredibleBug() {
		try {
			// The method is looked up by reflection, so this compiles and runs on web views whose
			// class has no such method. There the lookup throws NoSuchMethodException, which is
			// swallowed, and the layout algorithm is left unchanged too.
			Method m = wv.getClass().getMethod("setIsCacheDrawBitmap", boolean.class);
			if (m != null) {
				m.invoke(wv, false);
				wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			}
		} catch (NoSuchMethodException e) {
			;
		} catch (IllegalAccessException e) {
			;
		} catch (InvocationTargetException e) {
			;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void HideNavigator(boolean bHide) {
		// Called with false to force the toolbar visible.
		if (bHide) {
			m_llNavigator.setVisibility(android.view.View.GONE);
		} else {
			m_llNavigator.setVisibility(android.view.View.VISIBLE);
		}
	}
}
