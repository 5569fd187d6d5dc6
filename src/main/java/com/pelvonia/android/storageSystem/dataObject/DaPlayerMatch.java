/*
 * Parses one player's line-up entry for a match from JSON into a ContentValues row for the
 * playermatchdetail table, and writes it through the DataObject base helper. Both constructors
 * store the caller's match id before parsing, because parsing copies that id into the row. The
 * string constructor parses the text and then takes the same path as the JSONObject one. The
 * getters read back from the same row, so they return exactly the values that were parsed.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class DaPlayerMatch extends DataObject {

	private static final String TABLE_NAME = "playermatchdetail";

	private static final String COLUMN_MATCH_ID = "Match_id";
	private static final String COLUMN_PLAYER_ID = "Player_id";
	private static final String COLUMN_POSITION = "Position";
	private static final String COLUMN_JERSEY = "Jersey";
	private static final String COLUMN_CAPTAIN = "Captain";
	private static final String COLUMN_CARD = "Card";
	private static final String COLUMN_SINBIN = "Sinbin";

	private static final String TAG_PLAYER_ID = "id";
	private static final String TAG_POSITION = "ps";
	private static final String TAG_JERSEY = "jr";
	private static final String TAG_CAPTAIN = "cp";
	private static final String TAG_CARD = "cd";
	private static final String TAG_SINBIN = "sb";

	private long matchId;

	/**
	 * Holds the row under table column names. It is filled once during construction, and both
	 * insertOrUpdate and every getter read from it.
	 */
	private ContentValues contentValues = new ContentValues();

	public DaPlayerMatch(String jsonDataObject, Context context, long matchId) throws JSONException, ParseException {
		super(context);

		this.matchId = matchId;

		JSONObject jsObject = new JSONObject(jsonDataObject);
		initialiseFromJson(jsObject);
	}

	public DaPlayerMatch(JSONObject jsObject, Context context, long matchId) throws JSONException, ParseException {
		super(context);

		this.matchId = matchId;

		initialiseFromJson(jsObject);
	}

	private void initialiseFromJson(JSONObject jsObject) throws JSONException, ParseException {
		// Every key is read with a get method, so a missing key throws JSONException and no
		// partial object is ever built. The match id comes from the caller, as in DaPlayerSub.
		contentValues.put(COLUMN_MATCH_ID, matchId);
		contentValues.put(COLUMN_PLAYER_ID, jsObject.getLong(TAG_PLAYER_ID));
		contentValues.put(COLUMN_POSITION, jsObject.getInt(TAG_POSITION));
		contentValues.put(COLUMN_JERSEY, jsObject.getInt(TAG_JERSEY));
		contentValues.put(COLUMN_CAPTAIN, jsObject.getInt(TAG_CAPTAIN));
		contentValues.put(COLUMN_CARD, jsObject.getInt(TAG_CARD));
		contentValues.put(COLUMN_SINBIN, jsObject.getInt(TAG_SINBIN));
	}

	@Override
	public int insertOrUpdate() {
		// The base helper reports success as a boolean, which is turned into a row count here: 1
		// on success, 0 otherwise.
		boolean didInsertOrUpdate = insertOrUpdateHelper(TABLE_NAME, contentValues);
		if (didInsertOrUpdate) {
			return 1;
		}
		return 0;
	}

	public Long getPlayerId() {
		return contentValues.getAsLong(COLUMN_PLAYER_ID);
	}

	public Integer getPosition() {
		return contentValues.getAsInteger(COLUMN_POSITION);
	}

	public Integer getJersey() {
		return contentValues.getAsInteger(COLUMN_JERSEY);
	}

	public boolean getCaptain() {
		// Captain is stored as an int and only exactly 1 reads as true, so 0 or 2 both give false.
		return contentValues.getAsInteger(COLUMN_CAPTAIN) == 1;
	}

	public Integer getCard() {
		return contentValues.getAsInteger(COLUMN_CARD);
	}

	/**
	 * Returns the stored sinbin int as it is, unlike the captain getter, which converts to
	 * boolean.
	 */
	public Integer getSinbin() {
		return contentValues.getAsInteger(COLUMN_SINBIN);
	}
}
