/*
 * Wraps a team Cursor with the indexes of its four columns.
 */
package com.zenbetix.AndroidClient.feedManager;

import android.database.Cursor;

public class TeamGridCursor {

    public TeamGridCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * Indexes 0 through 3 assume the query returns its columns in this order.
     */
    public static final int COLUMN_ID_INT = 0;
    public static final int COLUMN_CODE_STRING = 1;
    public static final int COLUMN_LOGO_URL_STRING = 2;
    public static final int COLUMN_NAME_STRING = 3;

    public Cursor cursor;

}
