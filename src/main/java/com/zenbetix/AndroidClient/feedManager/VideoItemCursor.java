/*
 * Wraps a video query Cursor and names the column index of each video field.
 */
package com.zenbetix.AndroidClient.feedManager;

import android.database.Cursor;

public class VideoItemCursor {

    /**
     * Keeps the given cursor unchanged.
     */
    public VideoItemCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * Indexes 0 through 10 assume this column order. The date appears twice: PUB_DATE at 5 and
     * PUB_DATE_MS at 10.
     */
    public static final int COLUMN_ID = 0;
    public static final int COLUMN_TYPE = 1;
    public static final int COLUMN_TITLE = 2;
    public static final int COLUMN_DESCRIPTION = 3;
    public static final int COLUMN_COPYRIGHT = 4;
    public static final int COLUMN_PUB_DATE = 5;
    public static final int COLUMN_VIDEO_HI_URL = 6;
    public static final int COLUMN_VIDEO_LO_URL = 7;
    public static final int COLUMN_IMAGE_URL = 8;
    public static final int COLUMN_MATCH_ID = 9;
    public static final int COLUMN_PUB_DATE_MS = 10;

    public Cursor cursor;

}
