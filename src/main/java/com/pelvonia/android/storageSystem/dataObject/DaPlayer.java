/*
 * Maps one player between compact-key JSON, a ContentValues row and the Player table. It can also
 * pair the player with a DaPlayerSub that holds the player's details for one match. The JSON
 * constructors parse the player and then add the team id passed in. Both database constructors
 * load the Player row, and the match variant also builds the DaPlayerSub. getPlayersForMatch loads
 * every player recorded for a match through the match constructor, and insertOrUpdate saves the
 * sub-record before the player row.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenbetix.AndroidClient.RwcDateFormat;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DaPlayer extends DataObject {

    private static final String TAG_ID            = "id";
    private static final String TAG_FIRST_NAME    = "nm";
    private static final String TAG_LAST_NAME     = "sn";
    private static final String TAG_FIELD_POS_CODE= "pscd";
    private static final String TAG_DATE_OF_BIRTH = "dob";
    private static final String TAG_HEIGHT        = "ht";
    private static final String TAG_WEIGHT        = "wt";
    private static final String TAG_CAPS          = "cps";
    private static final String TAG_PHOTO_URL     = "ph";
    private static final String TAG_ORDER       = "ord";

    private static final String COLUMN_ID            = "_id";
    private static final String COLUMN_CAPS          = "Caps";
    private static final String COLUMN_DATE_OF_BIRTH= "DateOfBirth";
    private static final String COLUMN_HEIGHT       = "Height";
    private static final String COLUMN_FIRST_NAME   = "FirstName";
    private static final String COLUMN_LAST_NAME    = "LastName";
    private static final String COLUMN_PHOTO_URL    = "PhotographUrl";
    private static final String COLUMN_POSITION     = "Position";
    private static final String COLUMN_POSITION_CODE= "PositionCode";
    private static final String COLUMN_WEIGHT       = "Weight";
    private static final String COLUMN_TEAM_ID      = "Team_id";
    public static final String COLUMN_HAS_LEFT_TOURNAMENT      = "HasLeftTournament";
    public static final String COLUMN_ORDER           = "PlayerOrder";

    private static final String TABLE_NAME        = "Player";

    /**
     * Position codes from the JSON pscd field. Each code maps to the display name listed in the
     * same order below.
     */
    private static final String POS_CODE_CENTRE     = "CE";
    private static final String POS_CODE_FLANKER    = "FL";
    private static final String POS_CODE_FLY_HALF   = "FH";
    private static final String POS_CODE_FULL_BACK  = "FB";
    private static final String POS_CODE_HOOKER     = "HK";
    private static final String POS_CODE_NUMBER_EIGHT   = "N8";
    private static final String POS_CODE_PROP       = "PR";
    private static final String POS_CODE_SCRUM_HALF = "SH";
    private static final String POS_CODE_SECOND_ROW = "SR";
    private static final String POS_CODE_WING       = "WI";
    private static final String POS_CODE_UTILITY_BACK       = "UB";

    private static final String POS_NAME_CENTRE     = "Centre";
    private static final String POS_NAME_FLANKER    = "Flanker";
    private static final String POS_NAME_FLY_HALF   = "Fly half";
    private static final String POS_NAME_FULL_BACK  = "Full back";
    private static final String POS_NAME_HOOKER     = "Hooker";
    private static final String POS_NAME_NUMBER_EIGHT   = "Number 8";
    private static final String POS_NAME_PROP       = "Prop";
    private static final String POS_NAME_SCRUM_HALF = "Scrum half";
    private static final String POS_NAME_SECOND_ROW = "Second row";
    private static final String POS_NAME_WING       = "Wing";
    private static final String POS_NAME_UTILITY_BACK       = "Utility back";

    /**
     * The match id is appended directly to this text, so the match-id condition must stay the last
     * clause.
     */
    private static final String QUERY_GET_PLAYERS_FOR_MATCH = "SELECT Player_id FROM playermatchdetail WHERE Match_id=";

    private ContentValues contentValues           = new ContentValues();
    /**
     * Set only by the matchId constructor. It is null for players built from JSON or loaded by id
     * alone, and insertOrUpdate then skips it.
     */
    private DaPlayerSub   daPlayerSub;

    public DaPlayer(String data, Context context, long teamId) throws JSONException, ParseException {
        super(context);
        final JSONObject jsObject = new JSONObject(data);
        initialiseFromJson(jsObject);
        // Team_id comes from the caller, not the JSON. It is put after parsing, so every player
        // built from JSON carries it.
        contentValues.put(COLUMN_TEAM_ID, teamId);
    }

    public DaPlayer(JSONObject jsObject, Context context, long teamId) throws JSONException, ParseException {
        super(context);
        initialiseFromJson(jsObject);
        contentValues.put(COLUMN_TEAM_ID, teamId);
    }

    public DaPlayer(Context context, long playerId) {
        super(context);
        initialiseFromDatabase(playerId);
    }

    public DaPlayer(Context context, long matchId, long playerId) {
        super(context);
        initialiseFromDatabase(matchId, playerId);
    }

    /**
     * The keys id, nm, sn, pscd, ht, wt, cps, ph and ord are required, and a missing one throws
     * JSONException. Height and weight are stored as the JSON strings.
     */
    private void initialiseFromJson(JSONObject jsObject) throws JSONException, ParseException {
        contentValues.put(COLUMN_ID,            jsObject.getInt(TAG_ID));
        contentValues.put(COLUMN_FIRST_NAME,             jsObject.getString(TAG_FIRST_NAME));
        contentValues.put(COLUMN_LAST_NAME,              jsObject.getString(TAG_LAST_NAME));
        contentValues.put(COLUMN_POSITION_CODE, jsObject.getString(TAG_FIELD_POS_CODE));
        contentValues.put(COLUMN_POSITION, getPositionFromCode(jsObject.getString(TAG_FIELD_POS_CODE)));
        contentValues.put(COLUMN_HEIGHT,        jsObject.getString(TAG_HEIGHT));
        contentValues.put(COLUMN_WEIGHT,        jsObject.getString(TAG_WEIGHT));
        contentValues.put(COLUMN_CAPS,          jsObject.getInt(TAG_CAPS));
        contentValues.put(COLUMN_PHOTO_URL,     jsObject.getString(TAG_PHOTO_URL));
        contentValues.put(COLUMN_HAS_LEFT_TOURNAMENT,   0); //default value, not read from json.
        contentValues.put(COLUMN_ORDER,         jsObject.getInt(TAG_ORDER));

        // optString returns an empty string for a missing dob, so the length check leaves the
        // column unset. A present value goes through dobToSqlUtc, and its ParseException
        // propagates out of the constructor.
        String dateOfBirth = jsObject.optString(TAG_DATE_OF_BIRTH);
        if (dateOfBirth != null && dateOfBirth.length() > 0) {
            contentValues.put(COLUMN_DATE_OF_BIRTH, RwcDateFormat.dobToSqlUtc(dateOfBirth));
        }
    }

    /**
     * Matching ignores case, so "fl" and "FL" both give "Flanker". Any code not listed, such as
     * "XX", falls through to "Utility back", the same name the explicit UB test returns.
     */
    private String getPositionFromCode(String posCode) {
        if (posCode.equalsIgnoreCase(POS_CODE_CENTRE)) {
            return POS_NAME_CENTRE;
        } else if (posCode.equalsIgnoreCase(POS_CODE_FLANKER)) {
            return POS_NAME_FLANKER;
        } else if (posCode.equalsIgnoreCase(POS_CODE_FLY_HALF)) {
            return POS_NAME_FLY_HALF;
        } else if (posCode.equalsIgnoreCase(POS_CODE_FULL_BACK)) {
            return POS_NAME_FULL_BACK;
        } else if (posCode.equalsIgnoreCase(POS_CODE_HOOKER)) {
            return POS_NAME_HOOKER;
        } else if (posCode.equalsIgnoreCase(POS_CODE_NUMBER_EIGHT)) {
            return POS_NAME_NUMBER_EIGHT;
        } else if (posCode.equalsIgnoreCase(POS_CODE_PROP)) {
            return POS_NAME_PROP;
        } else if (posCode.equalsIgnoreCase(POS_CODE_SCRUM_HALF)) {
            return POS_NAME_SCRUM_HALF;
        } else if (posCode.equalsIgnoreCase(POS_CODE_SECOND_ROW)) {
            return POS_NAME_SECOND_ROW;
        } else if (posCode.equalsIgnoreCase(POS_CODE_WING)) {
            return POS_NAME_WING;
        } else if (posCode.equalsIgnoreCase(POS_CODE_UTILITY_BACK)) {
            return POS_NAME_UTILITY_BACK;
        }
        return POS_NAME_UTILITY_BACK;
    }

    private void initialiseFromDatabase(long playerId) {
        // HasLeftTournament and PlayerOrder are not in this list, so contentValues for a player
        // loaded here does not hold them.
        final String[] columns = { COLUMN_ID, COLUMN_CAPS, COLUMN_DATE_OF_BIRTH, COLUMN_HEIGHT, COLUMN_FIRST_NAME, COLUMN_LAST_NAME, COLUMN_PHOTO_URL, COLUMN_POSITION, COLUMN_POSITION_CODE, COLUMN_WEIGHT, COLUMN_TEAM_ID };
        final ArrayList<ContentValues> player = initialiseFromSingleTableHelper(COLUMN_ID, "" + playerId, TABLE_NAME, columns);
        // Only the first row is used. A null result keeps contentValues empty, so every getter
        // returns null.
        if (player != null) {
            contentValues = player.get(0);
        }
    }

    private void initialiseFromDatabase(long matchId, long playerId) {
        // The Player row is loaded first. The DaPlayerSub lookup by match id and player id runs
        // whether or not that row was found.
        initialiseFromDatabase(playerId);
        daPlayerSub = new DaPlayerSub(context, matchId, playerId);
    }

    public int insertOrUpdate() {
        int rowsAffected = 0;

        if (daPlayerSub != null) {
            daPlayerSub.insertOrUpdate();
        }
        // The sub-record's result is not counted, so the return value is 1 only when the Player
        // row helper reports success, and 0 otherwise.
        if(insertOrUpdateHelper(TABLE_NAME, contentValues))
            rowsAffected++;
        return rowsAffected;
    }

    public static ArrayList<DaPlayer> getPlayersForMatch(Context context, long matchId) {
        openDatabase(context);
        ArrayList<DaPlayer> daPlayers = new ArrayList<DaPlayer>();

        SQLiteDatabase db = getDatabase();

        // Each returned Player_id builds a full DaPlayer, which runs its own Player lookup and
        // DaPlayerSub lookup. No rows gives an empty list, and the cursor is closed after the
        // loop.
        Cursor c = db.rawQuery(QUERY_GET_PLAYERS_FOR_MATCH + matchId, null);
        if (c.moveToFirst()) {
            do {
                daPlayers.add(new DaPlayer(context, matchId, c.getLong(0)));
            } while (c.moveToNext());
        }
        c.close();

        return daPlayers;
    }

    public Long getPlayerId(){
        return contentValues.getAsLong(COLUMN_ID);
    }

    public Boolean isCaptain(){
        return (contentValues.getAsInteger(COLUMN_CAPS) == 1) ? true : false;
    }

    public String getDateOfBirth(){
        return contentValues.getAsString(COLUMN_DATE_OF_BIRTH);
    }

    /**
     * Height is stored as text from the JSON. getAsInteger parses a numeric string and returns
     * null when the text is not a number.
     */
    public Integer getHeight() {
        return contentValues.getAsInteger(COLUMN_HEIGHT);
    }

    public String getFirstName() {
        return contentValues.getAsString(COLUMN_FIRST_NAME);
    }

    public String getLastName() {
        return contentValues.getAsString(COLUMN_LAST_NAME);
    }

    public String getPhotoUrl() {
        return contentValues.getAsString(COLUMN_PHOTO_URL);
    }

    public String getPosition() {
        return contentValues.getAsString(COLUMN_POSITION);
    }

    public String getPositionCode() {
        return contentValues.getAsString(COLUMN_POSITION_CODE);
    }

    public Integer getWeight() {
        return contentValues.getAsInteger(COLUMN_WEIGHT);
    }

    /**
     * For players built from JSON, Team_id holds a long, which getAsInteger narrows to an int.
     */
    public Integer getTeamId() {
        return contentValues.getAsInteger(COLUMN_TEAM_ID);
    }

    public DaPlayerSub getDaPlayerSub() {
        return daPlayerSub;
    }
}
