/*
 * Downloads an RSS or Atom document over HTTP and turns it into a Feed holding one Item per item
 * or entry element. handleFeed reads the whole body into memory and decodes it. It then scans the
 * text with plain string searches instead of an XML parser, moving an index forward from one
 * element to the next. Before reading items, it compares the feed-level date with the caller's
 * last update date through checkUpdateAvailable, which reads mFeed's type, so the type must be set
 * first. m_httpGet is shared with StopLoading so another thread can abort a request in flight. A
 * null result means failure, an unknown format or no newer content.
 */
package com.vallelia.NewsReader;

import android.content.Context;
import android.text.Html;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;
import org.xml.sax.SAXException;

public class FeedHandler {

    private static final String LOG_TAG = FeedHandler.class.getSimpleName();

    /**
     * Tried in order for RSS dates: first a numeric offset such as +0000, then a zone name such as
     * GMT, then a form with an AM/PM marker. Locale.US lets English day and month names parse
     * whatever the device locale is.
     */
    protected static final SimpleDateFormat[] 
		RFC822_DATE_FORMAT = {
				                  new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US),
				                  new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US),
				                  new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss a z", Locale.US)
                             };
    
    /**
     * Same pattern as the first RSS entry; it is the last fallback in the item date chain.
     */
    protected static final SimpleDateFormat RFC822_USA_DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
    /**
     * Tried in order for Atom dates; index 2 matches a literal trailing Z and index 3 adds
     * milliseconds. These formats, like the RSS ones, are static and shared by every instance.
     */
    protected static final SimpleDateFormat[] 
                         ISO8601_DATE_FORMATS = {
    		                          new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz"),
    		                          new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"),
    		                          new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"),
    		                          new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                                     };
    static {
    	ISO8601_DATE_FORMATS[2].setTimeZone(TimeZone.getTimeZone("UTC"));	// the literal 'Z' is UTC
    }

    /**
     * Rebuilt on each handleFeed call and returned to the caller; checkUpdateAvailable reads its
     * type.
     */
    private Feed mFeed;
    private Item mItem;
    private StringBuffer mSb;

    private boolean isType;
    private boolean isFeed;
    private boolean isItem;
    private boolean isTitle;
    private boolean isLink;
    private boolean isPubdate;
    private boolean isGuid;
    private boolean isDescription;
    private boolean isSource;

    private int maxItems;
    private int mNbrItems;
    private String mHrefAttribute;
    
    private Context mCtx;
    /**
     * Set when no feed-level date could be read; then the update check and every per-item date
     * parse are skipped. handleFeed resets it at the start of each call.
     */
    private boolean bSkipCheckDate;

    public FeedHandler(Context ctx){
    	isType = false;
        isFeed = false;
        isItem = false;
        isTitle = false;
        isLink = false;
        isPubdate = false;
        isGuid = false;
        isDescription = false;
        isSource = false;

        maxItems = 0;
        mNbrItems = 0;

        mCtx = null;
        bSkipCheckDate = false;

        // The max-download preference is read once, at construction.
        maxItems = SharedPreferencesHelper.getPrefMaxDownload(ctx);
        mCtx = ctx;
    }

    /**
     * Holds the request only while it is being executed; it is cleared once the response entity is
     * obtained or the request fails, so StopLoading can interrupt only the network call, not the
     * later read and parse.
     */
    public HttpGet m_httpGet = null;
    /**
     * Meant to be called from another thread; does nothing when no request is pending.
     */
    public void StopLoading()
    {
    	HttpGet httpGet = m_httpGet;	// the loader thread may clear the field meanwhile
    	if(httpGet != null)
    	{
    		httpGet.abort();
    	}
    }
        
    /**
     * Returns null when the request fails, when the body is neither RSS nor Atom, or when
     * updateDate is given and the feed's own date is not later than it. An unusable item link
     * raises MalformedURLException, which is an IOException.
     */
    public Feed handleFeed(long feedId, URL url, boolean bPopulate2View, Date updateDate) throws IOException, SAXException, ParserConfigurationException {    	
    	InputStream is;

    	HttpClient httpClient=new DefaultHttpClient();
    	m_httpGet = new HttpGet();
    	try{
    		m_httpGet.setURI(url.toURI());
    	}
    	catch(URISyntaxException e)
    	{
    		e.printStackTrace();
    	}
    	
    	bSkipCheckDate = false;
        try
        {
        	HttpResponse httpResponse=httpClient.execute(m_httpGet);        	

                HttpEntity entity = httpResponse.getEntity();
                m_httpGet = null;
                is = entity.getContent();
        }
        catch(Exception e)
        {
        	// Any failure of the request, including an abort from StopLoading, ends the call with
        	// null after releasing the connections.
        	m_httpGet = null;
        	httpClient.getConnectionManager().shutdown();
        	return null;
        } 
    
        // Reads the body in 1024-byte chunks; the finally block closes the stream and shuts down
        // the client even if a read throws, and that IOException reaches the caller.
        byte[] data = new byte[1024];
        
        ByteArrayBuffer buf = new ByteArrayBuffer(1024);
        try {
        while (true) {
            int n = is.read(data);
            if (n==-1) break;
            buf.append(data, 0, n);
        }
        } finally {
        	is.close();
        	httpClient.getConnectionManager().shutdown();
        }
        
        // The first decode uses the platform charset only to find the XML encoding declaration.
        // Only a declaration beginning with utf-8, in lower or upper case, triggers a second
        // decode as UTF-8; otherwise the platform decode stays.
        String response = new String(buf.toByteArray());  
        if(response.indexOf("encoding=\"utf-8") != -1)
        	response = new String(buf.toByteArray(), "UTF-8");
        else if(response.indexOf("encoding=\"UTF-8") != -1)
        	response = new String(buf.toByteArray(), "UTF-8");
        
        response = HelperUtil.htmlTransfer(response);
        
        String strUpdateDate = "";
        // The first marker found decides the format, and <rss is checked before <feed.
        if(response.indexOf("<rss") != -1) {
        	mFeed = new Feed();

        	ArrayList<Item> items = new ArrayList<Item>();
        	mFeed.setType("rss");
        	mFeed.setItems(items);
        	
        	int start, end;
        	
        	//Image
        	start = response.indexOf("<image");
        	if(start != -1)
        	{
        		// The image URL is the text of the first <url> after <image; 5 skips the length of
        		// <url>.
        		start = response.indexOf("<url>", start);
        		end = response.indexOf("</url>", start);
        		String feedImage = response.substring(start+5, end);
        		mFeed.setImage(feedImage);
        	}

        	//Update-Date
        	end = 0;
        	try
        	{
	        	// The feed date comes from lastBuildDate, or else from the first pubDate anywhere
	        	// in the document, which may belong to an item. 15 and 9 are the lengths of the
	        	// opening tags. If neither tag exists, substring gets a negative index and throws,
	        	// and the catch turns date checks off.
	        	start = response.indexOf("<lastBuildDate>");
	        	if(start == -1)
	        	{
	        		start = response.indexOf("<pubDate>");
	                strUpdateDate = response.substring(start+9, response.indexOf("</pubDate>", start));
	        	}
	        	else
	        	{
		        	// end is kept so the item search starts after the lastBuildDate element.
		        	end = response.indexOf("</lastBuildDate>", start);
		        	strUpdateDate = response.substring(start+15, end);
	        	}
        	}catch(Exception e){
        		bSkipCheckDate = true;	// no check date
        	}

        	if(bSkipCheckDate == false)
        	{
        		// Stops early, with no items, when the feed is not newer than the stored update
        		// date.
        		if(updateDate != null && checkUpdateAvailable(strUpdateDate, updateDate) == false)
        			return null;
        		
	        	try {
	    			mFeed.setRefresh(RFC822_DATE_FORMAT[0].parse(strUpdateDate));
	    		} 
	        	catch (ParseException e) 
	        	{
	        		try{
	        			mFeed.setRefresh(RFC822_DATE_FORMAT[1].parse(strUpdateDate));
	        		}
	        		catch(ParseException e1)
	        		{
	        			try{
	        				mFeed.setRefresh(RFC822_DATE_FORMAT[2].parse(strUpdateDate));
	        			}
	        			catch(ParseException e2)
	        			{
	        				// When no format matches, the refresh time becomes the current time,
	        				// cut to whole seconds by the format and parse round trip.
	        				try{
	        					mFeed.setRefresh(RFC822_DATE_FORMAT[1].parse(RFC822_DATE_FORMAT[1].format(new Date())));
	        				}
	        				catch(ParseException e3){
	    	    				;
	    	    			}
	        				
	        				e2.printStackTrace();
	        			}
	        			e1.printStackTrace();
	    		    }
	        		e.printStackTrace();
	    		}
        	}
        	
        	// If no item follows lastBuildDate, the search restarts from the beginning of the
        	// document.
        	start = response.indexOf("<item>", end);
        	if(start == -1)
        		start = response.indexOf("<item>", 0);
        	
        	int nStart, nEnd;
    		while(start != -1) {
    			Item item = new Item();

    			// each tag is searched from the start of the current item, and one found past its end is not its own
    			int itemEnd = response.indexOf("</item>", start);
    			// Without a closing tag, the item runs to the end of the document.
    			if(itemEnd == -1)
    				itemEnd = response.length();
    			// Title and link skip the itemEnd test, so each comes from the first such tag at
    			// or after the item start; 7 is the length of <title>.
    			nStart = response.indexOf("<title>", start);
    	        nEnd = response.indexOf("</title>", nStart);
    	        String title = response.substring(nStart+7, nEnd);
    	        title = removeCData(title);
    	        item.setTitle(title);
    	        
    	        nStart = response.indexOf("<description>", start);
    	        nEnd = response.indexOf("</description>", nStart);
    	        // 13 skips <description>; a description missing from this item gives an empty
    	        // string.
    	        String description = (nStart == -1 || nStart > itemEnd) ? "" : response.substring(nStart+13, nEnd);
    	        description = removeCData(description);
    	        
    	        //img-url
    	        try{
	    	        // The src value of the first img tag in the description becomes the item's
	    	        // image; 5 skips src= and its quote. When there is no src, the image stays
	    	        // unset.
	    	        int start1 = description.indexOf("<img");
	    	        if(start1 != -1)
	    	        {
	    	        	start1 = description.indexOf("src=\"", start1);
	    	        	int end1 = description.indexOf("\"", start1+5);
			   		   	if(start1 != -1 && end1 > start1)
			   		   	{
			   		   		String feedImage = description.substring(start1+5, end1);
			   		   		item.setDescriptionImage(feedImage);
			   		   	}
	    	        }
    	        }catch(Exception e){
    	        	item.setDescriptionImage(null);
    	        }    	       

    	        // Turning img tags into a tags before Html.fromHtml keeps image placeholder
    	        // characters out of the plain text that is stored.
    	        item.setDescription(Html.fromHtml(description.replace("<img", "<a href")).toString());

    	        nStart = response.indexOf("<link>", start);
    	        nEnd = response.indexOf("</link>", nStart);
    	        String link = response.substring(nStart+6, nEnd);
    	        link = removeCData(link);
    	        // new URL throws for an unusable link, which ends the whole handleFeed call.
    	        item.setLink(new URL(link));
    	        
    	        if(bSkipCheckDate == false)
    	        {
    	        	// oldEnd keeps the link's end so that, when this item has no pubDate, the next
    	        	// item is searched from there and not from a later item's pubDate.
    	        	int oldEnd = nEnd;
    	        	nStart = response.indexOf("<pubDate>", start);
	    	        nEnd = response.indexOf("</pubDate>", nStart);
                    if (nStart != -1 && nStart < itemEnd && nEnd != -1) 
                    {
                            String pubDate = response.substring(nStart+9, nEnd);
	    	        
                            pubDate = removeCData(pubDate).trim();
                            // The raw date text is kept even when no format can parse it.
                            item.setDate(pubDate);
                            try {
                                    // If every format in this chain fails, the pubdate stays null.
                                    item.setPubdate(RFC822_DATE_FORMAT[0].parse(pubDate));
                            } 
                            catch (ParseException e) 
                            {
                                    try{
                                    item.setPubdate(RFC822_DATE_FORMAT[1].parse(pubDate));
                                    }
                                    catch(ParseException e1)
                                    {
                                    	try{
                                    		item.setPubdate(RFC822_DATE_FORMAT[2].parse(pubDate));
                                    	}
                                    	catch(ParseException e2)
                                    	{
                                    		try{
                                    		item.setPubdate(RFC822_DATE_FORMAT[1].parse(pubDate));
                                    		}
                                    		catch(ParseException e3)
                                    		{
                                    			try{
                                        		item.setPubdate(RFC822_USA_DATE_FORMAT.parse(pubDate));
                                        		}
                                        		catch(ParseException e4)
                                        		{
                                        			;
                                        		}
                                    		}
	            				
                                    		e2.printStackTrace();
                                    	}

                                    	e1.printStackTrace();
                                    }

                                    e.printStackTrace();
                            }
                    }
                    else
                    {
                            nEnd = oldEnd;
                    }
    	        }
    	        
    		    items.add(item);
    		    // The next item is searched after this item's pubDate or, failing that, its link.
    		    start = response.indexOf("<item>", nEnd);
    	    }
        }
        else if(response.indexOf("<feed") != -1) {
        	int start, end=0;
        	mFeed = new Feed();
        	
        	mFeed.setType("atom");
        	ArrayList<Item> items = new ArrayList<Item>();
        	mFeed.setItems(items);
        	
        	bSkipCheckDate = false;
        	try
        	{
	        	// The first updated element in the document is the feed date; 9 skips <updated>. A
	        	// missing tag makes substring throw, and the catch turns date checks off. The
	        	// early return for an unchanged feed also happens inside this try.
	        	start = response.indexOf("<updated>");
	        	end = response.indexOf("</updated>", start);
	        	strUpdateDate = response.substring(start+9, end);
	
	        	if(updateDate != null && checkUpdateAvailable(strUpdateDate, updateDate) == false)
        			return null;
	        	
	        	// If none of the four formats match, the refresh stays unset.
	        	try {
	    			mFeed.setRefresh(ISO8601_DATE_FORMATS[0].parse(strUpdateDate));
	    		} 
	        	catch (ParseException e) 
	        	{
	        		try{
	        			mFeed.setRefresh(ISO8601_DATE_FORMATS[1].parse(strUpdateDate));
	        		}
	        		catch(ParseException e1)
	        		{
	        			try{
	        				mFeed.setRefresh(ISO8601_DATE_FORMATS[2].parse(strUpdateDate));
	        			}
	        			catch(ParseException e2)
	        			{
	        				try{
	        					mFeed.setRefresh(ISO8601_DATE_FORMATS[3].parse(strUpdateDate));
	        				}
	        				catch(ParseException e3){
	    	    				e3.printStackTrace();
	    	    			}
	        				
	        				e2.printStackTrace();
	        			}
	        			e1.printStackTrace();
	    		    }
	        		e.printStackTrace();
	    		}
        	}catch(Exception e){
        		bSkipCheckDate = true;	// no check date
        	}
        	
        	// Entries are searched after the feed's updated element, or from the start of the
        	// document when that element was not found.
        	start = response.indexOf("<entry>", end);

        	int nStart, nEnd;
    		while(start != -1) {
    			Item item = new Item();
    			
    			// each tag is searched from the start of the current entry, and one found past its end is not its own
    			int entryEnd = response.indexOf("</entry>", start);
    			if(entryEnd == -1)
    				entryEnd = response.length();
    			nStart = response.indexOf("<title>", start);
	    		nEnd = response.indexOf("</title>", nStart);
	    		// 7 skips <title>; like the id, the title is not bounded by entryEnd.
	    		String title = response.substring(nStart+7, nEnd);
	    		title = removeCData(title);	    		

	    		nStart = response.indexOf("<content>", start);
	    		nEnd = response.indexOf("</content>", nStart);
	    		// 9 skips <content>; only an exact <content> tag without attributes matches here.
	    		String description = (nStart == -1 || nStart > entryEnd) ? "" : response.substring(nStart+9, nEnd);
	    		description = removeCData(description);

	    		nStart = response.indexOf("<id>", start);
	    		nEnd = response.indexOf("</id>", nStart);
	    		// 4 skips <id>; the id text becomes the link when the entry has no usable link
	    		// href.
	    		String link = response.substring(nStart+4, nEnd);
	    		link = removeCData(link);
	    		// the entry's web address is the href of its link element; the id need not be one
	    		nStart = response.indexOf("<link", start);
	    		nEnd = response.indexOf("href=\"", nStart);
	    		// Only applies when this entry's first <link has href= before its closing >. For
	    		// example, <link rel="alternate" href="x"/> gives x, because 6 is the length of
	    		// href and its opening quote.
	    		if(nStart != -1 && nStart < entryEnd && nEnd != -1 && nEnd < response.indexOf(">", nStart))
	    			link = response.substring(nEnd+6, response.indexOf("\"", nEnd+6));

	    		nStart = response.indexOf("<published>", start);
	    		nEnd = response.indexOf("</published>", nStart);
	    		// 11 skips <published>; a missing published tag gives an empty string, which then
	    		// fails every format.
	    		String pubDate = (nStart == -1 || nStart > entryEnd) ? "" : response.substring(nStart+11, nEnd);
	    		pubDate = removeCData(pubDate);
	    		
	    		item.setTitle(title);
	    		item.setDescription(description);
	    		item.setLink(new URL(link));
	    		
	    		// Entry dates are parsed only when the feed date was read.
	    		if(bSkipCheckDate == false)
	    		{
		    		pubDate = pubDate.trim();
		    		try {
			    		item.setPubdate(ISO8601_DATE_FORMATS[0].parse(pubDate));
						}
						catch (ParseException e){
			    		try{
			    		item.setPubdate(ISO8601_DATE_FORMATS[1].parse(pubDate));
						}
						catch (ParseException e1){
			    		try{
			    		item.setPubdate(ISO8601_DATE_FORMATS[2].parse(pubDate));
						}
						catch (ParseException e2){
			    		try{
			    		item.setPubdate(ISO8601_DATE_FORMATS[3].parse(pubDate));
						}
						catch (ParseException e3){
			    		e3.printStackTrace();
						}
			    		
			    		e2.printStackTrace();
						}
			    		e1.printStackTrace();
						}
			    		e.printStackTrace();
						}
	    		}
    		    items.add(item);
    		    
	    		// Unlike the RSS loop, the next entry is searched after this entry's closing tag.
	    		start = response.indexOf("<entry>", entryEnd);
	    	}
        }
        else
        	return null;
        
        // Only reached after one of the two branches has built mFeed.
        mFeed.setURL(url);
        return mFeed;
    }
    
    /**
     * Returns the text between the first <![CDATA[ and the next ]], where 9 is the marker length;
     * anything outside the section is dropped. For example, x<![CDATA[a&b]]>y gives a&b. Without
     * the marker, or with no closing ]], the string is returned unchanged.
     */
    private String removeCData(String string)
    {
    	int start, end;
    	
    	start = string.indexOf("<![CDATA[");
    	if(start != -1)
    	{
    		end = string.indexOf("]]", start);
    		if(end != -1)
    			return string.substring(start+9, end);
    	}
    	
    	return string;
    }
    
    /**
     * Returns false only when the date parses and is not after lastUpdateDate, so an equal date
     * counts as no update. An unparseable date or an unknown feed type returns true, and the feed
     * is still read.
     */
    private boolean checkUpdateAvailable(String strUpdateDate, Date lastUpdateDate)
    {
    	Date date = null;
    
    	if(mFeed.getType().equals("rss"))
    	{
        	try {
        		date = RFC822_DATE_FORMAT[0].parse(strUpdateDate);
    		} 
        	catch (ParseException e) 
        	{
        		try{
        			date = RFC822_DATE_FORMAT[1].parse(strUpdateDate);
        		}
        		catch(ParseException e1)
        		{
        			try{
        				date = RFC822_DATE_FORMAT[2].parse(strUpdateDate);
        			}
        			catch(ParseException e2)
        			{
        				date = null;
        				e2.printStackTrace();
        			}
    		    }
    		}
    	}
    	else if(mFeed.getType().equals("atom"))
    	{
    		try {
	    		date = ISO8601_DATE_FORMATS[0].parse(strUpdateDate);
			} 
			catch (ParseException e){
	    		try{
	    		date = ISO8601_DATE_FORMATS[1].parse(strUpdateDate);
				}
				catch (ParseException e1){
	    		try{
	    		date = ISO8601_DATE_FORMATS[2].parse(strUpdateDate);
				}
				catch (ParseException e2){
	    		try{
	    		date = ISO8601_DATE_FORMATS[3].parse(strUpdateDate);
				}
				catch (ParseException e3){
				date = null;
	    		e3.printStackTrace();
				}
				}
				}
				}
    	}

    	if(date == null)	// skip date
    		return true;
    	
    	if(date.compareTo(lastUpdateDate) > 0)	//date > lastUpdateDate
    	{
    		return true;
    	}
    	
    	return false;
    }
}
