/*
 * Loads the store once in onCreate, and every list rebuild then reads the in-memory slots. m_Slots
 * stays parallel to the list rows so that a tapped row maps back to its slot.
 */
package com.vallelia.NewsReader.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vallelia.NewsReader.R;

import java.util.ArrayList;

/**
 * Lists the saved bookmarks of the store named by BOOKMARK_NAME, the ESPN browser's when it is
 * absent, and deletes the one tapped once the user says Yes.
 */
public class BookmarkManager extends Activity implements AdapterView.OnItemClickListener {
	private RingtoneBookmarks m_bookmarks;
	/**
	 * Maps row position to slot number. With only slots 0 and 3 saved, rows 0 and 1 map to slots 0
	 * and 3, because free slots leave gaps.
	 */
	private ArrayList<Integer> m_Slots = new ArrayList<Integer>();
	private ListView m_lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark_manager);

		String szName = getIntent().getStringExtra("BOOKMARK_NAME");
		if (szName == null)
			szName = "Vallelia_ESPN_Bookmarks";
		m_bookmarks = new RingtoneBookmarks(this, szName);
		// Must come before UpdateList, because a fresh store has every slot marked unsaved.
		m_bookmarks.ReadAll();

		m_lv = (ListView) findViewById(R.id.ListView01);
		m_lv.setOnItemClickListener(this);
		UpdateList();
	}

	void UpdateList() {
		ArrayList<String> names = new ArrayList<String>();
		// Cleared so that the rebuilt rows don't sit behind stale slot numbers.
		m_Slots.clear();
		for (int i = 0; i < RingtoneBookmarks.MAX_BOOKMARKS; i++) {
			if (m_bookmarks.bookmarks[i].bSaved) {
				m_Slots.add(i);
				names.add(m_bookmarks.bookmarks[i].Name);
			}
		}
		m_lv.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Fixed at tap time, so the Yes handler deletes the slot that was shown even if the list
		// is rebuilt meanwhile.
		final int nSlot = m_Slots.get(position);
		new AlertDialog.Builder(this)
				.setTitle(m_bookmarks.bookmarks[nSlot].Name)
				.setMessage(R.string.DeleteBookmark)
				.setPositiveButton(R.string.Yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Delete clears both the array and the preferences file, so the
								// rebuild drops the row at once.
								m_bookmarks.Delete(nSlot);
								UpdateList();
							}
						})
				.setNegativeButton(R.string.No, null)
				.create().show();
	}
}
