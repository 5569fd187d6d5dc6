/*
 * Holds one card row (match, player, minute text and card type) in a ContentValues that is either
 * loaded from the card table or built from a JSON object, and saves it back through
 * insertOrUpdate. The getters read from that ContentValues, not from the matchId and playerId
 * fields, so a card whose lookup found no row returns null from every getter.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DaCard extends DataObject {

	public static final int CARD_TYPE_NONE = 0;
	public static final int CARD_TYPE_YELLOW = 1;
	public static final int CARD_TYPE_RED = 2;

	private static final String TABLE_NAME = "card";

	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_MATCH_ID = "Match_id";
	private static final String COLUMN_PLAYER_ID = "Player_id";
	private static final String COLUMN_MATCH_MINUTES = "MatchMinutes";
	private static final String COLUMN_CARD_TYPE = "CardType";

	/**
	 * Keys of the incoming JSON object; both are required, because initialiseFromJson reads them
	 * with getString and getInt, which throw JSONException when a key is absent.
	 */
	private static final String TAG_CARD_TYPE = "tp";
	private static final String TAG_MATCH_MINUTES = "ckm";

	private long matchId;
	private long playerId;

	private ContentValues contentValues = new ContentValues();

	public DaCard(Context ctx,long matchId,long playerId) {
		super(ctx);
		this.matchId = matchId;
		this.playerId = playerId;
		
		// Looks the row up by match and player together; when the helper returns a list only its
		// first row is kept, and on null contentValues stays empty.
		ArrayList<ContentValues> contentValuesList = initialiseFromSingleTableHelper(COLUMN_MATCH_ID, matchId+"", COLUMN_PLAYER_ID, playerId+"", TABLE_NAME, new String[]{COLUMN_ID,COLUMN_MATCH_ID,COLUMN_PLAYER_ID,COLUMN_MATCH_MINUTES,COLUMN_CARD_TYPE});
		if (contentValuesList != null) {
			contentValues = contentValuesList.get(0);
		}
	}

	public DaCard(JSONObject jsCard,Context ctx,long matchId,long playerId) throws JSONException,ParseException {
		super(ctx);
		this.matchId = matchId;
		this.playerId = playerId;
		initialiseFromJson(jsCard);
	}

	public DaCard(String jsonCard,Context ctx,long matchId,long playerId) throws JSONException,ParseException {
		super(ctx);
		this.matchId = matchId;
		this.playerId = playerId;
		
		JSONObject jsCard = new JSONObject(jsonCard);

		initialiseFromJson(jsCard);
	}

	private void initialiseFromJson(JSONObject jsCard) throws JSONException,ParseException {
		contentValues.put(COLUMN_MATCH_ID,matchId);
		contentValues.put(COLUMN_PLAYER_ID,playerId);
		// The minute is stored as text even when the JSON holds a number, so getMatchMinutes
		// always returns a String.
		contentValues.put(COLUMN_MATCH_MINUTES,jsCard.getString(TAG_MATCH_MINUTES));
		contentValues.put(COLUMN_CARD_TYPE,jsCard.getInt(TAG_CARD_TYPE));

	}

	/**
	 * Returns 1 when the helper reports success for the single row and 0 otherwise, so callers can
	 * sum counts across objects.
	 */
	public int insertOrUpdate() {
		int insertCount = 0;

		if (insertOrUpdateHelper(TABLE_NAME,contentValues)) insertCount++;

		return insertCount;
	}

	public Long getMatchId() {
		return contentValues.getAsLong(COLUMN_MATCH_ID);
	}

	public Long getPlayerId() {
		return contentValues.getAsLong(COLUMN_PLAYER_ID);
	}

	public Integer getCardType() {
		return contentValues.getAsInteger(COLUMN_CARD_TYPE);
	}

	public String getMatchMinutes() {
		return contentValues.getAsString(COLUMN_MATCH_MINUTES);
	}
}
