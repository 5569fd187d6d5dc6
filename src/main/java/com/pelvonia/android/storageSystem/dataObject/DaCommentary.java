/*
 * Turns a commentary JSON payload into one ContentValues per entry, stamping each with the match
 * id and an icon drawable id looked up from its event id, then writes them in one transaction,
 * optionally after deleting the match's old rows. The database constructors read the match's rows
 * back, joined with match_stage_order for ordering, into the column arrays of an RSCommentary. The
 * static filters copy matching rows into a new, exactly sized RSCommentary. An instance built from
 * JSON has no RSCommentary, and one built from the database has no rows to write.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenbetix.AndroidClient.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaCommentary extends DataObject {

	/**
	 * Values compared against the TypeId column.
	 */
	public static final int TYPE_KEY_EVENT = 1;
	public static final int TYPE_OTHER_EVENT = 2;
	public static final int TYPE_EDITORS_COMMENT = 3;
	public static final int TYPE_PUBLIC_COMMENT = 4;
	public static final int TYPE_SOCIAL_TWEET = 5;
	public static final int TYPE_AUTOMATED_COMMENT = 6;
	public static final int TYPE_STATISTICS = 7;
	public static final int TYPE_AMBASSADOR_TWEET = 8;

	/**
	 * Only EVENT_SUB_OFF and EVENT_SUB_ON have entries in EVENT_TYPE_ICON_MAP; the two blood
	 * substitution ids are not keys there, so their rows are stored with icon 0.
	 */
	public static final int EVENT_SUB_OFF = 9021;
	public static final int EVENT_SUB_ON = 9022;
	public static final int EVENT_BLOOD_SUB_OFF = 9023;
	public static final int EVENT_BLOOD_SUB_ON = 9024;

	public static final int EVENT_PENALTY_TRY = 4007;

	private static final String TABLE_NAME = "Commentary";

	/**
	 * These names serve both as ContentValues keys on insert and as column names in the raw SQL
	 * below.
	 */
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_MATCH_ID = "Match_id";
	private static final String COLUMN_TYPE_ID = "TypeId";
	private static final String COLUMN_MATCH_MINUTES = "MatchMinutes";
	private static final String COLUMN_MATCH_SECONDS = "MatchSeconds";
	private static final String COLUMN_STAGE_ID = "StageId";
	private static final String COLUMN_SUBSTITUTION_ID = "SubstitutionId";
	private static final String COLUMN_TEAM_ID = "Team_id";
	private static final String COLUMN_PLAYER_ID = "Player_id";
	private static final String COLUMN_EVENT_ID = "EventId";
	private static final String COLUMN_VALUE = "Value";
	private static final String COLUMN_ICON_RESOURCE = "IconResource";

	/**
	 * Short keys of each element in the incoming cts array.
	 */
	private static final String TAG_ID = "id";
	private static final String TAG_TYPE_ID = "tpid";
	private static final String TAG_MATCH_MINUTES = "tm";
	private static final String TAG_MATCH_SECONDS = "ts";
	private static final String TAG_STAGE_ID = "stg";
	private static final String TAG_SUBSTITUTION_ID = "subid";
	private static final String TAG_TEAM_ID = "tmid";
	private static final String TAG_PLAYER_ID = "pid";
	private static final String TAG_EVENT_ID = "evid";
	private static final String TAG_VALUE = "val";
	private static final String TAG_COMMENTS = "cts";
	private static final String TAG_ICON_TYPE = "ic";

	private long matchId;
	/**
	 * Set only by the overview constructor and used only in its query to restrict rows to these
	 * two teams.
	 */
	private long team1;
	private long team2;

	/**
	 * Filled only by the JSON constructors; insertOrUpdate and insertOrUpdateNoDelete write its
	 * rows.
	 */
	private ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();
	/**
	 * Set only by the database constructors, and null when the match has no joined rows.
	 */
	private RSCommentary rsCommentary;

	public DaCommentary(Context ctx,long matchId) {
		super(ctx);
		this.matchId = matchId;
		initialiseFromDatabase();
	}

	public DaCommentary(Context ctx,long matchId,long team1Id,long team2Id) {
		super(ctx);
		this.matchId = matchId;
		team1 = team1Id;
		team2 = team2Id;
		initialiseFromDatabaseForOverview();
	}

	public DaCommentary(JSONObject jsCommentary,Context ctx,long matchId) throws JSONException,ParseException {
		super(ctx);
		this.matchId = matchId;
		initialiseFromJson(jsCommentary);
	}

	public DaCommentary(String jsonCommentary,Context ctx,long matchId) throws JSONException,ParseException {
		super(ctx);
		this.matchId = matchId;

		JSONObject jsCommentary = new JSONObject(jsonCommentary);

		initialiseFromJson(jsCommentary);
	}

	/**
	 * The id, tpid and stg keys are read with getLong or getInt and throw JSONException when
	 * missing; the other keys use opt getters, so a missing tm or val becomes an empty string and
	 * a missing ts, subid, tmid, pid or evid becomes 0. For example, an entry with evid 5104 is
	 * stored with icon_penalty, while one with evid 9023 or none at all gets 0.
	 */
	private void initialiseFromJson(JSONObject jsCommentary) throws JSONException,ParseException {
		JSONArray commentArray = jsCommentary.getJSONArray(TAG_COMMENTS);
		for (int i=0;i<commentArray.length();i++) {
			// The cast throws ClassCastException if an array element is not a JSON object.
			JSONObject jsComment = (JSONObject) commentArray.get(i);

			ContentValues contentValues = new ContentValues();

			contentValues.put(COLUMN_ID,jsComment.getLong(TAG_ID));
			contentValues.put(COLUMN_MATCH_ID,matchId);
			contentValues.put(COLUMN_TYPE_ID,jsComment.getLong(TAG_TYPE_ID));
			contentValues.put(COLUMN_MATCH_MINUTES,jsComment.optString(TAG_MATCH_MINUTES));
			contentValues.put(COLUMN_MATCH_SECONDS,jsComment.optInt(TAG_MATCH_SECONDS));
			contentValues.put(COLUMN_STAGE_ID,jsComment.getInt(TAG_STAGE_ID));
			contentValues.put(COLUMN_SUBSTITUTION_ID,jsComment.optInt(TAG_SUBSTITUTION_ID));
			contentValues.put(COLUMN_TEAM_ID,jsComment.optLong(TAG_TEAM_ID));
			contentValues.put(COLUMN_PLAYER_ID,jsComment.optLong(TAG_PLAYER_ID));
			contentValues.put(COLUMN_EVENT_ID,jsComment.optInt(TAG_EVENT_ID));
			contentValues.put(COLUMN_VALUE,jsComment.optString(TAG_VALUE));
			
			// Rows without an event id get icon 0, the value the filters treat as no icon.
			if (jsComment.has(TAG_EVENT_ID)) {
				contentValues.put(COLUMN_ICON_RESOURCE, getIconResourceForEvent(jsComment.getInt(TAG_EVENT_ID)));
			} else {
				contentValues.put(COLUMN_ICON_RESOURCE, 0);
			}

			contentValuesList.add(contentValues);
		}
	}

	//Map of icons for each event type
	public static final Map<Integer, Integer> EVENT_TYPE_ICON_MAP;
	static {
		// Several event ids share one drawable, such as every penalty code in the 5101 to 5709
		// groups; the finished map is wrapped unmodifiable so callers of this public static field
		// cannot change it.
		Map<Integer, Integer> tempMap = new HashMap<Integer, Integer>();

		//General
		tempMap.put(110, R.drawable.icon_try);
		tempMap.put(EVENT_PENALTY_TRY, R.drawable.icon_try);
		tempMap.put(109, R.drawable.icon_tomdecision);
		tempMap.put(301, R.drawable.icon_kickingsuccess);
		tempMap.put(302, R.drawable.icon_kickingfail);
		tempMap.put(2702, R.drawable.icon_goal_drop);
		tempMap.put(3701, R.drawable.icon_goal_penalty_miss);
		tempMap.put(3702, R.drawable.icon_goal_penalty);
		tempMap.put(3801, R.drawable.icon_goal_conversion_miss);
		tempMap.put(3803, R.drawable.icon_goal_conversion);

		//Penalties
		tempMap.put(5101, R.drawable.icon_penalty);
		tempMap.put(5102, R.drawable.icon_penalty);
		tempMap.put(5103, R.drawable.icon_penalty);
		tempMap.put(5104, R.drawable.icon_penalty);
		tempMap.put(5105, R.drawable.icon_penalty);
		tempMap.put(5106, R.drawable.icon_penalty);
		tempMap.put(5107, R.drawable.icon_penalty);
		tempMap.put(5108, R.drawable.icon_penalty);
		tempMap.put(5109, R.drawable.icon_penalty);
		tempMap.put(5110, R.drawable.icon_penalty);
		tempMap.put(5111, R.drawable.icon_penalty);
		tempMap.put(5201, R.drawable.icon_penalty);
		tempMap.put(5202, R.drawable.icon_penalty);
		tempMap.put(5203, R.drawable.icon_penalty);
		tempMap.put(5204, R.drawable.icon_penalty);
		tempMap.put(5205, R.drawable.icon_penalty);
		tempMap.put(5206, R.drawable.icon_penalty);
		tempMap.put(5207, R.drawable.icon_penalty);
		tempMap.put(5208, R.drawable.icon_penalty);
		tempMap.put(5209, R.drawable.icon_penalty);
		tempMap.put(5210, R.drawable.icon_penalty);
		tempMap.put(5211, R.drawable.icon_penalty);
		tempMap.put(5212, R.drawable.icon_penalty);
		tempMap.put(5301, R.drawable.icon_penalty);
		tempMap.put(5302, R.drawable.icon_penalty);
		tempMap.put(5303, R.drawable.icon_penalty);
		tempMap.put(5304, R.drawable.icon_penalty);
		tempMap.put(5305, R.drawable.icon_penalty);
		tempMap.put(5306, R.drawable.icon_penalty);
		tempMap.put(5307, R.drawable.icon_penalty);
		tempMap.put(5308, R.drawable.icon_penalty);
		tempMap.put(5309, R.drawable.icon_penalty);
		tempMap.put(5310, R.drawable.icon_penalty);
		tempMap.put(5401, R.drawable.icon_penalty);
		tempMap.put(5402, R.drawable.icon_penalty);
		tempMap.put(5403, R.drawable.icon_penalty);
		tempMap.put(5404, R.drawable.icon_penalty);

		tempMap.put(5501, R.drawable.icon_penalty);
		tempMap.put(5502, R.drawable.icon_penalty);
		tempMap.put(5503, R.drawable.icon_penalty);
		tempMap.put(5504, R.drawable.icon_penalty);
		tempMap.put(5505, R.drawable.icon_penalty);
		tempMap.put(5506, R.drawable.icon_penalty);
		tempMap.put(5507, R.drawable.icon_penalty);
		tempMap.put(5508, R.drawable.icon_penalty);
		tempMap.put(5509, R.drawable.icon_penalty);
		tempMap.put(5510, R.drawable.icon_penalty);
		tempMap.put(5601, R.drawable.icon_penalty);
		tempMap.put(5602, R.drawable.icon_penalty);
		tempMap.put(5603, R.drawable.icon_penalty);

		tempMap.put(5701, R.drawable.icon_penalty);
		tempMap.put(5702, R.drawable.icon_penalty);
		tempMap.put(5703, R.drawable.icon_penalty);
		tempMap.put(5704, R.drawable.icon_penalty);
		tempMap.put(5705, R.drawable.icon_penalty);
		tempMap.put(5706, R.drawable.icon_penalty);
		tempMap.put(5707, R.drawable.icon_penalty);
		tempMap.put(5708, R.drawable.icon_penalty);
		tempMap.put(5709, R.drawable.icon_penalty);

		//Time Start Events
		tempMap.put(9003, R.drawable.icon_timestart);
		tempMap.put(9005, R.drawable.icon_timestart);
		tempMap.put(9007, R.drawable.icon_timestart);
		tempMap.put(9009, R.drawable.icon_timestart);
		tempMap.put(9011, R.drawable.icon_timestart);

		//Time End Events
		tempMap.put(9004, R.drawable.icon_timeend);
		tempMap.put(9006, R.drawable.icon_timeend);
		tempMap.put(9008, R.drawable.icon_timeend);
		tempMap.put(9010, R.drawable.icon_timeend);
		tempMap.put(9012, R.drawable.icon_timeend);

		//Substitutions - Offs
		tempMap.put(EVENT_SUB_OFF, R.drawable.icon_suboff);

		//Substitutions - Ons
		tempMap.put(EVENT_SUB_ON, R.drawable.icon_subon);

		//Yellow Cards, Reds Cards and MOTM Card
		tempMap.put(9025, R.drawable.icon_yellowcardsin);
		tempMap.put(9026, R.drawable.icon_yellowcard);
		tempMap.put(9028, R.drawable.icon_redcard);
		tempMap.put(9082, R.drawable.icon_motm);

		EVENT_TYPE_ICON_MAP = Collections.unmodifiableMap(tempMap);
	}

	/**
	 * Unknown event ids fall back to 0, so every stored row has a non-null IconResource that the
	 * overview query and the filters can compare.
	 */
	private int getIconResourceForEvent(int eventId) {
		Integer iconResourceId = EVENT_TYPE_ICON_MAP.get(eventId);
		if (iconResourceId == null) {
			iconResourceId = 0;
		}
		return iconResourceId;
	}

	private void initialiseFromDatabase() {
		// The inner join drops any row whose StageId has no match_stage_order entry. Rows come
		// newest first: the highest StageOrder, then the most seconds, then the highest id. For
		// example, a row at StageOrder 2 with 120 seconds comes before one at StageOrder 1 with
		// 2400 seconds. The column order must match the indexes 0 to 11 read in
		// extractCommentaryFromCursor.
		Cursor cursor = database.rawQuery("SELECT "+COLUMN_ID+","+COLUMN_MATCH_ID+","+COLUMN_TYPE_ID+","+COLUMN_MATCH_MINUTES+","+COLUMN_MATCH_SECONDS+","+COLUMN_STAGE_ID+","+COLUMN_SUBSTITUTION_ID+","+COLUMN_TEAM_ID+","+COLUMN_PLAYER_ID+","+COLUMN_EVENT_ID+","+COLUMN_VALUE+","+COLUMN_ICON_RESOURCE+" FROM "+TABLE_NAME+", match_stage_order WHERE "+COLUMN_MATCH_ID+"="+matchId+" AND "+"match_stage_order.Stage_id="+TABLE_NAME+"."+COLUMN_STAGE_ID+" ORDER BY StageOrder DESC,"+TABLE_NAME+"."+COLUMN_MATCH_SECONDS+" DESC, "+COLUMN_ID+" DESC", null);
		rsCommentary = extractCommentaryFromCursor(cursor);
	}

	/**
	 * Uses the same select list, join and ordering as initialiseFromDatabase, so the same cursor
	 * extraction applies.
	 */
	private void initialiseFromDatabaseForOverview() {
		// Keeps only rows of either team with one of five listed icon values, plus rows with one
		// more icon value whatever the team. The drawable ids are compared against stored
		// IconResource values, so they must match what getIconResourceForEvent wrote.
		Cursor cursor = database.rawQuery("SELECT "+COLUMN_ID+","+COLUMN_MATCH_ID+","+COLUMN_TYPE_ID+","+COLUMN_MATCH_MINUTES+","+COLUMN_MATCH_SECONDS+","+COLUMN_STAGE_ID+","+COLUMN_SUBSTITUTION_ID+","+COLUMN_TEAM_ID+","+COLUMN_PLAYER_ID+","+COLUMN_EVENT_ID+","+COLUMN_VALUE+","+COLUMN_ICON_RESOURCE+" FROM "+TABLE_NAME+", match_stage_order WHERE "+COLUMN_MATCH_ID+"="+matchId+" AND "+"match_stage_order.Stage_id="+TABLE_NAME+"."+COLUMN_STAGE_ID+" AND ((("+COLUMN_TEAM_ID+"="+team1+" OR "+COLUMN_TEAM_ID+"="+team2+") AND "+COLUMN_ICON_RESOURCE+" IN ("+R.drawable.icon_goal_conversion+","+R.drawable.icon_goal_penalty+","+R.drawable.icon_subon+","+R.drawable.icon_suboff+","+R.drawable.icon_try+")) OR "+COLUMN_ICON_RESOURCE+"="+R.drawable.icon_motm+") ORDER BY StageOrder DESC,"+TABLE_NAME+"."+COLUMN_MATCH_SECONDS+" DESC, "+COLUMN_ID+" DESC", null);
		rsCommentary = extractCommentaryFromCursor(cursor);
	}

	/**
	 * Sizes the arrays from getCount and fills them by row index in cursor order. The result is
	 * also assigned to the field as a side effect, and the cursor is closed on both branches. An
	 * empty cursor returns null and leaves the field as it was, although both callers then store
	 * that null.
	 */
	private RSCommentary extractCommentaryFromCursor(Cursor cursor) {
		RSCommentary rsCommentary = null;

		if (cursor.moveToFirst()) {
			this.rsCommentary = new RSCommentary(cursor.getCount());
			int i = 0;
			do {
				this.rsCommentary.id[i] = cursor.getLong(0);
				this.rsCommentary.matchId[i] = cursor.getLong(1);
				this.rsCommentary.typeId[i] = cursor.getInt(2);
				this.rsCommentary.minutes[i] = cursor.getString(3);
				this.rsCommentary.seconds[i] = cursor.getString(4);
				this.rsCommentary.stageId[i] = cursor.getLong(5);
				this.rsCommentary.substitutionId[i] = cursor.getLong(6);
				this.rsCommentary.teamId[i] = cursor.getLong(7);
				this.rsCommentary.playerId[i] = cursor.getLong(8);
				this.rsCommentary.eventId[i] = cursor.getLong(9);
				this.rsCommentary.value[i] = cursor.getString(10);
				this.rsCommentary.iconResource[i] = cursor.getInt(11);
				i++;
			} while (cursor.moveToNext());
			cursor.close();

			rsCommentary = this.rsCommentary;
		} else {
			cursor.close();
		}
		return rsCommentary;
	}

	/**
	 * Makes two passes: the first counts matches so the result arrays can be allocated at their
	 * exact size, and the second copies those rows in their original order. It returns null for
	 * null input, an icon of 0 or no matches; for example, rows with icons A, B, A filtered by A
	 * give a two-row result.
	 */
	public static RSCommentary getCommentaryByIconResource(RSCommentary rsCommentary, int iconResource) {
		RSCommentary filteredRsCommentary = null;

		if (rsCommentary != null && iconResource != 0) {
			int commentsCount = 0;

			for (int i=0;i<rsCommentary.id.length;i++) {
				if (rsCommentary.iconResource[i] == iconResource) {
					commentsCount++; //Count how many matching values exist
				}
			}

			if (commentsCount == 0) {
				filteredRsCommentary = null;
			} else {
				filteredRsCommentary = new RSCommentary(commentsCount);

				int n = 0;
				for (int i=0;i<rsCommentary.id.length;i++) {
					if (rsCommentary.iconResource[i] == iconResource) {
						copyRSCommentary(rsCommentary,filteredRsCommentary,i,n);
						n++;
					}
				}
			}
		}

		return filteredRsCommentary;
	}
	
	/**
	 * Works like getCommentaryByIconResource, but a row must also belong to teamId; both passes
	 * must test the same condition, or the copy would overrun or underfill the arrays.
	 */
	public static RSCommentary getCommentaryByIconResourceByTeam(RSCommentary rsCommentary, int iconResource, long teamId) {
		RSCommentary filteredRsCommentary = null;

		if (rsCommentary != null && iconResource != 0) {
			int commentsCount = 0;

			for (int i=0;i<rsCommentary.id.length;i++) {
				if (rsCommentary.teamId[i] == teamId && rsCommentary.iconResource[i] == iconResource) {
					commentsCount++; //Count how many matching values exist
				}
			}

			if (commentsCount == 0) {
				filteredRsCommentary = null;
			} else {
				filteredRsCommentary = new RSCommentary(commentsCount);

				int n = 0;
				for (int i=0;i<rsCommentary.id.length;i++) {
					if (rsCommentary.teamId[i] == teamId && rsCommentary.iconResource[i] == iconResource) {
						copyRSCommentary(rsCommentary,filteredRsCommentary,i,n);
						n++;
					}
				}
			}
		}

		return filteredRsCommentary;
	}
	
	/**
	 * Each row of teamId is tested against every non-zero entry, and each match counts and copies
	 * once, so an icon listed twice in iconResources puts a matching row into the result twice. A
	 * null array returns null, and an array holding only zeros also returns null.
	 */
	public static RSCommentary getCommentaryByIconResourcesByTeam(RSCommentary rsCommentary, int[] iconResources, long teamId) {
		RSCommentary filteredRsCommentary = null;

		if (rsCommentary != null && iconResources != null) {
			int commentsCount = 0;

			for (int i=0;i<rsCommentary.id.length;i++) {
				if (rsCommentary.teamId[i] == teamId) {
					for (int j=0;j<iconResources.length;j++) {
						if (iconResources[j] != 0 && rsCommentary.iconResource[i] == iconResources[j]) {
							commentsCount++; //Count how many matching values exist
						}
					}
				}
			}

			if (commentsCount == 0) {
				filteredRsCommentary = null;
			} else {
				filteredRsCommentary = new RSCommentary(commentsCount);

				int n = 0;
				for (int i=0;i<rsCommentary.id.length;i++) {
					if (rsCommentary.teamId[i] == teamId) {
						for (int j=0;j<iconResources.length;j++) {
							if (iconResources[j] != 0 && rsCommentary.iconResource[i] == iconResources[j]) {
								copyRSCommentary(rsCommentary,filteredRsCommentary,i,n);
								n++;
							}
						}
					}
				}
			}
		}

		return filteredRsCommentary;
	}

	/**
	 * Copies the row at index i of src to index n of dst across the same twelve arrays that
	 * extractCommentaryFromCursor fills; dst must already be sized to hold index n.
	 */
	private static void copyRSCommentary(RSCommentary src, RSCommentary dst, int i, int n) {
		dst.id[n] = src.id[i];
		dst.playerId[n] = src.playerId[i];
		dst.teamId[n] = src.teamId[i];
		dst.matchId[n] = src.matchId[i];
		dst.typeId[n] = src.typeId[i];
		dst.stageId[n] = src.stageId[i];
		dst.eventId[n] = src.eventId[i];
		dst.substitutionId[n] = src.substitutionId[i];
		dst.iconResource[n] = src.iconResource[i];
		dst.value[n] = src.value[i];
		dst.minutes[n] = src.minutes[i];
		dst.seconds[n] = src.seconds[i];
	}
	
	/**
	 * Counts the entries whose typeId equals statType by scanning every index of the id array.
	 */
	public static int getStatisticsCountByType(RSStatistic rsStatistic, int statType) {
		int count = 0;
		for (int i=0;i<rsStatistic.id.length;i++) {
			if (rsStatistic.typeId[i] == statType) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Deletes every stored row of this match first, so entries missing from the new payload
	 * disappear; the delete runs before, and outside, the insert transaction.
	 */
	public int insertOrUpdate() {
		deleteOnKeyHelper(COLUMN_MATCH_ID,matchId,TABLE_NAME);

		return insertOrUpdateNoDelete();
	}

	/**
	 * The transaction is marked successful only after every row has been handled, so an exception
	 * thrown mid-loop rolls back the rows already written here. The count adds one for each row
	 * the helper reports as written.
	 */
	public int insertOrUpdateNoDelete() {
		int insertCount = 0;
		
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			for (int i=0;i<contentValuesList.size();i++) {
				if (insertOrUpdateHelper(TABLE_NAME,contentValuesList.get(i))) insertCount++;
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return insertCount;
	}

	/**
	 * Returns null for instances built from JSON, or when the match had no joined rows.
	 */
	public RSCommentary getRSCommentary() {
		return rsCommentary;
	}

	/**
	 * Returns the minute text of the newest row, using the same stage and seconds ordering as the
	 * full query but with no id tie-break, or null when the match has no joined rows. It queries
	 * through the static database field.
	 */
	public static String getLatestMinutes(Context ctx, long matchId) {
		String minutes = null;
		
		Cursor cursor = database.rawQuery("SELECT "+COLUMN_MATCH_MINUTES+","+COLUMN_MATCH_SECONDS+" FROM "+TABLE_NAME+", match_stage_order WHERE "+COLUMN_MATCH_ID+"="+matchId+" AND "+"match_stage_order.Stage_id="+TABLE_NAME+"."+COLUMN_STAGE_ID+" ORDER BY StageOrder DESC,"+TABLE_NAME+"."+COLUMN_MATCH_SECONDS+" DESC LIMIT 1", null);

		if (cursor.moveToFirst()) {
			minutes = cursor.getString(0);
		}

		cursor.close();
		
		return minutes;
	}
}
