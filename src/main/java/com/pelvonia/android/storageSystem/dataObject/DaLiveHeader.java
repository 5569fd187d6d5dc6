/*
 * Holds one match's live header as a ContentValues row of table Match: kickoff time, status, match
 * clock, and each team's id, score and kicking score. It is filled either by parsing a JSON match
 * object, where the team fields sit in nested home "tmh" and away "tma" objects, or by loading the
 * stored row for a match id. insertOrUpdate writes the row back, and the getters read individual
 * columns. getLiveMatchId finds a match whose status falls in a fixed set.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenbetix.AndroidClient.RwcDateFormat;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DaLiveHeader extends DataObject {
	
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_MATCH_KICKOFF = "KickOffDate";
	private static final String COLUMN_TEAM_1_ID = "Team1_id";
	private static final String COLUMN_TEAM_1_SCORE = "Team1Score";
	private static final String COLUMN_TEAM_1_KICKING_SCORE = "Team1KickingScore";
	private static final String COLUMN_TEAM_2_ID = "Team2_id";
	private static final String COLUMN_TEAM_2_SCORE = "Team2Score";
	private static final String COLUMN_TEAM_2_KICKING_SCORE = "Team2KickingScore";
	private static final String COLUMN_STATUS = "StatusId";
	private static final String COLUMN_MATCH_SECONDS = "MatchSeconds";
	private static final String COLUMN_MATCH_MINUTES = "MatchMinutes";
	
	private static final String TABLE_NAME = "Match";
	
	private static final String TAG_ID = "id";
	private static final String TAG_DATE = "dt";
	private static final String TAG_STATUS = "stg";
	private static final String TAG_MATCH_SECONDS = "cksec";
	private static final String TAG_MATCH_MINUTES = "ckmin";

	private static final String TAG_TEAM_HOME = "tmh";
	private static final String TAG_TEAM_AWAY = "tma";
	private static final String TAG_SCORE = "sc";
	private static final String TAG_KICKING_SCORE = "kcsc";

    /**
     * Selects the id of every match whose StatusId is in the listed set; getLiveMatchId uses only
     * the first row returned.
     */
    private static final String QUERY_GET_LIVE_MATCH_ID = "SELECT "+COLUMN_ID+"\n" +
            "FROM "+TABLE_NAME+"\n" +
            "WHERE "+COLUMN_STATUS+" IN (5, 6, 7, 8, 9, 10, 11, 12, 13, 17, 18)";

	
	/**
	 * Keys are the COLUMN_ constants, and a getter whose key was never filled returns null.
	 */
	private ContentValues contentValues = new ContentValues();
	
	public DaLiveHeader(Context context, long matchId) {
		super(context);
		initialiseFromDatabase(matchId);
	}
	
	public DaLiveHeader(String jsObject, Context context) throws JSONException, ParseException {
		super(context);
		initialiseFromJson(new JSONObject(jsObject));
	}

	/**
	 * Sets this data object's fields by retrieving it from a JsonObject.
	 * 
	 * @param jsObject The JsonObject to get the information from.
	 * @throws JSONException If the JsonObject does not have the right tags in it.
	 * @throws ParseException If a date is in the incorrect format.
	 */
    public DaLiveHeader(JSONObject jsObject, Context context) throws JSONException, ParseException {
        super(context);
        initialiseFromJson(jsObject);
    }

    private void initialiseFromJson(JSONObject jsObject) throws JSONException, ParseException {
        // The same "id" key names the match at the top level and each team inside the nested
        // objects.
        contentValues.put(COLUMN_ID, jsObject.getLong(TAG_ID));
        // The kickoff is stored as the value rwcDateToSqlUtc returns for the "dt" string, not as
        // the raw JSON text.
        contentValues.put(COLUMN_MATCH_KICKOFF, RwcDateFormat.rwcDateToSqlUtc(jsObject.getString(TAG_DATE)));
        contentValues.put(COLUMN_STATUS, jsObject.getInt(TAG_STATUS));
        // Seconds are stored as a double, but getMatchSeconds returns them narrowed to Float;
        // minutes are kept as a string, so a JSON number such as 40 is stored as "40".
        contentValues.put(COLUMN_MATCH_SECONDS, jsObject.getDouble(TAG_MATCH_SECONDS));
        contentValues.put(COLUMN_MATCH_MINUTES, jsObject.getString(TAG_MATCH_MINUTES));

        JSONObject jsTeam = jsObject.getJSONObject(TAG_TEAM_HOME);
        contentValues.put(COLUMN_TEAM_1_ID, jsTeam.getLong(TAG_ID));
        contentValues.put(COLUMN_TEAM_1_SCORE, jsTeam.getInt(TAG_SCORE));
        contentValues.put(COLUMN_TEAM_1_KICKING_SCORE, jsTeam.getInt(TAG_KICKING_SCORE));

        jsTeam = jsObject.getJSONObject(TAG_TEAM_AWAY);

        contentValues.put(COLUMN_TEAM_2_ID, jsTeam.getLong(TAG_ID));
        contentValues.put(COLUMN_TEAM_2_SCORE, jsTeam.getInt(TAG_SCORE));
        contentValues.put(COLUMN_TEAM_2_KICKING_SCORE, jsTeam.getInt(TAG_KICKING_SCORE));
    }

    private void initialiseFromDatabase(long matchId) {
        // The id is compared as text, so match 42 becomes "42"; the first returned row is used,
        // and a null result leaves contentValues empty so every getter returns null.
        ArrayList<ContentValues> temp = initialiseFromSingleTableHelper(COLUMN_ID, "" + matchId, TABLE_NAME, new String[]{
                COLUMN_ID, COLUMN_MATCH_KICKOFF, COLUMN_TEAM_1_ID, COLUMN_TEAM_1_SCORE, COLUMN_TEAM_1_KICKING_SCORE, COLUMN_TEAM_2_ID, COLUMN_TEAM_2_SCORE, COLUMN_TEAM_2_KICKING_SCORE, COLUMN_STATUS,
                COLUMN_MATCH_SECONDS, COLUMN_MATCH_MINUTES});
        if (temp != null) {
            contentValues = temp.get(0);
        }
    }

    /**
     * Inserts a new row into the database or updates the existing one depending on whether the id value is already matched in the database.
     *
     * @return 1 if successful 0 otherwise.
     */
    @Override
    public int insertOrUpdate() {
        return insertOrUpdateHelper(TABLE_NAME, contentValues) ? 1 : 0;
    }

    /**
     * Delegates with this class's table; DaLiveHeaders parses each returned id back into a long to
     * load it.
     */
    public static ArrayList<String> getAllIdValues(Context context) {
        return getAllIdValues(TABLE_NAME, context);
    }

    public static long getLiveMatchId(Context context) {
        // The static database must be opened before getDatabase is used here.
        openDatabase(context);
        long retVal = 0;
        Cursor q = getDatabase().rawQuery(QUERY_GET_LIVE_MATCH_ID, null);
        // When no match has a listed status, the result is 0.
        if (q.moveToFirst()) {
            retVal = q.getLong(0);
        }
        q.close();
        return retVal;
    }

    public Long getMatchId() {
        return contentValues.getAsLong(COLUMN_ID);
    }

    public String getKickOffDate() {
        return contentValues.getAsString(COLUMN_MATCH_KICKOFF);
    }

    public Long getTeam1Id() {
        return contentValues.getAsLong(COLUMN_TEAM_1_ID);
    }

    public Integer getTeam1Score() {
        return contentValues.getAsInteger(COLUMN_TEAM_1_SCORE);
    }

    public Integer getTeam1KickingScore() {
        return contentValues.getAsInteger(COLUMN_TEAM_1_KICKING_SCORE);
    }

    public Long getTeam2Id() {
        return contentValues.getAsLong(COLUMN_TEAM_2_ID);
    }

    public Integer getTeam2Score() {
        return contentValues.getAsInteger(COLUMN_TEAM_2_SCORE);
    }

    public Integer getTeam2KickingScore() {
        return contentValues.getAsInteger(COLUMN_TEAM_2_KICKING_SCORE);
    }

    public Integer getStatus() {
        return contentValues.getAsInteger(COLUMN_STATUS);
    }

    public Float getMatchSeconds() {
        return contentValues.getAsFloat(COLUMN_MATCH_SECONDS);
    }

    public String getMatchMinutes() {
        return contentValues.getAsString(COLUMN_MATCH_MINUTES);
    }


}
