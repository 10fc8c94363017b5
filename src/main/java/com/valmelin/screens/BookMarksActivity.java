/*
 * Reads the title and url of the browser provider's bookmark rows and shows each as a two-line
 * entry in a list. A tap ends the activity with a reply built from the same index in the parallel
 * lists. There is no other way out of the activity with a result.
 */
package com.valmelin.screens;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Browser;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device browser's bookmarks. Tapping one replies 100 with "bookmarddetails" holding
 * its title and url joined by "@@##", the form BookmarkFragment.onActivityResult splits.
 */
public class BookMarksActivity extends SherlockActivity {

	/**
	 * Both lists are filled in cursor order alongside rows, so a list position indexes all three
	 * the same way.
	 */
	List<String> titles = new ArrayList<String>();
	List<String> urls = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmarks_list);

		List<String> rows = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(Browser.BOOKMARKS_URI,
				new String[] { Browser.BookmarkColumns.TITLE, Browser.BookmarkColumns.URL },
				Browser.BookmarkColumns.BOOKMARK + " = ?", new String[] { "1" }, null);
		// A null cursor leaves the list empty instead of failing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				titles.add(cursor.getString(0));
				urls.add(cursor.getString(1));
				rows.add(cursor.getString(0) + "\n" + cursor.getString(1));
			}
			cursor.close();
		}

		ListView listView = (ListView) findViewById(R.id.bookmarksList);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent in = new Intent();
				// The title comes first and the url after the separator. For example, "Docs" with
				// url u gives "Docs@@##u".
				in.putExtra("bookmarddetails", titles.get(position) + "@@##" + urls.get(position));
				setResult(100, in);
				finish();
			}
		});
	}
}
