package com.valmelin.dbhandlers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmelin.beans.BookmarkItem;
import com.valmelin.beans.ContactItem;
import com.valmelin.beans.PackageItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the three favorites tables. Each method opens and closes its own database and
 * catches every exception, so failures show only as stack traces and empty or partial results.
 */
public class DatabaseAdapter {

	/**
	 * Address of the thumbnail service; the bookmark link is appended to it.
	 */
	public static String thumbnailHost = "http://wimg.ca/";

	DatabaseHelper dbHelper;

	public DatabaseAdapter(DatabaseHelper _dbh) {

		this.dbHelper = _dbh;
	}

	// Method to Insert a PackageItem to Fav_Apps_Table
	public void writeTOFavAppsTable(List<PackageItem> favAppData) {
		try {
			// Clearing first makes this a full replace. clearAllFavApps closes its own handle, so
			// a new one is opened after it. There is no transaction: a failure partway leaves only
			// the rows inserted so far.
			clearAllFavApps();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			for (int i = 0; i < favAppData.size(); i++) {
				PackageItem pkgItm = favAppData.get(i);
				ContentValues values = new ContentValues();
				values.put(DatabaseHelper.AppName, pkgItm.getName());
				values.put(DatabaseHelper.AppPkgName, pkgItm.getPackageName());
				// Booleans are stored as the text "true" or "false"; Util.getBoolFromString reads
				// them back.
				values.put(DatabaseHelper.IsAppAdded,
						Util.getStringFromBool(pkgItm.isAppAdded()));
				values.put(DatabaseHelper.AppImg, pkgItm.getByteiconImg());
				// Inserting Row
				db.insert(DatabaseHelper.FAV_APPS_TABLE, null, values);
			}
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Method to Delete all PackageItem records from FAV_APPS_TABLE

	public void clearAllFavApps() {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String deleteQuery = "delete from " + DatabaseHelper.FAV_APPS_TABLE;
			db.execSQL(deleteQuery);

			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Method to get all PackageItem Names from FAV_APPS_TABLE

	public List<String> getSavedFavAppNames() {
		List<String> favAppList = new ArrayList<String>();

		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Select All Query
			String selectQuery = "SELECT  " + DatabaseHelper.AppName + " FROM "
					+ DatabaseHelper.FAV_APPS_TABLE;

			Cursor cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {

					favAppList.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
		return favAppList;
	}

	// Method to get all PackageItem from FAV_APPS_TABLE
	public List<PackageItem> getSavedFavApps() {
		List<PackageItem> favAppList = new ArrayList<PackageItem>();

		try {

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Select All Query
			String selectQuery = "SELECT  * FROM "
					+ DatabaseHelper.FAV_APPS_TABLE;
			Cursor cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					PackageItem pkgItm = new PackageItem();
					// Columns are read by index, so they must follow the order in Fav_Apps_CREATE:
					// name, package, added flag, icon.
					pkgItm.setName(cursor.getString(0));
					pkgItm.setPackageName(cursor.getString(1));
					pkgItm.setAppAdded(Util.getBoolFromString(cursor.getString(2)));
					pkgItm.setByteiconImg(cursor.getBlob(3));

					favAppList.add(pkgItm);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
		return favAppList;
	}

	// Method to Insert a ContactItem to Fav_Contacts_Table
	public void writeTOFavContactsTable(List<ContactItem> favContactData) {
		try {
			// Same full replace as the apps table, with no transaction.
			clearAllFavContacts();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			for (int i = 0; i < favContactData.size(); i++) {
				ContactItem cntItm = favContactData.get(i);

				ContentValues values = new ContentValues();
				values.put(DatabaseHelper.ID, cntItm.getID());
				values.put(DatabaseHelper.ID_Long, cntItm.getIDLong());
				
				values.put(DatabaseHelper.Name, cntItm.getName());
				values.put(DatabaseHelper.PhoneNum, cntItm.getPhoneNum());
				values.put(DatabaseHelper.Email, cntItm.getEmailID());

				values.put(DatabaseHelper.IsContactAdded,
						Util.getStringFromBool(cntItm.isContactAdded()));
				values.put(DatabaseHelper.ContactIMAGE, cntItm.getContactImg());
				// Inserting Row
				db.insert(DatabaseHelper.FAV_CONTACTS_TABLE, null, values);
			}
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Method to Delete all ContactItem records from Fav_Contacts_Table

	public void clearAllFavContacts() {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String deleteQuery = "delete from "
					+ DatabaseHelper.FAV_CONTACTS_TABLE;
			db.execSQL(deleteQuery);

			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Method to get all ContactItem Names from Fav_Contacts_Table

	public List<String> getSavedFavContactNamesFromDB() {
		List<String> favContactList = new ArrayList<String>();
		try {

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Select All Query
			String selectQuery = "SELECT  " + DatabaseHelper.AppName + " FROM "
					+ DatabaseHelper.FAV_CONTACTS_TABLE;

			Cursor cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {

					favContactList.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
		return favContactList;
	}

	// Method to get all ContactItem records from Fav_Contacts_TABLE
	public List<ContactItem> getSavedFavContacts() {
		List<ContactItem> favContactList = new ArrayList<ContactItem>();
		try {

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Select All Query
			String selectQuery = "SELECT  * FROM "
					+ DatabaseHelper.FAV_CONTACTS_TABLE;

			Cursor cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					ContactItem cntItm = new ContactItem();
					// Index order follows Fav_Contacts_CREATE: ID, ID_Long, Name, PhoneNum, Email,
					// added flag, image.
					cntItm.setID(cursor.getString(0));
					cntItm.setIDLong(cursor.getLong(1));
					cntItm.setName(cursor.getString(2));
					cntItm.setPhoneNum(cursor.getString(3));
					cntItm.setEmailID(cursor.getString(4));
					cntItm.setContactAdded(Util.getBoolFromString(cursor.getString(5)));
					cntItm.setContactImg(cursor.getBlob(6));
					favContactList.add(cntItm);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
		return favContactList;
	}
	
	//Method to get all BookMarkItem from FAV_BOOKMARK_TABLE 
	public List<BookmarkItem> getSavedFavBookMarks() {
		List<BookmarkItem> favBookmarkList = new ArrayList<BookmarkItem>();
		try {

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Select All Query
			String selectQuery = "SELECT  * FROM "
					+ DatabaseHelper.FAV_BOOKMARKS_TABLE;

			Cursor cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					BookmarkItem bkItm = new BookmarkItem();
					// Index order follows Fav_BookMarks_CREATE. A NULL image blob becomes a null
					// Bitmap.
					bkItm.setId(cursor.getString(0));
					bkItm.setTitle(cursor.getString(1));
					bkItm.setUrl(cursor.getString(2));
					bkItm.setDevicebookMarkID(cursor.getString(3));
					bkItm.setImageAvailable(Util.getBoolFromString(cursor.getString(4)));
					bkItm.setBookMarkAdded(Util.getBoolFromString(cursor.getString(5)));
					bkItm.setImage(Util.getBitmapFromByteArr(cursor.getBlob(6)));
					
					favBookmarkList.add(bkItm);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
		}
		return favBookmarkList;
	}
	
	
	/**
	 * Removes the bookmark with the given ID from the App's Book Mark table.
	 */
	public boolean deleteFavAppsBookMark(int position) {
		boolean isSuccess = false;
		try {
			
			
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// The int is quoted and compared as text against the ID column. The method returns
			// true whenever execSQL does not throw, even if no row matched.
			String deleteQuery = "delete from " + DatabaseHelper.FAV_BOOKMARKS_TABLE + " where id = '"+position+"'";
			db.execSQL(deleteQuery);
			db.close(); // Closing database connection
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuccess;
	}

	/**
	 * This is used to save a Link contents into our App's Book Mark table as a favorite.
	 * Returns null if saving failed.
	 */
	public BookmarkItem writeTOFavBookMarksTable(BookmarkItem favBookData) {
		try {

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// A null item inserts nothing and returns null.
			if (favBookData != null) {
				byte[] img = null;
				ContentValues values = new ContentValues();
				values.put(DatabaseHelper.ID, favBookData.getId());
				values.put(DatabaseHelper.Title, favBookData.getTitle());
				values.put(DatabaseHelper.Url, favBookData.getUrl());
				// This makes blocking network calls, so the caller must not be on the main thread.
				img = downloadUrl(favBookData.getUrl());
				// With no image, BookMarkIMAGE is left unset and stays NULL; isImageAvailable
				// records which case applies.
				if (img != null) {
					values.put(DatabaseHelper.BookMarkIMAGE, img);
					values.put(DatabaseHelper.IsImageAvailable,
							Util.getStringFromBool(true));
					favBookData.setImage(Util.getBitmapFromByteArr(img));
					favBookData.setImageAvailable(true);
				} else {
					values.put(DatabaseHelper.IsImageAvailable,
							Util.getStringFromBool(false));
				}
				// devicebookMarkID is not set here, so it stays NULL for rows saved by this
				// method.
				values.put(DatabaseHelper.IsBookMarkAdded, Util.getStringFromBool(true));
				// Inserting Row
				db.insert(DatabaseHelper.FAV_BOOKMARKS_TABLE, null, values);
			}
			db.close(); // Closing database connection
		} catch (Exception e) {
			e.printStackTrace();
			// On success the same object is returned, with its image filled in. Any failure
			// returns null.
			favBookData = null;
		}
		return favBookData;
	}

	  /**
     * Generates bytes of the BookMark Image from its online URL.
     */
	private byte[] downloadUrl(String link) {
		byte[] img = null;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			// Availability is checked on the bookmark link itself. The image is then fetched from
			// the thumbnail host, with the link appended to the address.
			if (isLinkavailable(link)) {
				URL url = new URL(thumbnailHost + link);
				 byte[] chunk = new byte[4096];
			        int bytesRead;
			        InputStream stream = url.openStream();

			        // Copies in 4 KB chunks and stops at the first non-positive read count.
			        while ((bytesRead = stream.read(chunk)) > 0) {
			                outputStream.write(chunk, 0, bytesRead);
			        }
			        stream.close();
			        
				img = outputStream.toByteArray();
			}

		} catch (IOException e) {
			e.printStackTrace();
			img = null;
		}
		return img;
	}
	
	  /**
     * Checks whether the URL is valid/accessible or not.
     */
	private boolean isLinkavailable(String link) {
		boolean isAvailable = false;
		try {
			URL url = new URL(link);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			int code = conn.getResponseCode();
			conn.disconnect();
			// Only 200, 301 and 302 count as available. Any other code, or any exception, gives
			// false.
			if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_MOVED_PERM
					|| code == HttpURLConnection.HTTP_MOVED_TEMP) {
				isAvailable = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAvailable;
	}

}
