/*
 * Holds the list of last-updated feed records. The list is built either from every feed url found
 * in table lastupdated, with each row loaded through its own DaLastUpdatedFeed, or from the JSON
 * array under "fd", with one DaLastUpdatedFeed per element. insertOrUpdate then has each element
 * write its own row.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.Context;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the last updated feed list
 *
 * @see DataObject
 */
public class DaLastUpdatedFeeds extends DataObject {

	private static final String TABLE_NAME = "lastupdated";

	private static final String TAG_FEEDS = "fd";
	private ArrayList<DaLastUpdatedFeed> daLastUpdatedFeeds = new ArrayList<DaLastUpdatedFeed>();
	
	public DaLastUpdatedFeeds(Context context) {
		super(context);
		initialiseFromDatabase();
	}
	
	public DaLastUpdatedFeeds(String jsObject, Context context) throws JSONException, ParseException {
		super(context);
		initialiseFromJson(new JSONObject(jsObject));
	}

    public DaLastUpdatedFeeds(JSONObject jsObject, Context context) throws JSONException, ParseException {
        super(context);
        initialiseFromJson(jsObject);
    }

    private void initialiseFromJson(JSONObject jsObject) throws JSONException, ParseException {
        JSONArray jsFeeds = jsObject.getJSONArray(TAG_FEEDS);
        for (int i = 0; i < jsFeeds.length(); i++) {
            // Any malformed element throws out of the constructor, so no partly filled object is
            // returned.
            daLastUpdatedFeeds.add(new DaLastUpdatedFeed(jsFeeds.getJSONObject(i), context));
        }
    }

    /**
     * Gets the current data from the database set.
     */
    private void initialiseFromDatabase() {
        // Feed urls serve as the row keys here, and each one is looked up again to fill a full
        // record.
        ArrayList<String> daLastUpdatedFeedStrings = getAllIdValues(TABLE_NAME, DaLastUpdatedFeed.COLUMN_FEED_URL, context);
        for (int i = 0; i < daLastUpdatedFeedStrings.size(); i++) {
            daLastUpdatedFeeds.add(new DaLastUpdatedFeed(context, daLastUpdatedFeedStrings.get(i)));
        }
    }

    /**
     * Inserts new rows into the database or updates the existing ones depending on whether the feed urls are already matched in the database.
     *
     * @return Always 0.
     */
	@Override
	public int insertOrUpdate() {
		int correctlyUpdatedRecords = 0;
		if (daLastUpdatedFeeds != null) {
			for (int i  = 0; i < daLastUpdatedFeeds.size(); i++) {
				// Each feed inserts or updates the row that matches its own feed url.
				daLastUpdatedFeeds.get(i).insertOrUpdate();
			}
		}
		return correctlyUpdatedRecords;
	}

	/**
	 * Returns the held list itself, so changes made through it are what insertOrUpdate later
	 * writes.
	 */
	public ArrayList<DaLastUpdatedFeed> getDaLastUpdatedFeeds() {
		return daLastUpdatedFeeds;
	}
}
