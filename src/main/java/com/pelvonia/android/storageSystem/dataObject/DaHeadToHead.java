/*
 * Combines a head-to-head summary for two teams with the list of past matches between them. From
 * JSON, the mts array becomes DaHeadToHeadMatch objects, and the tms array becomes a summary only
 * when it holds exactly two team objects. From the database, both parts are fetched by the pair of
 * team ids. insertOrUpdate replaces the stored data for the pair inside a single transaction.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaHeadToHead extends DataObject {

	private final static String TAG_MATCHES = "mts";
	private final static String TAG_TEAMS = "tms";
	
	private final static String TABLE_NAME_SUMMARY = "head2headsummary";
	private final static String TABLE_NAME_MATCHES = "head2headmatch";
	
	private static final String COLUMN_TEAM1_ID = "Team1_id";
	private static final String COLUMN_TEAM2_ID = "Team2_id";
	
	/**
	 * Stays null when the JSON has no tms array or that array does not have exactly two entries,
	 * so callers of the getter must allow for null.
	 */
	private DaHeadToHeadSummary daHeadToHeadSummary = null;
	private ArrayList<DaHeadToHeadMatch> daHeadToHeadMatches = new ArrayList<DaHeadToHeadMatch>();

	public DaHeadToHead(Context context, long team1Id, long team2Id) {
		super(context);
		initialiseFromDatabase(team1Id, team2Id);
	}

	public DaHeadToHead(String sJsObject, Context context) throws JSONException, ParseException {
		super(context);
		initialiseFromJson(new JSONObject(sJsObject));
	}

	public DaHeadToHead(JSONObject oJsObject, Context context) throws JSONException, ParseException {
		super(context);
		initialiseFromJson(oJsObject);
	}

	private void initialiseFromJson(JSONObject oJsObject) throws JSONException, ParseException {
		if (oJsObject.has(TAG_MATCHES)) {
			JSONArray jsMatches = oJsObject.getJSONArray(TAG_MATCHES);
			for(int i=0; i<jsMatches.length(); i++) {
				DaHeadToHeadMatch daHeadToHeadMatch = new DaHeadToHeadMatch(jsMatches.getJSONObject(i), context);
				daHeadToHeadMatches.add(daHeadToHeadMatch);
			}
		}
		
		if (oJsObject.has(TAG_TEAMS)) {
			JSONArray jsTeams = oJsObject.getJSONArray(TAG_TEAMS);
			// The first element is passed as team 1 and the second as team 2, which fixes the key
			// order later used for deletion.
			if (jsTeams.length()==2) {
				daHeadToHeadSummary = new DaHeadToHeadSummary(jsTeams.getJSONObject(0), jsTeams.getJSONObject(1), context);
			}
		}
	}

	private void initialiseFromDatabase(long team1Id, long team2Id) {
		// Matches come back in either team order, newest first; the summary comes from
		// DaHeadToHeadSummary's own lookup.
		daHeadToHeadSummary = DaHeadToHeadSummary.getSummariesForTeams(team1Id, team2Id, context);
		daHeadToHeadMatches = DaHeadToHeadMatch.getMatchesForTeams(team1Id, team2Id, context);
	}

	@Override
	public int insertOrUpdate() {
		SQLiteDatabase db = getDatabase();
		// The deletes, the summary insert and every match insert share this transaction, so an
		// exception from any of them rolls back all of them.
		db.beginTransaction();

		try {
			if (daHeadToHeadSummary != null) {
				long team1Id = daHeadToHeadSummary.getTeam1Id();
				long team2Id = daHeadToHeadSummary.getTeam2Id();
				// Old summary and match rows for this pair are deleted only when a summary is
				// present, so without one the matches are appended to any existing rows. Matches
				// are deleted in both team orders, as they are loaded in both.
				deleteOnKeyHelper(COLUMN_TEAM1_ID, team1Id, COLUMN_TEAM2_ID, team2Id, TABLE_NAME_SUMMARY);
				deleteOnKeyHelper(COLUMN_TEAM1_ID, team1Id, COLUMN_TEAM2_ID, team2Id, TABLE_NAME_MATCHES);
				deleteOnKeyHelper(COLUMN_TEAM1_ID, team2Id, COLUMN_TEAM2_ID, team1Id, TABLE_NAME_MATCHES);
				daHeadToHeadSummary.insertOrUpdate();
			}
			
			for (int i=0; i<daHeadToHeadMatches.size(); i++ ) {
				DaHeadToHeadMatch match = daHeadToHeadMatches.get(i);
				match.insertOrUpdate();
			}

			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}
		
		// Returns 0 whatever was written; the per-row results of the inserts are not used.
		return 0;
	}

	public DaHeadToHeadSummary getDaHeadToHeadSummary() {
		return daHeadToHeadSummary;
	}

	public ArrayList<DaHeadToHeadMatch> getDaHeadToHeadMatches() {
		return daHeadToHeadMatches;
	}
}
