/*
 * Maps one match fixture between three forms: a JSON object from a feed, a row of the Match table,
 * and a ContentValues map that every getter reads. The JSON constructors copy each tag into its
 * column and derive two kickoff strings, while the id constructor reloads a row by _id.
 * insertOrUpdate writes the map back, first dropping the status and score columns for live
 * matches. The static isMatchDay and getAllIdValues query the table without an instance.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.RwcDateFormat;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class DaFixture extends DataObject {

	private final static String TABLE_NAME="Match";
	
	//JSON tag names
	private final static String TAG_ID="mid";
	private final static String TAG_STADIUM_ID="sdid";
	private final static String TAG_CITY_ID="ctid";
	private final static String TAG_ATTENDANCE="att";
	private final static String TAG_MAN_OF_THE_MATCH_ID="momid";
	private final static String TAG_MATCH_KICK_OFF_DATE="dt";
	private final static String TAG_MATCH_KICK_OFF_TZ_OFFSET="gmtoff";
	private final static String TAG_STATUS_ID="stid";
	private final static String TAG_TEAM_1_ID="t1id";
	private final static String TAG_TEAM_1_DISPLAY_NAME="t1dn";
	private final static String TAG_TEAM_1_SHORT_DISPLAY_NAME="t1sn";
	private final static String TAG_TEAM_1_SCORE="t1sc";
	private final static String TAG_TEAM_1_KICKING_SCORE="t1kcsc";
	private final static String TAG_TEAM_2_ID="t2id";
	private final static String TAG_TEAM_2_DISPLAY_NAME="t2dn";
	private final static String TAG_TEAM_2_SHORT_DISPLAY_NAME="t2sn";
	private final static String TAG_TEAM_2_SCORE="t2sc";
	private final static String TAG_TEAM_2_KICKING_SCORE="t2kcsc";
	private final static String TAG_STAGE="tstg";
	private final static String TAG_GROUP="grp";
	private final static String TAG_MATCH_NUMBER="mno";

	
	//DB column names
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_STADIUM_ID = "Stadium_id";
	private static final String COLUMN_CITY_ID = "City_id";
	private static final String COLUMN_ATTENDANCE = "Attendance";
	private static final String COLUMN_MAN_OF_THE_MATCH_ID = "ManOfTheMatch_id";
	/**
	 * KickOffDate holds the value from georgeDateToRwcDate, which also uses the feed's gmtoff tag.
	 * KickOffDateNZ holds the feed date with its zone stripped, and it is the column isMatchDay
	 * compares against.
	 */
	private static final String COLUMN_MATCH_KICKOFF = "KickOffDate";
	private static final String COLUMN_MATCH_KICKOFF_NZ_TIME = "KickOffDateNZ";
	private static final String COLUMN_STATUS_ID = "StatusId";
	private static final String COLUMN_TEAM_1_ID = "Team1_id";
	private static final String COLUMN_TEAM_1_DISPLAY_NAME = "Team1DisplayName";
	private static final String COLUMN_TEAM_1_SHORT_DISPLAY_NAME = "Team1ShortDisplayName";
	private static final String COLUMN_TEAM_1_SCORE = "Team1Score";
	private static final String COLUMN_TEAM_1_KICKING_SCORE = "Team1KickingScore";
	private static final String COLUMN_TEAM_2_ID = "Team2_id";
	private static final String COLUMN_TEAM_2_DISPLAY_NAME = "Team2DisplayName";
	private static final String COLUMN_TEAM_2_SHORT_DISPLAY_NAME = "Team2ShortDisplayName";
	private static final String COLUMN_TEAM_2_SCORE = "Team2Score";
	private static final String COLUMN_TEAM_2_KICKING_SCORE = "Team2KickingScore";
	private static final String COLUMN_STAGE = "Stage";
	private static final String COLUMN_GROUP = "MatchGroup";
	private static final String COLUMN_MATCH_NUMBER = "MatchNumber";

	/**
	 * Single store behind all the getters; a database load replaces it with the first returned
	 * row, otherwise it is the map built from JSON.
	 */
	private ContentValues contentValues = new ContentValues();
	
	/**
	 * Status codes are neither contiguous nor in name order; LIVE_STATUSES lists the ones treated
	 * as live, and STATUS_NOT_STARTED, STATUS_DELAYED, STATUS_SUSPENDED and STATUS_COMPLETED are
	 * not among them.
	 */
	public static final int STATUS_NOT_STARTED = 4;  
	public static final int STATUS_FIRST_HALF = 5;
	public static final int STATUS_HALF_TIME = 6;
	public static final int STATUS_SECOND_HALF = 7;
	public static final int STATUS_FULL_TIME = 8;
	public static final int STATUS_FIRST_HALF_EXTRA_TIME = 9;
	public static final int STATUS_EXTRA_TIME_BREAK = 10;
	public static final int STATUS_SECOND_HALF_EXTRA_TIME = 11;
	public static final int STATUS_END_SUDDEN_DEATH_EXTRA_TIME = 12;
	public static final int STATUS_KICKING_COMPETITION = 13;
	public static final int STATUS_SUDDEN_DEATH = 17;
	public static final int STATUS_TEAMS_OUT_1ST = 18;
	public static final int STATUS_TEAMS_OUT_2ND = 19;
	public static final int STATUS_DELAYED = 16;
	public static final int STATUS_SUSPENDED = 15;
	public static final int STATUS_COMPLETED = 1;
	public static final int STAGE_POOL = 0;
	public static final int STAGE_QUARTER_FINAL = 1;
	public static final int STAGE_SEMI_FINAL = 2;
	public static final int STAGE_BRONZE_FINAL = 3;
	public static final int STAGE_FINAL = 4;

	/**
	 * The first pattern deletes from the first space to the end, and the second is greedy up to
	 * the last space. So for 'x y z', getKickOffDate gives 'x' and getKickOffTime gives 'z'.
	 */
	private static final String REGEX_DROP_TIME = " .+$";
	private static final String REGEX_DROP_DATE = "^.+ ";
	
	// kept in ascending order for binary search
	private static final int[] LIVE_STATUSES = { STATUS_FIRST_HALF,
			STATUS_HALF_TIME, STATUS_SECOND_HALF, STATUS_FULL_TIME,
			STATUS_FIRST_HALF_EXTRA_TIME, STATUS_EXTRA_TIME_BREAK,
			STATUS_SECOND_HALF_EXTRA_TIME, STATUS_END_SUDDEN_DEATH_EXTRA_TIME,
			STATUS_KICKING_COMPETITION, STATUS_SUDDEN_DEATH, STATUS_TEAMS_OUT_1ST,
			STATUS_TEAMS_OUT_2ND };
	
	public DaFixture(Context context, long matchId) {
		super(context);
		initialiseFromDatabase(matchId);
	}

	public DaFixture(String sJsObject, Context context) throws JSONException, ParseException {
		super(context);
		initialiseFromJson(new JSONObject(sJsObject));
	}

	public DaFixture(JSONObject oJsObject, Context context) throws JSONException, ParseException {
		super(context);
		initialiseFromJson(oJsObject);
	}

	/**
	 * getLong, getInt and getString throw JSONException when a tag is missing or not convertible,
	 * so the ids, status, stage, match number and both date tags are required. optString and
	 * optInt fill absent names, group and scores with an empty string or 0.
	 */
	private void initialiseFromJson(JSONObject oJsObject) throws JSONException, ParseException {
		contentValues.put(COLUMN_ID, oJsObject.getLong(TAG_ID));
		contentValues.put(COLUMN_STADIUM_ID, oJsObject.getLong(TAG_STADIUM_ID));
		contentValues.put(COLUMN_CITY_ID, oJsObject.getLong(TAG_CITY_ID));
		contentValues.put(COLUMN_ATTENDANCE, oJsObject.getInt(TAG_ATTENDANCE));
		contentValues.put(COLUMN_MAN_OF_THE_MATCH_ID, oJsObject.getLong(TAG_MAN_OF_THE_MATCH_ID));
		// The same dt string is read twice: here with its zone removed for the local-day column,
		// and at the end together with gmtoff for KickOffDate.
		String nzDateTime = RwcDateFormat.stripTimeZone(oJsObject.getString(TAG_MATCH_KICK_OFF_DATE));
		contentValues.put(COLUMN_MATCH_KICKOFF_NZ_TIME, nzDateTime);
		contentValues.put(COLUMN_STATUS_ID, oJsObject.getInt(TAG_STATUS_ID));
		contentValues.put(COLUMN_TEAM_1_ID, oJsObject.getLong(TAG_TEAM_1_ID));
		contentValues.put(COLUMN_TEAM_1_DISPLAY_NAME, oJsObject.optString(TAG_TEAM_1_DISPLAY_NAME));
		contentValues.put(COLUMN_TEAM_1_SHORT_DISPLAY_NAME, oJsObject.optString(TAG_TEAM_1_SHORT_DISPLAY_NAME));
		contentValues.put(COLUMN_TEAM_1_SCORE, oJsObject.optInt(TAG_TEAM_1_SCORE));
		contentValues.put(COLUMN_TEAM_1_KICKING_SCORE, oJsObject.optInt(TAG_TEAM_1_KICKING_SCORE));
		contentValues.put(COLUMN_TEAM_2_ID, oJsObject.getLong(TAG_TEAM_2_ID));
		contentValues.put(COLUMN_TEAM_2_DISPLAY_NAME, oJsObject.optString(TAG_TEAM_2_DISPLAY_NAME));
		contentValues.put(COLUMN_TEAM_2_SHORT_DISPLAY_NAME, oJsObject.optString(TAG_TEAM_2_SHORT_DISPLAY_NAME));
		contentValues.put(COLUMN_TEAM_2_SCORE, oJsObject.optInt(TAG_TEAM_2_SCORE));
		contentValues.put(COLUMN_TEAM_2_KICKING_SCORE, oJsObject.optInt(TAG_TEAM_2_KICKING_SCORE));
		contentValues.put(COLUMN_STAGE, oJsObject.getInt(TAG_STAGE));
		contentValues.put(COLUMN_GROUP, oJsObject.optString(TAG_GROUP));
		contentValues.put(COLUMN_MATCH_NUMBER, oJsObject.getInt(TAG_MATCH_NUMBER));
		String utcDateTime = RwcDateFormat.georgeDateToRwcDate(oJsObject.getString(TAG_MATCH_KICK_OFF_DATE), oJsObject.getString(TAG_MATCH_KICK_OFF_TZ_OFFSET));
		contentValues.put(COLUMN_MATCH_KICKOFF, utcDateTime);
	}

	/**
	 * Passes the id as a string to the shared lookup; when that returns null the map stays empty
	 * and every getter returns null.
	 */
	private void initialiseFromDatabase(long matchId) {
		ArrayList<ContentValues> contentValues = initialiseFromSingleTableHelper(COLUMN_ID, matchId+"", TABLE_NAME,
				new String[] {COLUMN_ID, COLUMN_STADIUM_ID, COLUMN_CITY_ID, COLUMN_ATTENDANCE,
				              COLUMN_MAN_OF_THE_MATCH_ID, COLUMN_MATCH_KICKOFF, COLUMN_STATUS_ID,
				              COLUMN_TEAM_1_ID, COLUMN_TEAM_1_DISPLAY_NAME, COLUMN_TEAM_1_SHORT_DISPLAY_NAME,
				              COLUMN_TEAM_1_SCORE, COLUMN_TEAM_1_KICKING_SCORE, COLUMN_TEAM_2_ID,
				              COLUMN_TEAM_2_DISPLAY_NAME, COLUMN_TEAM_2_SHORT_DISPLAY_NAME, COLUMN_TEAM_2_SCORE,
				              COLUMN_TEAM_2_KICKING_SCORE, COLUMN_STAGE, COLUMN_GROUP, COLUMN_MATCH_NUMBER
		});
		
		if (contentValues != null) {
			this.contentValues=contentValues.get(0);
		}
	}
	
	/**
	 * Answers whether any stored fixture kicks off on the current NZ day. The current time shifted
	 * by nzTzOffsetMillis is formatted, and SQLite's date() cuts both it and KickOffDateNZ down to
	 * the day before they are compared.
	 */
	public static boolean isMatchDay(Context context) throws ParseException {
		boolean isMatchDay = false;
		String currentNzDate = RwcDateFormat.longToSqlUtc(RwcApplication.getCurrentTime() + RwcApplication.nzTzOffsetMillis);
		String query = "SELECT count(*) from "+TABLE_NAME+" where date("+COLUMN_MATCH_KICKOFF_NZ_TIME+")=date('"+currentNzDate+"')";

		// The static database must be opened from the context before getDatabase is used, since no
		// instance exists here.
		openDatabase(context);
		Cursor cursor = getDatabase().rawQuery(query, null);

		// A count(*) query returns one row; a count of 0 leaves the result false.
		if (cursor.moveToFirst()) {
			int count = cursor.getInt(0);
			if (count>0) {
				isMatchDay=true;
			}
		}

		if (!cursor.isClosed()) cursor.close();
		
		return isMatchDay;
	}
	
	@Override
	public int insertOrUpdate() {
		// The result is 1 if the helper reports success and 0 otherwise, which DaFixtures adds up.
		int insertOrUpdateCount = 0;
		// A live match's status and scores are left to the live header; the rest of the fixture is stored
		if(Arrays.binarySearch(LIVE_STATUSES, contentValues.getAsInteger(COLUMN_STATUS_ID))>=0) {
			for (String live : new String[] { COLUMN_STATUS_ID, COLUMN_TEAM_1_SCORE, COLUMN_TEAM_1_KICKING_SCORE, COLUMN_TEAM_2_SCORE, COLUMN_TEAM_2_KICKING_SCORE })
				contentValues.remove(live);
		}
		insertOrUpdateCount = insertOrUpdateHelper(TABLE_NAME,
				contentValues) ? 1 : 0;
		return insertOrUpdateCount;
	}
	
	/**
	 * Delegates to the inherited table-wide lookup with this table's name; DaFixtures uses the
	 * result to reload every fixture.
	 */
	public static ArrayList<String> getAllIdValues(Context context) {
		return getAllIdValues(TABLE_NAME, context);
	}

	/**
	 * Getters return boxed values, so a column absent from the map comes back as null.
	 */
	public Long getMatchId() {
		return contentValues.getAsLong(COLUMN_ID);
	}
	
	public Long getStadiumId() {
		return contentValues.getAsLong(COLUMN_STADIUM_ID);
	}
	
	public Integer getAttendance() {
		return contentValues.getAsInteger(COLUMN_ATTENDANCE);
	}
	
	public Long getManOfTheMatchId() {
		return contentValues.getAsLong(COLUMN_MAN_OF_THE_MATCH_ID);
	}

	/**
	 * Returns KickOffDate, not the NZ column; the two split getters below work on the same value.
	 */
	public String getKickOffDateTime() {
		return contentValues.getAsString(COLUMN_MATCH_KICKOFF);
	}
	
	public String getKickOffDate() {
		return contentValues.getAsString(COLUMN_MATCH_KICKOFF).replaceFirst(REGEX_DROP_TIME, "");
	}
	
	public String getKickOffTime() {
		return contentValues.getAsString(COLUMN_MATCH_KICKOFF).replaceFirst(REGEX_DROP_DATE, "");
	}
	
	public Integer getMatchStatus() {
		return contentValues.getAsInteger(COLUMN_STATUS_ID);
	}
	
	public Long getTeam1Id() {
		return contentValues.getAsLong(COLUMN_TEAM_1_ID);
	}
	
	public String getTeam1ShortDisplayName() {
		return contentValues.getAsString(COLUMN_TEAM_1_SHORT_DISPLAY_NAME);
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
	
	public String getTeam2ShortDisplayName() {
		return contentValues.getAsString(COLUMN_TEAM_2_SHORT_DISPLAY_NAME);
	}
	
	public Integer getTeam2Score() {
		return contentValues.getAsInteger(COLUMN_TEAM_2_SCORE);
	}
	
	public Integer getTeam2KickingScore() {
		return contentValues.getAsInteger(COLUMN_TEAM_2_KICKING_SCORE);
	}

	/**
	 * Compare the result with the STAGE_ constants; the group, by contrast, is an empty string
	 * when the feed had none.
	 */
	public Integer getTournamentStage() {
		return contentValues.getAsInteger(COLUMN_STAGE);
	}

	public String getMatchGroup() {
		return contentValues.getAsString(COLUMN_GROUP);
	}
	
	public Integer getEventMatchNumber() {
		return contentValues.getAsInteger(COLUMN_MATCH_NUMBER);
	}
}
