package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * This is a base class for data storage. DataObjects can read themselves into or out from the databse. The
 * overriding function insertOrUpdate() can be called if there is a function for liniting the inserts.
 */

public abstract class DataObject {

	/**
	 * Shared by every DataObject: the first context to open the database is the one the helper
	 * keeps.
	 */
	private static DatabaseHelper databaseHelper;
	protected static SQLiteDatabase database;
	protected Context context;

	private static final String COLUMN_ID = "_id";

	public DataObject(Context context) {
		this.context = context;
		openDatabase(context);
	}

	/**
	 * Initialise the database and save it as a varible
	 * 
	 * @param context
	 */
	protected static void openDatabase(Context context) {
		// Opens at most once; later calls with other contexts reuse the same database.
		if (database == null) {
			databaseHelper = new DatabaseHelper(context);
			database = databaseHelper.getWritableDatabase();
		}
	}

	/**
	 * Insert values into table if not already present, else update
	 * 
	 * @param tableName
	 * @param values
	 */
	protected boolean insertOrUpdateHelper(String tableName, String keyName, ContentValues values) {
		boolean result = false;
		// With the key present, a constraint clash (such as a duplicate key) falls back to an
		// update of the row with that key.
		if (values.containsKey(keyName)) {
			try {
				database.insertOrThrow(tableName, null, values);
				result = true;
			} catch (SQLiteConstraintException e) {
				// result stays false here even when the update succeeds, so callers count only
				// fresh inserts.
				updateHelper(tableName, keyName, values);
			}
		} else {
			// No column to identify on,
			// then all values are mandatory to set, unless they have default values
			try {
				// Without a key a failed insert is ignored yet still reported as success.
				database.insertOrThrow(tableName, null, values);
			} catch (SQLiteConstraintException e) {
			}
			result = true;
		}
		return result;
	}

	/**
	 * Insert values into table if not already present, else update based on default column ID
	 * 
	 * @param tableName
	 * @param values
	 */
	protected boolean insertOrUpdateHelper(String tableName, ContentValues values) {
		return insertOrUpdateHelper(tableName, COLUMN_ID, values);
	}

	/**
	 * Updates table based on the value of the key column
	 * 
	 * @param tableName
	 * @param values
	 */
	private void updateHelper(String tableName, String key, ContentValues values) {
		try {
			// The key value is quoted inside the where text, so a value holding a quote mark
			// breaks the statement.
			database.update(tableName, values, key + "='" + values.getAsString(key) + "'", null);
		} catch (SQLiteConstraintException e) {
		}
	}

	/**
	 * Loads data from table and returns a list of ContentValues containing the values
	 * 
	 * @param keyName
	 * @param keyValue
	 * @param tableName
	 */
	protected static ArrayList<ContentValues> initialiseFromSingleTableHelper(String keyName, String keyValue,
			String tableName, String[] tableColumns) {
		// Quotes the key value as a string and orders by the key column.
		Cursor cursor = database.query(tableName, tableColumns, keyName + "='" + keyValue + "'", null, null, null,
				keyName);
		ArrayList<ContentValues> result = extractValuesFromCursor(cursor);
		cursor.close();
		return result;
	}

	/**
	 * Loads data from table and returns a list of ContentValues containing the values
	 * 
	 * @param keyName
	 * @param keyValue
	 * @param tableName
	 */
	protected static ArrayList<ContentValues> initialiseFromSingleTableHelperReverse(String keyName,
			String keyValue, String tableName, String[] tableColumns) {
		// Unquoted comparison, sorted by the key in descending order.
		Cursor cursor = database.query(tableName, tableColumns, keyName + "=" + keyValue, null, null, null, keyName
				+ " DESC");
		ArrayList<ContentValues> result = extractValuesFromCursor(cursor);
		cursor.close();
		return result;
	}

	/**
	 * Loads data from table and returns a list of ContentValues containing the values
	 * 
	 * @param keyName
	 * @param keyValue
	 * @param tableName
	 */
	protected static ArrayList<ContentValues> initialiseFromSingleTableHelper(String keyName1, String keyValue1,
			String keyName2, String keyValue2, String tableName, String[] tableColumns) {
		Cursor cursor = database.query(tableName, tableColumns, keyName1 + "=" + keyValue1 + " and " + keyName2 + "="
				+ keyValue2, null, null, null, keyName1);
		ArrayList<ContentValues> result = extractValuesFromCursor(cursor);
		cursor.close();
		return result;
	}

	/**
	 * Deletes every row whose key equals the value; a null value gives the text "key=null", which
	 * matches no row.
	 */
	protected static void deleteOnKeyHelper(String key, Long value, String tableName) {
		database.delete(tableName, key + "=" + value, null);
	}

	protected static void deleteOnKeyHelper(String key1, Long value1, String key2, Long value2, String tableName) {
		database
				.delete(tableName, key1 + "=" + value1 + " AND " + key2 + "=" + value2, null);
	}

	private static ArrayList<ContentValues> extractValuesFromCursor(Cursor cursor) {
		ArrayList<ContentValues> result = null;
		// Returns null, not an empty list, when the cursor has no rows, so callers must check for
		// null.
		if (cursor.moveToFirst()) {
			int rowCount = 0;
			int colCount = cursor.getColumnCount();
			result = new ArrayList<ContentValues>();
			do {
				result.add(new ContentValues());
				for (int c = 0; c < colCount; c++) {
					// All columns are read as strings; getAsLong converts them back on access.
					result.get(rowCount).put(cursor.getColumnName(c), cursor.getString(c));
				}
				rowCount++;
			} while (cursor.moveToNext());
		}
		return result;
	}

	/**
	 * Gets all Id values of the table by column COLUMN_ID
	 * 
	 * @param tableName
	 * @return
	 */
	public static ArrayList<String> getAllIdValues(String tableName, Context context) {
		openDatabase(context);
		return getAllIdValues(tableName, COLUMN_ID, context);
	}

	/**
	 * Gets all Id values of the table by idColumnName
	 * 
	 * @param tableName
	 * @return
	 */
	public static ArrayList<String> getAllIdValues(String tableName, String idColumnName, Context context) {
		// Unlike the cursor helpers, this returns an empty list when the table has no rows.
		ArrayList<String> ids = new ArrayList<String>();
		openDatabase(context);
		Cursor cursor = database.query(tableName, new String[] { idColumnName }, null, null, null, null, idColumnName
				+ " asc");
		if (cursor.moveToFirst()) {
			do {
				ids.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return ids;
	}

	/**
	 * Gets all Id values of the table by default column COLUMN_ID, sorted in descending order by the given column
	 * 
	 * @param tableName
	 * @return
	 */
	public static ArrayList<String> getAllIdValuesReverse(String tableName, Context context, String key) {
		ArrayList<String> ids = new ArrayList<String>();
		openDatabase(context);
		// Sorts by the given column descending but still returns only _id values.
		Cursor cursor = database.query(tableName, new String[] { COLUMN_ID }, null, null, null, null, key + " desc");
		if (cursor.moveToFirst()) {
			do {
				ids.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return ids;
	}

	public static SQLiteDatabase getDatabase() {
		return database;
	}

	public abstract int insertOrUpdate();
}
