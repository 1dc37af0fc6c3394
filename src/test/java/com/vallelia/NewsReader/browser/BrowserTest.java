/*
 * Exercises the in-app browsers news_browser and ESPN_Browser and the BookmarkManager under
 * Robolectric. Shadow WebViews report the last loaded URL and count reload, back and forward
 * calls, and ShadowAlertDialog drives the choosers and forms these screens open. Bookmark tests
 * share addBookmark, which goes through the add flow and returns the toast it ends with. fill
 * writes entries straight into a RingtoneBookmarks store, and a pause and resume of the activity
 * makes it see them. Started activities are read from the shadow's intent queue rather than
 * launched.
 */
package com.vallelia.NewsReader.browser;

import static com.vallelia.NewsReader.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.vallelia.NewsReader.R;
import com.vallelia.NewsReader.TestServer;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * Name of the bookmark store news_browser passes to BookmarkManager in the BOOKMARK_NAME
     * extra.
     */
    static final String NEWS_STORE = "Vallelia_SportsNewsCenter_Bookmark";

    static news_browser news(Intent intent) {
        return Robolectric.buildActivity(news_browser.class, intent).setup().get();
    }

    /**
     * Reads the WebView with id wv; a direct loadUrl in a test also counts as the last loaded URL.
     */
    static String loaded(Activity activity) {
        return shadowOf((android.webkit.WebView) activity.findViewById(R.id.wv)).getLastLoadedUrl();
    }

    /**
     * Each dialog replaces the previous one as latest, so callers fetch it again after every step.
     */
    static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens the bookmark dialog with the given view, asks to add the page and saves it as title. */
    static String addBookmark(View bookmarks, String title) {
        bookmarks.performClick();
        // The neutral button starts the add flow; press idles the looper so the title form is
        // shown before latest() is read again.
        TestServer.press(latest(), AlertDialog.BUTTON_NEUTRAL);
        AlertDialog input = latest();
        // getView returns the custom form set on the dialog, which holds the title field.
        View form = shadowOf(input).getView();
        ((EditText) form.findViewById(R.id.ET_addbookmark_title)).setText(title);
        TestServer.press(input, AlertDialog.BUTTON_POSITIVE);
        // The outcome is only reported by toast, so this returns the success, duplicate or full
        // message.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Inserts count entries titled Page 0 to Page count-1, each with its own URL, after ReadAll.
     * One entry added through the screen plus 49 from here makes 50, the limit named in the
     * full-store message.
     */
    static void fill(Activity activity, String store, int count) {
        RingtoneBookmarks bookmarks = new RingtoneBookmarks(activity, store);
        bookmarks.ReadAll();
        for (int i = 0; i < count; i++)
            bookmarks.Insert("Page " + i, "http://pages.example/" + i);
    }

    @Test
    public void newsBrowserLoadsReloadsStopsAndExits() {
        // With no WHAT_MENU extra the league menu button stays hidden.
        news_browser b = news(new Intent().putExtra("URL", "http://m.espn.go.com/nba/"));
        assertEquals("http://m.espn.go.com/nba/", loaded(b));
        assertEquals(View.GONE, b.findViewById(R.id.IV_MENU).getVisibility());
        b.findViewById(R.id.tv_NewsBrowserReload).performClick();
        assertEquals(1, shadowOf(b.wv).getReloadInvocations());
        b.findViewById(R.id.tv_NewsBrowserStop).performClick();
        assertTrue(b.m_bStop);
        assertEquals(View.GONE, b.findViewById(R.id.ProgressBar01).getVisibility());
        // Two history entries give back something to return to, so the first back key navigates
        // instead of finishing.
        b.wv.loadUrl("http://m.espn.go.com/nba/story");
        shadowOf(b.wv).pushEntryToHistory("http://m.espn.go.com/nba/");
        shadowOf(b.wv).pushEntryToHistory("http://m.espn.go.com/nba/story");
        assertTrue(b.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(1, shadowOf(b.wv).getGoBackInvocations());
        assertFalse(b.isFinishing());
        // Volume keys are reported as handled.
        assertTrue(b.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
        assertTrue(b.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        // With the history now back at its first entry, the back key finishes the activity.
        b.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(b.isFinishing());

        news_browser exit = news(new Intent().putExtra("URL", "http://m.espn.go.com/"));
        exit.findViewById(R.id.tv_NewsBrowserExit).performClick();
        assertTrue(exit.isFinishing());

        // This URL is never shown in the WebView; the activity starts another activity with it as
        // data and finishes itself.
        news_browser ncaa = news(new Intent().putExtra("URL", "http://www.ncaa.com/"));
        assertEquals("http://www.ncaa.com/", shadowOf(ncaa).getNextStartedActivity().getDataString());
        assertTrue(ncaa.isFinishing());
    }

    @Test
    public void shareModeSharesThePage() {
        // SHARE_MODE shows IV_Share as a share button. Its click starts a chooser whose
        // EXTRA_INTENT wraps the ACTION_SEND carrying the page URL.
        news_browser b = news(new Intent().putExtra("URL", "http://m.espn.go.com/nfl/story").putExtra("SHARE_MODE", true));
        View share = b.findViewById(R.id.IV_Share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent sent = shadowOf(b).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("URL:\nhttp://m.espn.go.com/nfl/story", sent.getStringExtra(Intent.EXTRA_TEXT));
        // A CHECK_UPDATE launch hides the share button even when SHARE_MODE is set.
        assertEquals(View.GONE, news(new Intent().putExtra("CHECK_UPDATE", true).putExtra("SHARE_MODE", true))
                .findViewById(R.id.IV_Share).getVisibility());
    }

    @Test
    public void myTeamBookmarksAddListOpenAndManage() {
        // The controller is kept so the test can pause and resume the activity after editing the
        // store behind it.
        ActivityController<news_browser> controller = Robolectric.buildActivity(news_browser.class,
                new Intent().putExtra("URL", "http://m.espn.go.com/nba/")).setup();
        news_browser b = controller.get();
        // Without SHARE_MODE the same IV_Share view opens the bookmark dialog.
        View myTeam = b.findViewById(R.id.IV_Share);
        assertEquals("Add bookmark successfully!", addBookmark(myTeam, "NBA home"));
        // The same page is refused as a duplicate even under a different title.
        assertEquals(b.getString(R.string.Duplicate), addBookmark(myTeam, "Again"));

        // Moves to another page first, so choosing the bookmark visibly changes the loaded URL
        // back.
        b.wv.loadUrl("http://m.espn.go.com/mlb/");
        myTeam.performClick();
        ListView choices = latest().getListView();
        assertEquals(1, choices.getCount());
        assertEquals("NBA home", choices.getItemAtPosition(0));
        shadowOf(latest()).clickOnItem(0);
        assertEquals("http://m.espn.go.com/nba/", loaded(b));

        myTeam.performClick();
        // The positive button opens BookmarkManager on this activity's own store.
        TestServer.press(latest(), AlertDialog.BUTTON_POSITIVE);
        Intent manager = shadowOf(b).getNextStartedActivity();
        assertEquals(BookmarkManager.class.getName(), manager.getComponent().getClassName());
        assertEquals(NEWS_STORE, manager.getStringExtra("BOOKMARK_NAME"));

        // 1 entry + 49 = 50; the resume rereads the store, so a new URL is refused as full.
        fill(b, NEWS_STORE, 49);
        controller.pause().resume();
        b.wv.loadUrl("http://m.espn.go.com/nhl/");
        assertEquals("Error, No Space - You can only store 50 items.", addBookmark(myTeam, "NHL"));
    }

    @Test
    public void leagueMenuListsAllButTheFirstEntry() {
        // WHAT_MENU 2 shows the league menu; choosing item 1 loads that league's standings page.
        news_browser b = news(new Intent().putExtra("URL", "http://m.espn.go.com/nba/scoreboard").putExtra("WHAT_MENU", 2));
        View menu = b.findViewById(R.id.IV_MENU);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        ListView choices = latest().getListView();
        assertEquals("NBA Informations", shadowOf(latest()).getTitle().toString());
        assertEquals(List.of("Scores", "Standings", "Teams", "News"),
                List.of(choices.getItemAtPosition(0), choices.getItemAtPosition(1), choices.getItemAtPosition(2), choices.getItemAtPosition(3)));
        shadowOf(latest()).clickOnItem(1);
        assertEquals("http://m.espn.go.com/nba/standings", loaded(b));
    }

    /**
     * Builds the browser and runs onCreateOptionsMenu on a RoboMenu, so the menu is created before
     * tests click its items.
     */
    static ESPN_Browser espn(ActivityController<ESPN_Browser> controller) {
        ESPN_Browser browser = controller.setup().get();
        browser.onCreateOptionsMenu(new RoboMenu(browser));
        return browser;
    }

    @Test
    public void espnBrowserToolbarAndSportsChooser() {
        ESPN_Browser b = espn(Robolectric.buildActivity(ESPN_Browser.class));
        // Without an intent URL the browser opens its start page.
        assertEquals("http://m.espn.go.com/", loaded(b));
        b.findViewById(R.id.tv_Sports).performClick();
        // Item 2 of the sports chooser loads the baseball page.
        shadowOf(latest()).clickOnItem(2);
        assertEquals("http://m.espn.go.com/mlb/", loaded(b));
        android.webkit.WebView wv = b.findViewById(R.id.wv);
        shadowOf(wv).pushEntryToHistory("http://m.espn.go.com/");
        shadowOf(wv).pushEntryToHistory("http://m.espn.go.com/mlb/");
        View prev = b.findViewById(R.id.IV_Prev);
        View next = b.findViewById(R.id.IV_Next);
        // Home reloads the start page and updates the arrows: back is enabled because the history
        // has an earlier entry, and forward is disabled because the history is at its end.
        b.findViewById(R.id.IV_Home).performClick();
        assertEquals("http://m.espn.go.com/", loaded(b));
        assertTrue(prev.isEnabled());
        assertFalse(next.isEnabled());
        prev.performClick();
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        // After going back there is no earlier entry, so the back arrow turns off.
        assertFalse(prev.isEnabled());
        next.performClick();
        assertEquals(1, shadowOf(wv).getGoForwardInvocations());
        b.findViewById(R.id.IV_Refresh).performClick();
        assertEquals(1, shadowOf(wv).getReloadInvocations());

        b.findViewById(R.id.tv_Sports).performClick();
        // The chooser opens with the last chosen sport, 2, already checked.
        assertEquals(2, latest().getListView().getCheckedItemPosition());
        // Item 5 closes the browser instead of loading a page.
        shadowOf(latest()).clickOnItem(5);
        assertTrue(b.isFinishing());
    }

    @Test
    public void espnBookmarksRefuseDuplicatesAndFullStore() {
        ActivityController<ESPN_Browser> controller = Robolectric.buildActivity(ESPN_Browser.class);
        ESPN_Browser b = espn(controller);
        View bookmarks = b.findViewById(R.id.IV_Bookmark);
        assertEquals(b.getString(R.string.SaveSuccess), addBookmark(bookmarks, "ESPN"));
        assertEquals(b.getString(R.string.Duplicate), addBookmark(bookmarks, "ESPN again"));
        ((android.webkit.WebView) b.findViewById(R.id.wv)).loadUrl("http://m.espn.go.com/nba/");
        bookmarks.performClick();
        shadowOf(latest()).clickOnItem(0);
        assertEquals("http://m.espn.go.com/", loaded(b));
        bookmarks.performClick();
        TestServer.press(latest(), AlertDialog.BUTTON_POSITIVE);
        Intent manager = shadowOf(b).getNextStartedActivity();
        assertEquals(BookmarkManager.class.getName(), manager.getComponent().getClassName());
        assertNull(manager.getStringExtra("BOOKMARK_NAME"));
        fill(b, "Vallelia_ESPN_Bookmarks", 49);
        controller.pause().resume();
        ((android.webkit.WebView) b.findViewById(R.id.wv)).loadUrl("http://m.espn.go.com/nhl/");
        assertEquals(b.getString(R.string.Full), addBookmark(bookmarks, "NHL"));
    }

    @Test
    public void autoRefreshHoldsTheWakeLockUntilPause() {
        ActivityController<ESPN_Browser> controller = Robolectric.buildActivity(ESPN_Browser.class);
        ESPN_Browser b = espn(controller);
        shadowOf(b).clickMenuItem(R.id.menu_autorefresh);
        // Choosing the first interval acquires a wake lock and schedules a reload that fires
        // within 31 seconds of looper time.
        shadowOf(latest()).clickOnItem(0);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        android.webkit.WebView wv = (android.webkit.WebView) b.findViewById(R.id.wv);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        assertEquals(1, shadowOf(wv).getReloadInvocations());
        // Pause releases the wake lock, resume takes it again while auto-refresh is on, and
        // clicking the menu item a second time turns auto-refresh off and releases it.
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.resume();
        assertTrue("restored on resume", ShadowPowerManager.getLatestWakeLock().isHeld());
        shadowOf(b).clickMenuItem(R.id.menu_autorefresh);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void menuFullScreenAutohideHelpReportAndExit() {
        ActivityController<ESPN_Browser> controller = Robolectric.buildActivity(ESPN_Browser.class);
        ESPN_Browser b = espn(controller);
        int fullScreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The browser starts in full screen, and the menu item clears the flag.
        assertEquals(fullScreen, b.getWindow().getAttributes().flags & fullScreen);
        shadowOf(b).clickMenuItem(R.id.menu_fullscreen);
        assertEquals(0, b.getWindow().getAttributes().flags & fullScreen);

        BruceWebView wv = (BruceWebView) b.findViewById(R.id.wv);
        View toolbar = b.findViewById(R.id.LinearLayout01);
        // Before auto-hide is enabled, scrolling leaves the toolbar shown. Afterwards, scrolling
        // down to 600 hides it and returning to the top shows it again.
        wv.scrollTo(0, 300);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        shadowOf(b).clickMenuItem(R.id.menu_navigator);
        wv.scrollTo(0, 600);
        assertEquals(View.GONE, toolbar.getVisibility());
        wv.scrollTo(0, 0);
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        shadowOf(b).clickMenuItem(R.id.menu_help);
        assertEquals(b.getString(R.string.upgrade_title), shadowOf(latest()).getTitle().toString());
        shadowOf(b).clickMenuItem(R.id.menu_report);
        Intent mail = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(b.getString(R.string.email_text), mail.getStringExtra(Intent.EXTRA_TEXT));

        // Sport 4 is chosen before the activity is destroyed. The new instance opens that sport's
        // page with auto-hide on and full screen off, so all three settings outlast the instance.
        b.findViewById(R.id.tv_Sports).performClick();
        shadowOf(latest()).clickOnItem(4);
        controller.pause().stop().destroy();
        ESPN_Browser again = espn(Robolectric.buildActivity(ESPN_Browser.class));
        assertEquals("http://m.espn.go.com/nhl/", loaded(again));
        assertEquals(1, ((BruceWebView) again.findViewById(R.id.wv)).m_nAutoHideToolbar);
        assertEquals(0, again.getWindow().getAttributes().flags & fullScreen);
        shadowOf(again).clickMenuItem(R.id.menu_exit);
        assertTrue(again.isFinishing());
    }

    @Test
    public void bookmarkManagerDeletesAfterYesAndBrowserSeesIt() {
        ActivityController<news_browser> controller = Robolectric.buildActivity(news_browser.class,
                new Intent().putExtra("URL", "http://m.espn.go.com/")).setup();
        news_browser b = controller.get();
        // Both stores are filled so the test can show that each BookmarkManager reads only its own
        // store.
        fill(b, NEWS_STORE, 2);
        fill(b, "Vallelia_ESPN_Bookmarks", 3);
        BookmarkManager manager = Robolectric.buildActivity(BookmarkManager.class,
                new Intent().putExtra("BOOKMARK_NAME", NEWS_STORE)).setup().get();
        ListView list = manager.findViewById(R.id.ListView01);
        assertEquals(2, list.getCount());
        // Each item click asks for confirmation: the negative button keeps the list, and the
        // positive one deletes the entry, leaving Page 1.
        list.performItemClick(null, 0, 0);
        assertEquals(b.getString(R.string.DeleteBookmark), shadowOf(latest()).getMessage().toString());
        TestServer.press(latest(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);
        TestServer.press(latest(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, list.getCount());
        assertEquals("Page 1", list.getItemAtPosition(0));

        // After a resume, the browser's bookmark chooser lists only the one remaining entry.
        controller.pause().resume();
        b.findViewById(R.id.IV_Share).performClick();
        assertEquals(1, latest().getListView().getCount());

        // With no BOOKMARK_NAME the manager opens the ESPN_Browser store, which holds 3 entries.
        BookmarkManager espn = Robolectric.buildActivity(BookmarkManager.class).setup().get();
        assertEquals(3, ((ListView) espn.findViewById(R.id.ListView01)).getCount());
    }
}
