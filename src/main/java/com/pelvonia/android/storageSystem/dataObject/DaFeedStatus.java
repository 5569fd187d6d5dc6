/*
 * Holds one row of the FeedStatus table, a feed name and its LastUpdated string, in a
 * ContentValues map. The map is filled either from the database by feed name or from the values
 * passed in, and insertOrUpdate writes it back keyed on the FeedName column.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

public class DaFeedStatus extends DataObject {

	//table name
	private final static String TABLE_NAME="FeedStatus";
	
	//column names
	private static final String COLUMN_FEED_NAME = "FeedName";
	private static final String COLUMN_LAST_UPDATED = "LastUpdated";
	
	/**
	 * Starts empty, so if the lookup by name returns null, both getters return null.
	 */
	private ContentValues contentValues = new ContentValues();

	public DaFeedStatus(Context context, String feedName) {
		super(context);
		initialiseFromDatabase(feedName);
	}
	
	public DaFeedStatus(Context context, String feedName, String lastUpdated) {
		super(context);
		contentValues.put(COLUMN_FEED_NAME, feedName);
		contentValues.put(COLUMN_LAST_UPDATED, lastUpdated);
	}

	private void initialiseFromDatabase(String feedName) {
		ArrayList<ContentValues> contentValues = initialiseFromSingleTableHelper(COLUMN_FEED_NAME, feedName, TABLE_NAME,
				new String[] {COLUMN_FEED_NAME, COLUMN_LAST_UPDATED
		});
		
		if (contentValues != null) {
			this.contentValues=contentValues.get(0);
		}
	}

	@Override
	public int insertOrUpdate() {
		// Turns the helper's boolean into a count of 1 or 0.
		return insertOrUpdateHelper(TABLE_NAME, COLUMN_FEED_NAME, contentValues) ? 1 : 0;
	}
	
	public String getFeedName() {
		return contentValues.getAsString(COLUMN_FEED_NAME);
	}
	
	public String getLastUpdated() {
		return contentValues.getAsString(COLUMN_LAST_UPDATED);
	}
}
