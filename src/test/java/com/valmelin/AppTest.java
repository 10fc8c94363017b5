package com.valmelin;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valmelin.dbhandlers.DatabaseAdapter;
import com.valmelin.dbhandlers.DatabaseHelper;
import com.valmelin.screens.MainActivity;
import com.valmelin.stubs.StandInWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its users start it: AsyncTasks run in line, the web is the local stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StandInWeb web;

	@Before
	public void startWeb() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		web = new StandInWeb();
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
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static MainActivity startApp() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/** Long-presses the list's item at position and picks the context menu entry with that title. */
	protected static void longPress(AbsListView list, int position, String entry) {
		list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition()));
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (entry.equals(((MenuItem) menu.getAdapter().getItem(i)).getTitle())) {
				menu.performItemClick(null, i, i);
			}
		}
		idle();
	}

	protected static void click(View view) {
		view.performClick();
		idle();
	}
}
