/*
 * Wraps a match-list Cursor and gives a fixed column index for each match field.
 */
package com.zenbetix.AndroidClient.feedManager;

import android.database.Cursor;

public class PoolMatchCursor {

    /**
     * Keeps the cursor as given; readers use it through the public field.
     */
    public PoolMatchCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * There are 19 indexes, 0 through 18, and each team field comes as a pair, TEAM1 then TEAM2.
     * The indexes are valid only if the query lists its columns in exactly this order.
     */
    public static final int COLUMN_MATCH_ID = 0;
    public static final int COLUMN_TEAM1_SCORE = 1;
    public static final int COLUMN_TEAM2_SCORE = 2;
    public static final int COLUMN_TEAM1_ID = 3;
    public static final int COLUMN_TEAM2_ID = 4;
    public static final int COLUMN_TEAM1_CODE = 5;
    public static final int COLUMN_TEAM2_CODE = 6;
    public static final int COLUMN_TEAM1_KIT = 7;
    public static final int COLUMN_TEAM2_KIT = 8;
    public static final int COLUMN_TIME = 9;
    public static final int COLUMN_TOURNAMENT_STAGE = 10;
    public static final int COLUMN_POOL = 11;
    public static final int COLUMN_DATE = 12;
    public static final int COLUMN_MATCH_STATUS = 13;
    public static final int COLUMN_TEAM1_SHORT_DISPLAY_NAME = 14;
    public static final int COLUMN_TEAM2_SHORT_DISPLAY_NAME = 15;
    public static final int COLUMN_MATCH_NUMBER = 16;
    public static final int COLUMN_TEAM1_KICKING_SCORE = 17;
    public static final int COLUMN_TEAM2_KICKING_SCORE = 18;

    /**
     * Public and not final, so any holder can replace the cursor these indexes are applied to.
     */
    public Cursor cursor;

}
