/*
 * Holds one article of a feed: its link, texts, dates and the favorite and read flags. The feed
 * parser fills it through setters after the no-argument constructor, which starts with id -1 and
 * an empty raw date. The full constructor takes every stored field except the raw date string and
 * the description image, which it leaves empty and null.
 */
package com.vallelia.NewsReader;

import java.net.URL;
import java.util.Date;

public class Item {

    private static final String LOG_TAG = Item.class.getSimpleName();

    /**
     * Stays -1 until an id is assigned through setId or the full constructor.
     */
    private long mId;
    private URL mLink;
    private String mGuid;
    private String mTitle;
    private String mDescription;
    private String mDescriptionImage;
    /**
     * Date text exactly as found in the feed, kept next to the parsed mPubdate even when parsing
     * failed.
     */
    private String mDate;
    private URL mImage;
    private Date mPubdate;

    private boolean mFavorite;
    private boolean mRead;

    public Item(){
    	mId = -1;
        mDescriptionImage = null;
        mDate = "";
    	mImage = null;
    	mPubdate = null;
    	
    	mFavorite = false;
    	mRead = false;
    }

    public Item(long id, URL link, String guid, String title, String description, URL image, Date pubdate, boolean favorite, boolean read){
    	mDescriptionImage = null;
    	mDate = "";
    	mId = id;
    	mLink = link;
    	mGuid = guid;
    	mTitle = title;
    	mDescription = description;
    	mImage = image;
    	mPubdate = pubdate;
    	
    	mFavorite = favorite;
    	mRead = read;
    }

    public void setId(long id){
    	mId = id;
    }

    public long getId(){
    	return mId;
    }

    public void setLink(URL link){
    	mLink = link;
    }

    public URL getLink(){
    	return mLink;
    }

    public void setGuid(String guid){
    	mGuid = guid;
    }

    public String getGuid(){
    	return mGuid;
    }

    public void setTitle(String title){
    	mTitle = title;
    }

    public String getTitle(){
    	return mTitle;
    }

    public void setDescription(String description){
    	mDescription = description;
    }

    public String getDescription(){
    	return mDescription;
    }
    
    public void setDescriptionImage(String descriptionImage){
    	mDescriptionImage = descriptionImage;
    }

    public String getDescriptionImage(){
    	return mDescriptionImage;
    }

    public void setImage(URL image){
    	mImage = image;
    }

    public URL getImage(){
    	return mImage;
    }

    public void setPubdate(Date pubdate){
    	mPubdate = pubdate;
    }

    public Date getPubdate(){
    	return mPubdate;
    }

    public void favorite(){
    	mFavorite = true;
    }

    public void unfavorite(){
    	mFavorite = false;
    }

    /**
     * 0 clears the flag and any other value sets it, so 1 and -1 both mean favorite.
     */
    public void setFavorite(int state){
    	if (state == 0){
    		mFavorite = false;
    	}else{
    		mFavorite = true;
    	}
    }

    public boolean isFavorite(){
    	return mFavorite;
    }

    public void read(){
    	mRead = true;
    }

    public void unread(){
    	mRead = false;
    }

    /**
     * Same mapping as setFavorite: only 0 means unread.
     */
    public void setRead(int state){
    	if (state == 0){
    		mRead = false;
    	}else{
    		mRead = true;
    	}
    }

    public boolean isRead(){
    	return mRead;
    }

    @Override
    public String toString(){
    	// Leaves out the description image and the raw date string.
    	return "{ID="+mId+" link="+mLink+" GUID="+mGuid+" title="+mTitle+" description="+mDescription+" image="+mImage+" pubdate="+mPubdate+" favorite="+mFavorite+" read="+mRead+"}";
    }
    
    public void setDate(String date)
    {
    	mDate = date;
    }
    
    public String getDate()
    {
    	return mDate;
    }
}
