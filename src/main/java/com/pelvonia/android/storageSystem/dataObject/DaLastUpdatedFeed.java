package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a single last updated feed.
 *
 * @see DataObject
 */
public class DaLastUpdatedFeed extends DataObject {

	public static final String COLUMN_FEED_URL= "FeedUrl";
	private static final String COLUMN_ID_COUNT = "IdCount";
	private static final String COLUMN_LAST_UPDATE_TIME = "LastUpdateTime";

	private static final String TABLE_NAME = "lastupdated";

	private static final String TAG_FEED_URL = "nm";
	private static final String TAG_ID_COUNT = "id";
	private static final String TAG_LAST_UPDATE_TIME = "ts";

	/**
	 * The data store which holds this data objects data.
	 */
	private ContentValues contentValues = new ContentValues();
	
	public DaLastUpdatedFeed(Context context, String feedUrl) {
		super(context);
		initialiseFromDatabase(feedUrl);
	}
	public DaLastUpdatedFeed(JSONObject jsObject, Context context) throws JSONException, ParseException {
		super(context);
		initialiseFromJson(jsObject);
	}
	/**
	 * Initialises a data object of this class using a JsonObject.
	 * 
	 * @param jsObject The JsonObject to get the information from.
	 * @throws JSONException If the JsonObject does not have the right tags in it.
	 */
	private void initialiseFromJson(JSONObject jsObject) throws JSONException, ParseException {
		// All three tags are required; a missing one throws JSONException and leaves the object
		// partly filled.
		contentValues.put(COLUMN_FEED_URL, jsObject.getString(TAG_FEED_URL));
		contentValues.put(COLUMN_ID_COUNT, jsObject.getInt(TAG_ID_COUNT));
		contentValues.put(COLUMN_LAST_UPDATE_TIME, jsObject.getString(TAG_LAST_UPDATE_TIME));
	}

    /**
     * Gets the data from the database and uses it so that this object represents this data.
     *
     * @param feedUrl The value from the column feed url that this data object is to be representing.
     */
	private void initialiseFromDatabase(String feedUrl) {
		// The feed url is the lookup key. When no row is found the values stay empty and every
		// getter returns null.
		ArrayList<ContentValues> temp = initialiseFromSingleTableHelper(COLUMN_FEED_URL, feedUrl, TABLE_NAME, new String[]{COLUMN_FEED_URL, COLUMN_ID_COUNT,COLUMN_LAST_UPDATE_TIME});
		if (temp != null) {
			// Only the first matching row is kept.
			contentValues = temp.get(0);
		}
	}
	
	/**
	 * Inserts a new row into the database or updates the existing one depending on whether the feed url is already matched in the database.
	 * 
	 * @return 1 if successful 0 otherwise.
	 */
	@Override
	public int insertOrUpdate() {
		// Rows are matched on the feed url rather than an id column, so two feeds with the same
		// url share one row.
		return insertOrUpdateHelper(TABLE_NAME, COLUMN_FEED_URL, contentValues) ? 1 : 0;
	}

}
