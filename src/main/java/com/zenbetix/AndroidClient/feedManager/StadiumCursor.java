/*
 * Wraps a stadium Cursor and names the column index of each stadium and city field.
 */
package com.zenbetix.AndroidClient.feedManager;

import android.database.Cursor;

public class StadiumCursor {

    /**
     * Keeps the given cursor unchanged.
     */
    public StadiumCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * Indexes 0 through 8 assume this column order, with the stadium coordinates ahead of the city
     * coordinates.
     */
    public static final int COLUMN_ID = 0;
    public static final int COLUMN_NAME = 1;
    public static final int COLUMN_CITY_NAME = 2;
    public static final int COLUMN_IMAGE1_URL = 3;
    public static final int COLUMN_CITY_ID = 4;
    public static final int COLUMN_STADIUM_LATITUDE = 5;
    public static final int COLUMN_STADIUM_LONGITUDE = 6;
    public static final int COLUMN_CITY_LATITUDE = 7;
    public static final int COLUMN_CITY_LONGITUDE = 8;

    public Cursor cursor;

}
