package com.valmelin;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.valmelin.dbhandlers.DatabaseAdapter;
import com.valmelin.screens.MainActivity;
import com.valmelin.screens.R;
import com.valmelin.stubs.StandInProvider;
import com.valmelin.stubs.StandInWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's launcher activity under Robolectric with the stand-ins from stubs/ and prints
 * what its screen shows. Run by the README's start command; left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInWeb web = new StandInWeb();
		DatabaseAdapter.thumbnailHost = web.thumbnailHost();
		Robolectric.setupContentProvider(StandInProvider.Contacts.class, "com.android.contacts");
		Robolectric.setupContentProvider(StandInProvider.Browser.class, "browser");
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("== " + activity.getTitle() + " ==");
		System.out.println(((TextView) activity.findViewById(R.id.contactsTabText)).getText());
		System.out.println("favourite contacts: " + ((TextView) activity.findViewById(R.id.favContactsText)).getText());
		GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView slot = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.album_text);
			System.out.println("slot " + i + ": " + slot.getText());
		}
		web.stop();
	}
}
