/*
 * Holds one head-to-head record for an ordered pair of teams: each side's wins and the shared draw
 * count, kept in a ContentValues keyed by the column names of table head2headsummary. It is filled
 * from explicit numbers, from a pair of JSON objects with one object per team, or by
 * getSummariesForTeams reading the stored row for a pair. insertOrUpdate writes the held values
 * back, and the getters read from the same ContentValues.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a head to head summary for two teams.
 *
 * @see DataObject
 */
public class DaHeadToHeadSummary extends DataObject {

	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_TEAM1_ID = "Team1_id";
	private static final String COLUMN_TEAM2_ID = "Team2_id";
	private static final String COLUMN_TEAM1_WINS = "team1_wins";
	private static final String COLUMN_TEAM2_WINS = "team2_wins";
	private static final String COLUMN_DRAWS = "draws";
    private static final String TABLE_NAME = "head2headsummary";

    /**
     * JSON keys read from each team object, but TAG_DRAWS is taken only from the main team's
     * object.
     */
    protected static final String TAG_ID = "id";
    protected static final String TAG_WINS = "w";
    protected static final String TAG_DRAWS = "d";

    /**
     * The data store which holds this data objects data.
     */
	private ContentValues contentValues = new ContentValues();
	
	/**
	 * Stores the given values as they are; no row is read or written until insertOrUpdate is
	 * called.
	 */
	public DaHeadToHeadSummary(final Context context, final long team1Id, final long team2Id, final long team1wins, final long team2wins, final long draws) {
		super(context);
		contentValues.put(COLUMN_TEAM1_ID, team1Id);
		contentValues.put(COLUMN_TEAM2_ID, team2Id);
		contentValues.put(COLUMN_TEAM1_WINS, team1wins);
		contentValues.put(COLUMN_TEAM2_WINS, team2wins);
		contentValues.put(COLUMN_DRAWS, draws);
	}

	/**
	 * Each string is parsed into a JSONObject first, so malformed text throws JSONException before
	 * any value is stored; json1 is treated as the main team.
	 */
	public DaHeadToHeadSummary(String json1, String json2, Context context, long team2Id) throws JSONException, ParseException {
		super(context);
		initialiseFromJson(new JSONObject(json1), new JSONObject(json2));
	}

    public DaHeadToHeadSummary(JSONObject team1, JSONObject team2, Context context) throws JSONException, ParseException {
        super(context);
        initialiseFromJson(team1, team2);
    }

    /**
     * Initialises a data object of this class using a JsonObject.
     * 
     * @param mainTeamObj The data object with the main teams information in it.
     * @param otherTeamObj The data object to get the other teams information from.
     * @throws JSONException If the JsonObject does not have the right tags in it.
     */
	private void initialiseFromJson(JSONObject mainTeamObj, JSONObject otherTeamObj) throws JSONException, ParseException {
		// Example: main {"id":3,"w":5,"d":2} and other {"id":7,"w":4} give Team1_id 3, Team2_id 7,
		// team1_wins 5, team2_wins 4 and draws 2; a missing "d" gives 0 draws, while a missing
		// "id" or "w" throws JSONException.
		contentValues.put(COLUMN_TEAM1_ID, mainTeamObj.getLong(TAG_ID));
		contentValues.put(COLUMN_TEAM2_ID, otherTeamObj.getLong(TAG_ID));
		contentValues.put(COLUMN_TEAM1_WINS, mainTeamObj.getInt(TAG_WINS));
		contentValues.put(COLUMN_TEAM2_WINS, otherTeamObj.getInt(TAG_WINS));
		contentValues.put(COLUMN_DRAWS, mainTeamObj.optInt(TAG_DRAWS, 0));
	}

	public static DaHeadToHeadSummary getSummariesForTeams(long team1Id,
			long team2Id, Context context) {
		openDatabase(context);
		DaHeadToHeadSummary retVal = null;
		// The pair is matched in the given order only, so asking for (7, 3) does not find a row
		// stored as (3, 7); the column order in this SELECT fixes the cursor indexes 0 to 4 used
		// below.
		Cursor qu = getDatabase().rawQuery("SELECT "+
				COLUMN_TEAM1_ID+", "+
				COLUMN_TEAM2_ID+", "+
				COLUMN_TEAM1_WINS+", "+
				COLUMN_TEAM2_WINS+", "+
				COLUMN_DRAWS+" FROM "+
				TABLE_NAME+
				" where "+
				COLUMN_TEAM1_ID+"="+team1Id+
				" and "+
				COLUMN_TEAM2_ID+"="+team2Id,null);
		// With no matching row, retVal stays null and that null is what the caller receives.
		if (qu.moveToFirst()) {
			retVal = new DaHeadToHeadSummary(
					context,
					qu.getLong(0),
					qu.getLong(1),
					qu.getLong(2),
					qu.getLong(3),
					qu.getLong(4)
					);
		}
		qu.close();
		return retVal;
	}
	
	@Override
	public int insertOrUpdate() {
		return insertOrUpdateHelper(TABLE_NAME, contentValues) ? 1 : 0;
	}
	
	public Long getId() {
		return contentValues.getAsLong(COLUMN_ID);
	}

	public Long getTeam1Id() {
		return contentValues.getAsLong(COLUMN_TEAM1_ID);
	}
	
	public Long getTeam2Id() {
		return contentValues.getAsLong(COLUMN_TEAM2_ID);
	}
	
	public Long getTeam1Wins() {
		return contentValues.getAsLong(COLUMN_TEAM1_WINS);
	}
	
	public Long getTeam2Wins() {
		return contentValues.getAsLong(COLUMN_TEAM2_WINS);
	}
	
	public Long getDraws() {
		return contentValues.getAsLong(COLUMN_DRAWS);
	}

}
