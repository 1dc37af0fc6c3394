/*
 * Robolectric tests of the two list screens: which rows exist, what activity and extras each row's
 * click starts, volume-key scrolling and the menu items. Rows are looked up by their label through
 * the Views helpers.
 */
package com.vallelia.NewsReader;

import static com.vallelia.NewsReader.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import com.vallelia.NewsReader.browser.ESPN_Browser;
import com.vallelia.NewsReader.browser.news_browser;
import com.vallelia.NewsReader.feed_activity.FeedViewActivity_Normal;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Test
    public void otherSourcesOpenBrowsersAndFeeds() {
        ScrollView_List list = Robolectric.buildActivity(ScrollView_List.class).setup().get();
        assertTrue(texts(list.m_ll).containsAll(List.of("Website", "Racing News", "Yahoo!", "Formula 1", "Golf")));
        // The "Website" row is a heading: performClick returns false because no click listener is
        // set on it.
        assertFalse(find(list.m_ll, "Website").performClick());

        Intent site = clicked(list, find(list.m_ll, "Yahoo!"));
        assertEquals(news_browser.class.getName(), site.getComponent().getClassName());
        assertEquals("http://us.m.yahoo.com/w/sports/all", site.getStringExtra("URL"));
        // Yahoo opens the plain browser on the mobile sports page, with volume-key scrolling
        // turned on.
        assertTrue(site.getBooleanExtra("VOLUME_SCROLL", false));
        Intent espn = clicked(list, find(list.m_ll, "ESPN"));
        assertEquals(ESPN_Browser.class.getName(), espn.getComponent().getClassName());
        // ESPN goes to its own browser class with MainActivity set to true.
        assertTrue(espn.getBooleanExtra("MainActivity", false));
        Intent google = clicked(list, find(list.m_ll, "Google Sports Headlines"));
        assertEquals(FeedViewActivity_Normal.class.getName(), google.getComponent().getClassName());
        // The Google row asks for an ad and sets SHOW_ESPNNEWSIMAGE to false outright, while Golf
        // leaves that extra out.
        assertTrue(google.getBooleanExtra("SHOWAD", false));
        assertFalse(google.getBooleanExtra("SHOW_ESPNNEWSIMAGE", true));
        Intent golf = clicked(list, find(list.m_ll, "Golf"));
        assertEquals("http://sports.espn.go.com/espn/rss/golf/news", golf.getStringExtra("URL"));
        assertFalse(golf.hasExtra("SHOW_ESPNNEWSIMAGE"));

        // A 200-pixel tall layout gives the scroll view a viewport shorter than its rows, so
        // volume down has room to scroll. Volume up from there returns to 0.
        list.m_sv.layout(0, 0, 320, 200);
        assertTrue(list.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(list.m_sv.getScrollY() > 0);
        list.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(0, list.m_sv.getScrollY());

        // The check-developer menu item opens the plain browser with CHECK_UPDATE, and the exit
        // item finishes the activity.
        shadowOf(list).clickMenuItem(R.id.menu_check_developer);
        Intent developer = shadowOf(list).getNextStartedActivity();
        assertEquals(news_browser.class.getName(), developer.getComponent().getClassName());
        assertTrue(developer.getBooleanExtra("CHECK_UPDATE", false));
        shadowOf(list).clickMenuItem(R.id.menu_exit);
        assertTrue(list.isFinishing());
    }

    @Test
    public void arrayListRowsFollowTheirMarkers() {
        // ScrollView_List1 takes its row titles and URLs as array resource ids in the intent.
        Intent intent = new Intent().putExtra("Title", R.array.LiveScores).putExtra("URL", R.array.LiveScores_URLS);
        ScrollView_List1 list = Robolectric.buildActivity(ScrollView_List1.class, intent).setup().get();
        Intent site = clicked(list, find(list.m_ll, "NBA"));
        assertEquals(news_browser.class.getName(), site.getComponent().getClassName());
        assertEquals("http://m.espn.go.com/nba/scoreboard", site.getStringExtra("URL"));
        // NBA opens the browser, Tennis opens a feed screen in zoom mode, and Golf opens a feed
        // screen without ZoomMode.
        Intent zoomed = clicked(list, find(list.m_ll, "Tennis"));
        assertEquals(FeedViewActivity_Normal.class.getName(), zoomed.getComponent().getClassName());
        assertEquals("http://sports.espn.go.com/espn/rss/tennis/news", zoomed.getStringExtra("URL"));
        assertTrue(zoomed.getBooleanExtra("ZoomMode", false));
        assertFalse(clicked(list, find(list.m_ll, "Golf")).hasExtra("ZoomMode"));
        // The screen's own exit button is visible and finishes the activity.
        assertEquals(View.VISIBLE, list.findViewById(R.id.LL_ScrollView).getVisibility());
        list.findViewById(R.id.Button_ScrollView_Exit).performClick();
        assertTrue(list.isFinishing());

        // Without a URL array, no rows are built at all.
        ScrollView_List1 empty = Robolectric.buildActivity(ScrollView_List1.class, new Intent().putExtra("Title", R.array.LiveScores)).setup().get();
        assertEquals(0, empty.m_ll.getChildCount());
    }
}
