/*
 * Gathers one match's line-up: officials, players and player substitution entries. The JSON path
 * reads the optional officials under "ofs" and the player entries under "pls" in both the home
 * "tmh" and away "tma" objects, tagging each child with matchId. The database path asks DaOfficial
 * and DaPlayer for the match's stored rows. insertOrUpdate replaces the match's rows in three
 * tables inside one transaction, and isMatchLineUpAvailable reports whether any player row exists
 * for a match.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents both teams line ups.
 *
 * @see DataObject
 */
public class DaLineUp extends DataObject {
	
	private static final String TABLE_NAME_MATCH_OFFICIAL = "matchofficialdetail";
	private static final String TABLE_NAME_PLAYER_MATCH = "playermatchdetail";
	private static final String TABLE_NAME_SUBSTITUTION = "substitution";
	
	private static final String COLUMN_MATCH_ID = "Match_id";

    /**
     * The query ends with "=" so the match id can be appended directly; for match 42 it counts the
     * playermatchdetail rows where Match_id=42.
     */
    private static String QUERY_LINE_UP_AVAILABLE = "SELECT count(*)\n" +
            "FROM "+TABLE_NAME_PLAYER_MATCH+"\n" +
            "WHERE "+COLUMN_MATCH_ID+"=";
	
	private static final String TAG_OFFICIALS = "ofs";
	private static final String TAG_PLAYERS = "pls";
	private static final String TAG_HOME_TEAM = "tmh";
	private static final String TAG_AWAY_TEAM = "tma";
	
	private ArrayList<DaOfficial> daOfficials = new ArrayList<DaOfficial>();
	private ArrayList<DaPlayer> daPlayers = new ArrayList<DaPlayer>();
	private ArrayList<DaPlayerSub> daPlayerSubs = new ArrayList<DaPlayerSub>();
	
	/**
	 * Match id that the JSON constructors pass to every child and that insertOrUpdate deletes by.
	 */
	private long matchId;
	
	public DaLineUp(Context context, long matchId) {
		super(context);
		initialiseFromDatabase(matchId);
	}
	public DaLineUp(String jsObject, Context context, long matchId) throws JSONException, ParseException {
		super(context);
		this.matchId = matchId;
		initialiseFromJson(new JSONObject(jsObject));
	}

    public DaLineUp(JSONObject jsObject, Context context, long matchId) throws JSONException, ParseException {
        super(context);
        this.matchId = matchId;
        initialiseFromJson(jsObject);
    }

    /**
     * Initialises a data object of this class using a JsonObject.
     *
     * @param jsObject The JsonObject to get the information from.
     * @throws JSONException If the JsonObject does not have the right tags in it.
     */
	private void initialiseFromJson(JSONObject jsObject) throws JSONException, ParseException {
		// Officials are optional, but both team objects and their player arrays are required, and
		// a missing one throws JSONException.
		if (jsObject.has(TAG_OFFICIALS)) {
			JSONArray jsOfficials = jsObject.getJSONArray(TAG_OFFICIALS);
			for (int i = 0; i < jsOfficials.length(); i++) {
				daOfficials.add(new DaOfficial(jsOfficials.getJSONObject(i), context, matchId));
			}
		}

		JSONArray jsPlayerSubs = jsObject.getJSONObject(TAG_HOME_TEAM).getJSONArray(TAG_PLAYERS);
		for (int i=0; i<jsPlayerSubs.length(); i++) {
            daPlayerSubs.add(new DaPlayerSub(jsPlayerSubs.getJSONObject(i), context, matchId));
        }
		
		// Away entries are appended after the home ones in the same list.
		jsPlayerSubs = jsObject.getJSONObject(TAG_AWAY_TEAM).getJSONArray(TAG_PLAYERS);
		for (int i=0; i<jsPlayerSubs.length(); i++) {
            daPlayerSubs.add(new DaPlayerSub(jsPlayerSubs.getJSONObject(i), context, matchId));
        }
	}
	/**
	 * Gets the officials and players for the given match.
	 *
     * @param matchId The id of the match you want to retrieve information on.
	 */
	private void initialiseFromDatabase(long matchId) {
		// Replaces the empty lists with the ones these lookups return.
		daOfficials = DaOfficial.getOfficialsForMatch(matchId, context);
		daPlayers = DaPlayer.getPlayersForMatch(context, matchId);
	}
	/**
	 * Replaces the stored officials, players and substitutions of this match with the ones held by this object.
	 *
	 * @return Always 0.
	 */
	@Override
	public int insertOrUpdate() {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {

			// Old rows for this match are deleted before the new ones are written, so entries
			// dropped from the line-up do not linger.
			deleteOnKeyHelper(COLUMN_MATCH_ID, matchId, TABLE_NAME_MATCH_OFFICIAL);

			for (int i  = 0; i < daOfficials.size(); i++) {
				daOfficials.get(i).insertOrUpdate();
			}

			deleteOnKeyHelper(COLUMN_MATCH_ID, matchId, TABLE_NAME_PLAYER_MATCH);
            deleteOnKeyHelper(COLUMN_MATCH_ID, matchId, TABLE_NAME_SUBSTITUTION);

			for (int i=0; i<daPlayerSubs.size(); i++) {
                daPlayerSubs.get(i).insertOrUpdate();
            }
			
			// Without this call, endTransaction rolls back, so an exception from any delete or
			// child write undoes the whole replacement.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return 0;
	}

	public static boolean isMatchLineUpAvailable(Context context, long matchId) {
		openDatabase(context);
		Cursor q = getDatabase().rawQuery(QUERY_LINE_UP_AVAILABLE+matchId, null);
		int numRecords = 0;
		// count(*) returns one row, so numRecords stays 0 only when the cursor comes back empty.
		if (q.moveToFirst()) {
			numRecords = q.getInt(0);
		}
		q.close();
		return numRecords > 0;
	}
	
	public ArrayList<DaOfficial> getDaOfficials() {
		return daOfficials;
	}
	
	public ArrayList<DaPlayer> getDaPlayers() {
		return daPlayers;
	}

}
