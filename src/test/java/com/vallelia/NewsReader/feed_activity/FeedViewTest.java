/*
 * Drives the feed-list activities derived from BaseFeedView_Activity against a TestServer that
 * serves an RSS feed, an Atom feed, a story page, PNG thumbnails and a page that is not a feed.
 * start launches an activity and pumps the main looper until its progress dialog closes, so the
 * feed has loaded and its rows are in m_ll before any assertion. Preferences are committed before
 * an activity starts so that screen sees them. Rows are located by their visible text through the
 * Views helpers, and the Intents a tap starts are read back from the shadow's queue.
 */
package com.vallelia.NewsReader.feed_activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.vallelia.NewsReader.MySetting;
import com.vallelia.NewsReader.NewsReader;
import com.vallelia.NewsReader.R;
import com.vallelia.NewsReader.ScrollView_List1;
import com.vallelia.NewsReader.TestServer;
import static com.vallelia.NewsReader.Views.*;
import com.vallelia.NewsReader.browser.ESPN_Browser;
import com.vallelia.NewsReader.browser.news_browser;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedViewTest {
    private TestServer server;

    @Before
    public void serveFeeds() throws Exception {
        // A fresh server per test on a free port; feed entries point back to it through url().
        server = new TestServer();
        // The first item has a CDATA title with a parenthesised suffix, a link with an escaped
        // ampersand, and an escaped img tag in its description pointing at the local thumbnail.
        // The other two items have plain text and links to outside hosts.
        server.put("/rss", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Top</title>"
                + "<lastBuildDate>Tue, 15 Dec 2026 10:00:00 GMT</lastBuildDate>"
                + "<item><title><![CDATA[Lakers win (AP)]]></title><link>" + server.url("/story?id=1&amp;p=2") + "</link>"
                + "<description>&lt;img src=&quot;" + server.url("/thumb.png") + "&quot;&gt;Big night in LA</description>"
                + "<pubDate>Tue, 15 Dec 2026 09:00:00 GMT</pubDate></item>"
                + "<item><title>Yankees sign pitcher</title><link>http://sports.espn.go.com/mlb/news/story?id=7</link>"
                + "<description>Deal done</description><pubDate>Mon, 14 Dec 2026 08:00:00 +0000</pubDate></item>"
                + "<item><title>Cup final set</title><link>http://sports.yahoo.com/soccer/news?slug=cup</link>"
                + "<description>Two teams left</description><pubDate>Sun, 13 Dec 2026 07:00:00 GMT</pubDate></item>"
                + "</channel></rss>");
        // The first item's link resolves here, since paths are matched without the query.
        server.put("/story", "<html><body><img class=\"a\" src=\"/thumb.png\"></body></html>");
        // A 4 by 4 PNG; the refresh test tells it apart from an 8 by 8 image by its width.
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        server.put("/thumb.png", png.toByteArray());
        // An Atom feed, where each entry's id serves as its link and content as its description,
        // including a CDATA title and body.
        server.put("/atom", "<?xml version=\"1.0\" encoding=\"utf-8\"?><feed><title>Atom</title>"
                + "<updated>2026-12-15T10:00:00Z</updated>"
                + "<entry><title>Race won</title><id>" + server.url("/race") + "</id><content>Pole to flag</content>"
                + "<published>2026-12-15T09:30:00Z</published></entry>"
                + "<entry><title><![CDATA[Title fight]]></title><id>" + server.url("/fight") + "</id>"
                + "<content><![CDATA[Ten rounds]]></content><published>2026-12-14T21:00:00Z</published></entry></feed>");
        // This page is served successfully but is not a feed; /missing is never put, so it gets a
        // 404.
        server.put("/broken", "<html>not a feed</html>");
    }

    @After
    public void stop() {
        server.close();
    }

    static <T extends BaseFeedView_Activity> T start(Class<T> type, Intent intent) {
        // setClass points the intent at the requested activity, whether it came bare or from the
        // main screen's tab.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Loading ends asynchronously, so this waits for the progress dialog to close instead of
        // asserting right after setup.
        TestServer.waitFor(() -> !activity.progressDialog.isShowing());
        return activity;
    }

    static Intent feed(String url) {
        return new Intent().putExtra("URL", url);
    }

    static void setPref(String key, Object value) {
        android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // Booleans use putBoolean; every other value is cast to String.
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value); else e.putString(key, (String) value);
        // commit writes synchronously, so an activity started next reads the new value.
        e.commit();
    }

    @Test
    public void headlinesListItemsWithVideoLiveScoresAndThumbnails() {
        NewsReader main = Robolectric.buildActivity(NewsReader.class).setup().get();
        // Reuses the intent the main screen gives tab "1", with URL replaced by the local feed.
        Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("1")).getContentAsIntent();
        FeedViewActivity_Headlines a = start(FeedViewActivity_Headlines.class, tab.putExtra("URL", server.url("/rss")));
        List<String> shown = texts(a.m_ll);
        // "Lakers win (AP)" is shown as "Lakers win ", with the suffix removed but the space
        // before it kept. The Mobile Video and Live Scores rows come before the news.
        assertTrue(shown.containsAll(List.of("Mobile Video", "Live Scores", "Lakers win ", "Big night in LA",
                "Yankees sign pitcher", "Deal done", "Cup final set", "Two teams left")));
        assertTrue(shown.indexOf("Live Scores") < shown.indexOf("Lakers win "));
        View lakers = find(a.m_ll, "Lakers win ");
        // The third text in the row is the formatted publication date.
        assertTrue(texts(lakers).get(2).contains("2026"));
        ImageView thumbnail = firstImage(lakers);
        // The thumbnail arrives asynchronously from the img in the description; the second item
        // has no img, so its ImageView stays empty.
        TestServer.waitFor(() -> thumbnail.getDrawable() != null);
        assertNull(firstImage(find(a.m_ll, "Yankees sign pitcher")).getDrawable());
    }

    @Test
    public void themeAndThumbnailsFollowTheSettings() {
        // Background "3" is the Black choice, giving white titles on black rows. With images
        // turned off, rows get no ImageView at all.
        setPref("SP_BackgroundList", "3");
        setPref("SP_ShowNewsImageCheck", false);
        FeedViewActivity_NBA a = start(FeedViewActivity_NBA.class, feed(server.url("/rss")));
        View row = find(a.m_ll, "Deal done");
        assertNull(firstImage(row));
        assertEquals(Color.WHITE, textView(row, "Yankees sign pitcher").getCurrentTextColor());
        assertEquals(Color.BLACK, ((android.graphics.drawable.ColorDrawable) row.getBackground()).getColor());

        setPref("SP_ShowNewsImageCheck", true);
        // List value "1" means WiFi only, and the test environment is not on WiFi, so rows again
        // get no image.
        setPref("SP_ShowNewsImageList", "1");
        FeedViewActivity_NBA onMobileData = start(FeedViewActivity_NBA.class, feed(server.url("/rss")));
        assertNull("WiFi only, and WiFi is not connected", firstImage(find(onMobileData.m_ll, "Deal done")));
    }

    @Test
    public void normalViewReadsAtomFeedAndExits() {
        // The Normal screen reads the Atom feed but adds no Live Scores row and no horizontal
        // toolbar.
        FeedViewActivity_Normal a = start(FeedViewActivity_Normal.class, feed(server.url("/atom")).putExtra("SHOWAD", true));
        List<String> shown = texts(a.m_ll);
        assertTrue(shown.containsAll(List.of("Race won", "Pole to flag", "Title fight", "Ten rounds")));
        assertFalse(shown.contains("Live Scores"));
        assertNull(a.findViewById(R.id.LL_HScrollToolbar));
        a.findViewById(R.id.ButtonExit).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void unreadableFeedShowsTheErrorDialog() {
        // For a league screen the error dialog's OK keeps the activity open, while the Normal
        // screen's network error finishes it.
        FeedViewActivity_NHL league = start(FeedViewActivity_NHL.class, feed(server.url("/broken")));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
        TestServer.press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(league.isFinishing());

        FeedViewActivity_Normal normal = start(FeedViewActivity_Normal.class, feed(server.url("/missing")).putExtra("SHOWAD", true));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please check your network status....", shadowOf(dialog).getMessage().toString());
        TestServer.press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(normal.isFinishing());
    }

    @Test
    public void tappingAnItemOpensItsMobilePageAndMarksItRead() {
        FeedViewActivity_MLB a = start(FeedViewActivity_MLB.class, feed(server.url("/rss")));
        // The two outside links are rewritten to their mobile pages and opened in news_browser
        // with SHARE_MODE. The local link passes through with its escaped ampersand decoded and
        // VOLUME_SCROLL false.
        Intent espn = clicked(a, find(a.m_ll, "Deal done"));
        assertEquals(news_browser.class.getName(), espn.getComponent().getClassName());
        assertEquals("http://m.espn.go.com/mlb/news/story?id=7", espn.getStringExtra("URL"));
        assertTrue(espn.getBooleanExtra("SHARE_MODE", false));
        assertEquals("http://us.m.yahoo.com/soccer/news?slug=cup", clicked(a, find(a.m_ll, "Two teams left")).getStringExtra("URL"));
        Intent plain = clicked(a, find(a.m_ll, "Big night in LA"));
        assertEquals(server.url("/story?id=1&p=2"), plain.getStringExtra("URL"));
        assertFalse(plain.getBooleanExtra("VOLUME_SCROLL", true));
        // A tapped row's title gains one "(read) " prefix, and tapping it again does not add a
        // second one.
        View row = find(a.m_ll, "Deal done");
        assertTrue(texts(row).contains("(read) Yankees sign pitcher"));
        clicked(a, row);
        assertTrue(texts(row).contains("(read) Yankees sign pitcher"));
    }

    @Test
    public void menuRefreshesAndOpensTheOtherScreens() {
        FeedViewActivity_Headlines a = start(FeedViewActivity_Headlines.class, feed(server.url("/rss")));
        // The count before the refresh proves that the refresh fetched the feed from the server
        // again.
        int before = server.requests.get();
        shadowOf(a).clickMenuItem(R.id.menu_refresh);
        TestServer.waitFor(() -> !a.progressDialog.isShowing() && find(a.m_ll, "Deal done") != null);
        assertTrue(server.requests.get() > before);
        shadowOf(a).clickMenuItem(R.id.menu_setting);
        assertEquals(MySetting.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.menu_browser);
        assertEquals(ESPN_Browser.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.menu_check_developer);
        // Checking for the developer's updates opens a browser with CHECK_UPDATE, the flag that
        // hides news_browser's share button.
        assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("CHECK_UPDATE", false));
        shadowOf(a).clickMenuItem(R.id.menu_exit);
        assertTrue(a.isFinishing());
    }

    @Test
    public void refreshWhileOldThumbnailsLoadShowsTheNewOnes() throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        server.put("/old.png", png.toByteArray());
        // Both thumbnails are held so the test controls the order in which they arrive.
        CountDownLatch oldImage = new CountDownLatch(1), newImage = new CountDownLatch(1);
        server.holds.put("/old.png", oldImage);
        server.holds.put("/thumb.png", newImage);
        // %s and %1$s mix in the format: for "Old" the title, link suffix and trailing text are
        // all Old, and the second plain %s takes the image URL.
        String item = "<item><title>%s</title><link>http://a.example/%1$s</link><description>&lt;img src=&quot;%s&quot;&gt;%1$s</description></item>";
        server.put("/two", "<rss><channel>" + String.format(item, "Old", server.url("/old.png")) + "</channel></rss>");
        // The first feed shows the Old row, whose 8 by 8 image is held; the refresh then replaces
        // it with the New row, whose 4 by 4 image is also held.
        FeedViewActivity_NBA a = start(FeedViewActivity_NBA.class, feed(server.url("/two")).putExtra("SHOW_ESPNNEWSIMAGE", false));
        server.put("/two", "<rss><channel>" + String.format(item, "New", server.url("/thumb.png")) + "</channel></rss>");
        shadowOf(a).clickMenuItem(R.id.menu_refresh);
        TestServer.waitFor(() -> !a.progressDialog.isShowing() && find(a.m_ll, "New") != null);
        int served = server.requests.get();
        // The old image is released first and the test waits until it has been served. The sleep
        // gives its late result time to reach the screen before the new image is released.
        oldImage.countDown();
        TestServer.waitFor(() -> server.requests.get() > served);
        Thread.sleep(300);
        newImage.countDown();
        ImageView thumbnail = firstImage(find(a.m_ll, "New"));
        TestServer.waitFor(() -> thumbnail.getDrawable() != null);
        Thread.sleep(300);
        // One more looper pass runs anything the late loads posted. A width of 4 proves the stale
        // 8-pixel image did not replace the new thumbnail.
        TestServer.waitFor(() -> true);
        assertEquals(4, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void scoresBarCellsOpenFeedsBrowsersAndTheTip() {
        // The small-screen lock preference moves the scores bar out of the list and into
        // m_llHScroll; the nested getChildAt calls reach its row of cells.
        setPref("SP_LockToolBar_SMALL", true);
        FeedViewActivity_NBA a = start(FeedViewActivity_NBA.class, feed(server.url("/rss")));
        assertNull(find(a.m_ll, "Scores"));
        ViewGroup cells = (ViewGroup) ((ViewGroup) ((ViewGroup) a.m_llHScroll.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(List.of("NBA", "Scores", "Standings", "Teams", "News"), texts(cells));
        // Scores opens the league scoreboard in news_browser with WHAT_MENU 2. News opens the
        // league's news feed in FeedViewActivity_Normal with SHOWAD. The league label shows a Tip
        // dialog.
        Intent web = clicked(a, find(cells, "Scores"));
        assertEquals(news_browser.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.espn.go.com/nba/scoreboard", web.getStringExtra("URL"));
        assertEquals(2, web.getIntExtra("WHAT_MENU", -1));
        Intent news = clicked(a, find(cells, "News"));
        assertEquals(FeedViewActivity_Normal.class.getName(), news.getComponent().getClassName());
        assertEquals("http://sports.espn.go.com/espn/rss/nba/news", news.getStringExtra("URL"));
        assertTrue(news.getBooleanExtra("SHOWAD", false));
        find(cells, "NBA").performClick();
        assertEquals("Tip", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void unlockedScoresBarScrollsWithTheList() {
        // With the lock off, m_llHScroll stays empty and the bar is the list's first row.
        FeedViewActivity_NFL a = start(FeedViewActivity_NFL.class, feed(server.url("/rss")));
        assertEquals(0, a.m_llHScroll.getChildCount());
        assertTrue(texts(a.m_ll.getChildAt(0)).containsAll(List.of("NFL", "Scores", "News")));
    }

    @Test
    public void leagueInfoChooserOpensTheChoiceAndPreselectsIt() {
        FeedViewActivity_NHL a = start(FeedViewActivity_NHL.class, feed(server.url("/rss")));
        a.findViewById(R.id.IB_FeedSetting).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select NHL Info.", shadowOf(dialog).getTitle().toString());
        // The chooser starts with item 0 checked. Choosing item 2 opens the standings page, and
        // the next opening preselects 2.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(2);
        assertEquals("http://m.espn.go.com/nhl/standings", shadowOf(a).getNextStartedActivity().getStringExtra("URL"));
        a.findViewById(R.id.IB_FeedSetting).performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(2, list.getCheckedItemPosition());
    }

    @Test
    public void liveScoresRowOpensTheListOrTheScoreboard() {
        FeedViewActivity_Headlines headlines = start(FeedViewActivity_Headlines.class, feed(server.url("/rss")));
        // On the Headlines screen, Live Scores opens ScrollView_List1 with resource ids for the
        // titles and URLs as int extras. On a league screen it opens that league's scoreboard.
        Intent list = clicked(headlines, find(headlines.m_ll, "Live Scores"));
        assertEquals(ScrollView_List1.class.getName(), list.getComponent().getClassName());
        assertEquals(R.array.LiveScores, list.getIntExtra("Title", -1));
        assertEquals(R.array.LiveScores_URLS, list.getIntExtra("URL", -1));
        FeedViewActivity_MLB mlb = start(FeedViewActivity_MLB.class, feed(server.url("/rss")));
        assertEquals("http://m.espn.go.com/mlb/scoreboard", clicked(mlb, find(mlb.m_ll, "Live Scores")).getStringExtra("URL"));
    }
}
