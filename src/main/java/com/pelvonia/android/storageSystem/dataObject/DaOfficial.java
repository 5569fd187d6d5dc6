/*
 * Represents a match official stored across two rows, each held in its own ContentValues. One row
 * holds the person (id, name, country) in the official table. The other holds the official's
 * position for one match in matchofficialdetail. The JSON constructors fill both from one object
 * plus the matchId argument, while the database constructor reads each row with a separate lookup.
 * insertOrUpdate writes the person row before the match row, and getOfficialsForMatch builds every
 * official linked to a match through the database constructor.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DaOfficial extends DataObject {

    private static final String TAG_ID            = "pid";
    private static final String TAG_FULL_NAME     = "fn";
    private static final String TAG_COUNTRY_NAME  = "cn";
    private static final String TAG_COUNTRY_CODE  = "cc";
    private static final String TAG_POSITION      = "ps";

    private static final String COLUMN_ID           = "_id";
    private static final String COLUMN_FULL_NAME    = "FullName";
    private static final String COLUMN_COUNTRY_NAME = "CountryName";
    private static final String COLUMN_COUNTRY_CODE = "CountryCode";
    private static final String COLUMN_OFFICIAL_ID = "official_id";
    private static final String COLUMN_MATCH_ID = "match_id";
    private static final String COLUMN_POSITION     = "Position";

    private static final String TABLE_NAME_OFFICIAL = "official";
    private static final String TABLE_NAME_OFFICIAL_MATCH = "matchofficialdetail";

    private ContentValues contentValues   = new ContentValues();
    /**
     * Values for the link row. When built from JSON, the official id here mirrors _id in
     * contentValues.
     */
    private ContentValues contentValuesMatch = new ContentValues();
    /**
     * Kept apart from contentValuesMatch, so getMatchId still returns the constructor argument
     * even when the link row was not found.
     */
    private long          matchId;

    public DaOfficial(String data, Context context, long matchId) throws JSONException, ParseException {
        super(context);
        this.matchId = matchId;
        final JSONObject jsObject = new JSONObject(data);
        initialiseFromJson(jsObject);
    }

    public DaOfficial(JSONObject jsObject, Context context, long matchId) throws JSONException, ParseException {
        super(context);
        this.matchId = matchId;
        initialiseFromJson(jsObject);
    }

    public DaOfficial(Context context, long matchId, long officialId) {
        super(context);
        this.matchId = matchId;
        initialiseFromDatabase(matchId, officialId);
    }

    /**
     * The keys pid, fn, cn, cc and ps are all required. A missing key makes the constructor throw
     * JSONException, abandoning the object.
     */
    private void initialiseFromJson(JSONObject jsObject) throws JSONException, ParseException {
        contentValues.put(COLUMN_ID,            jsObject.getLong(TAG_ID));
        contentValues.put(COLUMN_FULL_NAME,     jsObject.getString(TAG_FULL_NAME));
        contentValues.put(COLUMN_COUNTRY_NAME,  jsObject.getString(TAG_COUNTRY_NAME));
        contentValues.put(COLUMN_COUNTRY_CODE,  jsObject.getString(TAG_COUNTRY_CODE));
        contentValuesMatch.put(COLUMN_OFFICIAL_ID,            jsObject.getLong(TAG_ID));
        contentValuesMatch.put(COLUMN_MATCH_ID,            matchId);
        contentValuesMatch.put(COLUMN_POSITION,            jsObject.getString(TAG_POSITION));
    }

    /**
     * A null result from either lookup leaves its own ContentValues empty. So a missing person row
     * gives null names while the position may still load, and the reverse also holds. The link row
     * is found only when both the official id and the match id match.
     */
    private void initialiseFromDatabase(long matchId, long officialId) {
        final String[] columns = { COLUMN_ID, COLUMN_FULL_NAME, COLUMN_COUNTRY_NAME, COLUMN_COUNTRY_CODE };
        final ArrayList<ContentValues> official = initialiseFromSingleTableHelper(COLUMN_ID, "" + officialId, TABLE_NAME_OFFICIAL, columns);
        if (official != null) {
            contentValues = official.get(0);
        }
        final String[] officialMatchColumns = { COLUMN_OFFICIAL_ID, COLUMN_MATCH_ID, COLUMN_POSITION };
        final ArrayList<ContentValues> officialMatch = initialiseFromSingleTableHelper(COLUMN_OFFICIAL_ID, "" + officialId, COLUMN_MATCH_ID, "" + matchId, TABLE_NAME_OFFICIAL_MATCH, officialMatchColumns);
        if (officialMatch != null) {
            contentValuesMatch = officialMatch.get(0);
        }
    }

    /**
     * Runs without a transaction of its own. The helpers' boolean results are not read, and 0 is
     * returned.
     */
    public int insertOrUpdate() {
        insertOrUpdateHelper(TABLE_NAME_OFFICIAL, contentValues);
        insertOrUpdateHelper(TABLE_NAME_OFFICIAL_MATCH, contentValuesMatch);

        return 0;
    }

    public static ArrayList<DaOfficial> getOfficialsForMatch(long matchId, Context context) {
        openDatabase(context);
        final ArrayList<DaOfficial> daOfficials = new ArrayList<DaOfficial>();

        final SQLiteDatabase db = getDatabase();
        // The long matchId is concatenated straight into the SQL, so only its digits reach the
        // query. Official_id and Match_id reach the same columns as the lower-case names
        // DaOfficial writes, because SQLite column names are case-insensitive.
        final Cursor c = db.rawQuery("SELECT Official_id FROM matchofficialdetail where Match_id=" + matchId, null);
        // moveToFirst returns false when there are no rows, giving an empty list. Each row builds
        // a DaOfficial that runs two further lookups, and the cursor is closed after the loop.
        if (c.moveToFirst()) {
            do {
                daOfficials.add(new DaOfficial(context, matchId, c.getLong(0)));
            } while (c.moveToNext());
        }
        c.close();

        return daOfficials;
    }

    public long getMatchId(){
        return matchId;
    }

    public Long getOfficialId(){
        return contentValuesMatch.getAsLong(COLUMN_OFFICIAL_ID);
    }

    public String getFullName(){
        return contentValues.getAsString(COLUMN_FULL_NAME);
    }

    public String getCountryName(){
        return contentValues.getAsString(COLUMN_COUNTRY_NAME);
    }

    public String getCountryCode(){
        return contentValues.getAsString(COLUMN_COUNTRY_CODE);
    }

    public String getPosition(){
        return contentValuesMatch.getAsString(COLUMN_POSITION);
    }
}
