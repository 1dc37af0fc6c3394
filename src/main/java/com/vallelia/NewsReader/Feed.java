/*
 * Holds one parsed feed: its address, type, image, refresh date and items. Setters fill each field
 * after construction and check nothing, and the id stays -1 because nothing here sets it.
 */
package com.vallelia.NewsReader;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

public class Feed {

    private long mId;
    private URL mURL;
    private String mType;
    private String mImage;
    private Date mRefresh;
    /**
     * Null until setItems. The list passed in is kept itself rather than copied, so later changes
     * by its owner show here.
     */
    private ArrayList<Item> mItems;

    public Feed(){
    	mId = -1;
    	mURL = null;
    	mType = null;
    	mImage = null;
    	mRefresh = null;
    	mItems = null;
    }

    public long getId(){
    	return mId;
    }

    public void setURL(URL url){
    	mURL = url;
    }

    public URL getURL(){
    	return mURL;
    }

    public void setType(String type){
    	mType = type;
    }

    public String getType(){
    	return mType;
    }

    public void setImage(String image){
    	mImage = image;
    }

    public void setRefresh(Date refresh){
    	mRefresh = refresh;
    }

    public Date getRefresh(){
    	return mRefresh;
    }

    public void setItems(ArrayList<Item> items){
    	mItems = items;
    }

    public ArrayList<Item> getItems(){
    	return mItems;
    }

    public int getItemCount(){
    	// A feed whose items were never set counts as empty.
    	if (mItems == null)
    		return 0;
    	return mItems.size();
    }
}
