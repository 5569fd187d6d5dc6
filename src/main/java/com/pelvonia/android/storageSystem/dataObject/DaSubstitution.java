/*
 * Stores and reads player substitution events for a match in the substitution table. An instance
 * is filled either by looking up one row by match and player id or by mapping a JSON object's
 * short keys to columns, and insertOrUpdate writes it. The static queries join substitution to
 * player to find the players with an 'off' event and their team, then build one instance per row
 * through the lookup constructor.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DaSubstitution extends DataObject{

    private static final String TABLE_NAME = "substitution";

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_MATCH_ID = "Match_id";
    private static final String COLUMN_PLAYER_ID = "Player_id";
    private static final String COLUMN_TYPE = "SubType";
    private static final String COLUMN_EVENT = "Event";
    private static final String COLUMN_MATCH_MINUTES = "MatchMinutes";
    private static final String COLUMN_OTHER_PLAYER_ID = "OtherPlayer_id";

    /**
     * Short keys of the incoming JSON substitution object, which initialiseFromJson maps to
     * columns.
     */
    private static final String TAG_EVENT = "ev";
    private static final String TAG_MATCH_MINUTES = "ckm";
    private static final String TAG_OTHER_PLAYER_ID = "othplid";
    private static final String TAG_TYPE = "tp";

    /**
     * Joins substitution to player to get each player's team and keeps only rows whose Event is
     * 'off'. The match id is appended at the end, so QUERY_WITH_TEAM and then QUERY_ORDER_BY_TIME
     * must be appended after it, in that order.
     */
    private static final String QUERY_GET_SUBS_FOR_MATCH = "SELECT Player_id, Team_id FROM substitution, player WHERE player_id=player._id AND Event='off' AND Match_id=";
    private static final String QUERY_WITH_TEAM = " AND Team_id=";
    /**
     * MatchMinutes is cast to INTEGER because a text sort would put "9" after "10"; DESC puts the
     * latest substitution first.
     */
    private static final String QUERY_ORDER_BY_TIME = " ORDER BY CAST(MatchMinutes AS INTEGER) DESC";

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_BLOOD = 2;

    /**
     * Only the database constructor sets teamId. The JSON constructors leave it at 0, and it is
     * never put into contentValues.
     */
    private long matchId, playerId, teamId;
    private ContentValues contentValues;

    //Initialise from DB
    public DaSubstitution(Context context, long matchId, long playerId, long teamId) {
        // Looks the row up by match id and player id passed as strings. When the helper returns
        // rows, the first one replaces the empty contentValues; otherwise every getter except
        // getTeamId returns null.
        super(context);
        contentValues = new ContentValues();
        this.matchId = matchId;
        this.playerId = playerId;
        this.teamId = teamId;
        ArrayList<ContentValues> existingContentValues = initialiseFromSingleTableHelper(COLUMN_MATCH_ID, matchId + "", COLUMN_PLAYER_ID, playerId + "", TABLE_NAME, new String[]{COLUMN_ID, COLUMN_MATCH_ID, COLUMN_PLAYER_ID, COLUMN_EVENT, COLUMN_MATCH_MINUTES, COLUMN_OTHER_PLAYER_ID, COLUMN_TYPE});
        if(existingContentValues != null) {
            contentValues = existingContentValues.get(0);
        }
    }

    //Initialise from JSON
    public DaSubstitution(String json, Context context, long matchId, long playerId) throws JSONException, ParseException {
        super(context);
        contentValues = new ContentValues();
        this.matchId = matchId;
        this.playerId = playerId;
        JSONObject jsObject = new JSONObject(json);
        initialiseFromJson(jsObject);
    }

    public DaSubstitution(JSONObject jsObject, Context context, long matchId, long playerId) throws JSONException, ParseException {
        super(context);
        contentValues = new ContentValues();
        this.matchId = matchId;
        this.playerId = playerId;
        initialiseFromJson(jsObject);
    }

    /**
     * getString, getLong and getInt throw JSONException when their key is missing, while optString
     * lets the minutes key be absent.
     */
    private void initialiseFromJson(JSONObject jsObject) throws JSONException, ParseException {
        contentValues.put(COLUMN_MATCH_ID, matchId);
        contentValues.put(COLUMN_PLAYER_ID, playerId);
        contentValues.put(COLUMN_EVENT, jsObject.getString(TAG_EVENT));
        contentValues.put(COLUMN_MATCH_MINUTES, jsObject.optString(TAG_MATCH_MINUTES));
        contentValues.put(COLUMN_OTHER_PLAYER_ID, jsObject.getLong(TAG_OTHER_PLAYER_ID));
        contentValues.put(COLUMN_TYPE, jsObject.getInt(TAG_TYPE));
    }

    /**
     * Returns 1 when the helper reports success and 0 otherwise.
     */
    @Override
    public int insertOrUpdate() {
        return insertOrUpdateHelper(TABLE_NAME, contentValues)?1:0;
    }

    /**
     * Builds one DaSubstitution per 'off' row in no stated order. Each constructor runs its own
     * lookup, so this costs one query plus one more per row. Returns an empty list, never null,
     * when there are no substitutions.
     */
    public static ArrayList<DaSubstitution> getSubstitutionsForMatch(Context context, long matchId){
        openDatabase(context);
        ArrayList<DaSubstitution> daSubstitutions = new ArrayList<>();
        Cursor rawQueryCursor = getDatabase().rawQuery(
                QUERY_GET_SUBS_FOR_MATCH + matchId, null);
        if(rawQueryCursor.moveToFirst()) {
            do {
                daSubstitutions.add(new DaSubstitution(context, matchId, rawQueryCursor.getLong(0), rawQueryCursor.getLong(1)));
            } while (rawQueryCursor.moveToNext());
        }
        rawQueryCursor.close();
        return daSubstitutions;
    }

    /**
     * Same as getSubstitutionsForMatch restricted to one team, ordered latest first by match
     * minute.
     */
    public static ArrayList<DaSubstitution> getSubstitutionsForMatchAndTeam(Context context, long matchId, long teamId){
        openDatabase(context);
        ArrayList<DaSubstitution> daSubstitutions = new ArrayList<>();
        Cursor rawQueryCursor = getDatabase().rawQuery(
                QUERY_GET_SUBS_FOR_MATCH + matchId + QUERY_WITH_TEAM + teamId + QUERY_ORDER_BY_TIME, null);
        if(rawQueryCursor.moveToFirst()) {
            do {
                daSubstitutions.add(new DaSubstitution(context, matchId, rawQueryCursor.getLong(0), rawQueryCursor.getLong(1)));
            } while (rawQueryCursor.moveToNext());
        }
        rawQueryCursor.close();
        return daSubstitutions;
    }

    public Long getSubstitutionId(){return contentValues.getAsLong(COLUMN_ID);}

    public Long getMatchId(){return contentValues.getAsLong(COLUMN_MATCH_ID);}

    public Long getPlayerId(){return contentValues.getAsLong(COLUMN_PLAYER_ID);}

    /**
     * Event holds the JSON string; getAsInteger returns a number only when that string parses as
     * an integer.
     */
    public Integer getEventId() {return contentValues.getAsInteger(COLUMN_EVENT);}

    public Long getTeamId() {return teamId;}

    public String getMatchMinutes(){return contentValues.getAsString(COLUMN_MATCH_MINUTES);}

    public Long getOtherPlayerId(){return contentValues.getAsLong(COLUMN_OTHER_PLAYER_ID);}

    public Integer getType() {return contentValues.getAsInteger(COLUMN_TYPE);}
}
