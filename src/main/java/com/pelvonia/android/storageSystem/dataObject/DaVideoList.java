/*
 * Holds a list of video items, built either from the JSON array under "vds" or by loading every
 * row of the video table by _id. It saves them all back through each item's own delete-then-insert
 * inside one database transaction.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaVideoList extends DataObject {

	// Video category IDs
	public static final int CATEGORY_COUNT = 5;
	public static final long CATEGORY_ALL = 0;
	public static final long CATEGORY_FIRST_HALF_HIGHLIGHTS = 10003;
	public static final long CATEGORY_FULL_MATCH_HIGHLIGHTS = 10004;
	public static final long CATEGORY_DELIVERY_OF_WEEK = 10005;
	public static final long CATEGORY_LAND_ROVER = 10009;
	public static final long CATEGORY_DAILY_NEWS = 10006;
	public static final long CATEGORY_MATCH_HIGHLIGHTS = 999999;

	private ArrayList<DaVideoItem> items;

	private static final String TABLE_NAME = "video";
	private static final String TAG_VIDEOS = "vds";

	public DaVideoList(String jsString, Context context) throws JSONException, ParseException {
		super(context);
		JSONObject jsObject = new JSONObject(jsString);
		initializeFromJson(jsObject);
	}

	/**
	 * @param jsObject
	 * @param context
	 * @throws JSONException
	 * @throws ParseException
	 */
	public DaVideoList(JSONObject jsObject, Context context) throws JSONException, ParseException {
		super(context);
		initializeFromJson(jsObject);
	}

	public DaVideoList(Context context) {
		super(context);
		ArrayList<String> ids = getAllIdValues(TABLE_NAME, context);
		items = new ArrayList<DaVideoItem>(ids.size());
		for (int i = 0; i < ids.size(); i++) {
			// Ids come back as strings in ascending _id order. Each is parsed to a Long, and its
			// item runs its own query, so a table of n rows costs n+1 queries.
			items.add(new DaVideoItem(context, new Long(ids.get(i))));
		}
	}

	private void initializeFromJson(JSONObject jsObject) throws JSONException, ParseException {
		JSONArray array = jsObject.getJSONArray(TAG_VIDEOS);
		items = new ArrayList<DaVideoItem>(array.length());
		for (int i = 0; i < array.length(); i++) {
			// No id is passed, so each item takes its key from the element's "id" field. One bad
			// element throws out of the constructor, and no list is built.
			items.add(new DaVideoItem(array.getJSONObject(i), context));
		}
	}

	/**
	 * Inserts the array of DaVideoItems to the database
	 */
	@Override
	public int insertOrUpdate() {
		SQLiteDatabase db = getDatabase();
		int cnt = 0;
		// All items write through the same static database. An exception from any item skips
		// setTransactionSuccessful, and endTransaction then rolls back every row written so far.
		db.beginTransaction();
		try {
			for (DaVideoItem i : items) {
				cnt += i.insertOrUpdate();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return cnt;
	}

	/**
	 * Returns an ArrayList of the videos
	 * 
	 * @return
	 */
	public ArrayList<DaVideoItem> getDaVideoItems() {
		return items;
	}
}
