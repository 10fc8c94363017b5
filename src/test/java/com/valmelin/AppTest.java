package com.valmelin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.valmelin.dbhandlers.DatabaseAdapter;
import com.valmelin.dbhandlers.DatabaseHelper;
import com.valmelin.screens.ContactsListActivity;
import com.valmelin.screens.MainActivity;
import com.valmelin.screens.R;
import com.valmelin.stubs.StandInProvider;
import com.valmelin.stubs.StandInWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its users start it: AsyncTasks run in line, the web is the local stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StandInWeb web;
	/** The launcher, and the contacts screen that openContactsScreen opens from it. */
	MainActivity main;
	Intent request;
	ContactsListActivity screen;
	ListView list;

	@Before
	public void startWeb() throws Exception {
		// With an inline executor, every AsyncTask finishes inside the call that starts it, so
		// setup() returns with loaded data.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		web = new StandInWeb();
		// A static field, so it is reset before every test to the server started just above.
		DatabaseAdapter.thumbnailHost = web.thumbnailHost();
	}

	@After
	public void stopWeb() {
		web.stop();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static DatabaseAdapter database() {
		return new DatabaseAdapter(new DatabaseHelper(context()));
	}

	protected static void idle() {
		// Runs every task posted to the main looper that is due now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static MainActivity startApp() {
		// setup() takes the activity through create, start and resume before the looper is
		// drained.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/**
	 * Starts the activity with its AsyncTasks held back, closes it, checks that its loading dialog
	 * closed with it, then lets the held tasks run and returns the closed activity.
	 */
	protected static <T extends Activity> T leaveWhileLoading(Class<T> type) {
		PausedExecutorService loader = new PausedExecutorService();
		// This replaces the inline executor until the next startWeb, so tasks queue here and run
		// only on runAll.
		ShadowPausedAsyncTask.overrideExecutor(loader);
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		// The newest dialog after setup is taken to be the one the activity opened while its tasks
		// wait.
		Dialog loading = ShadowDialog.getLatestDialog();
		controller.pause().stop().destroy();
		assertFalse("loading dialog closed", loading.isShowing());

		// The held tasks run only after the activity is destroyed, which checks that their late
		// results are handled safely.
		loader.runAll();
		idle();
		return controller.get();
	}

	/** Long-presses the list's item at position and picks the context menu entry with that title. */
	protected static void longPress(AbsListView list, int position, String entry) {
		// getChildAt counts visible children only, so the first visible position is subtracted.
		// For example, position 4 with position 2 at the top is child 2.
		list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition()));
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			// There is no break, so every entry with a matching title is clicked.
			if (entry.equals(((MenuItem) menu.getAdapter().getItem(i)).getTitle())) {
				menu.performItemClick(null, i, i);
			}
		}
		idle();
	}

	/** Puts the name/number pairs on the device, starts the app and opens the contacts screen. */
	protected void openContactsScreen(String... namesAndNumbers) {
		StandInProvider contacts = Robolectric.setupContentProvider(StandInProvider.Contacts.class, "com.android.contacts");
		// The arguments are read in name/number pairs; an odd count fails on the missing number.
		// Contact ids are the pair offsets 0, 2, 4 and so on.
		for (int i = 0; i < namesAndNumbers.length; i += 2) {
			ContentValues row = new ContentValues();
			row.put(Phone.DISPLAY_NAME, namesAndNumbers[i]);
			row.put(Phone.NUMBER, namesAndNumbers[i + 1]);
			row.put(Phone.CONTACT_ID, i);
			contacts.insert(Phone.CONTENT_URI, row);
		}
		main = startApp();
		click(main.findViewById(R.id.addRemoveButton));
		// The screen is built from the intent the launcher actually started, so receiveResult can
		// later match that request.
		request = shadowOf(main).getNextStartedActivityForResult().intent;
		screen = Robolectric.buildActivity(ContactsListActivity.class, request).setup().get();
		idle();
		list = (ListView) screen.findViewById(R.id.listView1);
	}

	protected CheckBox checkBox(int position) {
		// A null convertView makes getView inflate and bind a fresh row each time. Its CheckBox
		// carries this position's tag and the adapter's listener.
		return (CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.contactCheck);
	}

	protected CheckBox tick(int position) {
		CheckBox check = checkBox(position);
		// performClick toggles the box first and then runs the listener, which may set it back.
		check.performClick();
		return check;
	}

	/** Taps the slot, fills the dialog that opens and presses OK. */
	protected static void addBookmark(GridView grid, int slot, String title, String url) {
		// No row view is passed; the grid's item-click handling opens the dialog for that slot.
		grid.performItemClick(null, slot, slot);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editTextDialogUserInputtitle)).setText(title);
		((EditText) dialog.findViewById(R.id.editTextDialogUserInputUrl)).setText(url);
		click(dialog.findViewById(R.id.okbutton));
	}

	/** Long-press > Delete on the slot, then okay. */
	protected static void deleteBookmark(GridView grid, int slot) {
		longPress(grid, slot, "Delete");
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
	}

	protected static void click(View view) {
		view.performClick();
		idle();
	}
}
