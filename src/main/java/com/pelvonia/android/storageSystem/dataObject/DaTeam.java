/*
 * Holds one team row as ContentValues keyed by team-table column names. The row is filled either
 * from a JSON object with short tags or from the team table, and can carry the team's DaPlayer
 * list. The JSON constructors build players only when asked to. The database constructor loads
 * every player whose Team_id matches whenever the team row is found. Saving runs in one
 * transaction: the team's stored players are flagged, each held player is saved, then the team row
 * is written. Static helpers query players by team id without building a team.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaTeam extends DataObject
{

	// Database columns
	private static final String COLUMN_ID = "_id";
	/**
	 * These names are the keys of contentValues, so the getters and insertOrUpdateHelper read the
	 * same keys the constructors write.
	 */
	private static final String COLUMN_APPEARANCES = "Appearances";
	private static final String COLUMN_WORLD_RANKING = "WorldRanking";
	private static final String COLUMN_WEB_SITE = "WebSite";
	private static final String COLUMN_COACH_ID = "CoachId";
	private static final String COLUMN_COACH_NAME = "CoachName";
	private static final String COLUMN_COACH_DOB = "CoachDob";
	private static final String COLUMN_COUNTRY_CODE = "Code";
	private static final String COLUMN_COUNTRY_NAME = "Name";
	private static final String COLUMN_COACH_POSITION = "CoachPosition";

	// JSON labels
	private static final String TAG_ID = "id";
	/**
	 * Each short JSON tag maps to one column above, except the player array under "pls", which has
	 * no column and is handled separately.
	 */
	private static final String TAG_APPEARANCES = "app";
	private static final String TAG_WORLD_RANKING = "wr";
	private static final String TAG_WEB_SITE = "wb";
	private static final String TAG_COACH_ID = "chid";
	private static final String TAG_COACH_NAME = "chnm";
	private static final String TAG_COACH_DOB = "chdob";
	private static final String TAG_COUNTRY_CODE = "cc";
	private static final String TAG_COUNTRY_NAME = "cn";
	private static final String TAG_PLAYERS = "pls";
	private static final String TAG_COACH_POSITION = "chps";

	private static final String TABLE_NAME_PLAYER = "player";
	private static final String TABLE_NAME_TEAM = "team";

	/**
	 * Both queries end with an open WHERE clause, and the caller's numeric team id is appended to
	 * complete it.
	 */
	private static final String QUERY_SELECT_PLAYERS_COUNT_FROM_TEAM = "SELECT COUNT(*) FROM"
			+ " Player WHERE Team_id=";
	private static final String QUERY_SELECT_PLAYERS_FROM_TEAM = "SELECT _id FROM Player WHERE"
			+ " Team_id=";

	/**
	 * The single store for the team's fields; getters return null for any key never put, as after
	 * a database load that found no row.
	 */
	private ContentValues contentValues = new ContentValues();

	/**
	 * Starts empty; it is filled by the constructors and written back one player at a time by
	 * insertOrUpdate.
	 */
	private ArrayList<DaPlayer> daPlayers = new ArrayList<DaPlayer>();

	/**
	 * Set only by the JSON constructors; the database constructor leaves it false but loads
	 * players anyway.
	 */
	private boolean loadPlayers = false;

	/**
	 * Load from local database
	 * */
	public DaTeam(Context context, long id)
	{
		super(context);

		initialiseFromDatabase(id, context);
	}

	/**
	 * Load from a JSON string
	 * */
	public DaTeam(String jsString, Context context, boolean loadPlayers) throws JSONException,
			ParseException
	{
		super(context);
		// Must be set before initialiseFromJson, which reads it to decide whether to build
		// players.
		this.loadPlayers = loadPlayers;
		initialiseFromJson(new JSONObject(jsString), context);
	}

	/**
	 * Load from a JSON object
	 * */
	public DaTeam(JSONObject jsObject, Context context, boolean loadPlayers) throws JSONException,
			ParseException
	{
		super(context);
		this.loadPlayers = loadPlayers;
		initialiseFromJson(jsObject, context);
	}

	private void initialiseFromJson(JSONObject jsObject, Context context) throws JSONException,
			ParseException
	{
		// getInt and getString throw JSONException when a tag is absent, so every tag listed here
		// is required.
		contentValues.put(COLUMN_ID, jsObject.getInt(TAG_ID));
		contentValues.put(COLUMN_APPEARANCES, jsObject.getString(TAG_APPEARANCES));
		contentValues.put(COLUMN_WORLD_RANKING, jsObject.getInt(TAG_WORLD_RANKING));
		contentValues.put(COLUMN_WEB_SITE, jsObject.getString(TAG_WEB_SITE));
		contentValues.put(COLUMN_COACH_ID, jsObject.getInt(TAG_COACH_ID));
		contentValues.put(COLUMN_COACH_NAME, jsObject.getString(TAG_COACH_NAME));
		contentValues.put(COLUMN_COACH_DOB, jsObject.getString(TAG_COACH_DOB));
		contentValues.put(COLUMN_COUNTRY_NAME, jsObject.getString(TAG_COUNTRY_NAME));
		contentValues.put(COLUMN_COUNTRY_CODE, jsObject.getString(TAG_COUNTRY_CODE));
		contentValues.put(COLUMN_COACH_POSITION, jsObject.getString(TAG_COACH_POSITION));

		// getJSONArray throws when "pls" is missing, so that key must be present even when
		// loadPlayers is false.
		JSONArray jsPlayers = jsObject.getJSONArray(TAG_PLAYERS);

		if (loadPlayers && jsPlayers != null)
		{
			for (int i = 0; i < jsPlayers.length(); i++)
			{
				// Each player receives this team's id, read back from contentValues, so the id
				// must be put before this loop runs.
				daPlayers.add(new DaPlayer(jsPlayers.getJSONObject(i), context,
						contentValues.getAsInteger(COLUMN_ID)));
			}
		}
	}

	private void initialiseFromDatabase(long teamId, Context context)
	{

		// Reads only the listed columns of the team row whose _id matches; a null result is
		// treated as no row.
		ArrayList<ContentValues> contentValuesList = initialiseFromSingleTableHelper(COLUMN_ID,
				teamId + "", TABLE_NAME_TEAM, new String[] { COLUMN_ID, COLUMN_APPEARANCES,
						COLUMN_WORLD_RANKING, COLUMN_WEB_SITE, COLUMN_COACH_ID, COLUMN_COACH_NAME,
						COLUMN_COACH_DOB, COLUMN_COUNTRY_NAME, COLUMN_COUNTRY_CODE,
						COLUMN_COACH_POSITION });

		// Check if any rows were returned, will only be one
		if (contentValuesList != null)
		{
			// Ids are unique, so only the first row is used; without a row, contentValues stays
			// empty and no players are loaded.
			contentValues = contentValuesList.get(0);

			// Player ids come from the player table by Team_id, and each DaPlayer is then built
			// from its id, one at a time.
			ArrayList<Long> playerIds = getPlayersForTeam(context, teamId);

			for (int i = 0; i < playerIds.size(); i++)
			{
				daPlayers.add(new DaPlayer(context, playerIds.get(i)));
			}
		}

	}

	public static ArrayList<Long> getPlayersForTeam(Context context, long teamId)
	{
		// openDatabase is called first because this static method uses getDatabase without an
		// instance.
		openDatabase(context);
		ArrayList<Long> playerIds = new ArrayList<Long>();

		Cursor cursor = getDatabase() // Get a reference to the DB
				.rawQuery(QUERY_SELECT_PLAYERS_FROM_TEAM + teamId, null);

		// Loop through and insert into ArrayLists and close cursor
		if (cursor.moveToFirst())
		{
			do
			{
				playerIds.add(cursor.getLong(0)); // Index relates to the
													// _id
			} while (cursor.moveToNext());
		}

		// Returns an empty list, not null, when the team has no players.
		cursor.close();

		return playerIds;
	}

	@Override
	public int insertOrUpdate()
	{

		SQLiteDatabase db = getDatabase();

		// The steps below commit together: if any player save or the team write throws,
		// endTransaction runs without setTransactionSuccessful and all changes roll back.
		db.beginTransaction();
		try
		{
			// Flagging comes first so the per-player writes that follow run after it in the same
			// transaction; it uses getId, so contentValues must already hold the id.
			clearPlayersFromTeam();

			if (daPlayers != null)
			{
				for (int i = 0; i < daPlayers.size(); i++)
				{
					daPlayers.get(i).insertOrUpdate();
				}
			}
			insertOrUpdateHelper(TABLE_NAME_TEAM, contentValues);

			db.setTransactionSuccessful();

		}
		finally
		{
			db.endTransaction();
		}

		// Returns 0 whatever the helper calls did.
		return 0;
	}

	private void clearPlayersFromTeam()
	{
		// Mark every player currently in this team as having left the tournament
		ContentValues tempContentValues = new ContentValues();
		tempContentValues.put("HasLeftTournament", 1);

		// Matches on Team_id only, so every stored player of this team is flagged, including
		// players absent from daPlayers.
		getDatabase().update(TABLE_NAME_PLAYER, tempContentValues,
				"Team_id=" + getId(), null);

	}

	public ArrayList<DaFixture> getPreviousGamesCurrentTournament()
	{
		ArrayList<DaFixture> daFixtures = new ArrayList<DaFixture>();
		// Null when this team was never loaded; in that case the method returns null rather than
		// an empty list.
		Long teamId = contentValues.getAsLong(COLUMN_ID);

		if (teamId != null)
		{
			// Matches fixtures where the team is on either side and StatusId equals 1, then builds
			// a DaFixture from each matching _id.
			Cursor cursor = getDatabase().rawQuery(
					"SELECT _id " + "from match where (Team1_id=" + teamId + " or Team2_id="
							+ teamId + ") and StatusId=1",
					null);

			// Loop through and insert into ArrayLists and close cursor
			if (cursor.moveToFirst())
			{
				do
				{
					daFixtures.add(new DaFixture(context, cursor.getLong(0)));
				} while (cursor.moveToNext());
			}

			cursor.close();
		}
		else
		{
			return null;
		}

		return daFixtures;

	}

	/**
	 * Each getter reads contentValues and returns null when the column was never set, converting
	 * the stored value to the returned type.
	 */
	public Long getId()
	{
		return contentValues.getAsLong(COLUMN_ID);
	}

	public String getAppearances()
	{
		return contentValues.getAsString(COLUMN_APPEARANCES);
	}

	public Integer getWorldRanking()
	{
		return contentValues.getAsInteger(COLUMN_WORLD_RANKING);
	}

	public String getWebSite()
	{
		return contentValues.getAsString(COLUMN_WEB_SITE);
	}

	public Long getCoachId()
	{
		return contentValues.getAsLong(COLUMN_COACH_ID);
	}

	public String getCoachName()
	{
		return contentValues.getAsString(COLUMN_COACH_NAME);
	}

	public String getCoachDob()
	{
		return contentValues.getAsString(COLUMN_COACH_DOB);
	}

	public String getCountryName()
	{
		return contentValues.getAsString(COLUMN_COUNTRY_NAME);
	}

	public String getCountryCode()
	{
		return contentValues.getAsString(COLUMN_COUNTRY_CODE);
	}

	public String getCoachPosition()
	{
		return contentValues.getAsString(COLUMN_COACH_POSITION);
	}

	public static boolean hasPlayers(Context ctx, long teamId)
	{
		openDatabase(ctx);
		boolean ret = false;

		Cursor cursor = getDatabase() // Get a reference to the DB
				.rawQuery(QUERY_SELECT_PLAYERS_COUNT_FROM_TEAM + teamId, null);

		if (cursor.moveToFirst())
		{
			// COUNT(*) yields one row, so the result rests on the count alone: a count of 0 gives
			// false and 3 gives true.
			if (cursor.getInt(0) > 0) ret = true;
		}

		cursor.close();

		return ret;
	}

	public ArrayList<DaPlayer> getPlayers()
	{
		// Returns the live list, so changes the caller makes to it are saved by the next
		// insertOrUpdate.
		return daPlayers;
	}

}
