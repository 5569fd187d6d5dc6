/*
 * Holds one team's pool standing as ContentValues keyed by columns of the same team table DaTeam
 * uses, with _id as the team id. The standing covers pool name, place within the pool and result
 * totals. An instance is built either from a cursor row or from a JSON object plus a pool name
 * supplied by the caller. The static queries read standings back, either a whole pool ordered by
 * PoolOrdering or a single team. insertOrUpdate writes the row back through the shared helper.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DaTeamStandings extends DataObject
{

	// Database columns
	private static final String COLUMN_TEAM_ID = "_id";
	/**
	 * These columns sit in the team table beside the ones DaTeam writes.
	 */
	private static final String COLUMN_POOL_NAME = "PoolName";
	private static final String COLUMN_POOL_ORDERING = "PoolOrdering";
	private static final String COLUMN_PLAYED = "PoolPlayed";
	private static final String COLUMN_WON = "PoolWon";
	private static final String COLUMN_DRAWN = "PoolDrawn";
	private static final String COLUMN_LOST = "PoolLost";
	private static final String COLUMN_POINTS_FOR = "PoolPointsFor";
	private static final String COLUMN_POINTS_AGAINST = "PoolPointsAgainst";
	private static final String COLUMN_TRIES_FOR = "PoolTriesFor";
	private static final String COLUMN_TRIES_AGAINST = "PoolTriesAgainst";
	private static final String COLUMN_BONUS_POINTS = "PoolBonusPoints";
	private static final String COLUMN_POINTS = "PoolPoints";

	// JSON labels
	private static final String TAG_TEAM_ID = "id";
	/**
	 * No tag exists for the pool name; it comes from the constructor argument instead.
	 */
	private static final String TAG_ORDERING = "ord";
	private static final String TAG_PLAYED = "p";
	private static final String TAG_WON = "w";
	private static final String TAG_DRAWN = "d";
	private static final String TAG_LOST = "l";
	private static final String TAG_POINTS_FOR = "pf";
	private static final String TAG_POINTS_AGAINST = "pa";
	private static final String TAG_TRIES_FOR = "tf";
	private static final String TAG_TRIES_AGAINST = "ta";
	private static final String TAG_BONUS_POINTS = "bp";
	private static final String TAG_POINTS = "pts";

	/**
	 * Same table as DaTeam, keyed by _id, so a standings row is a team row.
	 */
	private static final String TABLE_NAME = "team";

	private ContentValues contentValues = new ContentValues();

	/**
	 * Set only by the JSON constructor; the cursor constructor leaves it null, and getPoolName
	 * reads contentValues instead.
	 */
	private String poolName;

	/**
	 * Load from a database cursor
	 * */
	public DaTeamStandings(Cursor cursor, Context context)
	{
		// The cursor must already stand on a row that includes every column read here.
		// getColumnIndex gives -1 for an absent column, so the projections in the static queries
		// must keep all of them.
		super(context);
		contentValues.put(COLUMN_TEAM_ID, cursor.getLong(cursor.getColumnIndex(COLUMN_TEAM_ID)));
		contentValues.put(COLUMN_POOL_NAME,
				cursor.getString(cursor.getColumnIndex(COLUMN_POOL_NAME)));
		contentValues.put(COLUMN_POOL_ORDERING,
				cursor.getInt(cursor.getColumnIndex(COLUMN_POOL_ORDERING)));
		contentValues.put(COLUMN_PLAYED, cursor.getInt(cursor.getColumnIndex(COLUMN_PLAYED)));
		contentValues.put(COLUMN_WON, cursor.getInt(cursor.getColumnIndex(COLUMN_WON)));
		contentValues.put(COLUMN_DRAWN, cursor.getInt(cursor.getColumnIndex(COLUMN_DRAWN)));
		contentValues.put(COLUMN_LOST, cursor.getInt(cursor.getColumnIndex(COLUMN_LOST)));
		contentValues.put(COLUMN_POINTS_FOR,
				cursor.getInt(cursor.getColumnIndex(COLUMN_POINTS_FOR)));
		contentValues.put(COLUMN_POINTS_AGAINST,
				cursor.getInt(cursor.getColumnIndex(COLUMN_POINTS_AGAINST)));
		contentValues.put(COLUMN_TRIES_FOR, cursor.getInt(cursor.getColumnIndex(COLUMN_TRIES_FOR)));
		contentValues.put(COLUMN_TRIES_AGAINST,
				cursor.getInt(cursor.getColumnIndex(COLUMN_TRIES_AGAINST)));
		contentValues.put(COLUMN_BONUS_POINTS,
				cursor.getInt(cursor.getColumnIndex(COLUMN_BONUS_POINTS)));
		contentValues.put(COLUMN_POINTS, cursor.getInt(cursor.getColumnIndex(COLUMN_POINTS)));
	}

	/**
	 * Load from a JSON object
	 * */
	public DaTeamStandings(JSONObject jsObject, Context context, String poolName)
			throws JSONException, ParseException
	{
		super(context);
		// Stored before initialiseFromJson, which copies it into contentValues.
		this.poolName = poolName;
		initialiseFromJson(jsObject, context);
	}

	private void initialiseFromJson(JSONObject jsObject, Context context) throws JSONException,
			ParseException
	{
		// Every tag is required, since getLong and getInt throw JSONException when a key is absent
		// or not numeric.
		contentValues.put(COLUMN_TEAM_ID, jsObject.getLong(TAG_TEAM_ID));
		contentValues.put(COLUMN_POOL_NAME, poolName);
		contentValues.put(COLUMN_POOL_ORDERING, jsObject.getInt(TAG_ORDERING));
		contentValues.put(COLUMN_PLAYED, jsObject.getInt(TAG_PLAYED));
		contentValues.put(COLUMN_WON, jsObject.getInt(TAG_WON));
		contentValues.put(COLUMN_DRAWN, jsObject.getInt(TAG_DRAWN));
		contentValues.put(COLUMN_LOST, jsObject.getInt(TAG_LOST));
		contentValues.put(COLUMN_POINTS_FOR, jsObject.getInt(TAG_POINTS_FOR));
		contentValues.put(COLUMN_POINTS_AGAINST, jsObject.getInt(TAG_POINTS_AGAINST));
		contentValues.put(COLUMN_TRIES_FOR, jsObject.getInt(TAG_TRIES_FOR));
		contentValues.put(COLUMN_TRIES_AGAINST, jsObject.getInt(TAG_TRIES_AGAINST));
		contentValues.put(COLUMN_BONUS_POINTS, jsObject.getInt(TAG_BONUS_POINTS));
		contentValues.put(COLUMN_POINTS, jsObject.getInt(TAG_POINTS));
	}

	@Override
	public int insertOrUpdate()
	{
		// Maps the helper's boolean result to 1 on success and 0 otherwise.
		return insertOrUpdateHelper(TABLE_NAME, contentValues) == true ? 1 : 0;
	}

	public static ArrayList<DaTeamStandings> getStandingsForPool(String poolName, Context context)
	{
		openDatabase(context);
		ArrayList<DaTeamStandings> daTeamStandings = new ArrayList<DaTeamStandings>();

		// The pool name is bound through the ? placeholder, and rows come back ascending by
		// PoolOrdering. A pool stored with orderings 3, 1 and 2 returns its teams as 1, 2, 3.
		Cursor cursor = getDatabase().query(
				TABLE_NAME,
				new String[] {
					COLUMN_POOL_ORDERING, "Code", COLUMN_TEAM_ID,
					COLUMN_PLAYED, COLUMN_WON, COLUMN_DRAWN, COLUMN_LOST, COLUMN_POINTS_FOR,
					COLUMN_POINTS_AGAINST, COLUMN_TRIES_FOR, COLUMN_TRIES_AGAINST,
					COLUMN_BONUS_POINTS, COLUMN_POINTS, COLUMN_POOL_NAME }, COLUMN_POOL_NAME + "=?",
				new String[] { String.valueOf(poolName) }, null, null, COLUMN_POOL_ORDERING);

		// Loop through and insert into ArrayLists and close cursor
		if (cursor.moveToFirst())
		{
			do
			{
				// Each row becomes its own instance while the cursor stands on it, before
				// moveToNext advances.
				daTeamStandings.add(new DaTeamStandings(cursor, context));
			} while (cursor.moveToNext());
		}

		cursor.close();

		// Returns an empty list when the pool has no rows.
		return daTeamStandings;
	}

	public static DaTeamStandings getStandingsForTeam(Context context, long teamId)
	{
		openDatabase(context);

		DaTeamStandings daTeamStandings = null;

		// The team id is matched against _id, so at most one row is expected, and only the first
		// is used.
		Cursor cursor = getDatabase().query(
				TABLE_NAME,
				new String[] {
					COLUMN_POOL_ORDERING, "Code", COLUMN_TEAM_ID,
					COLUMN_PLAYED, COLUMN_WON, COLUMN_DRAWN, COLUMN_LOST, COLUMN_POINTS_FOR,
					COLUMN_POINTS_AGAINST, COLUMN_TRIES_FOR, COLUMN_TRIES_AGAINST,
					COLUMN_BONUS_POINTS, COLUMN_POINTS, COLUMN_POOL_NAME }, COLUMN_TEAM_ID + "='"
						+ teamId + "'", null, null, null, COLUMN_POOL_ORDERING);

		if (cursor.moveToFirst())
		{
			daTeamStandings = new DaTeamStandings(cursor, context);
		}

		cursor.close();

		// Null when no team row has that id.
		return daTeamStandings;
	}

	/**
	 * Getters return the stored value, or null when the column was never put, such as the pool
	 * name when the JSON constructor was given null.
	 */
	public Integer getPoolOrdering()
	{
		return contentValues.getAsInteger(COLUMN_POOL_ORDERING);
	}

	public String getPoolName()
	{
		return contentValues.getAsString(COLUMN_POOL_NAME);
	}

	public Long getTeamId()
	{
		return contentValues.getAsLong(COLUMN_TEAM_ID);
	}

	public Integer getPlayed()
	{
		return contentValues.getAsInteger(COLUMN_PLAYED);
	}

	public Integer getWon()
	{
		return contentValues.getAsInteger(COLUMN_WON);
	}

	public Integer getDrawn()
	{
		return contentValues.getAsInteger(COLUMN_DRAWN);
	}

	public Integer getLost()
	{
		return contentValues.getAsInteger(COLUMN_LOST);
	}

	public Integer getPointsFor()
	{
		return contentValues.getAsInteger(COLUMN_POINTS_FOR);
	}

	public Integer getPointsAgainst()
	{
		return contentValues.getAsInteger(COLUMN_POINTS_AGAINST);
	}

	public Integer getTriesFor()
	{
		return contentValues.getAsInteger(COLUMN_TRIES_FOR);
	}

	public Integer getTriesAgainst()
	{
		return contentValues.getAsInteger(COLUMN_TRIES_AGAINST);
	}

	public Integer getBonusPoints()
	{
		return contentValues.getAsInteger(COLUMN_BONUS_POINTS);
	}

	public Integer getPoints()
	{
		return contentValues.getAsInteger(COLUMN_POINTS);
	}

}
