/*
 * Wraps a points-of-interest Cursor and names the column index of each field.
 */
package com.zenbetix.AndroidClient.feedManager;

import android.database.Cursor;

public class PointOfInterestCursor {

    /**
     * Keeps the given cursor unchanged.
     */
    public PointOfInterestCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * Indexes 0 through 7 hold only if the query returns its columns in this order.
     */
    public static final int COLUMN_ID = 0;
    public static final int COLUMN_NAME = 1;
    public static final int COLUMN_SHORT_DESCRIPTION = 2;
    public static final int COLUMN_LOCATION = 3;
    public static final int COLUMN_LATITUDE = 4;
    public static final int COLUMN_LONGITUDE = 5;
    public static final int COLUMN_IMAGE_7 = 6;
    public static final int COLUMN_TYPE = 7;

    public Cursor cursor;

}
