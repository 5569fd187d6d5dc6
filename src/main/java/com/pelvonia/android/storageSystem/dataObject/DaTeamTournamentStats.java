package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains methods for reading/writing tournament stats to the Team table from/to the local database.<br>
 * A DaTeamTournamentStats object can be constructed from either JSON or the local database. One object is constructed from one row of the Team table.<br><br>
 * 
 * The stats columns of the Team table are used to store tournament stats for a team.<br><br>
 */

public class DaTeamTournamentStats extends DataObject {

    //JSON Strings
    private static final String TAG_CURRENT_TOURNAMENT = "2011";
    /**
     * Season names are matched exactly against these three strings. A season whose "sn" value
     * matches none of them is skipped without error.
     */
    private static final String TAG_PREVIOUS_TOURNAMENT = "allrwc";
    private static final String TAG_ALL_INTERNATIONAL = "allint";

    /**
     * The JSON keys below are read from every matched season object. The same key fills the CT, PT
     * or AI column depending on which season it came from.
     */
    private static final String TAG_SEASONS = "sns";
    private static final String TAG_SEASON = "sn";
    private static final String TAG_MATCHES_PLAYED = "mt";
    private static final String TAG_POINTS_FOR = "pt";
    private static final String TAG_TRIES_FOR = "tr";
    private static final String TAG_CONVERSIONS_FOR = "cv";
    private static final String TAG_TRIES_AGAINST = "trcn";
    private static final String TAG_CONVERSIONS_AGAINST = "cvcn";
    private static final String TAG_PENALTIES_FOR = "pn";
    private static final String TAG_DROP_GOALS_FOR = "dg";
    private static final String TAG_YELLOW_CARDS = "yc";
    private static final String TAG_RED_CARDS = "rc";
    private static final String TAG_ERRORS = "err";
    private static final String TAG_OFFLOADS = "off";
    private static final String TAG_LINE_BREAKS = "lb";
    private static final String TAG_TACKLES_MADE = "tk";
    private static final String TAG_TACKLES_MISSED = "tkm";
    private static final String TAG_OWN_SCRUMS_WON_PERCENT = "oswp";
    private static final String TAG_OWN_LINE_OUTS_WON_PERCENT = "olwp";

    //Database table name
    private static final String TABLE_NAME = "Team";

    //Database columns    
    private static final String COLUMN_ID = "_id";

    /**
     * The column names must match the Team table schema exactly. The table is shared with other
     * data objects, so renaming a column here also needs a schema change.
     */
    private static final String COLUMN_CT_MATCHES_PLAYED = "CTStats_MatchesPlayed";
    private static final String COLUMN_CT_POINTS_FOR = "CTStats_PointsFor";
    private static final String COLUMN_CT_TRIES_FOR = "CTStats_TriesFor";
    private static final String COLUMN_CT_CONVERSIONS_FOR = "CTStats_ConversionsFor";
    private static final String COLUMN_CT_TRIES_AGAINST = "CTStats_TriesAgainst";
    private static final String COLUMN_CT_CONVERSIONS_AGAINST = "CTStats_ConversionsAgainst";
    private static final String COLUMN_CT_PENALTIES_FOR = "CTStats_PenaltiesFor";
    private static final String COLUMN_CT_DROP_GOALS_FOR = "CTStats_DropGoalsFor";
    private static final String COLUMN_CT_YELLOW_CARDS = "CTStats_YellowCards";
    private static final String COLUMN_CT_RED_CARDS = "CTStats_RedCards";
    private static final String COLUMN_CT_ERRORS = "CTStats_Errors";
    private static final String COLUMN_CT_OFFLOADS = "CTStats_Offloads";
    private static final String COLUMN_CT_LINE_BREAKS = "CTStats_LineBreaks";
    private static final String COLUMN_CT_TACKLES_MADE = "CTStats_TacklesMade";
    private static final String COLUMN_CT_TACKLES_MISSED = "CTStats_TacklesMissed";
    private static final String COLUMN_CT_OWN_SCRUMS_WON_PERCENT = "CTStats_OwnScrumsWonPercent";
    private static final String COLUMN_CT_OWN_LINE_OUTS_WON_PERCENT = "CTStats_OwnLineOutsWonPercent";

    private static final String COLUMN_PT_MATCHES_PLAYED = "PTStats_MatchesPlayed";
    private static final String COLUMN_PT_POINTS_FOR = "PTStats_PointsFor";
    private static final String COLUMN_PT_TRIES_FOR = "PTStats_TriesFor";
    private static final String COLUMN_PT_CONVERSIONS_FOR = "PTStats_ConversionsFor";
    private static final String COLUMN_PT_TRIES_AGAINST = "PTStats_TriesAgainst";
    private static final String COLUMN_PT_CONVERSIONS_AGAINST = "PTStats_ConversionsAgainst";
    private static final String COLUMN_PT_PENALTIES_FOR = "PTStats_PenaltiesFor";
    private static final String COLUMN_PT_DROP_GOALS_FOR = "PTStats_DropGoalsFor";
    private static final String COLUMN_PT_YELLOW_CARDS = "PTStats_YellowCards";
    private static final String COLUMN_PT_RED_CARDS = "PTStats_RedCards";
    private static final String COLUMN_PT_ERRORS = "PTStats_Errors";
    private static final String COLUMN_PT_OFFLOADS = "PTStats_Offloads";
    private static final String COLUMN_PT_LINE_BREAKS = "PTStats_LineBreaks";
    private static final String COLUMN_PT_TACKLES_MADE = "PTStats_TacklesMade";
    private static final String COLUMN_PT_TACKLES_MISSED = "PTStats_TacklesMissed";
    private static final String COLUMN_PT_OWN_SCRUMS_WON_PERCENT = "PTStats_OwnScrumsWonPercent";
    private static final String COLUMN_PT_OWN_LINE_OUTS_WON_PERCENT = "PTStats_OwnLineOutsWonPercent";

    private static final String COLUMN_AI_MATCHES_PLAYED = "AIStats_MatchesPlayed";
    private static final String COLUMN_AI_POINTS_FOR = "AIStats_PointsFor";
    private static final String COLUMN_AI_TRIES_FOR = "AIStats_TriesFor";
    private static final String COLUMN_AI_CONVERSIONS_FOR = "AIStats_ConversionsFor";
    private static final String COLUMN_AI_TRIES_AGAINST = "AIStats_TriesAgainst";
    private static final String COLUMN_AI_CONVERSIONS_AGAINST = "AIStats_ConversionsAgainst";
    private static final String COLUMN_AI_PENALTIES_FOR = "AIStats_PenaltiesFor";
    private static final String COLUMN_AI_DROP_GOALS_FOR = "AIStats_DropGoalsFor";
    private static final String COLUMN_AI_YELLOW_CARDS = "AIStats_YellowCards";
    private static final String COLUMN_AI_RED_CARDS = "AIStats_RedCards";
    private static final String COLUMN_AI_ERRORS = "AIStats_Errors";
    private static final String COLUMN_AI_OFFLOADS = "AIStats_Offloads";
    private static final String COLUMN_AI_LINE_BREAKS = "AIStats_LineBreaks";
    private static final String COLUMN_AI_TACKLES_MADE = "AIStats_TacklesMade";
    private static final String COLUMN_AI_TACKLES_MISSED = "AIStats_TacklesMissed";
    private static final String COLUMN_AI_OWN_SCRUMS_WON_PERCENT = "AIStats_OwnScrumsWonPercent";
    private static final String COLUMN_AI_OWN_LINE_OUTS_WON_PERCENT = "AIStats_OwnLineOutsWonPercent";

    //Member variables
    private ContentValues contentValues = new ContentValues();
    /**
     * This field is set only by the JSON constructors. The database constructor leaves it at 0, so
     * callers should use getTeamId(), which reads the stored _id instead.
     */
    private long teamId = 0;

    /**
     * This constructor is used to construct an object from the local database
     *
     * @param mContext - the context of the activity that the method is being called from
     */

    public DaTeamTournamentStats(Context mContext, long teamId) {
        // The database helpers used by initialiseFromDatabase rely on the base class being set up
        // with the context first.
        super(mContext);

        // If no row is returned, contentValues stays empty and every getter returns null.
        initialiseFromDatabase(teamId);
    }

    /**
     * This constructor is used to construct an object from a string containing JSON data
     *
     * @param jsString  - String containing JSON data
     * @param mContext  - the context of the activity that the method is being called from
     * @param teamId
     * @throws JSONException  - thrown if there is an error parsing the JSON
     * @throws ParseException - thown if there is an error parsing the JSON
     */

    public DaTeamTournamentStats(String jsString, Context mContext, long teamId) throws JSONException, ParseException {
        super(mContext);

        // teamId must be assigned before initialiseFromJson runs, because that method copies it
        // into the _id column. Otherwise the row key would be stored as 0.
        this.teamId = teamId;

        // A malformed string throws JSONException here, before anything is put into contentValues.
        JSONObject jsObject = new JSONObject(jsString);
        initialiseFromJson(jsObject, mContext);
    }

    /**
     * This constructor is used to construct an object from a JSONObject containing JSON data
     *
     * @param jsObject - JSONObject containing JSON data
     * @param mContext - the context of the activity that the method is being called from
     * @param teamId
     * @throws JSONException  - thrown if there is an error parsing the JSON
     * @throws ParseException - thown if there is an error parsing the JSON
     */

    public DaTeamTournamentStats(JSONObject jsObject, Context mContext, long teamId) throws JSONException, ParseException {
        super(mContext);

        this.teamId = teamId;

        // The caller's teamId becomes the row key. Nothing in the JSON itself identifies the team.
        initialiseFromJson(jsObject, mContext);
    }

    /**
     * This method populates the contentValues member variable from JSON.
     *
     * @param jsObject - JSONObject containing JSON data
     * @param mContext - the context of the activity that the method is being called from
     * @throws JSONException  - thrown if there is an error parsing the JSON
     * @throws ParseException - thown if there is an error parsing the JSON
     */

    private void initialiseFromJson(JSONObject jsObject, Context mContext) throws JSONException, ParseException {
        // _id is always written, even if the JSON has no seasons. An object built from JSON
        // without "sns" will therefore update only the key and no stats columns.
        contentValues.put(COLUMN_ID, this.teamId);

        // If the "sns" key is absent, this is not an error. The object keeps just the _id.
        if (jsObject.has(TAG_SEASONS)) {
            JSONArray jsSeasons = jsObject.getJSONArray(TAG_SEASONS);
            // If the same season appears twice, the later entry overwrites the earlier one's
            // values, because ContentValues.put replaces by key.
            for (int seasonCounter = 0; seasonCounter < jsSeasons.length(); seasonCounter++) {
                JSONObject jsSeason = jsSeasons.getJSONObject(seasonCounter);

                // getString throws JSONException when a season lacks "sn". That aborts the whole
                // object, not just this season.
                if (jsSeason.getString(TAG_SEASON).contentEquals(TAG_CURRENT_TOURNAMENT)) {
                    //Current tournament
                    contentValues.put(COLUMN_CT_MATCHES_PLAYED, jsSeason.getInt(TAG_MATCHES_PLAYED));
                    // "mt" is read with getInt, so a missing match count throws and fails
                    // construction. The remaining stats use optInt, which stores 0 when a key is
                    // missing or not numeric. A stored 0 therefore cannot be told apart from an
                    // absent value.
                    contentValues.put(COLUMN_CT_POINTS_FOR, jsSeason.optInt(TAG_POINTS_FOR));
                    contentValues.put(COLUMN_CT_TRIES_FOR, jsSeason.optInt(TAG_TRIES_FOR));
                    contentValues.put(COLUMN_CT_CONVERSIONS_FOR, jsSeason.optInt(TAG_CONVERSIONS_FOR));
                    contentValues.put(COLUMN_CT_TRIES_AGAINST, jsSeason.optInt(TAG_TRIES_AGAINST));
                    contentValues.put(COLUMN_CT_CONVERSIONS_AGAINST, jsSeason.optInt(TAG_CONVERSIONS_AGAINST));
                    contentValues.put(COLUMN_CT_PENALTIES_FOR, jsSeason.optInt(TAG_PENALTIES_FOR));
                    contentValues.put(COLUMN_CT_DROP_GOALS_FOR, jsSeason.optInt(TAG_DROP_GOALS_FOR));
                    contentValues.put(COLUMN_CT_YELLOW_CARDS, jsSeason.optInt(TAG_YELLOW_CARDS));
                    contentValues.put(COLUMN_CT_RED_CARDS, jsSeason.optInt(TAG_RED_CARDS));
                    contentValues.put(COLUMN_CT_ERRORS, jsSeason.optInt(TAG_ERRORS));
                    contentValues.put(COLUMN_CT_OFFLOADS, jsSeason.optInt(TAG_OFFLOADS));
                    contentValues.put(COLUMN_CT_LINE_BREAKS, jsSeason.optInt(TAG_LINE_BREAKS));
                    contentValues.put(COLUMN_CT_TACKLES_MADE, jsSeason.optInt(TAG_TACKLES_MADE));
                    contentValues.put(COLUMN_CT_TACKLES_MISSED, jsSeason.optInt(TAG_TACKLES_MISSED));
                    // optInt truncates fractional percentages, for example 87.6 is stored as 87.
                    contentValues.put(COLUMN_CT_OWN_SCRUMS_WON_PERCENT, jsSeason.optInt(TAG_OWN_SCRUMS_WON_PERCENT));
                    contentValues.put(COLUMN_CT_OWN_LINE_OUTS_WON_PERCENT, jsSeason.optInt(TAG_OWN_LINE_OUTS_WON_PERCENT));

                } else if (jsSeason.getString(TAG_SEASON).contentEquals(TAG_PREVIOUS_TOURNAMENT)) {
                    //Previous tournament
                    contentValues.put(COLUMN_PT_MATCHES_PLAYED, jsSeason.getInt(TAG_MATCHES_PLAYED));
                    // This uses the same mapping as the current tournament block, but writes the
                    // PT columns. The blocks must be kept in step when a stat is added.
                    contentValues.put(COLUMN_PT_POINTS_FOR, jsSeason.optInt(TAG_POINTS_FOR));
                    contentValues.put(COLUMN_PT_TRIES_FOR, jsSeason.optInt(TAG_TRIES_FOR));
                    contentValues.put(COLUMN_PT_CONVERSIONS_FOR, jsSeason.optInt(TAG_CONVERSIONS_FOR));
                    contentValues.put(COLUMN_PT_TRIES_AGAINST, jsSeason.optInt(TAG_TRIES_AGAINST));
                    contentValues.put(COLUMN_PT_CONVERSIONS_AGAINST, jsSeason.optInt(TAG_CONVERSIONS_AGAINST));
                    contentValues.put(COLUMN_PT_PENALTIES_FOR, jsSeason.optInt(TAG_PENALTIES_FOR));
                    contentValues.put(COLUMN_PT_DROP_GOALS_FOR, jsSeason.optInt(TAG_DROP_GOALS_FOR));
                    contentValues.put(COLUMN_PT_YELLOW_CARDS, jsSeason.optInt(TAG_YELLOW_CARDS));
                    contentValues.put(COLUMN_PT_RED_CARDS, jsSeason.optInt(TAG_RED_CARDS));
                    contentValues.put(COLUMN_PT_ERRORS, jsSeason.optInt(TAG_ERRORS));
                    contentValues.put(COLUMN_PT_OFFLOADS, jsSeason.optInt(TAG_OFFLOADS));
                    contentValues.put(COLUMN_PT_LINE_BREAKS, jsSeason.optInt(TAG_LINE_BREAKS));
                    contentValues.put(COLUMN_PT_TACKLES_MADE, jsSeason.optInt(TAG_TACKLES_MADE));
                    contentValues.put(COLUMN_PT_TACKLES_MISSED, jsSeason.optInt(TAG_TACKLES_MISSED));
                    contentValues.put(COLUMN_PT_OWN_SCRUMS_WON_PERCENT, jsSeason.optInt(TAG_OWN_SCRUMS_WON_PERCENT));
                    contentValues.put(COLUMN_PT_OWN_LINE_OUTS_WON_PERCENT, jsSeason.optInt(TAG_OWN_LINE_OUTS_WON_PERCENT));

                } else if (jsSeason.getString(TAG_SEASON).contentEquals(TAG_ALL_INTERNATIONAL)) {
                    //All internationals
                    contentValues.put(COLUMN_AI_MATCHES_PLAYED, jsSeason.getInt(TAG_MATCHES_PLAYED));
                    // This uses the same mapping again, for the AI columns. A new stat needs a
                    // tag, three columns, three puts, the projection below and a getter for each
                    // prefix.
                    contentValues.put(COLUMN_AI_POINTS_FOR, jsSeason.optInt(TAG_POINTS_FOR));
                    contentValues.put(COLUMN_AI_TRIES_FOR, jsSeason.optInt(TAG_TRIES_FOR));
                    contentValues.put(COLUMN_AI_CONVERSIONS_FOR, jsSeason.optInt(TAG_CONVERSIONS_FOR));
                    contentValues.put(COLUMN_AI_TRIES_AGAINST, jsSeason.optInt(TAG_TRIES_AGAINST));
                    contentValues.put(COLUMN_AI_CONVERSIONS_AGAINST, jsSeason.optInt(TAG_CONVERSIONS_AGAINST));
                    contentValues.put(COLUMN_AI_PENALTIES_FOR, jsSeason.optInt(TAG_PENALTIES_FOR));
                    contentValues.put(COLUMN_AI_DROP_GOALS_FOR, jsSeason.optInt(TAG_DROP_GOALS_FOR));
                    contentValues.put(COLUMN_AI_YELLOW_CARDS, jsSeason.optInt(TAG_YELLOW_CARDS));
                    contentValues.put(COLUMN_AI_RED_CARDS, jsSeason.optInt(TAG_RED_CARDS));
                    contentValues.put(COLUMN_AI_ERRORS, jsSeason.optInt(TAG_ERRORS));
                    contentValues.put(COLUMN_AI_OFFLOADS, jsSeason.optInt(TAG_OFFLOADS));
                    contentValues.put(COLUMN_AI_LINE_BREAKS, jsSeason.optInt(TAG_LINE_BREAKS));
                    contentValues.put(COLUMN_AI_TACKLES_MADE, jsSeason.optInt(TAG_TACKLES_MADE));
                    contentValues.put(COLUMN_AI_TACKLES_MISSED, jsSeason.optInt(TAG_TACKLES_MISSED));
                    contentValues.put(COLUMN_AI_OWN_SCRUMS_WON_PERCENT, jsSeason.optInt(TAG_OWN_SCRUMS_WON_PERCENT));
                    contentValues.put(COLUMN_AI_OWN_LINE_OUTS_WON_PERCENT, jsSeason.optInt(TAG_OWN_LINE_OUTS_WON_PERCENT));
                }
            }
        }
    }

    /**
     * This method populates the contentValues member variable from the local database
     */

    private void initialiseFromDatabase(long teamId) {
        // The list holds one ContentValues per matching row. Since _id is the key, only the first
        // entry is used.
        ArrayList<ContentValues> contentValuesList;
        // The id is turned into a string for the selection argument. The projection must list
        // every column a getter reads, or that getter returns null for objects loaded from the
        // database.
        contentValuesList = this.initialiseFromSingleTableHelper(COLUMN_ID, "" + teamId, TABLE_NAME, new String[]{COLUMN_ID,
                COLUMN_CT_MATCHES_PLAYED, COLUMN_CT_POINTS_FOR, COLUMN_CT_TRIES_FOR, COLUMN_CT_CONVERSIONS_FOR, COLUMN_CT_TRIES_AGAINST,
                COLUMN_CT_CONVERSIONS_AGAINST, COLUMN_CT_PENALTIES_FOR, COLUMN_CT_DROP_GOALS_FOR, COLUMN_CT_YELLOW_CARDS,
                COLUMN_CT_RED_CARDS, COLUMN_CT_ERRORS, COLUMN_CT_OFFLOADS, COLUMN_CT_LINE_BREAKS,
                COLUMN_CT_TACKLES_MADE, COLUMN_CT_TACKLES_MISSED, COLUMN_CT_OWN_SCRUMS_WON_PERCENT,
                COLUMN_CT_OWN_LINE_OUTS_WON_PERCENT,

                COLUMN_PT_MATCHES_PLAYED, COLUMN_PT_POINTS_FOR, COLUMN_PT_TRIES_FOR, COLUMN_PT_CONVERSIONS_FOR, COLUMN_PT_TRIES_AGAINST,
                COLUMN_PT_CONVERSIONS_AGAINST, COLUMN_PT_PENALTIES_FOR, COLUMN_PT_DROP_GOALS_FOR, COLUMN_PT_YELLOW_CARDS,
                COLUMN_PT_RED_CARDS, COLUMN_PT_ERRORS, COLUMN_PT_OFFLOADS, COLUMN_PT_LINE_BREAKS,
                COLUMN_PT_TACKLES_MADE, COLUMN_PT_TACKLES_MISSED, COLUMN_PT_OWN_SCRUMS_WON_PERCENT,
                COLUMN_PT_OWN_LINE_OUTS_WON_PERCENT,

                COLUMN_AI_MATCHES_PLAYED, COLUMN_AI_POINTS_FOR, COLUMN_AI_TRIES_FOR, COLUMN_AI_CONVERSIONS_FOR, COLUMN_AI_TRIES_AGAINST,
                COLUMN_AI_CONVERSIONS_AGAINST, COLUMN_AI_PENALTIES_FOR, COLUMN_AI_DROP_GOALS_FOR, COLUMN_AI_YELLOW_CARDS,
                COLUMN_AI_RED_CARDS, COLUMN_AI_ERRORS, COLUMN_AI_OFFLOADS, COLUMN_AI_LINE_BREAKS,
                COLUMN_AI_TACKLES_MADE, COLUMN_AI_TACKLES_MISSED, COLUMN_AI_OWN_SCRUMS_WON_PERCENT,
                COLUMN_AI_OWN_LINE_OUTS_WON_PERCENT,

        });

        // A null result leaves the empty contentValues in place rather than failing.
        if (contentValuesList != null) {
            // This replaces the whole map, including _id, so getTeamId reflects the stored row.
            contentValues = contentValuesList.get(0);
        }
    }

    /**
     * This Method inserts a new row into the Team table or updates an existing row, both using the data from 'contentValues'.<br>
     *
     * @return number of rows that have been changed (<strong>Note:</strong> this should be 1 because one row in the local database corresponds to one object).
     */

    @Override
    public int insertOrUpdate() {

        // The table is written through the shared database from the base class.
        SQLiteDatabase db;
        db = getDatabase();

        int result = 0;

        // The transaction makes the insert-or-update atomic. If the helper throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        db.beginTransaction();
        try {
            // This returns 1 when the helper reports success, otherwise 0. It is not a real count
            // of affected rows.
            if (insertOrUpdateHelper(TABLE_NAME, contentValues)) {
                result = 1;
            } else {
                result = 0;
            }
            // This is reached even when the helper returns false, so a failed write that did not
            // throw is still committed as a no-op.
            db.setTransactionSuccessful();
        } finally {
            // endTransaction is in the finally block so the transaction is always closed, even
            // when an exception is thrown.
            db.endTransaction();
        }

        return result;
    }


    /**
     * Get the teamId for the object
     *
     * @return - either a Long or null
     */

    public Long getTeamId() {
        // This reads _id from the stored values rather than the teamId field. It returns null only
        // if _id was never set, for example when no database row was found.
        return contentValues.getAsLong(COLUMN_ID);
    }

    /**
     * Get the number of matches played in the current tournament
     *
     * @return - either an Integer or null
     */

    public Integer getCTMatchesPlayed() {
        // Returns null when this season was absent from the JSON, or when the column was null in
        // the database. From JSON a present season always sets this, because getInt is required.
        return contentValues.getAsInteger(COLUMN_CT_MATCHES_PLAYED);
    }

    /**
     * Get the number of total points scored by the team in the current tournament
     *
     * @return - either an Integer or null
     */

    public Integer getCTPointsFor() {
        // From JSON a missing "pt" gives 0 rather than null. All the optInt-backed getters behave
        // the same way.
        return contentValues.getAsInteger(COLUMN_CT_POINTS_FOR);
    }

    /**
     * Get the number tries scored by the team in the current tournament
     *
     * @return - either an Integer or null
     */

    public Integer getCTTriesFor() {
        return contentValues.getAsInteger(COLUMN_CT_TRIES_FOR);
    }

    /**
     * Get the number of conversions scored by the team in the current tournament
     *
     * @return - either an Integer or null
     */

    public Integer getCTConversionsFor() {
        return contentValues.getAsInteger(COLUMN_CT_CONVERSIONS_FOR);
    }

    /**
     * Get the number of total tries scored against the team in the current tournament
     *
     * @return - either an Integer or null
     */

    public Integer getCTTriesAgainst() {
        return contentValues.getAsInteger(COLUMN_CT_TRIES_AGAINST);
    }

    /**
     * Get the number of total conversions scored against the team in the current tournament
     *
     * @return - either an Integer or null
     */

    public Integer getCTConversionsAgainst() {
        return contentValues.getAsInteger(COLUMN_CT_CONVERSIONS_AGAINST);
    }

    /**
     * Get the number of total penalties for the team in the current tournament
     *
     * @return - either an Integer or null
     */

    public Integer getCTPenaltiesFor() {
        return contentValues.getAsInteger(COLUMN_CT_PENALTIES_FOR);
    }

    /**
     * Get the number of total drop goals for the team in the current tournament
     *
     * @return - either an Integer or null
     */

    public Integer getCTDropGoalsFor() {
        return contentValues.getAsInteger(COLUMN_CT_DROP_GOALS_FOR);
    }

    /**
     * Get the number of total yellow cards issued to the team in the current tournament
     *
     * @return - either an Integer or null
     */

    public Integer getCTYellowCards() {
        return contentValues.getAsInteger(COLUMN_CT_YELLOW_CARDS);
    }

    /**
     * Get the number of total red cards issued to the team in the current tournament
     *
     * @return - either an Integer or null
     */

    public Integer getCTRedCards() {
        return contentValues.getAsInteger(COLUMN_CT_RED_CARDS);
    }

    /**
     * Get the number of total errors made by the team in the current tournament
     *
     * @return - either an Integer or null
     */

    public Integer getCTErrors() {
        return contentValues.getAsInteger(COLUMN_CT_ERRORS);
    }

    /**
     * Get the total number of offloads made by the team in the current tournament
     *
     * @return - either an Integer or null
     */

    public Integer getCTOffloads() {
        return contentValues.getAsInteger(COLUMN_CT_OFFLOADS);
    }

    /**
     * Get the number of line breaks made by the team in the current tournamennt
     *
     * @return - either an Integer or null
     */

    public Integer getCTLineBreaks() {
        return contentValues.getAsInteger(COLUMN_CT_LINE_BREAKS);
    }

    /**
     * Get the number of tackles made by the team in the current tournament
     *
     * @return - either an Integer or null
     */

    public Integer getCTTacklesMade() {
        return contentValues.getAsInteger(COLUMN_CT_TACKLES_MADE);
    }

    /**
     * Get the number of tackles missed by the team in the current tournament
     *
     * @return - either an Integer or null
     */

    public Integer getCTTacklesMissed() {
        return contentValues.getAsInteger(COLUMN_CT_TACKLES_MISSED);
    }

    /**
     * Get the percentage of own scrums won by the team in the current tournament
     *
     * @return - either an Integer or null
     */

    public Integer getCTOwnScrumsWonPercent() {
        // This is a whole-number percentage, with any fraction truncated on JSON import.
        return contentValues.getAsInteger(COLUMN_CT_OWN_SCRUMS_WON_PERCENT);
    }

    /**
     * Get the percentage of own line outs won by the team in the current tournament
     *
     * @return - either an Integer or null
     */

    public Integer getCTOwnLineOutsWonPercent() {
        return contentValues.getAsInteger(COLUMN_CT_OWN_LINE_OUTS_WON_PERCENT);
    }



    /**
     * Get the number of matches played in the previous tournament
     *
     * @return - either an Integer or null
     */

    public Integer getPTMatchesPlayed() {
        // This is null unless a season named "allrwc" was present, or the database column holds a
        // value.
        return contentValues.getAsInteger(COLUMN_PT_MATCHES_PLAYED);
    }

    /**
     * Get the number of total points scored by the team in the previous tournament
     *
     * @return - either an Integer or null
     */

    public Integer getPTPointsFor() {
        return contentValues.getAsInteger(COLUMN_PT_POINTS_FOR);
    }

    /**
     * Get the number tries scored by the team in the previous tournament
     *
     * @return - either an Integer or null
     */

    public Integer getPTTriesFor() {
        return contentValues.getAsInteger(COLUMN_PT_TRIES_FOR);
    }

    /**
     * Get the number of conversions scored by the team in the previous tournament
     *
     * @return - either an Integer or null
     */

    public Integer getPTConversionsFor() {
        return contentValues.getAsInteger(COLUMN_PT_CONVERSIONS_FOR);
    }

    /**
     * Get the number of total tries scored against the team in the previous tournament
     *
     * @return - either an Integer or null
     */

    public Integer getPTTriesAgainst() {
        return contentValues.getAsInteger(COLUMN_PT_TRIES_AGAINST);
    }

    /**
     * Get the number of total conversions scored against the team in the previous tournament
     *
     * @return - either an Integer or null
     */

    public Integer getPTConversionsAgainst() {
        return contentValues.getAsInteger(COLUMN_PT_CONVERSIONS_AGAINST);
    }

    /**
     * Get the number of total penalties for the team in the previous tournament
     *
     * @return - either an Integer or null
     */

    public Integer getPTPenaltiesFor() {
        return contentValues.getAsInteger(COLUMN_PT_PENALTIES_FOR);
    }

    /**
     * Get the number of total drop goals for the team in the previous tournament
     *
     * @return - either an Integer or null
     */

    public Integer getPTDropGoalsFor() {
        return contentValues.getAsInteger(COLUMN_PT_DROP_GOALS_FOR);
    }

    /**
     * Get the number of total yellow cards issued to the team in the previous tournament
     *
     * @return - either an Integer or null
     */

    public Integer getPTYellowCards() {
        return contentValues.getAsInteger(COLUMN_PT_YELLOW_CARDS);
    }

    /**
     * Get the number of total red cards issued to the team in the previous tournament
     *
     * @return - either an Integer or null
     */

    public Integer getPTRedCards() {
        return contentValues.getAsInteger(COLUMN_PT_RED_CARDS);
    }

    /**
     * Get the number of total errors made by the team in the previous tournament
     *
     * @return - either an Integer or null
     */

    public Integer getPTErrors() {
        return contentValues.getAsInteger(COLUMN_PT_ERRORS);
    }

    /**
     * Get the total number of offloads made by the team in the previous tournament
     *
     * @return - either an Integer or null
     */

    public Integer getPTOffloads() {
        return contentValues.getAsInteger(COLUMN_PT_OFFLOADS);
    }

    /**
     * Get the number of line breaks made by the team in the previous tournamennt
     *
     * @return - either an Integer or null
     */

    public Integer getPTLineBreaks() {
        return contentValues.getAsInteger(COLUMN_PT_LINE_BREAKS);
    }

    /**
     * Get the number of tackles made by the team in the previous tournament
     *
     * @return - either an Integer or null
     */

    public Integer getPTTacklesMade() {
        return contentValues.getAsInteger(COLUMN_PT_TACKLES_MADE);
    }

    /**
     * Get the number of tackles missed by the team in the previous tournament
     *
     * @return - either an Integer or null
     */

    public Integer getPTTacklesMissed() {
        return contentValues.getAsInteger(COLUMN_PT_TACKLES_MISSED);
    }

    /**
     * Get the percentage of own scrums won by the team in the previous tournament
     *
     * @return - either an Integer or null
     */

    public Integer getPTOwnScrumsWonPercent() {
        return contentValues.getAsInteger(COLUMN_PT_OWN_SCRUMS_WON_PERCENT);
    }

    /**
     * Get the percentage of own line outs won by the team in the previous tournament
     *
     * @return - either an Integer or null
     */

    public Integer getPTOwnLineOutsWonPercent() {
        return contentValues.getAsInteger(COLUMN_PT_OWN_LINE_OUTS_WON_PERCENT);
    }



    /**
     * Get the number of matches played in all international games
     *
     * @return - either an Integer or null
     */

    public Integer getAIMatchesPlayed() {
        // This is null unless a season named "allint" was present, or the database column holds a
        // value.
        return contentValues.getAsInteger(COLUMN_AI_MATCHES_PLAYED);
    }

    /**
     * Get the number of total points scored by the team in all international games
     *
     * @return - either an Integer or null
     */

    public Integer getAIPointsFor() {
        return contentValues.getAsInteger(COLUMN_AI_POINTS_FOR);
    }

    /**
     * Get the number tries scored by the team in all international games
     *
     * @return - either an Integer or null
     */

    public Integer getAITriesFor() {
        return contentValues.getAsInteger(COLUMN_AI_TRIES_FOR);
    }

    /**
     * Get the number of conversions scored by the team in all international games
     *
     * @return - either an Integer or null
     */

    public Integer getAIConversionsFor() {
        return contentValues.getAsInteger(COLUMN_AI_CONVERSIONS_FOR);
    }

    /**
     * Get the number of total tries scored against the team in all international games
     *
     * @return - either an Integer or null
     */

    public Integer getAITriesAgainst() {
        return contentValues.getAsInteger(COLUMN_AI_TRIES_AGAINST);
    }

    /**
     * Get the number of total conversions scored against the team in all international games
     *
     * @return - either an Integer or null
     */

    public Integer getAIConversionsAgainst() {
        return contentValues.getAsInteger(COLUMN_AI_CONVERSIONS_AGAINST);
    }

    /**
     * Get the number of total penalties for the team in all international games
     *
     * @return - either an Integer or null
     */

    public Integer getAIPenaltiesFor() {
        return contentValues.getAsInteger(COLUMN_AI_PENALTIES_FOR);
    }

    /**
     * Get the number of total drop goals for the team in all international games
     *
     * @return - either an Integer or null
     */

    public Integer getAIDropGoalsFor() {
        return contentValues.getAsInteger(COLUMN_AI_DROP_GOALS_FOR);
    }

    /**
     * Get the number of total yellow cards issued to the team in all international games
     *
     * @return - either an Integer or null
     */

    public Integer getAIYellowCards() {
        return contentValues.getAsInteger(COLUMN_AI_YELLOW_CARDS);
    }

    /**
     * Get the number of total red cards issued to the team in all international games
     *
     * @return - either an Integer or null
     */

    public Integer getAIRedCards() {
        return contentValues.getAsInteger(COLUMN_AI_RED_CARDS);
    }

    /**
     * Get the number of total errors made by the team in all international games
     *
     * @return - either an Integer or null
     */

    public Integer getAIErrors() {
        return contentValues.getAsInteger(COLUMN_AI_ERRORS);
    }

    /**
     * Get the total number of offloads made by the team in all international games
     *
     * @return - either an Integer or null
     */

    public Integer getAIOffloads() {
        return contentValues.getAsInteger(COLUMN_AI_OFFLOADS);
    }

    /**
     * Get the number of line breaks made by the team in all internatinational games
     *
     * @return - either an Integer or null
     */

    public Integer getAILineBreaks() {
        return contentValues.getAsInteger(COLUMN_AI_LINE_BREAKS);
    }

    /**
     * Get the number of tackles made by the team in all international games
     *
     * @return - either an Integer or null
     */

    public Integer getAITacklesMade() {
        return contentValues.getAsInteger(COLUMN_AI_TACKLES_MADE);
    }

    /**
     * Get the number of tackles missed by the team in all international games
     *
     * @return - either an Integer or null
     */

    public Integer getAITacklesMissed() {
        return contentValues.getAsInteger(COLUMN_AI_TACKLES_MISSED);
    }

    /**
     * Get the percentage of own scrums won by the team in all international games
     *
     * @return - either an Integer or null
     */

    public Integer getAIOwnScrumsWonPercent() {
        return contentValues.getAsInteger(COLUMN_AI_OWN_SCRUMS_WON_PERCENT);
    }

    /**
     * Get the percentage of own line outs won by the team in all international games
     *
     * @return - either an Integer or null
     */

    public Integer getAIOwnLineOutsWonPercent() {
        return contentValues.getAsInteger(COLUMN_AI_OWN_LINE_OUTS_WON_PERCENT);
    }

}
