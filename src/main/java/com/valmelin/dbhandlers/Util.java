/*
 * Static helpers for the database classes. They close cursors and databases while ignoring null,
 * store booleans as text, decode stored bytes into a Bitmap, and supply default URL and title
 * values.
 */
package com.valmelin.dbhandlers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Util {

	public static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	public static void closeDataBase(SQLiteDatabase database) {
		if (database != null) {
			database.close();
		}
	}

	/**
	 * Any case of "true" gives true. Null or any other text gives false. The result is a boxed
	 * Boolean.
	 */
	public static Boolean getBoolFromString(String val) {
		return val != null && val.equalsIgnoreCase("true");
	}

	public static String getStringFromBool(boolean val) {
		return val ? "true" : "false";
	}

	/**
	 * Gives null for null input; BitmapFactory also returns null for bytes it cannot decode.
	 */
	public static Bitmap getBitmapFromByteArr(byte[] bytArr) {
		Bitmap bmp = null;
		if (bytArr != null) {
			bmp = BitmapFactory.decodeByteArray(bytArr, 0, bytArr.length);
		}

		return bmp;
	}

	public static String getFinalUrl(String _url) {
		String link = null;
		if (_url != null && !_url.equalsIgnoreCase("")) {
			if (!_url.contains("http://") && !_url.contains("https://")) {
				link = "http://" + _url;
			} else {
				link = _url;
			}
		}
		return link;
	}

	/**
	 * Uses the URL whenever the title is null or empty.
	 */
	public static String getFinalTitle(String _url, String _title) {
		return (_title != null && !_title.equalsIgnoreCase("")) ? _title : _url;
	}
}
