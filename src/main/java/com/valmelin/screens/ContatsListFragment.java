/*
 * Shows the saved favourite contact names in a TextView, one per line. The names are read from the
 * database when the view is created and again after the contacts screen replies 100. The button
 * hands off to ContactsListActivity, which writes the names that showFavContacts later reads.
 */
package com.valmelin.screens;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.valmelin.dbhandlers.DatabaseAdapter;
import com.valmelin.dbhandlers.DatabaseHelper;

/**
 * The contacts part of the launcher screen: its text, a button that opens ContactsListActivity
 * and the saved favourite contacts, shown again after that screen saves (result 100).
 */
public class ContatsListFragment extends SherlockFragment {

	/**
	 * Set in onCreateView; showFavContacts depends on it, so the view must exist before any result
	 * refreshes it.
	 */
	TextView favContactsText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.contacts_fragment, container, false);
		((TextView) view.findViewById(R.id.contactsTabText)).setText(R.string.contacts_tab);
		favContactsText = (TextView) view.findViewById(R.id.favContactsText);

		Button addRemoveButton = (Button) view.findViewById(R.id.addRemoveButton);
		addRemoveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ContactsListActivity replies 100 after a save and 101 on cancel.
				startActivityForResult(new Intent(getActivity(), ContactsListActivity.class), 100);
			}
		});

		// Reads the names again every time the view is created, so a rebuilt view shows current
		// data.
		showFavContacts();
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any result of 100 sent to this fragment refreshes
		// the names. A cancel (101) leaves the text as it is.
		if (resultCode == 100) {
			showFavContacts();
		}
	}

	private void showFavContacts() {
		// Opens a fresh adapter on each call and keeps nothing between calls.
		DatabaseAdapter dba = new DatabaseAdapter(new DatabaseHelper(getActivity()));
		// With no saved names the join gives an empty string, and the text is cleared.
		favContactsText.setText(TextUtils.join("\n", dba.getSavedFavContactNamesFromDB()));
	}
}
