/*
 * Opens the MyLikesDB SQLite database and holds the table and column names used to read and write
 * the favourite apps, contacts and bookmarks tables. The tables are created on first open. A
 * version change drops all three tables and creates them again, which discards every saved row.
 * DatabaseAdapter reads columns by index, so the column order in the create statements must match
 * those reads. The class also builds storage paths and can create a directory on external storage.
 */
package com.valmelin.dbhandlers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "DatabaseHelper";
	@SuppressLint("SdCardPath")
	public static String rootFolder = "/data/data/com.valmelin.screens";
	public static String appFolder = "MyLikes";
	public static String dbFolder = "Databases";
	/**
	 * Built once, when the class loads. The constructor passes only DATABASE_NAME to
	 * SQLiteOpenHelper, so the helper does not open the database under this path.
	 */
	public static final String DATABASE_FILE_PATH = Environment
			.getExternalStorageDirectory() + rootFolder + File.separator
			+ appFolder + File.separator + dbFolder;
	public static final String DATABASE_NAME = "MyLikesDB";
	/**
	 * Opening a database stored with a lower version than this runs onUpgrade, which empties all
	 * three tables.
	 */
	private static final int DATABASE_VERSION = 12;

	public static final String FAV_APPS_TABLE = "FAV_APPS_TABLE";
	public static final String FAV_CONTACTS_TABLE = "Fav_Contacts_TABLE";
	public static final String FAV_BOOKMARKS_TABLE = "Fav_BookMark_TABLE";

	/**
	 * Also used to select names from the contacts table. SQLite matches column names without
	 * regard to case, so NAME finds the contacts table's Name column.
	 */
	public static final String AppName = "NAME";
	public static final String AppPkgName = "PACKAGENAME";
	public static final String IsAppAdded = "ISAPPADDED";
	public static final String AppImg = "ICONIMAGE";

	public static final String Title = "title";
	public static final String Url = "Url";
	public static final String BookMarkIMAGE = "BookMarkIMAGE";
	public static final String IsImageAvailable = "isImageAvailable";
	public static final String IsBookMarkAdded = "isBookMarkAdded";
	public static final String DeviceBookMarkID = "devicebookMarkID";

	public static final String ID = "ID";
	public static final String ID_Long = "ID_Long";
	public static final String Name = "Name";
	public static final String PhoneNum = "PhoneNum";
	public static final String Email = "Email";
	public static final String IsContactAdded = "ISContactAdded";
	public static final String ContactIMAGE = "ContactIMAGE";

	/**
	 * Holds only the handle passed to onCreate. It stays null if the tables already existed when
	 * this helper opened the database.
	 */
	private SQLiteDatabase database;

	/**
	 * The database file name inside the directory that dbDirectory names under external storage.
	 */
	static String fileString = Environment.getExternalStorageDirectory()
			+ "/Android/data/com.valmelin.screens" + File.separator + "MyLikes"
			+ File.separator + "db" + File.separator + "MyLikesDB";
	static String dbDirectory = "/Android/data/com.valmelin.screens"
			+ File.separator + "MyLikes" + File.separator + "db";

	static String DATABASE_PATH = "/data/data/com.valmelin.screens/databases/";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Columns are name, package, added flag and icon, read back as indices 0 to 3. There is no
	 * key, so identical rows can coexist.
	 */
	static final String Fav_Apps_CREATE = "create table if not exists "
			+ FAV_APPS_TABLE + " (" + AppName + " TEXT," + AppPkgName
			+ " TEXT," + IsAppAdded + " TEXT," + AppImg + " BLOB" + ");";

	/**
	 * Column order, indices 0 to 6: ID, title, Url, devicebookMarkID, image flag, added flag,
	 * image. ID is text, so a delete compares it with a quoted value.
	 */
	private static final String Fav_BookMarks_CREATE = "create table if not exists "
			+ FAV_BOOKMARKS_TABLE
			+ " ("
			+ ID
			+ " Text,"
			+ Title
			+ " TEXT,"
			+ Url
			+ " TEXT,"
			+ DeviceBookMarkID
			+ " TEXT,"
			+ IsImageAvailable
			+ " TEXT,"
			+ IsBookMarkAdded
			+ " TEXT,"
			+ BookMarkIMAGE + " BLOB" + ");";

	/**
	 * SQLite gives the LONG type numeric affinity, so the long from getIDLong is read back with
	 * getLong at index 1.
	 */
	private static final String Fav_Contacts_CREATE = "create table if not exists "
			+ FAV_CONTACTS_TABLE
			+ " ("
			+ ID
			+ " Text,"
			+ ID_Long
			+ " LONG,"
			+ Name
			+ " TEXT,"
			+ PhoneNum
			+ " TEXT,"
			+ Email
			+ " TEXT,"
			+ IsContactAdded
			+ " TEXT,"
			+ ContactIMAGE
			+ " BLOB"
			+ ");";

	/**
	 * If one statement fails, the statements after it are skipped and the error is only printed.
	 */
	private void createTables(SQLiteDatabase db) {

		try {

			db.execSQL(Fav_Apps_CREATE);
			db.execSQL(Fav_Contacts_CREATE);
			db.execSQL(Fav_BookMarks_CREATE);

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		// Closes the handle kept from onCreate before the superclass closes its own.
		Util.closeDataBase(database);
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		database = db;
		createTables(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + FAV_APPS_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + FAV_CONTACTS_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + FAV_BOOKMARKS_TABLE);
		onCreate(db);
	}

	/**
	 * Returns false only when mkdirs fails. An exception is swallowed and leaves the result true.
	 */
	public static boolean createDirIfNotExists() {
		boolean ret = true;

		try {
			File file = new File(Environment.getExternalStorageDirectory(),
					dbDirectory);
			if (!file.exists()) {
				if (!file.mkdirs()) {
					ret = false;
				}
			}
		} catch (Exception e) {

		}
		return ret;
	}

}
