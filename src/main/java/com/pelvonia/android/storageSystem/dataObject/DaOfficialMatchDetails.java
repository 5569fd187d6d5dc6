/*
 * Builds a single matchofficialdetail row that links an official to a match with a position, using
 * constructor arguments only. It writes the row with the inherited insert-or-update helper,
 * returning 1 when the helper reports success and 0 otherwise.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;

public class DaOfficialMatchDetails extends DataObject {
    /**
     * These mixed-case names reach the same columns as DaOfficial's lower-case match_id and
     * official_id, because SQLite column names are case-insensitive.
     */
    private static final String COLUMN_MATCH_ID       = "Match_id";
    private static final String COLUMN_OFFICIAL_ID    = "Official_id";
    private static final String COLUMN_POSITION       = "Position";

    /**
     * The same table DaOfficial writes to and the match lookups read.
     */
    private static final String TABLE_NAME            = "matchofficialdetail";

    private ContentValues contentValues               = new ContentValues();

    public DaOfficialMatchDetails(Context context, long matchId, long officialId, String position) {
        super(context);
        initialise(matchId, officialId, position);
    }

    private void initialise(long matchId, long officialId, String position) {
        contentValues.put(COLUMN_MATCH_ID,      matchId);
        contentValues.put(COLUMN_OFFICIAL_ID,   officialId);
        contentValues.put(COLUMN_POSITION,      position);
    }

    /**
     * No transaction is opened here, so the write commits under whatever transaction the caller
     * has open, if any.
     */
    public int insertOrUpdate() {
        int rowsAffected = 0;
        if(insertOrUpdateHelper(TABLE_NAME, contentValues))
            rowsAffected++;

        return rowsAffected;
    }

    public Long getMatchId(){
        return contentValues.getAsLong(COLUMN_MATCH_ID);
    }

    public Long getOfficialId(){
        return contentValues.getAsLong(COLUMN_OFFICIAL_ID);
    }

    public String getPosition(){
        return contentValues.getAsString(COLUMN_POSITION);
    }

}
