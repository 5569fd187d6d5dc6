package com.pelvonia.android.storageSystem.dataObject;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that StorageController installs from the bundled assets on first start.
 * The bundled copy already holds the schema and carries user_version VERSION, so neither onCreate
 * nor onUpgrade has anything to do for it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "storage_db.sqlite";
	/**
	 * Raising VERSION runs the empty onUpgrade, which only stamps the new number; the schema stays
	 * as it was.
	 */
	private static final int VERSION = 1;

	public DatabaseHelper(Context context) {
		// The application context keeps the helper from holding on to a calling activity.
		super(context.getApplicationContext(), DATABASE_NAME, null, VERSION);
		// DataObject and StorageController each hold a connection; write-ahead logging lets one
		// read while the other writes.
		setWriteAheadLoggingEnabled(true);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
