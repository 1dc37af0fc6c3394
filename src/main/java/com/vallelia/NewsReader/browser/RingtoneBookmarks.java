/*
 * The array mirrors the file: ReadAll loads every slot, and Insert and Delete change one slot in
 * the array and write the same change at once. Without ReadAll first the array looks empty, so
 * Insert would pick slot 0 and overwrite whatever is stored there.
 */
package com.vallelia.NewsReader.browser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A store of 50 bookmark slots kept in the preferences file it is named after. Slot i keeps its
 * name under "NAME_i" and its address under "URL_i"; a slot without an address is free.
 */
public class RingtoneBookmarks {
	public static final int MAX_BOOKMARKS = 50;

	public static class Bookmarks {
		public boolean bSaved = false;
		public String Name = null;
		public String UriAddress = null;
	}

	/**
	 * Every slot object is made in the constructor, so no entry is null.
	 */
	public Bookmarks[] bookmarks = new Bookmarks[MAX_BOOKMARKS];
	private final Context m_context;
	private final String m_szName;

	public RingtoneBookmarks(Context context, String szName)
	{
		m_context = context;
		m_szName = szName;
		for (int i = 0; i < MAX_BOOKMARKS; i++)
			bookmarks[i] = new Bookmarks();
	}

	private SharedPreferences Settings()
	{
		return m_context.getSharedPreferences(m_szName, Context.MODE_PRIVATE);
	}

	public void ReadAll()
	{
		SharedPreferences settings = Settings();
		for (int i = 0; i < MAX_BOOKMARKS; i++)
		{
			bookmarks[i].Name = settings.getString("NAME_" + i, null);
			bookmarks[i].UriAddress = settings.getString("URL_" + i, null);
			// Saved depends on the address alone, so a slot may be saved with a null name.
			bookmarks[i].bSaved = bookmarks[i].UriAddress != null;
		}
	}

	/**
	 * Returns the slot the bookmark was saved in, -2 when that address is already saved, or -1
	 * when every slot is taken.
	 */
	public int Insert(String szTitle, String szUrl)
	{
		int nFree = -1;
		for (int i = 0; i < MAX_BOOKMARKS; i++)
		{
			if (!bookmarks[i].bSaved)
			{
				if (nFree == -1)
					nFree = i;
			}
			else if (bookmarks[i].UriAddress.equals(szUrl))
				return -2;
		}
		if (nFree == -1)
			return -1;

		bookmarks[nFree].Name = szTitle;
		bookmarks[nFree].UriAddress = szUrl;
		bookmarks[nFree].bSaved = true;
		// commit writes before returning, so a store opened right after reads this slot.
		Settings().edit().putString("NAME_" + nFree, szTitle).putString("URL_" + nFree, szUrl).commit();
		return nFree;
	}

	public void Delete(int nSlot)
	{
		// nSlot must lie in 0 to 49 or the array access throws. Clearing a free slot changes
		// nothing.
		bookmarks[nSlot].Name = null;
		bookmarks[nSlot].UriAddress = null;
		bookmarks[nSlot].bSaved = false;
		Settings().edit().remove("NAME_" + nSlot).remove("URL_" + nSlot).commit();
	}
}
