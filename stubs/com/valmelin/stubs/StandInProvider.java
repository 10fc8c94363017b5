/*
 * Stand-in for the device's content providers, which do not exist under Robolectric: the contacts
 * provider (authority com.android.contacts) and the browser's bookmarks provider (authority
 * browser). Register with Robolectric.setupContentProvider(StandInProvider.Contacts.class,
 * "com.android.contacts") or (StandInProvider.Browser.class, "browser"). It keeps the rows it is
 * given in an in-memory SQLite table and answers queries on them with the asked columns,
 * selection and sort order.
 */
package com.valmelin.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class StandInProvider extends ContentProvider {

	/** Phone rows: ContactsContract.CommonDataKinds.Phone's DISPLAY_NAME, NUMBER, CONTACT_ID. */
	public static class Contacts extends StandInProvider {
		public Contacts() {
			super("display_name", "data1", "contact_id integer");
		}
	}

	/** Browser rows: Browser.BookmarkColumns' TITLE, URL, BOOKMARK (1 bookmark, 0 history). */
	public static class Browser extends StandInProvider {
		public Browser() {
			super("title", "url", "bookmark integer");
		}
	}

	/** Column definitions, typed as the device provider types them. */
	private final String[] columns;
	private SQLiteDatabase db;

	protected StandInProvider(String... columns) {
		this.columns = columns;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table rows (_id integer primary key, " + String.join(", ", columns) + ")");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The uri is ignored, so every URI reads the one table, while the device providers choose
		// the data by the URI path.
		return db.query("rows", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return Uri.withAppendedPath(uri, String.valueOf(db.insert("rows", null, values)));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("rows", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("rows", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Always null here, while the device providers return a MIME type for their URIs.
		return null;
	}
}
