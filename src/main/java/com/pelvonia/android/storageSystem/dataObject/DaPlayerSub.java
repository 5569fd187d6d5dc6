/*
 * Represents one player's entry in a match, built either by parsing JSON or by loading the
 * playermatchdetail row that matches a match id and a player id. Parsing JSON fills a
 * ContentValues row and also builds DaSubstitution and DaCard children. Each child gets the
 * caller's match id and the player's id. insertOrUpdate writes the player row first, then each
 * substitution, then replaces the player's cards for the match. The getters read back from the
 * same row.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaPlayerSub extends DataObject {

	private static final String TABLE_NAME = "playermatchdetail";
	private static final String TABLE_NAME_CARD = "card";

	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_MATCH_ID = "Match_id";
	private static final String COLUMN_PLAYER_ID = "Player_id";
	private static final String COLUMN_POSITION = "Position";
	private static final String COLUMN_JERSEY = "Jersey";
	private static final String COLUMN_CAPTAIN = "Captain";
	private static final String COLUMN_SINBIN = "Sinbin";

	private static final String TAG_PLAYER_ID = "id";
	private static final String TAG_POSITION = "ps";
	private static final String TAG_JERSEY = "jr";
	private static final String TAG_CAPTAIN = "cp";
	private static final String TAG_SUBSTITUTIONS = "subs";
	private static final String TAG_CARDS = "cds";
	private static final String TAG_SINBIN = "sb";

	private long matchId;
	/**
	 * Set only by the database constructor, where it selects the row. The JSON constructors leave
	 * it at 0, and getPlayerId reads the id from the row instead.
	 */
	private long playerId;

	private ContentValues contentValues = new ContentValues();
	private ArrayList<DaSubstitution> daSubstitutions = new ArrayList<DaSubstitution>();
	private ArrayList<DaCard> daCards = new ArrayList<DaCard>();

	public DaPlayerSub(Context context, long matchId, long playerId) {
		super(context);

		this.matchId = matchId;
		this.playerId = playerId;

		// Must run after matchId and playerId are assigned, because the query keys on both.
		initialiseFromDatabase();
	}

	public DaPlayerSub(String jsonDataObject, Context context, long matchId) throws JSONException, ParseException {
		super(context);

		this.matchId = matchId;

		JSONObject jsObject = new JSONObject(jsonDataObject);
		initialiseFromJson(jsObject);
	}

	public DaPlayerSub(JSONObject jsObject, Context context, long matchId) throws JSONException, ParseException {
		super(context);

		this.matchId = matchId;

		initialiseFromJson(jsObject);
	}

	private void initialiseFromJson(JSONObject jsObject) throws JSONException, ParseException {
		contentValues.put(COLUMN_MATCH_ID, matchId);
		contentValues.put(COLUMN_PLAYER_ID, jsObject.getLong(TAG_PLAYER_ID));
		contentValues.put(COLUMN_POSITION, jsObject.getInt(TAG_POSITION));
		contentValues.put(COLUMN_JERSEY, jsObject.getInt(TAG_JERSEY));
		contentValues.put(COLUMN_CAPTAIN, jsObject.getInt(TAG_CAPTAIN));
		contentValues.put(COLUMN_SINBIN, jsObject.getInt(TAG_SINBIN));

		JSONArray jsSubs = jsObject.optJSONArray(TAG_SUBSTITUTIONS);
		if (jsSubs != null) {
			// Only the first element of the subs array is used, and an empty array makes
			// getJSONObject(0) throw JSONException. A missing subs key simply adds no
			// substitution.
			daSubstitutions.add(new DaSubstitution(jsSubs.getJSONObject(0), context, matchId, jsObject.optLong(TAG_PLAYER_ID)));
		}

		JSONArray jsCards = jsObject.optJSONArray(TAG_CARDS);
		if (jsCards != null) {
			for (int i = 0; i < jsCards.length(); i++) {
				daCards.add(new DaCard(jsCards.getJSONObject(i), context, matchId, jsObject.optLong(TAG_PLAYER_ID)));
			}
		}
	}

	private void initialiseFromDatabase() {
		String[] columnIds = {COLUMN_ID, COLUMN_MATCH_ID, COLUMN_PLAYER_ID, COLUMN_POSITION, COLUMN_JERSEY, COLUMN_CAPTAIN, COLUMN_SINBIN};
		// Both key values are passed as strings, and the lookup matches on match id and player id
		// together.
		ArrayList<ContentValues> contentValuesList = initialiseFromSingleTableHelper(COLUMN_MATCH_ID, "" + matchId, COLUMN_PLAYER_ID, "" + playerId, TABLE_NAME, columnIds);
		if (contentValuesList != null) {
			// Only the first matching row is kept. If the helper returns null, the row stays empty
			// and the Long and Integer getters return null.
			contentValues = contentValuesList.get(0);
		}
	}

	/**
	 * Existing card rows for this match and player are deleted before the current cards are
	 * inserted, so cards absent from the new data do not remain. Substitutions are written without
	 * such a delete. For an instance loaded from the database both lists are empty, so the call
	 * rewrites the player row and leaves no card rows for this match and player.
	 */
	@Override
	public int insertOrUpdate() {
		// playermatchdetail
		insertOrUpdateHelper(TABLE_NAME, contentValues);

		// substitution
		for (int i = 0; i < daSubstitutions.size(); i++) {
			daSubstitutions.get(i).insertOrUpdate();
		}

		// delete previous cards
		deleteOnKeyHelper(COLUMN_MATCH_ID, getMatchId(), COLUMN_PLAYER_ID, getPlayerId(), TABLE_NAME_CARD);

		// card
		for (int i = 0; i < daCards.size(); i++) {
			daCards.get(i).insertOrUpdate();
		}

		// Always returns 0, whatever the helpers did, unlike DaPlayerMatch, which returns 1 on
		// success.
		return 0;
	}

	public Long getMatchId() {
		return contentValues.getAsLong(COLUMN_MATCH_ID);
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
		return contentValues.getAsInteger(COLUMN_CAPTAIN) == 1;
	}

	/**
	 * Sinbin is converted to a boolean here, with 1 meaning true, while DaPlayerMatch returns the
	 * raw int.
	 */
	public boolean getSinbin() {
		return contentValues.getAsInteger(COLUMN_SINBIN) == 1;
	}
}
