/*
 * Provides the app's SQLite database. The database ships as an asset file that is copied into the
 * app's database folder and then opened directly by path instead of through the helper's create
 * and upgrade callbacks, which are empty. Construction compares a stored version number with
 * DATABASE_VERSION and then does nothing, copies a fresh file, or replaces the file while carrying
 * over favorite flags. Callers must call openDatabase before any query or update and closeDatabase
 * afterwards. Each query method turns rows into Category or Content objects and returns null
 * instead of throwing on any failure, including a connection that was never opened.
 */
package com.cyrinix.ketabeamuzesheashpazi.Adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyrinix.ketabeamuzesheashpazi.Entities.Category;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Content;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DbAdapter extends SQLiteOpenHelper {
	/**
	 * Raising this number makes the next construction replace an existing file from the assets
	 * while keeping its favorites.
	 */
	private static final int DATABASE_VERSION = 3;

	public static String DATABASE_NAME = "ashpazi.db";
	private static final String TBL_CATEGORIES = "Categories";
	private static final String TBL_CONTENTS = "Contents";
	private static final String TBL_EN_CATEGORIES = "enCategories";
	private static final String TBL_EN_CONTENTS = "enContents";

	private static final String KEY_SUB_ID = "sub_id";
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_COUNT = "count";
	private static final String KEY_TITLE = "title";
	private static final String KEY_CONTENT = "content";
	private static final String KEY_FAVORITE = "favorite";
	private static final String KEY_IMAGE = "image";
	private static final String KEY_CAT_IMAGE = "cat_image";
	private static final String KEY_IS_LOCK = "isLock";

	private final Context mContext;
	private final SharedManager sharedManager;

	/**
	 * A shared instance built on the application context. Separate instances can still be made
	 * with the public constructor, and each one reruns the version check.
	 */
	private static DbAdapter mInstance = null;
	private SQLiteDatabase database;
	/**
	 * Every constructor call sets this to the database folder with a trailing slash. openDatabase
	 * and the copy helpers build their paths from it, so a constructor must run before they do.
	 */
	public static String DB_LOCATION = "";
	private static final String TAG = "DbAdapter";

	public static DbAdapter getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new DbAdapter(ctx.getApplicationContext());
		}
		return mInstance;
	}

	public DbAdapter(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		sharedManager = new SharedManager(context);
		mContext = context;

		// getDatabasePath returns the full file path; its parent is the folder, and the added
		// slash lets the file name be appended directly.
		DB_LOCATION = context.getDatabasePath(DATABASE_NAME).getParent() + "/";

		int curDbVersion = sharedManager.getDataBaseVersion();

		// With DATABASE_VERSION 3, a stored 3 and an existing file return at once. A stored 0 or a
		// missing file triggers a fresh copy, and a stored 2 with the file present triggers the
		// copy that keeps favorites.
		if (curDbVersion >= DATABASE_VERSION && databaseExists())
			return;

		if (curDbVersion == 0 || !databaseExists())
			checkDataBase();
		else
			copyFromAssets(context);

		// The version is recorded after either copy path, even if the copy only logged an error,
		// so the copy is not repeated on the next construction.
		sharedManager.setDataBaseVersion(DATABASE_VERSION);
	}

	/**
	 * Any exception while checking the file counts as the file not existing.
	 */
	private boolean databaseExists() {
		String fullPath = DB_LOCATION + DATABASE_NAME;

		try {
			File file = new File(fullPath);
			return file.exists();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage()+"");
		}

		return false;
	}

	/**
	 * Overwrites the file with the asset copy. It creates the folder if absent, deletes any
	 * existing file and then streams the asset; failures are only logged.
	 */
	private void checkDataBase() {

		try {
			File dir = new File(DB_LOCATION);
			if (!dir.exists()) {
				dir.mkdir();
			}

			String outLocation = DB_LOCATION + DATABASE_NAME;
			File file = new File(outLocation);
			if (file.exists()) {
				file.delete();
			}

			InputStream in = mContext.getAssets().open(DATABASE_NAME);
			OutputStream out = new FileOutputStream(outLocation);
			copyDataBase(in, out);

		} catch (Exception e) {
			Log.e(TAG, e.getMessage()+"");
		}
	}

	// replaces the database with the bundled copy while keeping the user's favorites
	private void copyFromAssets(Context mContext) {

		String mActiveDatabaseName = DATABASE_NAME;
		String mPreservedDatabaseNamePrefix = "preserved_";

		Log.d(TAG, "Subsequent Copies...");

		// The current file is opened read-write and closed at once, before it is renamed away.
		File mActiveDatabaseFile = new File(mContext.getDatabasePath(mActiveDatabaseName).getPath());
		SQLiteDatabase mActiveDatabase =
				SQLiteDatabase.openDatabase(mActiveDatabaseFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		mActiveDatabase.close();

		Log.d(TAG, "1. Rename original database...");
		File mPreservedDatabaseFile =
				new File(mActiveDatabaseFile.getParentFile().getPath() + mPreservedDatabaseNamePrefix + mActiveDatabaseName);
		File mActiveDatabaseNewFile = new File(mContext.getDatabasePath(mActiveDatabaseName).getPath());
		// The old file is moved aside rather than deleted, so its favorite flags can still be read
		// after the asset copy takes the original name.
		mActiveDatabaseNewFile.renameTo(mPreservedDatabaseFile);

		Log.d(TAG, "2. Copy the replacement database from the assets folder...");
		String outLocation = DB_LOCATION+DATABASE_NAME;
		InputStream in;
		try {
			in = mContext.getAssets().open(DATABASE_NAME);

			OutputStream out = new FileOutputStream(outLocation);
			copyDataBase(in, out);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.d(TAG, "3. Open the newly copied database...");
		// Both files are open together: the new copy for writing and the moved-aside copy
		// read-only.
		mActiveDatabase = SQLiteDatabase.openDatabase(mActiveDatabaseFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		SQLiteDatabase mPreservedDatabase =
				SQLiteDatabase.openDatabase(mPreservedDatabaseFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);

		Log.d(TAG, "4. get the original data to be preserved...");
		// Only the id and favorite columns of the Contents table are carried over. Other tables,
		// including the English ones, stay as shipped in the asset.
		Cursor c = mPreservedDatabase.query("Contents", new String[]{"id", "favorite"},
				null, null, null, null, null);

		Log.d(TAG, "5. Apply preserved data to the newly copied data...");
		// All updates run in one transaction, so the favorites are applied together instead of
		// being committed row by row.
		mActiveDatabase.beginTransaction();

		ContentValues cv = new ContentValues();

		while (c.moveToNext()) {
			cv.clear();                                                // erase current contents

			int value = c.getInt(c.getColumnIndexOrThrow("id"));
			cv.put("id", value);
			cv.put("favorite", c.getInt(c.getColumnIndexOrThrow("favorite")));

			// Rows are matched by id, so an id missing from the new copy updates nothing and its
			// flag is dropped. The id is written back with its own value, so only favorite
			// actually changes.
			mActiveDatabase.update("Contents", cv, "id=?", new String[]{String.valueOf(value)});
		}

		mActiveDatabase.setTransactionSuccessful();
		mActiveDatabase.endTransaction();
		c.close();

		Log.d(TAG, "6. Cleanup...");
		mActiveDatabase.close();
		mPreservedDatabase.close();
		// The moved-aside file is deleted only after both connections are closed.
		mPreservedDatabaseFile.delete();

		Log.d(TAG, "Copy Done...!");
	}

	/**
	 * Copies in 1024-byte chunks until read returns 0 or -1, then flushes and closes both streams.
	 * Errors are only logged.
	 */
	private void copyDataBase(InputStream in, OutputStream out) {

		try {
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			out.flush();
			out.close();
			in.close();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage()+"");
		}
	}


	public void openDatabase() {
		// A second call while the connection is open keeps the existing connection. A single
		// closeDatabase then closes it for every user of this instance.
		if (database != null && database.isOpen())
			return;

		String path = DB_LOCATION + DATABASE_NAME;
		Log.e(TAG, "Db_Path: "+path);
		if (path == null || path.isEmpty()) {
			path = "/data/data/" + mContext.getPackageName() + "/databases/ashpazi.db";
		}
		// Opens the file directly by path in read-write mode; this throws if the file does not
		// exist.
		database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * The field stays set after closing, so the next openDatabase sees a closed connection and
	 * reopens it.
	 */
	public void closeDatabase() {
		if (database != null)
			database.close();
	}


	/**
	 * Both callbacks are empty; the schema and data come from the bundled file that the
	 * constructor copies.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<Category> getCategories(boolean isEnglish){
		try {
			ArrayList<Category> cats = new ArrayList<>();
			// Rows come back in id order, from either the English or the default categories table.
			String query = "SELECT * FROM "+(isEnglish ? TBL_EN_CATEGORIES : TBL_CATEGORIES)+" ORDER BY "+KEY_ID;
			Cursor cursor = database.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					Category category = new Category();
					category.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
					category.setName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME)));
					category.setImage(cursor.getString(cursor.getColumnIndexOrThrow(KEY_IMAGE)));
					category.setCount(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_COUNT)));

					cats.add(category);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return cats;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null, rather than an empty list, signals a failure, so callers have to handle the two
		// cases separately.
		return null;
	}

	public ArrayList<Content> getContentsBySubId(int sub_id){
		try {
			ArrayList<Content> contents = new ArrayList<>();
			// Reads only the default contents table, whatever the language.
			String query = "SELECT * FROM "+TBL_CONTENTS+" WHERE "+KEY_SUB_ID+"="+sub_id+" ORDER BY "+KEY_ID;
			Cursor cursor = database.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					Content content = new Content();
					content.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
					content.setSub_id(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_SUB_ID)));
					content.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(KEY_TITLE)));
					content.setContent(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CONTENT)));
					content.setFavorite(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_FAVORITE)));
					content.setImage(cursor.getString(cursor.getColumnIndexOrThrow(KEY_IMAGE)));
					content.setCat_image(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CAT_IMAGE)));
					content.setIsLock(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_IS_LOCK)));

					contents.add(content);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return contents;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public ArrayList<Content> getFavorites(int limit, int offset){
		try {
			ArrayList<Content> contents = new ArrayList<>();

			// A limit of 20 with an offset of 40 gives LIMIT 20 OFFSET 40. An offset of 0 or less
			// adds no OFFSET clause, so the results start at the first favorite.
			String query = "SELECT * FROM "+TBL_CONTENTS+" WHERE "+KEY_FAVORITE+" = 1  ORDER BY "+KEY_ID+" LIMIT "+limit;

			if (offset > 0)
				query +=" OFFSET "+offset;

			Cursor cursor = database.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					Content content = new Content();
					content.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
					content.setSub_id(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_SUB_ID)));
					content.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(KEY_TITLE)));
					content.setContent(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CONTENT)));
					content.setFavorite(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_FAVORITE)));
					content.setImage(cursor.getString(cursor.getColumnIndexOrThrow(KEY_IMAGE)));
					content.setCat_image(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CAT_IMAGE)));
					content.setIsLock(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_IS_LOCK)));

					contents.add(content);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return contents;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes only the favorite column of the row with the content's id, in either the English or
	 * the default contents table.
	 */
	public void updateContent(Content content, boolean isEnglish){
		try {
			ContentValues values = new ContentValues();
			values.put(KEY_FAVORITE,content.getFavorite()); // favorite

			// updating row
			database.update(isEnglish ? TBL_EN_CONTENTS : TBL_CONTENTS, values, KEY_ID + " = " + content.getId(), null);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public ArrayList<Content> getRelatedContents(int mContentId, int mSubId, boolean isEnglish, boolean isPaid){
		try {
			ArrayList<Content> contents = new ArrayList<>();
			// Returns the later items of the same group: rows with the same sub_id and a greater
			// id, in id order. For example, id 10 in group 3 yields items 11, 12 and onward of
			// group 3.
			String query = "SELECT * FROM "+(isEnglish ? TBL_EN_CONTENTS : TBL_CONTENTS)+" WHERE "+KEY_SUB_ID+"="+mSubId+" AND "+KEY_ID+" != "+mContentId+" AND "+KEY_ID+" > "+mContentId+" ORDER BY "+KEY_ID;
			Cursor cursor = database.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					Content content = new Content();
					content.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
					content.setSub_id(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_SUB_ID)));
					content.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(KEY_TITLE)));
					content.setContent(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CONTENT)));
					content.setFavorite(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_FAVORITE)));
					content.setImage(cursor.getString(cursor.getColumnIndexOrThrow(KEY_IMAGE)));
					content.setCat_image(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CAT_IMAGE)));
					// English rows skip reading isLock, and the filter below always keeps them.
					if (!isEnglish)
						content.setIsLock(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_IS_LOCK)));

					// Locked items are dropped unless isPaid is true, while unlocked items are
					// always kept.
					if (content.getIsLock() == 0 || isPaid || isEnglish)  // if content not locked
						contents.add(content);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return contents;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public ArrayList<Content> searchRequest(String data, int limit, int offset){
		try {
			ArrayList<Content> contents = new ArrayList<>();

			String query = "SELECT * FROM "+TBL_CONTENTS+" WHERE ("+KEY_TITLE+" like ?"+" OR "+KEY_CONTENT+" like ?) ORDER BY "+KEY_ID+" LIMIT "+limit;
			if (offset > 0)
				query +=" OFFSET "+offset;

			// The search text is wrapped in % and bound as a parameter for both title and content,
			// so rice becomes %rice%. A % or _ inside the text still acts as a LIKE wildcard.
			String pattern = "%"+data+"%";
			Cursor cursor = database.rawQuery(query, new String[]{pattern, pattern});
			if (cursor.moveToFirst()) {
				do {
					Content content = new Content();
					content.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
					content.setSub_id(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_SUB_ID)));
					content.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(KEY_TITLE)));
					content.setContent(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CONTENT)));
					content.setImage(cursor.getString(cursor.getColumnIndexOrThrow(KEY_IMAGE)));
					content.setFavorite(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_FAVORITE)));
					content.setCat_image(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CAT_IMAGE)));
					content.setIsLock(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_IS_LOCK)));

					contents.add(content);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return contents;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// unlock all content items
	public void unLockAllContents(){
		try {
			// Clears the lock flag on every locked row of the default contents table only; the
			// English table is not changed.
			ContentValues cv = new ContentValues();
			cv.put(KEY_IS_LOCK, 0);
			database.update(TBL_CONTENTS, cv, KEY_IS_LOCK+" = 1", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
