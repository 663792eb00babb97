/*
 * Keeps saved entries in one SQLite table, GCStable, each with a name, a creation time, evm text
 * and a gcs number. Each write method opens the writable database, runs one insert or delete and
 * closes it. Read methods return open cursors that the caller must close. An upgrade drops the
 * table and creates it again, so all saved rows are lost.
 */
package com.bririzo.gcstest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class savedGCS extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "savedGCS.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * _id is assigned by SQLite, and time defaults to the local insert time as text such as
	 * 2000-01-31 14:05:00.
	 */
	private static final String TABLE_CREATE = "CREATE TABLE "
			+ "GCStable (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "name TEXT, time DATE DEFAULT (datetime('now','localtime')),"
			+ " evm TEXT, " + "gcs INTEGER" + ");";

	public savedGCS(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + "GCStable");
		onCreate(db);
	}

	/**
	 * time is left out of the values so the column default stamps the row.
	 */
	public void addGCS(String name, String evm, int gcs) {
		ContentValues values = new ContentValues(3);
		values.put("name", name);
		values.put("evm", evm);
		values.put("gcs", gcs);
		SQLiteDatabase db = this.getWritableDatabase(); // open db
		db.insert("GCStable", null, values);
		db.close();
	}

	public void deleteAllGCS() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("GCStable", null, null);
		db.close();
	}

	public void deleteGCSname(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "NAME = ?";
		// Matches the whole name exactly, removing every row that has it; a null name becomes the
		// text "null".
		db.delete("GCStable", sql, new String[] { String.valueOf(name) });
		db.close();
	}

	public void deleteGCSid(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "_id = ?";
		db.delete("GCStable", sql, new String[] { String.valueOf(id) });
		db.close();
	}

	/**
	 * Rows sorted by name, with all five columns in the order listAll and selectSingleLine rely
	 * on.
	 */
	public Cursor getAllGCS() {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query("GCStable", new String[] { "_id", "name",
				"time", "evm", "gcs" }, null, null, null, null, "name");
	}

	public Cursor getAllNames() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Grouped by name, giving one row per distinct name; _id comes from one of the rows in
		// each group.
		return db.query("GCStable", new String[] { "_id", "name" },
				null, null, "name", null, "name");
	}

	/**
	 * Null or empty input returns all rows sorted by name. Otherwise it returns distinct rows
	 * whose name contains the input anywhere, unsorted. For example, "an" matches both "Ana" and
	 * "Jan". LIKE ignores case for ASCII letters, and % or _ typed by the user act as wildcards.
	 */
	public Cursor getByName(String inputText) throws SQLException {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor mCursor = null;
		if (inputText == null || inputText.length() == 0) {
			mCursor = db.query("GCStable", new String[] { "_id", "name",
					"time", "evm", "gcs" }, null, null, null, null, "name");

		} else {
			mCursor = db.query(true, "GCStable", new String[] { "_id", "name",
					"time", "evm", "gcs" }, "name" + " like ?",
					new String[] { "%" + inputText + "%" }, null, null, null, null);
		}
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
}
