/*
 * Stores and reads per-team match statistics, each a type id, a numeric value and a minutes
 * string, in the match_statistic table. Each instance fills a ContentValues row from app values or
 * from a JSON object, and insertOrUpdate writes that row. The static queries load one match's
 * rows, optionally for one team, into an RSStatistic of parallel arrays ordered by Minutes. The
 * remaining static helpers filter, count or pick values from such a result by type id without
 * touching the database.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class DaStatistic extends DataObject{

    private static final String TABLE_NAME = "match_statistic";

    /**
     * Short keys read from each incoming JSON statistic object: "id" gives the type and "val"
     * gives the numeric value.
     */
    private static final String TAG_STAT_VALUE = "val";
    private static final String TAG_STAT_TYPE_ID = "id";

    private static final String COLUMN_TEAM_ID = "Team_id";
    private static final String COLUMN_MATCH_ID = "Match_id";
    private static final String COLUMN_TYPE_ID = "TypeId";
    private static final String COLUMN_VALUE = "Value";
    private static final String COLUMN_MINUTES = "Minutes";

    /**
     * Type ids are saved in the TypeId column and compared by the static type helpers, so
     * renumbering one changes the meaning of rows already stored; the values run from 1 to 116 and
     * no constant uses 105.
     */
    public static final int TYPE_TRY_SCORED = 1;
    public static final int TYPE_PENALTY_TRY = 2;
    public static final int TYPE_CONVERSION_MISSED = 3;
    public static final int TYPE_CONVERSION_SCORED = 4;
    public static final int TYPE_PENALTY_MISSED = 5;
    public static final int TYPE_PENALTY_SCORED = 6;
    public static final int TYPE_DROP_GOAL_MISSED = 7;
    public static final int TYPE_DROP_GOAL_SCORED = 8;
    public static final int TYPE_OWN_SCRUM = 9;
    public static final int TYPE_OWN_SCRUM_WON = 10;
    public static final int TYPE_OWN_SCRUM_LOST = 11;
    public static final int TYPE_SCRUM_COLLAPSE_ON_OWN_FEED = 12;
    public static final int TYPE_SCRUM_RESET_ON_OWN_FEED = 13;
    public static final int TYPE_SCRUM_WON_THROUGH_90 = 14;
    public static final int TYPE_TIME_TAKEN_TO_COMPLETE_ONE_SCRUM = 15;
    public static final int TYPE_OWN_LINE_OUT = 16;
    public static final int TYPE_QUICK_THROW_IN = 17;
    public static final int TYPE_OWN_LINE_OUT_WON = 18;
    public static final int TYPE_OWN_LINE_OUT_LOST = 19;
    public static final int TYPE_OWN_LINE_OUT_LOST_NOT_STRAIGHT = 20;
    public static final int TYPE_RUCKS = 21;
    public static final int TYPE_MAULS = 22;
    public static final int TYPE_OWN_RUCK_WON = 23;
    public static final int TYPE_OWN_MAUL_WON = 24;
    public static final int TYPE_OWN_RUCK_LOST = 25;
    public static final int TYPE_OWN_MAUL_LOST = 26;
    public static final int TYPE_TACKLE_MADE = 27;
    public static final int TYPE_TACKLE_MISSED = 28;
    public static final int TYPE_CLEAN_LINE_BREAK = 29;
    public static final int TYPE_HANDLING_ERROR = 30;
    public static final int TYPE_KICKING_ERROR = 31;
    public static final int TYPE_OWN_KICK_OFF_RESTART = 32;
    public static final int TYPE_OWN_KICK_OFF_RESTART_REGAINED = 33;
    public static final int TYPE_OWN_KICK_OFF_RESTART_ERROR = 34;
    public static final int TYPE_POSSESSION_REGAINED_FROM_A_KICK_IN_GENERAL_PLAY = 35;
    public static final int TYPE_POSSESSION_REGAINED_FROM_A_KICKED_PENALTY = 36;
    public static final int TYPE_PENALTY_CONCEDED_FOR_SCRUM_OFFENCE = 37;
    public static final int TYPE_PENALTY_CONCEDED_FOR_LINE_OUT_OFFENCE = 38;
    public static final int TYPE_PENALTY_CONCEDED_IN_GENERAL_PLAY = 39;
    public static final int TYPE_PENALTY_CONCEDED_AT_RUCK_AND_MAUL = 40;
    public static final int TYPE_PENALTY_CONCEDED_FOR_FOUL_PLAY = 41;
    public static final int TYPE_PENALTY_CONCEDED_FOR_OFFSIDE = 42;
    public static final int TYPE_TOTAL_PENALTIES_CONCEDED = 43;
    public static final int TYPE_PENALTY_CONCEDED_IN_OWN_HALF = 44;
    public static final int TYPE_PENALTY_KICKED = 45;
    public static final int TYPE_PENALTY_SCRUMMED = 46;
    public static final int TYPE_PENALTY_TAPPED = 47;
    public static final int TYPE_PENALTY_KICK_FOR_GOAL_METRES = 48;
    public static final int TYPE_PENALTY_KICK_FOR_TOUCH_METRES = 49;
    public static final int TYPE_FREE_KICK_CONCEDED_AT_SCRUM = 50;
    public static final int TYPE_FREE_KICK_CONCEDED_AT_LINEOUT = 51;
    public static final int TYPE_FREE_KICK_CONCEDED_IN_GENERAL_PLAY = 52;
    public static final int TYPE_FREE_KICK_CONCEDED_AT_RUCK_AND_MAUL = 53;
    public static final int TYPE_TOTAL_FREE_KICKS_CONCEDED = 54;
    public static final int TYPE_FREE_KICK_KICKED = 55;
    public static final int TYPE_FREE_KICK_SCRUMMED = 56;
    public static final int TYPE_FREE_KICK_TAPPED = 57;
    public static final int TYPE_PICK_AND_GO = 58;
    public static final int TYPE_POSSESSION_REGAINED_FROM_A_KICKED_FREE_KICK = 59;
    public static final int TYPE_FREE_KICK_KICK_METRES = 60;
    public static final int TYPE_TOTAL_INFRINGEMENTS_CONCEDED = 61;
    public static final int TYPE_POSSESSION_KICKED_IN_GENERAL_PLAY = 62;
    public static final int TYPE_KICK_IN_GENERAL_PLAY_THAT_GOES_INTO_TOUCH = 63;
    public static final int TYPE_KICK_CHARGED_DOWN_OR_DEFLECTED_BY_OPPOSITION = 64;
    public static final int TYPE_KICK_RECEIVED_BY_NON_KICKING_TEAM = 65;
    public static final int TYPE_KICK_REGAINED_BY_KICKING_TEAM = 66;
    public static final int TYPE_FLYHALF_PASS = 67;
    public static final int TYPE_FLYHALF_KICK = 68;
    public static final int TYPE_FLYHALF_RUN = 69;
    public static final int TYPE_REPLACEMENT = 70;
    public static final int TYPE_YELLOW_CARD = 71;
    public static final int TYPE_YELLOW_CARD_COUNTDOWN_TIME = 72;
    public static final int TYPE_RED_CARD = 73;
    public static final int TYPE_2ND_YELLOW_CARD = 74;
    public static final int TYPE_MINUTES_PLAYED = 75;
    public static final int TYPE_KICKING_COMPETITION_KICK_SCORED = 76;
    public static final int TYPE_KICKING_COMPETITION_KICK_MISSED = 77;
    public static final int TYPE_ACCIDENTAL_OFF_SIDES = 78;
    public static final int TYPE_BALL_TOUCHES_REFEREE = 79;
    public static final int TYPE_INTERCEPT = 80;
    public static final int TYPE_DROP_KICK_FOR_GOAL_DISTANCE = 81;
    public static final int TYPE_MAULING_METRES = 82;
    public static final int TYPE_OFFLOAD = 83;
    public static final int TYPE_PASS = 84;
    public static final int TYPE_TURNOVER_CONCEDED = 85;
    public static final int TYPE_TURNOVER_CONCEDED_AT_SCRUM = 86;
    public static final int TYPE_TURNOVER_CONCEDED_AT_LINE_OUT = 87;
    public static final int TYPE_TURNOVER_CONCEDED_AT_MAUL = 88;
    public static final int TYPE_TURNOVER_CONCEDED_AT_RUCK = 89;
    public static final int TYPE_TURNOVER_CONCEDED_AT_TACKLE = 90;
    public static final int TYPE_TURNOVER_CONCEDED_FROM_ERROR = 91;
    public static final int TYPE_TURNOVER_CONCEDED_FROM_GENERAL_PLAY_INFRINGEMENT = 92;
    public static final int TYPE_TURNOVER_CONCEDED_IN_GENERAL_PLAY = 93;
    public static final int TYPE_MATCH_TIME = 94;
    public static final int TYPE_PHASE_OF_PLAY = 95;

    public static final int TYPE_5_PLUS_PHASES = 96;
    public static final int TYPE_7_PLUS_PHASES = 97;

    public static final int TYPE_BALL_POSSESSION = 98;
    public static final int TYPE_TERRITORY = 99;
    public static final int TYPE_TIME_IN_OWN_HALF = 100;
    public static final int TYPE_ACTUAL_TIME_IN_OPPOSITION_22M = 101;
    public static final int TYPE_BALL_POSSESSION_LAST_10_MINS = 102;
    public static final int TYPE_TERRITORY_LAST_10_MINS = 103;
    public static final int TYPE_TIME_IN_OWN_HALF_LAST_10_MINS = 104;
    public static final int TYPE_ACTUAL_TIME_IN_OPPOSITION_22M_LAST_10_MINUTES = 106;
    public static final int TYPE_POINTS_SCORED_PER_MINUTE_POSSESSION = 107;
    public static final int TYPE_TOTAL_PLAYING_TIME = 108;
    public static final int TYPE_MATCH_STAGE = 109;
    public static final int TYPE_PACK_WEIGHT = 110;
    public static final int TYPE_STARTING_XV_V_CURRENT_XV = 111;
    public static final int TYPE_WEATHER_CONDITIONS = 112;
    public static final int TYPE_ATTENDANCE = 113;
    public static final int TYPE_MAN_OF_THE_MATCH = 114;
    public static final int TYPE_REFEREE_DECISION_EXPLANATION = 115;
    public static final int TYPE_TMO_DECISION_PENDING = 116;



    /**
     * Every constructor copies matchId and teamId into contentValues, and the getters read
     * contentValues rather than these fields.
     */
    private long matchId, teamId;
    /**
     * Row that insertOrUpdate writes; its keys are the COLUMN_ names, so the getters return null
     * for any column never put.
     */
    private ContentValues contentValues;
    /**
     * Only the JSON constructors set this field, before initialiseFromJson copies it; the app
     * constructor writes minutes straight into contentValues.
     */
    private String minutes;

    //Initialise from inside app
    public DaStatistic(Context context, long matchId, long teamId, int typeId, String value, String minutes) {
        // The value is stored as the caller's String, unlike the JSON path, which stores an int;
        // getValue reads either through ContentValues.getAsLong, which parses a String.
        super(context);
        contentValues = new ContentValues();
        this.matchId = matchId;
        this.teamId = teamId;
        contentValues.put(COLUMN_MATCH_ID, matchId);
        contentValues.put(COLUMN_TEAM_ID, teamId);
        contentValues.put(COLUMN_TYPE_ID, typeId);
        contentValues.put(COLUMN_VALUE, value);
        contentValues.put(COLUMN_MINUTES, minutes);
    }

    //Initialise from JSON
    public DaStatistic(String json, Context context, long matchId, long teamId, String minutes) throws JSONException, ParseException {
        // Same as the JSONObject constructor below, but the text is parsed first, and malformed
        // text throws JSONException.
        super(context);
        contentValues = new ContentValues();
        this.matchId = matchId;
        this.teamId = teamId;
        this.minutes = minutes;
        JSONObject jsObject = new JSONObject(json);
        initialiseFromJson(jsObject);
    }

    public DaStatistic(JSONObject jsObject, Context context, long matchId, long teamId, String minutes) throws JSONException, ParseException {
        super(context);
        contentValues = new ContentValues();
        this.matchId = matchId;
        this.teamId = teamId;
        this.minutes = minutes;
        initialiseFromJson(jsObject);
    }

    /**
     * The ids and minutes come from the constructor arguments, and only the type and value come
     * from the JSON; getInt throws JSONException when either key is missing or not numeric, so the
     * constructor fails rather than returning a partial statistic.
     */
    private void initialiseFromJson(JSONObject jsObject) throws JSONException, ParseException {
        contentValues.put(COLUMN_TEAM_ID, teamId);
        contentValues.put(COLUMN_MATCH_ID, matchId);
        contentValues.put(COLUMN_MINUTES, minutes);
        contentValues.put(COLUMN_TYPE_ID, jsObject.getInt(TAG_STAT_TYPE_ID));
        contentValues.put(COLUMN_VALUE, jsObject.getInt(TAG_STAT_VALUE));
    }

    /**
     * Turns the helper's boolean into 1 for success and 0 otherwise; insertOrUpdateHelper decides
     * whether a row is inserted or updated.
     */
    @Override
    public int insertOrUpdate() {
        return insertOrUpdateHelper(TABLE_NAME, contentValues)?1:0;
    }

    /**
     * Returns every stored statistic of one match for both teams, sorted by the Minutes column, or
     * null when the match has none. The projection order must stay in step with the column
     * positions that extractStatisticsFromCursor reads.
     */
    public static RSStatistic getStatisticsForMatch(Context context, long matchId){
        openDatabase(context);
        Cursor cursor = database.query(TABLE_NAME, new String[]{COLUMN_TEAM_ID, COLUMN_MATCH_ID, COLUMN_TYPE_ID, COLUMN_VALUE, COLUMN_MINUTES}, COLUMN_MATCH_ID + "=" + matchId, null, null, null, COLUMN_MINUTES);
        return extractStatisticsFromCursor(cursor);
    }

    /**
     * Same as the single-match query with a team filter; both ids are numbers joined into the
     * selection text, for example "Match_id=12 AND Team_id=3".
     */
    public static RSStatistic getStatisticsForMatch(Context context, long matchId, long teamId){
        openDatabase(context);
        Cursor cursor = database.query(TABLE_NAME, new String[]{COLUMN_TEAM_ID, COLUMN_MATCH_ID, COLUMN_TYPE_ID, COLUMN_VALUE, COLUMN_MINUTES}, COLUMN_MATCH_ID + "=" + matchId + " AND " + COLUMN_TEAM_ID + "=" + teamId, null, null, null, COLUMN_MINUTES);
        return extractStatisticsFromCursor(cursor);
    }

    /**
     * Copies each cursor row into the result's arrays at one shared index, reading columns by
     * positions 0 to 4 in the projection order both queries use. Returns null rather than an empty
     * result when there are no rows, and closes the cursor on both paths.
     */
    private static RSStatistic extractStatisticsFromCursor(Cursor cursor){
        RSStatistic statistic = null;
        if(cursor.moveToFirst()) {
            // Sized from getCount so that each row gets exactly one slot and count never runs past
            // the arrays.
            statistic = new RSStatistic(cursor.getCount());
            int count = 0;
            do {
                statistic.teamId[count] = cursor.getLong(0);
                statistic.matchId[count] = cursor.getLong(1);
                statistic.typeId[count] = cursor.getInt(2);
                statistic.value[count] = cursor.getLong(3);
                statistic.minutes[count] = cursor.getString(4);
                count++;
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
        }
        return statistic;
    }

    public Long getTeamId() {return contentValues.getAsLong(COLUMN_TEAM_ID);}

    public Long getMatchId() {return contentValues.getAsLong(COLUMN_MATCH_ID);}

    public Long getTypeId() {return contentValues.getAsLong(COLUMN_TYPE_ID);}

    public Long getValue() {return contentValues.getAsLong(COLUMN_VALUE);}

    /**
     * Returns the minutes string as stored, whichever constructor supplied it.
     */
    public String getMinutes() {return contentValues.getAsString(COLUMN_MINUTES);}

    /**
     * Filters a result down to one type in two passes: the first counts the matches so the new
     * arrays can be sized exactly, and the second copies them in their original order. For typeIds
     * {1, 4, 1} and statType 1, count is 2, and rows 0 and 2 land at positions 0 and 1. Returns
     * null when nothing matches, and rsStatistic itself must not be null.
     */
    public static RSStatistic getStatisticsByType(RSStatistic rsStatistic, int statType) {
        int count = 0;
        // The number of rows is taken from the length of the id array.
        for (int i = 0; i < rsStatistic.id.length; i++) {
            if (rsStatistic.typeId[i] == statType) {
                count++;
            }
        }
        RSStatistic typeRSStatistic;
        if (count == 0) {
            typeRSStatistic = null;
        } else {
            typeRSStatistic = new RSStatistic(count);
            int n = 0;
            for (int i = 0; i < rsStatistic.id.length; i++) {
                if (rsStatistic.typeId[i] == statType) {
                    typeRSStatistic.id[n] = rsStatistic.id[i];
                    typeRSStatistic.teamId[n] = rsStatistic.teamId[i];
                    typeRSStatistic.matchId[n] = rsStatistic.matchId[i];
                    typeRSStatistic.typeId[n] = rsStatistic.typeId[i];
                    typeRSStatistic.value[n] = rsStatistic.value[i];
                    typeRSStatistic.minutes[n] = rsStatistic.minutes[i];
                    n++;
                }
            }
        }
        return typeRSStatistic;
    }

    /**
     * Same counting pass as getStatisticsByType without the copy; returns 0 rather than null when
     * nothing matches.
     */
    public static int getStatisticsCountByType(RSStatistic rsStatistic, int statType) {
        int count = 0;
        for (int i = 0; i < rsStatistic.id.length; i++) {
            if (rsStatistic.typeId[i] == statType) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the value of the first matching row in array order, which for results from
     * getStatisticsForMatch follows the Minutes sort. Returns null when the type is absent, so
     * callers must check before unboxing.
     */
    public static Long getFirstStatisticValueByType(RSStatistic rsStatistic ,int statType) {
        for (int i = 0; i < rsStatistic.id.length; i++) {
            if (rsStatistic.typeId[i] == statType) {
                return rsStatistic.value[i];
            }
        }
        return null;
    }
}
