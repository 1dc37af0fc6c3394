/*
 * Tests feed parsing against a local test server that serves fixed texts, and also tests the
 * entity and mobile link helpers. The RSS checks cover CDATA titles, entity-escaped image tags in
 * descriptions, time zone offsets and refusing a feed that is not newer than the last update. The
 * Atom checks cover where entry links come from and that a plain page or a missing path yields
 * null.
 */
package com.vallelia.NewsReader;

import static org.junit.Assert.*;

import java.net.URL;
import java.time.Instant;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedHandlerTest {

    /**
     * Turns an ISO-8601 instant into a Date so that expected times compare with equals.
     */
    static Date at(String instant) {
        return Date.from(Instant.parse(instant));
    }

    @Test
    public void readsRssItemsWithCDataEscapedImagesAndDates() throws Exception {
        try (TestServer server = new TestServer()) {
            // The title's "&amp;" sits inside CDATA, so it reaches the parser as text and must
            // still be decoded once. The description holds an img tag written with entities.
            server.put("/rss", "<rss><channel><image><url>http://img.example/logo.png</url></image>"
                    + "<pubDate>Tue, 15 Dec 2026 10:00:00 GMT</pubDate>"
                    + "<item><title><![CDATA[Kings &amp; Queens]]></title><link>http://a.example/s?id=1&amp;x=2</link>"
                    + "<description><![CDATA[&lt;img alt=&quot;k&quot; src=&quot;http://a.example/k.jpg&quot;&gt; Close game]]></description>"
                    + "<pubDate>Tue, 15 Dec 2026 09:00:00 +0100</pubDate></item>"
                    + "<item><title>Second</title><link>http://a.example/2</link><description>No picture</description>"
                    + "<pubDate>Mon, 14 Dec 2026 08:00:00 GMT</pubDate></item></channel></rss>");
            FeedHandler handler = new FeedHandler(RuntimeEnvironment.getApplication());
            // With a null last argument the whole feed comes back.
            Feed feed = handler.handleFeed(-1, new URL(server.url("/rss")), false, null);
            assertEquals("rss", feed.getType());
            // The channel's own pubDate becomes the refresh time.
            assertEquals(at("2026-12-15T10:00:00Z"), feed.getRefresh());
            assertEquals(2, feed.getItemCount());
            Item first = feed.getItems().get(0);
            assertEquals("Kings & Queens", first.getTitle());
            assertEquals("http://a.example/s?id=1&x=2", first.getLink().toString());
            // The src is taken from the decoded img tag, and the tag is gone from the description,
            // leaving only the text after it.
            assertEquals("http://a.example/k.jpg", first.getDescriptionImage());
            assertEquals("Close game", first.getDescription().trim());
            // The +0100 offset is applied, so 09:00 +0100 is expected as 08:00 UTC.
            assertEquals(at("2026-12-15T08:00:00Z"), first.getPubdate());
            Item second = feed.getItems().get(1);
            assertNull(second.getDescriptionImage());
            assertEquals(at("2026-12-14T08:00:00Z"), second.getPubdate());

            // A last update later than the channel date yields null, and an earlier one yields the
            // feed again.
            assertNull("not newer than the last update", handler.handleFeed(-1, new URL(server.url("/rss")), false, at("2026-12-16T00:00:00Z")));
            assertNotNull(handler.handleFeed(-1, new URL(server.url("/rss")), false, at("2026-12-01T00:00:00Z")));
        }
    }

    @Test
    public void readsEveryRssItemWhenTheChannelHasNoDate() throws Exception {
        try (TestServer server = new TestServer()) {
            // With no channel date, every item is still read, in order.
            server.put("/rss", "<rss><channel><title>News</title>"
                    + "<item><title>First story</title><link>http://a.example/1</link><description>A</description><pubDate>Tue, 15 Dec 2026 09:00:00 GMT</pubDate></item>"
                    + "<item><title>Second story</title><link>http://a.example/2</link></item>"
                    + "<item><title>Third story</title><link>http://a.example/3</link><description>C</description><pubDate>Mon, 14 Dec 2026 08:00:00 GMT</pubDate></item></channel></rss>");
            Feed feed = new FeedHandler(RuntimeEnvironment.getApplication()).handleFeed(-1, new URL(server.url("/rss")), false, null);
            assertEquals(3, feed.getItemCount());
            assertEquals("First story", feed.getItems().get(0).getTitle());
            assertEquals(at("2026-12-15T09:00:00Z"), feed.getItems().get(0).getPubdate());
            // An item with neither description nor pubDate gets an empty description and a null
            // date, not values from its neighbours.
            assertEquals("no description or date of its own", "", feed.getItems().get(1).getDescription());
            assertNull(feed.getItems().get(1).getPubdate());
            assertEquals("Third story", feed.getItems().get(2).getTitle());
            assertEquals("C", feed.getItems().get(2).getDescription());
        }
    }

    @Test
    public void readsAtomEntriesAndRefusesWhatIsNoFeed() throws Exception {
        try (TestServer server = new TestServer()) {
            // The first entry's link comes from its http id. The second has a urn id and a
            // rel="alternate" link, and the third has a link without rel, so both of those must
            // take the href.
            server.put("/atom", "<feed><updated>2026-12-15T10:00:00Z</updated>"
                    + "<entry><title>One</title><id>http://a.example/1</id><content>First</content><published>2026-12-15T09:30:00Z</published></entry>"
                    + "<entry><title>Brief</title><id>urn:uuid:60a76c80-d399-11d9-b93C-0003939e0af6</id><link rel=\"alternate\" href=\"http://a.example/brief\"/></entry>"
                    + "<entry><title>Two</title><id>tag:a.example,2026:2</id><link href=\"http://a.example/2\"/><content>Second</content><published>2026-12-14T14:00:00Z</published></entry></feed>");
            server.put("/page", "<html><body>hello</body></html>");
            FeedHandler handler = new FeedHandler(RuntimeEnvironment.getApplication());
            Feed feed = handler.handleFeed(-1, new URL(server.url("/atom")), false, null);
            assertEquals("atom", feed.getType());
            assertEquals(3, feed.getItemCount());
            assertEquals("http://a.example/1", feed.getItems().get(0).getLink().toString());
            assertEquals("http://a.example/brief", feed.getItems().get(1).getLink().toString());
            // An entry with no published element gets a null date.
            assertNull(feed.getItems().get(1).getPubdate());
            assertEquals("Two", feed.getItems().get(2).getTitle());
            assertEquals("http://a.example/2", feed.getItems().get(2).getLink().toString());
            assertEquals("Second", feed.getItems().get(2).getDescription());
            assertEquals(at("2026-12-15T09:30:00Z"), feed.getItems().get(0).getPubdate());
            assertEquals(at("2026-12-14T14:00:00Z"), feed.getItems().get(2).getPubdate());
            // A plain HTML page is refused with null, and so is a path the server doesn't serve.
            assertNull(handler.handleFeed(-1, new URL(server.url("/page")), false, null));
            assertNull(handler.handleFeed(-1, new URL(server.url("/gone")), false, null));
        }
    }

    @Test
    public void htmlTransferDecodesEntitiesOnce() {
        // Decoding runs once only, so "&amp;lt;" ends as "&lt;". Decimal and hex numeric forms
        // both decode, and "&nbsp;" gives U+00A0.
        assertEquals("<b>\"x\" & 'y'A\u00a0&lt;", HelperUtil.htmlTransfer("&lt;b&gt;&quot;x&quot; &amp; &#39;y&#39;&#x41;&nbsp;&amp;lt;"));
        // A bare ampersand and an entity without its semicolon pass through unchanged.
        assertEquals("AT&T &copy", HelperUtil.htmlTransfer("AT&T &copy"));
    }

    @Test
    public void mobileRewritesKeepPathAndQuery() {
        // Path and query survive the host change, while the mobile host itself and a look-alike
        // host give null.
        assertEquals("http://m.espn.go.com/nba/story?id=5", HelperUtil.GetESPNMobileURL("http://sports.espn.go.com/nba/story?id=5"));
        assertNull(HelperUtil.GetESPNMobileURL("http://m.espn.go.com/nba/story?id=5"));
        assertNull(HelperUtil.GetESPNMobileURL("http://notespn.go.com/x"));
        assertEquals("http://us.m.yahoo.com/nba/news?slug=a", HelperUtil.GetYahooMobileURL("http://sports.yahoo.com/nba/news?slug=a"));
        assertNull(HelperUtil.GetYahooMobileURL("http://us.m.yahoo.com/nba"));
        // Text that is not a URL gives null instead of throwing.
        assertNull(HelperUtil.GetYahooMobileURL("not a link"));
        // CutStringTo keeps the space before the marker, and it returns the whole text when the
        // marker is absent.
        assertEquals("Story text ", HelperUtil.CutStringTo("Story text if(x) {}", "if("));
        assertEquals("Plain", HelperUtil.CutStringTo("Plain", "if("));
    }
}
