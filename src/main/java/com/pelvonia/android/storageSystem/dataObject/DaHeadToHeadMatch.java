/*
 * Represents one historic match between two teams, held as a ContentValues map keyed by
 * head2headmatch column names. A JSON object is parsed into the map with its date normalised
 * through rwcDateToSqlUtc, and insertOrUpdate writes the map as a row. getMatchesForTeams reads
 * rows back for a team pair and rebuilds each one through the plain-value constructor, whose
 * arguments follow the SELECT column order.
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

public class DaHeadToHeadMatch extends DataObject {

	/**
	 * Appended to the feed's dt string so that rwcDateToSqlUtc receives it with an explicit zero
	 * offset.
	 */
	private final static String ZERO_TZ_OFFSET = "+00:00";

	private final static String TABLE_NAME="head2headmatch";
	
	private final static String TAG_TEAM1_ID = "t1id";
	public final static String TAG_TEAM2_ID = "t2id";
	private final static String TAG_TEAM1_SCORE = "t1sc";
	private final static String TAG_TEAM2_SCORE = "t2sc";
	private final static String TAG_MATCH_DATE = "dt";
	private final static String TAG_STADIUM = "sd";
	private final static String TAG_CITY = "ct";
	private final static String TAG_COUNTRY = "nt";

	//DB column names
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_TEAM1_ID = "Team1_id";
	private static final String COLUMN_TEAM2_ID = "Team2_id";
	private static final String COLUMN_TEAM1_SCORE = "Team1Score";
	private static final String COLUMN_TEAM2_SCORE = "Team2Score";
	private static final String COLUMN_MATCH_DATE = "MatchDate";
	private static final String COLUMN_STADIUM = "Stadium";
	private static final String COLUMN_CITY = "City";
	private static final String COLUMN_COUNTRY = "Country";
	
	private ContentValues contentValues = new ContentValues();

	/**
	 * Used by getMatchesForTeams; the scores arrive as long and are stored that way, and no _id is
	 * set.
	 */
	public DaHeadToHeadMatch(Context context, long team1Id, long team2Id, long team1Score, long team2Score,
			String matchDate, String stadium, String city, String country) {
		super(context);
		contentValues.put(COLUMN_TEAM1_ID, team1Id);
		contentValues.put(COLUMN_TEAM2_ID, team2Id);
		contentValues.put(COLUMN_TEAM1_SCORE, team1Score);
		contentValues.put(COLUMN_TEAM2_SCORE, team2Score);
		contentValues.put(COLUMN_MATCH_DATE, matchDate);
		contentValues.put(COLUMN_STADIUM, stadium);
		contentValues.put(COLUMN_CITY, city);
		contentValues.put(COLUMN_COUNTRY, country);
	}

	public DaHeadToHeadMatch(String sJsObject, Context context) throws JSONException, ParseException {
		super(context);
		initialiseFromJson(new JSONObject(sJsObject));
	}

	public DaHeadToHeadMatch(JSONObject oJsObject, Context context) throws JSONException, ParseException {
		super(context);
		initialiseFromJson(oJsObject);
	}

	/**
	 * Every tag is read with a throwing getter, so a missing or non-numeric tag raises
	 * JSONException and no object is built.
	 */
	private void initialiseFromJson(JSONObject oJsObject) throws JSONException, ParseException {
		contentValues.put(COLUMN_TEAM1_ID, oJsObject.getLong(TAG_TEAM1_ID));
		contentValues.put(COLUMN_TEAM2_ID, oJsObject.getLong(TAG_TEAM2_ID));
		contentValues.put(COLUMN_TEAM1_SCORE, oJsObject.getInt(TAG_TEAM1_SCORE));
		contentValues.put(COLUMN_TEAM2_SCORE, oJsObject.getInt(TAG_TEAM2_SCORE));
		contentValues.put(COLUMN_STADIUM, oJsObject.getString(TAG_STADIUM));
		contentValues.put(COLUMN_CITY, oJsObject.getString(TAG_CITY));
		contentValues.put(COLUMN_COUNTRY, oJsObject.getString(TAG_COUNTRY));
		String utcDateTime = RwcDateFormat.rwcDateToSqlUtc(oJsObject.getString(TAG_MATCH_DATE)+ZERO_TZ_OFFSET);
		contentValues.put(COLUMN_MATCH_DATE, utcDateTime);
	}
	
	/**
	 * Opens the shared database first, then builds the query by putting the two numeric ids
	 * directly into the SQL text. A pair requested as (3,7) also returns rows stored as (7,3), and
	 * each row keeps its stored team order. Callers must therefore check getTeam1Id rather than
	 * assume the requested order.
	 */
	public static ArrayList<DaHeadToHeadMatch> getMatchesForTeams(long team1Id, long team2Id, Context context) {
		
		openDatabase(context);
		ArrayList<DaHeadToHeadMatch> daHeadToHeadMatches = new ArrayList<DaHeadToHeadMatch>();

		// matches in either team order, newest first
		String query = "SELECT "+COLUMN_TEAM1_ID+", "+COLUMN_TEAM2_ID+", "+COLUMN_TEAM1_SCORE+", "+COLUMN_TEAM2_SCORE+",\n"+
		   COLUMN_MATCH_DATE+", "+COLUMN_STADIUM+", "+COLUMN_CITY+", "+COLUMN_COUNTRY+
		   " FROM "+TABLE_NAME+
		   " where ("+COLUMN_TEAM1_ID+"="+team1Id+" and "+COLUMN_TEAM2_ID+"="+team2Id+") or ("+COLUMN_TEAM1_ID+"="+team2Id+" and "+COLUMN_TEAM2_ID+"="+team1Id+
		   ") ORDER BY "+COLUMN_MATCH_DATE+" DESC\n";

		Cursor cursor = getDatabase().rawQuery(query, null);

		// moveToFirst returns false on an empty result, so when no matches exist the method
		// returns an empty list rather than null.
		if (cursor.moveToFirst()) {
			do {
				daHeadToHeadMatches.add(new DaHeadToHeadMatch(context, cursor.getLong(0), cursor.getLong(1), cursor.getLong(2), cursor.getLong(3),
					                                          cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));

			} while(cursor.moveToNext());
		}

		if (!cursor.isClosed()) cursor.close();

		return daHeadToHeadMatches;
	}

	@Override
	public int insertOrUpdate() {
		// Uses the helper form without a key column, unlike DaFeedStatus, and turns its boolean
		// into 1 or 0.
		return insertOrUpdateHelper(TABLE_NAME, contentValues) ? 1 : 0;
	}

	public Long getId() {
		// _id is never put into contentValues here, so this is null, as for the summary.
		return contentValues.getAsLong(COLUMN_ID);
	}

	public long getTeam1Id() {
		return contentValues.getAsLong(COLUMN_TEAM1_ID);
	}
	
	public long getTeam2Id() {
		return contentValues.getAsLong(COLUMN_TEAM2_ID);
	}
	
	/**
	 * ContentValues converts the stored Long or Integer to an int here; because the return type is
	 * primitive, the value must be present.
	 */
	public int getTeam1Score() {
		return contentValues.getAsInteger(COLUMN_TEAM1_SCORE);
	}
	
	public int getTeam2Score() {
		return contentValues.getAsInteger(COLUMN_TEAM2_SCORE);
	}
	
	/**
	 * Holds the string from rwcDateToSqlUtc for JSON input, or the stored column text for a loaded
	 * row; it is also the column the query sorts by.
	 */
	public String getMatchDate() {
		return contentValues.getAsString(COLUMN_MATCH_DATE);
	}
	
	public String getStadium() {
		return contentValues.getAsString(COLUMN_STADIUM);
	}
	
	public String getCity() {
		return contentValues.getAsString(COLUMN_CITY);
	}
	
	public String getCountry() {
		return contentValues.getAsString(COLUMN_COUNTRY);
	}
}
