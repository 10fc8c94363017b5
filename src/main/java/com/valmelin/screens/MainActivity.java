/*
 * Sets the launcher layout and puts the contacts fragment and the bookmarks fragment into their
 * containers.
 */
package com.valmelin.screens;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Launcher screen: the favourite contacts part above the bookmarks grid.
 */
public class MainActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// After a re-creation the fragment manager restores both fragments itself, so adding them
		// again would show each one twice.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.contactsContainer, new ContatsListFragment())
					.add(R.id.bookmarksContainer, BookmarkFragment.newInstance(getString(R.string.bookmarks_tab)))
					.commit();
		}
	}
}
