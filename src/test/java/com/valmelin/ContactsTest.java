package com.valmelin;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.valmelin.beans.ContactItem;
import com.valmelin.screens.ContactsListActivity;
import com.valmelin.screens.R;
import com.valmelin.stubs.StandInProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends AppTest {
	private static void saveFavourites(String... names) {
		List<ContactItem> items = new ArrayList<ContactItem>();
		for (String name : names) {
			// The id and number are both "1"; only the name and the added flag matter to these
			// tests.
			ContactItem item = new ContactItem("1", name, "1", null);
			item.setContactAdded(true);
			items.add(item);
		}
		database().writeTOFavContactsTable(items);
	}

	private List<String> shownNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((ContactItem) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private String count() {
		return ((TextView) screen.findViewById(R.id.favCount)).getText().toString();
	}

	@Test
	public void listShowsEachNameOnceSortedWithSavedOnesTicked() {
		saveFavourites("Carol");
		// Alice appears twice with different numbers but is shown once. Rows are sorted by name,
		// and Carol is ticked because she was saved.
		openContactsScreen("Bob", "555-2", "Alice", "555-1", "Alice", "555-9", "Carol", "555-3");
		assertEquals(Arrays.asList("Alice", "Bob", "Carol"), shownNames());
		assertFalse(checkBox(0).isChecked());
		assertTrue(checkBox(2).isChecked());
		// The counter reads ticked/limit, here one saved contact out of twenty.
		assertEquals("1/20", count());
	}

	@Test
	public void tickingCountsAndStopsAtTwenty() {
		// There are 21 contacts in 42 name/number entries, named C00 to C20. The zero padding
		// keeps the sorted order equal to i, and the first 19 are saved in advance.
		String[] device = new String[42];
		String[] saved = new String[19];
		for (int i = 0; i < 21; i++) {
			device[2 * i] = String.format("C%02d", i);
			device[2 * i + 1] = "555-" + i;
			if (i < 19) {
				saved[i] = device[2 * i];
			}
		}
		saveFavourites(saved);
		openContactsScreen(device);
		assertEquals("19/20", count());
		assertTrue(tick(19).isChecked());
		assertEquals("20/20", count());

		// The 21st tick is refused: the box is set back, a toast is shown, the item stays unadded
		// and the counter holds at 20/20.
		assertFalse(tick(20).isChecked());
		assertEquals("20 Contacts can be added", ShadowToast.getTextOfLatestToast());
		assertFalse(((ContactItem) list.getAdapter().getItem(20)).isContactAdded());
		assertEquals("20/20", count());

		// Unticking C00 frees a place and the counter drops to 19/20.
		assertFalse(tick(0).isChecked());
		assertEquals("19/20", count());
	}

	/** Runs what the search posts: the filter's own thread, then the main thread. */
	private static void settle() {
		// The first round runs the filtering on its own thread, which posts publishResults to the
		// main looper. The second round runs that posted work.
		for (int round = 0; round < 2; round++) {
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				shadowOf(looper).idle();
			}
		}
	}

	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void searchFiltersByName() {
		openContactsScreen("Bob", "555-2", "Alice", "555-1", "Alicia", "555-4", "Carol", "555-3");
		ActionMenuView bar = (ActionMenuView) find(screen.getWindow().getDecorView(), ActionMenuView.class);
		// The search entry is the menu item with id 0; performing it expands the action view that
		// holds the SearchView.
		MenuItem item = bar.getMenu().findItem(0);
		bar.getMenu().performIdentifierAction(0, 0);
		idle();
		SearchView search = (SearchView) ((ViewGroup) item.getActionView()).getChildAt(0);

		// With submit false the filter runs on the text change alone. "ali" keeps Alice and
		// Alicia.
		search.setQuery("ali", false);
		settle();
		assertEquals(Arrays.asList("Alice", "Alicia"), shownNames());

		search.setQuery("", false);
		settle();
		// An empty query shows the "no input" toast and brings back all four rows.
		assertEquals("no input", ShadowToast.getTextOfLatestToast());
		assertEquals(4, list.getAdapter().getCount());

		search.setQuery("car", true);
		// A submitted query is handled after a delay, so the main clock is moved 100 ms ahead
		// before the loopers are drained.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		settle();
		assertEquals(Arrays.asList("Carol"), shownNames());
	}

	@Test
	public void saveWritesTickedContactsAndTheContactsPartShowsThem() {
		// Carol shares Alice's number; ticking her must not untick Alice.
		openContactsScreen("Bob", "555-2", "Alice", "555-1", "Carol", "555-1");
		tick(0);
		((Filterable) list.getAdapter()).getFilter().filter("car");
		settle();
		tick(0);
		click(screen.findViewById(R.id.buttonSave));

		assertEquals(100, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		assertEquals(Arrays.asList("Alice", "Carol"), database().getSavedFavContactNamesFromDB());
		// Index 1 is Carol; her stored number stays 555-1 even though Alice shares it.
		assertEquals("555-1", database().getSavedFavContacts().get(1).getPhoneNum());

		// Passes the screen's reply to the launcher, which redraws the names from the database.
		shadowOf(main).receiveResult(request, 100, shadowOf(screen).getResultIntent());
		assertEquals("Alice\nCarol", ((TextView) main.findViewById(R.id.favContactsText)).getText().toString());
	}

	@Test
	public void leavingWhileLoadingClosesTheDialogAndBuildsNothing() {
		Robolectric.setupContentProvider(StandInProvider.Contacts.class, "com.android.contacts");
		ContactsListActivity closed = leaveWhileLoading(ContactsListActivity.class);
		// A null adapter shows that the list was never built once the activity had closed.
		assertNull(((ListView) closed.findViewById(R.id.listView1)).getAdapter());
	}

	@Test
	public void cancelAnswers101AndWritesNothing() {
		openContactsScreen("Bob", "555-2");
		tick(0);
		click(screen.findViewById(R.id.buttonCancel));
		// Cancel replies 101 and drops the tick without writing a row.
		assertEquals(101, shadowOf(screen).getResultCode());
		assertTrue(database().getSavedFavContacts().isEmpty());
	}
}
