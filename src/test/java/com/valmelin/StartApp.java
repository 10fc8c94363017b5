package com.valmelin;

import android.widget.GridView;
import android.widget.TextView;

import com.valmelin.screens.MainActivity;
import com.valmelin.screens.R;
import com.valmelin.stubs.StandInProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app's launcher activity under Robolectric with the stand-ins from stubs/ and prints
 * what its screen shows. Run by the README's start command; left out of the test run.
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		Robolectric.setupContentProvider(StandInProvider.Contacts.class, "com.android.contacts");
		Robolectric.setupContentProvider(StandInProvider.Browser.class, "browser");
		MainActivity activity = startApp();

		System.out.println("== " + activity.getTitle() + " ==");
		System.out.println(((TextView) activity.findViewById(R.id.contactsTabText)).getText());
		System.out.println("favourite contacts: " + ((TextView) activity.findViewById(R.id.favContactsText)).getText());
		GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh slot view, so its label shows what
			// that slot would display.
			TextView slot = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.album_text);
			System.out.println("slot " + i + ": " + slot.getText());
		}
	}
}
