/*
 * Robolectric tests of the main tab screen and the update notice flow. A background check fetches
 * the notice from a local test server. Each test reads the dialogs the shadows recorded and
 * presses their buttons to see what the stored answers then allow.
 */
package com.vallelia.NewsReader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import com.vallelia.NewsReader.browser.Tools;
import com.vallelia.NewsReader.feed_activity.FeedViewActivity_Headlines;
import com.vallelia.NewsReader.feed_activity.FeedViewActivity_MLB;
import com.vallelia.NewsReader.feed_activity.FeedViewActivity_NBA;
import com.vallelia.NewsReader.feed_activity.FeedViewActivity_NFL;
import com.vallelia.NewsReader.feed_activity.FeedViewActivity_NHL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class NewsReaderTest {

    @Test
    public void mainScreenOpensSixTabsAndShowsTheHelpOncePerVersion() {
        NewsReader main = Robolectric.buildActivity(NewsReader.class).setup().get();
        // Tabs are tagged "1" to "6". The first five open ESPN feed screens with news images on,
        // and the sixth opens the Others list.
        String[] labels = {"Headlines", "Basketball", "Baseball", "Football", "Hockey", "Others"};
        Class<?>[] screens = {FeedViewActivity_Headlines.class, FeedViewActivity_NBA.class, FeedViewActivity_MLB.class,
                FeedViewActivity_NFL.class, FeedViewActivity_NHL.class, ScrollView_List.class};
        String[] feeds = {"news", "nba/news", "mlb/news", "nfl/news", "nhl/news"};
        Intent others = null;
        for (int i = 0; i < 6; i++) {
            ShadowTabHost.ShadowTabSpec tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("" + (i + 1)));
            Intent intent = tab.getContentAsIntent();
            // Printed only as a trace, and nothing depends on it.
            System.out.println("Tab " + (i + 1) + " " + tab.getIndicatorLabel() + " -> "
                    + intent.getComponent().getShortClassName() + " URL=" + intent.getStringExtra("URL"));
            assertEquals(labels[i], tab.getIndicatorLabel());
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (i < 5) {
                assertEquals("http://sports.espn.go.com/espn/rss/" + feeds[i], intent.getStringExtra("URL"));
                assertTrue(intent.getBooleanExtra("SHOW_ESPNNEWSIMAGE", false));
            }
            others = intent;
        }
        // After the loop, others holds the sixth tab's intent, which is used to start the Others
        // list the way the tab would.
        assertNotNull(Robolectric.buildActivity(ScrollView_List.class, others).setup().get().m_ll);

        // The help dialog shows on the first launch only, and a second launch adds none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("What's new", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        Robolectric.buildActivity(NewsReader.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** Asks for the notice again and returns the dialog it showed, or null after it showed none. */
    static AlertDialog check(NewsReader main, TestServer server) throws InterruptedException {
        // Reset first, so a null result means nothing was shown during this call.
        ShadowAlertDialog.reset();
        int asked = server.requests.get();
        main.StartAutoUpdateThread();
        // Waits until the server has seen a new request, then gives the worker 300 ms to post its
        // dialog before reading it.
        TestServer.waitFor(() -> server.requests.get() > asked);
        Thread.sleep(300);
        TestServer.waitFor(() -> true);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void updateNoticeShowsTheDialogItsActionAndTypeAskFor() throws Exception {
        new Tools(RuntimeEnvironment.getApplication()).QuickSave("Vallelia_ESPN_Browser", "1.0", 0);
        String notice = "/sports_news_update.txt";
        try (TestServer server = new TestServer(80)) {
            // Action 1 with type 2 gives a plain dialog titled from title and showing info. After
            // its positive button, a second check on the same day shows nothing.
            server.put(notice, "<action>1</action><type>2</type><version>2.0</version><title>New version</title>"
                    + "<info>Faster feeds</info><getapp_url>com.example.app</getapp_url>");
            NewsReader main = Robolectric.buildActivity(NewsReader.class).setup().get();
            TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog app = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("New version", shadowOf(app).getTitle().toString());
            assertEquals("Faster feeds", shadowOf(app).getMessage().toString());
            TestServer.press(app, AlertDialog.BUTTON_POSITIVE);
            assertNull("once a day", check(main, server));

            // Action 3 with type 1 shows a dialog whose web view loads the info address. Once it
            // is answered, that message_id is not shown again.
            server.put(notice, "<action>3</action><type>1</type><message_id>m7</message_id><info>http://news.example/m7.html</info>");
            AlertDialog web = check(main, server);
            WebView page = (WebView) shadowOf(web).getView().findViewById(R.id.wv_help);
            assertEquals("http://news.example/m7.html", shadowOf(page).getLastLoadedUrl());
            TestServer.press(web, AlertDialog.BUTTON_POSITIVE);
            assertNull("answered", check(main, server));

            // A notice with no action, or an empty notice, shows no dialog.
            server.put(notice, "<type>2</type><info>No action</info>");
            assertNull(check(main, server));
            server.put(notice, "");
            assertNull(check(main, server));

            // Action 444 shows a dialog that can't be cancelled. An activity finished before the
            // notice arrives gets none, and the negative button opens the store page for
            // getapp_url and finishes the screen.
            server.put(notice, "<action>444</action><info>Please update</info><getapp_url>com.example.app</getapp_url>");
            NewsReader left = Robolectric.buildActivity(NewsReader.class).setup().get();
            left.finish();
            assertNull("left before the notice came", check(left, server));
            AlertDialog force = check(main, server);
            assertFalse(shadowOf(force).isCancelable());
            TestServer.press(force, AlertDialog.BUTTON_NEGATIVE);
            assertEquals("market://details?id=com.example.app", shadowOf(main).getNextStartedActivity().getDataString());
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void dialogRulesFollowTheStoredAnswers() {
        // A NeedShowToday call that returns true makes the next call on the same day return false.
        // Not Now on the app dialog undoes that.
        MyDialog dialog = new MyDialog(Robolectric.buildActivity(Section.class).setup().get());
        assertTrue(dialog.NeedShowToday());
        assertFalse(dialog.NeedShowToday());
        dialog.GetAppDialog("Try it", "com.example.app");
        TestServer.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
        assertTrue("Not Now clears the day", dialog.NeedShowToday());

        // Versions compare part by part as numbers, so 1.10 is newer than 1.9, and a null new
        // version gives false.
        assertTrue(dialog.NeedShowVersion("1.0", "2.0"));
        assertTrue("numeric parts", dialog.NeedShowVersion("1.9", "1.10"));
        assertFalse(dialog.NeedShowVersion("1.10", "1.9"));
        assertFalse(dialog.NeedShowVersion("1.0", null));
        // IsAppVersionOld is true when the first version is lower and false when the two are
        // equal.
        assertTrue(dialog.IsAppVersionOld("1.0", "1.1"));
        assertFalse(dialog.IsAppVersionOld("1.1", "1.1"));
        assertTrue(dialog.IsAppVersionOld("1.9", "1.10"));

        // A message id matching m_sMessageID is shown until the negative button on the app dialog
        // marks it answered, and a null id gives false.
        dialog.m_sMessageID = "m1";
        assertTrue(dialog.NeedShowMessage("m1"));
        assertFalse(dialog.NeedShowMessage(null));
        dialog.GetAppDialog("Try it", "com.example.app");
        TestServer.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.NeedShowMessage("m1"));

        // Missing elements take defaults: type 0, title "Message" and a null info.
        MyDialog.MyUpdateData data = MyDialog.Util.TransformUpdate("<action>2</action><version>3.1</version>");
        assertEquals(2, data.m_Action);
        assertEquals(0, data.m_Type);
        assertEquals("3.1", data.m_Version);
        assertEquals("Message", data.m_Title);
        assertNull(data.m_Info);
    }
}
