/*
 * Checks DatabaseAdapter and DatabaseHelper directly, without screens. Each write of apps or
 * contacts replaces the whole table and reads back every field. A bookmark whose page does not
 * answer is stored without an image. Opening the database creates the three tables, an older
 * database loses its rows, and the external folder is created on request.
 */
package com.valmelin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.valmelin.beans.BookmarkItem;
import com.valmelin.beans.ContactItem;
import com.valmelin.beans.PackageItem;
import com.valmelin.dbhandlers.DatabaseAdapter;
import com.valmelin.dbhandlers.DatabaseHelper;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StorageTest extends AppTest {

	private static PackageItem app(String name, boolean added, byte[] icon) {
		PackageItem item = new PackageItem();
		item.setName(name);
		// The package name is derived from the name, so "Mail" gives "pkg.Mail".
		item.setPackageName("pkg." + name);
		item.setAppAdded(added);
		item.setByteiconImg(icon);
		return item;
	}

	@Test
	public void favouriteAppsWriteReplacesAllAndReadsEveryField() {
		DatabaseAdapter db = database();
		db.writeTOFavAppsTable(Arrays.asList(app("Old", true, null)));
		// The second write must replace the first entirely, so Old no longer appears.
		db.writeTOFavAppsTable(Arrays.asList(app("Mail", true, new byte[] { 1, 2 }), app("Maps", false, null)));

		List<PackageItem> apps = db.getSavedFavApps();
		assertEquals(2, apps.size());
		assertEquals("Mail", apps.get(0).getName());
		assertEquals("pkg.Mail", apps.get(0).getPackageName());
		assertTrue(apps.get(0).isAppAdded());
		assertArrayEquals(new byte[] { 1, 2 }, apps.get(0).getByteiconImg());
		assertFalse(apps.get(1).isAppAdded());
		// A null icon is read back as null, not as an empty array.
		assertNull(apps.get(1).getByteiconImg());
		assertEquals(Arrays.asList("Mail", "Maps"), db.getSavedFavAppNames());

		db.clearAllFavApps();
		assertTrue(db.getSavedFavApps().isEmpty());
	}

	@Test
	public void favouriteContactsWriteReplacesAllAndReadsEveryField() {
		DatabaseAdapter db = database();
		db.writeTOFavContactsTable(Arrays.asList(new ContactItem("9", "Old", "1", null)));
		ContactItem alice = new ContactItem("7", "Alice", "555-1", "a@example.org");
		// 12345678901 is above the int maximum of 2147483647, so reading it back shows the long id
		// is stored without truncation.
		alice.setIDLong(12345678901L);
		alice.setContactAdded(true);
		alice.setContactImg(new byte[] { 3 });
		db.writeTOFavContactsTable(Arrays.asList(alice, new ContactItem("8", "Bob", "555-2", null)));

		List<ContactItem> contacts = db.getSavedFavContacts();
		assertEquals(2, contacts.size());
		ContactItem read = contacts.get(0);
		assertEquals("7", read.getID());
		assertEquals(12345678901L, read.getIDLong());
		assertEquals("Alice", read.getName());
		assertEquals("555-1", read.getPhoneNum());
		assertEquals("a@example.org", read.getEmailID());
		assertTrue(read.isContactAdded());
		assertArrayEquals(new byte[] { 3 }, read.getContactImg());
		assertFalse(contacts.get(1).isContactAdded());
		assertEquals(Arrays.asList("Alice", "Bob"), db.getSavedFavContactNamesFromDB());

		db.clearAllFavContacts();
		assertTrue(db.getSavedFavContacts().isEmpty());
	}

	@Test
	public void bookmarkWhoseLinkDoesNotAnswerIsSavedWithoutImage() {
		BookmarkItem item = new BookmarkItem();
		item.setId("1");
		item.setTitle("Gone");
		// No page is added at this path, so the thumbnail fetch fails. The write still saves the
		// row and returns an item with the image flag false.
		item.setUrl(web.address() + "/gone");
		DatabaseAdapter db = database();
		assertFalse(db.writeTOFavBookMarksTable(item).isImageAvailable());

		BookmarkItem read = db.getSavedFavBookMarks().get(0);
		assertEquals("Gone", read.getTitle());
		assertTrue(read.isBookMarkAdded());
		assertFalse(read.isImageAvailable());
		assertNull(read.getImage());
		// Writing null returns null.
		assertNull(db.writeTOFavBookMarksTable(null));
	}

	private static List<String> tables(SQLiteDatabase db) {
		List<String> names = new ArrayList<String>();
		// SQLite LIKE ignores ASCII case, so FAV_APPS_TABLE matches as well. Ordering by byte puts
		// "FAV" before "Fav" because 'A' sorts before 'a'.
		Cursor c = db.rawQuery("select name from sqlite_master where type = 'table' and name like 'Fav%' order by name", null);
		while (c.moveToNext()) {
			names.add(c.getString(0));
		}
		c.close();
		return names;
	}

	@Test
	public void firstOpenCreatesTheThreeTables() {
		SQLiteDatabase db = new DatabaseHelper(context()).getWritableDatabase();
		assertEquals(Arrays.asList("FAV_APPS_TABLE", "Fav_BookMark_TABLE", "Fav_Contacts_TABLE"), tables(db));
		db.close();
	}

	@Test
	public void databaseAtAnOlderVersionLosesItsRows() {
		File file = context().getDatabasePath(DatabaseHelper.DATABASE_NAME);
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table FAV_APPS_TABLE (NAME TEXT, PACKAGENAME TEXT, ISAPPADDED TEXT, ICONIMAGE BLOB)");
		old.execSQL("insert into FAV_APPS_TABLE values ('Mail', 'pkg.Mail', 'true', null)");
		// Version 11 here is taken to be older than the helper's version. The test expects the
		// helper's first open to drop the Mail row and leave all three tables.
		old.setVersion(11);
		old.close();

		assertTrue(database().getSavedFavApps().isEmpty());
		SQLiteDatabase db = new DatabaseHelper(context()).getReadableDatabase();
		assertEquals(3, tables(db).size());
		db.close();
	}

	@Test
	public void createDirIfNotExistsMakesTheDatabaseFolder() {
		File dir = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.valmelin.screens/MyLikes/db");
		// The folder must not exist yet, so the assertion after the call shows the method created
		// it.
		assertFalse(dir.exists());
		assertTrue(DatabaseHelper.createDirIfNotExists());
		assertTrue(dir.isDirectory());
	}
}
