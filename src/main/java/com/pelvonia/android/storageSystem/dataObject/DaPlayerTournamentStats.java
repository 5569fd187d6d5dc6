/*
 * Holds one player's statistics in three groups of columns on that player's row of the Player
 * table: current tournament (CT), previous tournament (PT) and all international (AI). The JSON
 * constructors take the player id from the caller, then sort the entries of an sns array into the
 * groups by their sn value. The database constructor instead loads the whole row by id.
 * insertOrUpdate writes the row inside a transaction. The getters read each column back from the
 * same ContentValues and return null where a column was never set.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaPlayerTournamentStats extends DataObject {

	/**
	 * Stats are stored as columns of the Player table, in the row whose _id is the player id.
	 */
	private static final String TABLE_NAME = "Player";

	private static final String COLUMN_ID = "_id";

	private static final String COLUMN_CT_CONVERSIONS = "CTStats_Conversions";
	private static final String COLUMN_CT_DROP_GOALS = "CTStats_DropGoals";
	private static final String COLUMN_CT_MATCHES = "CTStats_Matches";
	private static final String COLUMN_CT_POINTS = "CTStats_Points";
	private static final String COLUMN_CT_RED_CARDS = "CTStats_RedCards";
	/**
	 * Read from the database and exposed by getCTPenalties, but no JSON tag maps to it, so an
	 * object built from JSON never sets it.
	 */
	private static final String COLUMN_CT_PENALTIES = "CTStats_Penalties";
	private static final String COLUMN_CT_TRIES = "CTStats_Tries";
	private static final String COLUMN_CT_YELLOW_CARDS = "CTStats_YellowCards";
	/**
	 * Minutes played exist only for the current tournament; neither of the other two groups has
	 * such a column.
	 */
	private static final String COLUMN_CT_MINUTES_PLAYED = "CTStats_MinutesPlayed";

	private static final String COLUMN_PT_CONVERSIONS = "PTStats_Conversions";
	private static final String COLUMN_PT_DROP_GOALS = "PTStats_DropGoals";
	private static final String COLUMN_PT_MATCHES = "PTStats_Matches";
	private static final String COLUMN_PT_POINTS = "PTStats_Points";
	private static final String COLUMN_PT_RED_CARDS = "PTStats_RedCards";
	private static final String COLUMN_PT_TRIES = "PTStats_Tries";
	private static final String COLUMN_PT_YELLOW_CARDS = "PTStats_YellowCards";

	private static final String COLUMN_AI_MATCHES = "AIStats_Matches";
	private static final String COLUMN_AI_POINTS = "AIStats_Points";
	private static final String COLUMN_AI_TRIES = "AIStats_Tries";
	private static final String COLUMN_AI_CONVERSIONS = "AIStats_Conversions";
	private static final String COLUMN_AI_DROP_GOALS = "AIStats_DropGoals";
	private static final String COLUMN_AI_YELLOW_CARDS = "AIStats_YellowCards";
	private static final String COLUMN_AI_RED_CARDS = "AIStats_RedCards";

	/**
	 * Each entry of the sns array carries an sn value, and that value picks which column group the
	 * entry fills.
	 */
	private static final String TAG_SEASONS = "sns";
	private static final String TAG_SEASON = "sn";
	private static final String TAG_PREVIOUS_TOURNAMENT = "allrwc";
	private static final String TAG_ALL_INTERNATIONAL = "allint";
	private static final String TAG_MATCHES = "mt";
	private static final String TAG_POINTS = "pt";
	private static final String TAG_TRIES = "tr";
	private static final String TAG_CONVERSIONS = "cv";
	private static final String TAG_DROP_GOALS = "dg";
	private static final String TAG_YELLOW_CARDS = "yc";
	private static final String TAG_RED_CARDS = "rc";
	private static final String TAG_MINUTES_PLAYED = "mp";

	/**
	 * Set by the JSON constructors and copied into _id. The database constructor passes its id
	 * straight to the query instead and leaves this field at 0.
	 */
	private long playerId;

	private ContentValues contentValues = new ContentValues();

	public DaPlayerTournamentStats(Context context, long playerId) {
		super(context);

		initialiseFromDatabase(playerId);
	}

	public DaPlayerTournamentStats(String jsonDataObject, Context context, long playerId) throws JSONException, ParseException {
		super(context);

		this.playerId = playerId;

		JSONObject jsObject = new JSONObject(jsonDataObject);
		initialiseFromJson(jsObject, context);
	}

	public DaPlayerTournamentStats(JSONObject jsObject, Context context, long playerId) throws JSONException, ParseException {
		super(context);

		this.playerId = playerId;

		initialiseFromJson(jsObject, context);
	}

	private void initialiseFromJson(JSONObject jsObject, Context context) throws JSONException, ParseException {
		// _id is put first so the row is keyed even when the sns key is absent; such JSON yields a
		// row holding only the id.
		contentValues.put(COLUMN_ID, playerId);

		if (jsObject.has(TAG_SEASONS)) {
			JSONArray jsSeasons = jsObject.getJSONArray(TAG_SEASONS);
			for (int i = 0; i < jsSeasons.length(); i++) {
				JSONObject jsSeason = jsSeasons.getJSONObject(i);

				// stats for previous tournament or all international
				if (jsSeason.getString(TAG_SEASON).contentEquals(TAG_PREVIOUS_TOURNAMENT) || jsSeason.getString(TAG_SEASON).contentEquals(TAG_ALL_INTERNATIONAL)) {

					// An sn equal to allrwc fills the previous-tournament (PT) columns and an sn
					// equal to allint fills the all-international (AI) columns. Every other sn
					// value falls to the outer else branch.
					if (jsSeason.getString(TAG_SEASON).contentEquals(TAG_PREVIOUS_TOURNAMENT)) {

						// fill in stats for rugby world cup

						contentValues.put(COLUMN_PT_MATCHES, jsSeason.getInt(TAG_MATCHES));
						// Matches is read with getInt, so an entry lacking mt throws
						// JSONException; the other counts use optInt and default to 0. For
						// example, {sn: allrwc, mt: 3, pt: 10} stores PT matches 3 and points 10,
						// with tries, conversions, drop goals and both card counts all 0.
						contentValues.put(COLUMN_PT_POINTS, jsSeason.optInt(TAG_POINTS));
						contentValues.put(COLUMN_PT_TRIES, jsSeason.optInt(TAG_TRIES));
						contentValues.put(COLUMN_PT_CONVERSIONS, jsSeason.optInt(TAG_CONVERSIONS));
						contentValues.put(COLUMN_PT_DROP_GOALS, jsSeason.optInt(TAG_DROP_GOALS));
						contentValues.put(COLUMN_PT_YELLOW_CARDS, jsSeason.optInt(TAG_YELLOW_CARDS));
						contentValues.put(COLUMN_PT_RED_CARDS, jsSeason.optInt(TAG_RED_CARDS));

					} else if (jsSeason.getString(TAG_SEASON).contentEquals(TAG_ALL_INTERNATIONAL)) {

						// fill in stats for all international

						contentValues.put(COLUMN_AI_MATCHES, jsSeason.getInt(TAG_MATCHES));
						// Follows the same rule as the PT group: mt is required and missing counts
						// become 0. Once an allint entry exists, absent AI stats therefore read as
						// 0 rather than null.
						contentValues.put(COLUMN_AI_POINTS, jsSeason.optInt(TAG_POINTS));
						contentValues.put(COLUMN_AI_TRIES, jsSeason.optInt(TAG_TRIES));
						contentValues.put(COLUMN_AI_CONVERSIONS, jsSeason.optInt(TAG_CONVERSIONS));
						contentValues.put(COLUMN_AI_DROP_GOALS, jsSeason.optInt(TAG_DROP_GOALS));
						contentValues.put(COLUMN_AI_YELLOW_CARDS, jsSeason.optInt(TAG_YELLOW_CARDS));
						contentValues.put(COLUMN_AI_RED_CARDS, jsSeason.optInt(TAG_RED_CARDS));
					}

				} else {
					// fill in the stats for current tournament

					contentValues.put(COLUMN_CT_MATCHES, jsSeason.getInt(TAG_MATCHES));
					// Any sn other than the two fixed tags lands here. If several such entries
					// appear, the last one in the array overwrites the CT columns.
					contentValues.put(COLUMN_CT_POINTS, jsSeason.optInt(TAG_POINTS));
					contentValues.put(COLUMN_CT_TRIES, jsSeason.optInt(TAG_TRIES));
					contentValues.put(COLUMN_CT_CONVERSIONS, jsSeason.optInt(TAG_CONVERSIONS));
					contentValues.put(COLUMN_CT_DROP_GOALS, jsSeason.optInt(TAG_DROP_GOALS));
					contentValues.put(COLUMN_CT_YELLOW_CARDS, jsSeason.optInt(TAG_YELLOW_CARDS));
					contentValues.put(COLUMN_CT_RED_CARDS, jsSeason.optInt(TAG_RED_CARDS));
					// Minutes played default to 0 when mp is missing from the entry.
					contentValues.put(COLUMN_CT_MINUTES_PLAYED, jsSeason.optInt(TAG_MINUTES_PLAYED));
				}
			}
		}
	}

	private void initialiseFromDatabase(long playerId) {
		String[] columnIds = {COLUMN_ID,
				COLUMN_CT_CONVERSIONS, COLUMN_CT_DROP_GOALS, COLUMN_CT_MATCHES, COLUMN_CT_PENALTIES, COLUMN_CT_POINTS, COLUMN_CT_RED_CARDS, COLUMN_CT_TRIES, COLUMN_CT_YELLOW_CARDS, COLUMN_CT_MINUTES_PLAYED,
				COLUMN_PT_CONVERSIONS, COLUMN_PT_DROP_GOALS, COLUMN_PT_MATCHES, COLUMN_PT_POINTS, COLUMN_PT_RED_CARDS, COLUMN_PT_TRIES, COLUMN_PT_YELLOW_CARDS,
				COLUMN_AI_MATCHES, COLUMN_AI_POINTS, COLUMN_AI_TRIES, COLUMN_AI_CONVERSIONS, COLUMN_AI_DROP_GOALS, COLUMN_AI_YELLOW_CARDS, COLUMN_AI_RED_CARDS};
		// Looks up the Player row by _id, asking for every stats column, including CT penalties.
		ArrayList<ContentValues> contentValuesList = initialiseFromSingleTableHelper(COLUMN_ID, "" + playerId, TABLE_NAME, columnIds);
		if (contentValuesList != null) {
			// Only the first returned row is used. When the helper returns null, the row stays
			// empty and every getter returns null.
			contentValues = contentValuesList.get(0);
		}
	}

	@Override
	public int insertOrUpdate() {
		int updatedRows = 0;

		SQLiteDatabase db = getDatabase();
		// setTransactionSuccessful is reached only after the helper returns. If the helper throws,
		// that call is skipped, endTransaction in the finally block rolls the write back, and the
		// exception propagates.
		db.beginTransaction();
		try {
			boolean didInsertOrUpdate = insertOrUpdateHelper(TABLE_NAME, contentValues);
			if (didInsertOrUpdate) {
				updatedRows += 1;
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		// Returns 1 when the helper reports success and 0 otherwise.
		return updatedRows;
	}

	public Long getPlayerId() {
		// The player id lives in _id for both construction paths, provided a row was parsed or
		// found.
		return contentValues.getAsLong(COLUMN_ID);
	}

	public Integer getCTConversions() {
		return contentValues.getAsInteger(COLUMN_CT_CONVERSIONS);
	}

	public Integer getCTDropGoals() {
		return contentValues.getAsInteger(COLUMN_CT_DROP_GOALS);
	}

	public Integer getCTMatches() {
		return contentValues.getAsInteger(COLUMN_CT_MATCHES);
	}

	public Integer getCTPenalties() {
		// Non-null only for an object loaded from a database row that holds a penalties value.
		return contentValues.getAsInteger(COLUMN_CT_PENALTIES);
	}

	public Integer getCTPoints() {
		return contentValues.getAsInteger(COLUMN_CT_POINTS);
	}

	public Integer getCTRedCards() {
		return contentValues.getAsInteger(COLUMN_CT_RED_CARDS);
	}

	public Integer getCTTries() {
		return contentValues.getAsInteger(COLUMN_CT_TRIES);
	}

	public Integer getCTYellowCards() {
		return contentValues.getAsInteger(COLUMN_CT_YELLOW_CARDS);
	}

	/**
	 * Returns null for an object built from JSON that has no current-tournament entry, since the
	 * column is then never put.
	 */
	public Integer getCTMinutesPlayed() {
		return contentValues.getAsInteger(COLUMN_CT_MINUTES_PLAYED);
	}

	public Integer getPTConversions() {
		return contentValues.getAsInteger(COLUMN_PT_CONVERSIONS);
	}

	public Integer getPTDropGoals() {
		return contentValues.getAsInteger(COLUMN_PT_DROP_GOALS);
	}

	public Integer getPTMatches() {
		return contentValues.getAsInteger(COLUMN_PT_MATCHES);
	}

	public Integer getPTPoints() {
		return contentValues.getAsInteger(COLUMN_PT_POINTS);
	}

	public Integer getPTRedCards() {
		return contentValues.getAsInteger(COLUMN_PT_RED_CARDS);
	}

	public Integer getPTTries() {
		return contentValues.getAsInteger(COLUMN_PT_TRIES);
	}

	public Integer getPTYellowCards() {
		return contentValues.getAsInteger(COLUMN_PT_YELLOW_CARDS);
	}

	public Integer getAIConversions() {
		return contentValues.getAsInteger(COLUMN_AI_CONVERSIONS);
	}

	public Integer getAIDropGoals() {
		return contentValues.getAsInteger(COLUMN_AI_DROP_GOALS);
	}

	public Integer getAIMatches() {
		return contentValues.getAsInteger(COLUMN_AI_MATCHES);
	}

	public Integer getAIPoints() {
		return contentValues.getAsInteger(COLUMN_AI_POINTS);
	}

	public Integer getAIRedCards() {
		return contentValues.getAsInteger(COLUMN_AI_RED_CARDS);
	}

	public Integer getAITries() {
		return contentValues.getAsInteger(COLUMN_AI_TRIES);
	}

	public Integer getAIYellowCards() {
		// Like every getter here, returns null when its column was never filled, for instance the
		// whole AI group when no allint entry was parsed.
		return contentValues.getAsInteger(COLUMN_AI_YELLOW_CARDS);
	}
}
