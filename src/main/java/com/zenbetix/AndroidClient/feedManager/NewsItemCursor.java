/*
 * Wraps a news query Cursor and names the column index to read for each news field.
 */
package com.zenbetix.AndroidClient.feedManager;

import android.database.Cursor;

public class NewsItemCursor {



    /**
     * Keeps the given cursor as is, with no copy and no null check.
     */
    public NewsItemCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * These indexes hold only if the query returns its columns in this order, 0 through 10.
     */
    public static final int COLUMN_ID = 0;
    public static final int COLUMN_TITLE = 1;
    public static final int COLUMN_SUMMARY = 2;
    public static final int COLUMN_PUBLISHED_DATE_TIME = 3;
    public static final int COLUMN_PHOTO_URL = 4;
    public static final int COLUMN_CAPTION = 5;
    public static final int COLUMN_BODY_TEXT = 6;
    public static final int COLUMN_TEAM_ID = 7;
    public static final int COLUMN_COPYRIGHT = 8;
    public static final int COLUMN_ARTICLE_URL = 9;
    public static final int COLUMN_PUBLISHED_DATE_TIME_MS = 10;


    public Cursor cursor;

}
