package com.valmelin;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Browser;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valmelin.beans.BookmarkItem;
import com.valmelin.dbhandlers.DatabaseHelper;
import com.valmelin.screens.BookMarksActivity;
import com.valmelin.screens.MainActivity;
import com.valmelin.screens.R;
import com.valmelin.stubs.StandInProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookmarksTest extends AppTest {

	private void save(int slot, String title, String url) {
		BookmarkItem item = new BookmarkItem();
		// The id is the slot number as text, so slot 3 is stored with ID "3".
		item.setId("" + slot);
		item.setTitle(title);
		item.setUrl(url);
		// The returned item is ignored; only the stored row matters to the tests that call this.
		database().writeTOFavBookMarksTable(item);
	}

	private static GridView grid(MainActivity activity) {
		return (GridView) activity.findViewById(R.id.gridView1);
	}

	private static String slotTitle(GridView grid, int slot) {
		return ((BookmarkItem) grid.getAdapter().getItem(slot)).getTitle();
	}

	/** The slot's row: title, url, image flag and the image's PNG signature, or null. */
	private static String[] storedRow(int slot) {
		SQLiteDatabase db = new DatabaseHelper(context()).getReadableDatabase();
		// SQLite substr counts from 1, so 2, 3 takes the image's second to fourth bytes. In a PNG
		// these spell "PNG". isImageAvailable reads back as text, which is why the rows compare
		// against "true".
		Cursor c = db.rawQuery("select title, Url, isImageAvailable, cast(substr(BookMarkIMAGE, 2, 3) as text)"
				+ " from Fav_BookMark_TABLE where ID = ?", new String[] { "" + slot });
		// A second row for the same ID would mean the write appended instead of replacing.
		assertTrue("one row for the slot", c.getCount() <= 1);
		String[] row = c.moveToFirst()
				? new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3) } : null;
		c.close();
		db.close();
		return row;
	}

	@Test
	public void launcherShowsContactsPartAndTwentyEmptySlots() {
		MainActivity activity = startApp();
		assertEquals("Favorite Contacts", ((TextView) activity.findViewById(R.id.contactsTabText)).getText().toString());
		assertNotNull(activity.findViewById(R.id.addRemoveButton));
		GridView grid = grid(activity);
		// The grid always holds twenty slots; empty ones carry the "Add Bookmark" placeholder
		// title.
		assertEquals(20, grid.getAdapter().getCount());
		for (int i = 0; i < 20; i++) {
			assertEquals("Add Bookmark", slotTitle(grid, i));
		}
	}

	@Test
	public void leavingWhileLoadingClosesTheDialog() {
		leaveWhileLoading(MainActivity.class);
	}

	@Test
	public void savedBookmarksAppearInTheirSlots() {
		save(3, "News", web.addPage("/news"));
		save(19, "Mail", web.addPage("/mail"));
		GridView grid = grid(startApp());
		assertEquals("News", slotTitle(grid, 3));
		assertEquals("Mail", slotTitle(grid, 19));
		assertEquals("Add Bookmark", slotTitle(grid, 0));
		assertNotNull(((BookmarkItem) grid.getAdapter().getItem(3)).getImage());
	}

	@Test
	public void addSavesTitleUrlAndThumbnail() {
		GridView grid = grid(startApp());
		String url = web.addPage("/news");
		addBookmark(grid, 5, "News", url);

		assertArrayEquals(new String[] { "News", url, "true", "PNG" }, storedRow(5));
		assertEquals("News", slotTitle(grid, 5));
	}

	@Test
	public void addWithEmptyUrlShowsToastAndSavesNothing() {
		GridView grid = grid(startApp());
		// An empty url must save no row and leave the slot's placeholder in place.
		addBookmark(grid, 0, "Nothing", "");
		assertEquals("Unalble to add bookmark", ShadowToast.getTextOfLatestToast());
		assertEquals(0, database().getSavedFavBookMarks().size());
		assertEquals("Add Bookmark", slotTitle(grid, 0));
	}

	@Test
	public void dialogFillsFromDeviceBrowserBookmarks() {
		StandInProvider browser = Robolectric.setupContentProvider(StandInProvider.Browser.class, "browser");
		String url = web.addPage("/docs");
		browser.insert(Browser.BOOKMARKS_URI, browserRow("News", web.addPage("/news"), 1));
		// This row has BOOKMARK = 0, so the picker's selection leaves it out and only two rows
		// show.
		browser.insert(Browser.BOOKMARKS_URI, browserRow("History", web.addPage("/old"), 0));
		browser.insert(Browser.BOOKMARKS_URI, browserRow("Docs", url, 1));
		MainActivity activity = startApp();
		grid(activity).performItemClick(null, 7, 7);
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(dialog.findViewById(R.id.addbookimageButton));

		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		BookMarksActivity picker = Robolectric.buildActivity(BookMarksActivity.class, request).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.bookmarksList);
		assertEquals(2, list.getAdapter().getCount());
		// Rows keep insertion order, so position 1 is Docs.
		list.performItemClick(null, 1, 1);
		assertEquals(100, shadowOf(picker).getResultCode());
		Intent reply = shadowOf(picker).getResultIntent();
		assertEquals("Docs@@##" + url, reply.getStringExtra("bookmarddetails"));

		// The reply goes back to the launcher while the dialog is still open, and the dialog fills
		// both fields from it.
		shadowOf(activity).receiveResult(request, 100, reply);
		assertEquals("Docs", ((EditText) dialog.findViewById(R.id.editTextDialogUserInputtitle)).getText().toString());
		assertEquals(url, ((EditText) dialog.findViewById(R.id.editTextDialogUserInputUrl)).getText().toString());
		click(dialog.findViewById(R.id.okbutton));
		assertArrayEquals(new String[] { "Docs", url, "true", "PNG" }, storedRow(7));
	}

	private static ContentValues browserRow(String title, String url, int bookmark) {
		ContentValues row = new ContentValues();
		row.put(Browser.BookmarkColumns.TITLE, title);
		row.put(Browser.BookmarkColumns.URL, url);
		row.put(Browser.BookmarkColumns.BOOKMARK, bookmark);
		return row;
	}

	@Test
	public void tappingSavedSlotOpensItsUrl() {
		String url = web.addPage("/news");
		save(2, "News", url);
		MainActivity activity = startApp();
		// Tapping a filled slot opens its url with ACTION_VIEW instead of the dialog.
		grid(activity).performItemClick(null, 2, 2);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(url, opened.getDataString());
	}

	@Test
	public void editReplacesTheSlotsRow() {
		String url = web.addPage("/news");
		save(4, "News", url);
		GridView grid = grid(startApp());
		longPress(grid, 4, "Edit");
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText title = (EditText) dialog.findViewById(R.id.editTextDialogUserInputtitle);
		assertEquals("News", title.getText().toString());
		title.setText("Daily news");
		click(dialog.findViewById(R.id.okbutton));

		// The edited title replaces the row for slot 4; the url is kept and the thumbnail is
		// fetched again.
		assertArrayEquals(new String[] { "Daily news", url, "true", "PNG" }, storedRow(4));
		assertEquals("Daily news", slotTitle(grid, 4));
	}

	@Test
	public void deleteRemovesTheRowAndEmptiesTheSlot() {
		save(4, "News", web.addPage("/news"));
		save(6, "Mail", web.addPage("/mail"));
		GridView grid = grid(startApp());
		deleteBookmark(grid, 4);

		List<BookmarkItem> left = database().getSavedFavBookMarks();
		assertEquals(1, left.size());
		// Only slot 6's row remains; slot 4 goes back to the placeholder.
		assertEquals("6", left.get(0).getId());
		assertEquals("Add Bookmark", slotTitle(grid, 4));
	}
}
