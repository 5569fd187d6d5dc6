/*
 * Holds one place as a ContentValues row keyed by the pointsofinterest column names, filled either
 * from one feed object or from the stored row with the same id. Both constructors write into the
 * same map, so the getters and insertOrUpdate behave alike however the object was made.
 * DaPointsOfInterest builds one of these for each array element and saves them together.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A point of interest, read from one JSON object of the points of interest feed, or from the
 * "pointsofinterest" table by id.
 */
public class DaPointOfInterest extends DataObject {
    /**
     * The feed's keys, listed in the same order as the columns they are copied into below.
     */
    private static final String TAG_ID = "id";
    private static final String TAG_CITY_ID = "ctid";
    private static final String TAG_TYPE_ID = "tpid";
    private static final String TAG_CATEGORY_ID = "catid";
    private static final String TAG_TITLE = "tt";
    private static final String TAG_SHORT_DESCRIPTION = "sm";
    private static final String TAG_DESCRIPTION = "fulltxt";
    private static final String TAG_LOCATION = "loc";
    private static final String TAG_LATITUDE = "lat";
    private static final String TAG_LONGITUDE = "lng";
    private static final String TAG_URL = "url";
    private static final String TAG_IMAGE1 = "im1";
    private static final String TAG_IMAGE7 = "im7";

    /**
     * TABLE POINTSOFINTEREST
     */
    private static final String TABLE_NAME = "pointsofinterest";
    /**
     * The column the id constructor matches against when it loads a stored row.
     */
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_CITY_ID = "City_id";
    private static final String COLUMN_TYPE_ID = "TypeId";
    private static final String COLUMN_CATEGORY_ID = "CategoryId";
    private static final String COLUMN_TITLE = "Title";
    private static final String COLUMN_SHORT_DESCRIPTION = "ShortDescription";
    private static final String COLUMN_DESCRIPTION = "Description";
    private static final String COLUMN_LOCATION = "Location";
    private static final String COLUMN_LATITUDE = "Latitude";
    private static final String COLUMN_LONGITUDE = "Longitude";
    private static final String COLUMN_URL = "Url";
    private static final String COLUMN_IMAGE1 = "Image1";
    private static final String COLUMN_IMAGE7 = "Image7";

    /**
     * Starts empty, so a lookup that finds no row leaves every key absent and the getters read
     * null.
     */
    private ContentValues contentValues = new ContentValues();

    /**
     * Id, city, type, category, title and coordinates are required; the texts, link and images
     * are optional.
     */
    public DaPointOfInterest(JSONObject jsPoint, Context context) throws JSONException {
        super(context);
        // getLong, getInt, getString and getDouble throw JSONException when a key is missing or
        // cannot be converted, which aborts the whole feed in DaPointsOfInterest. optString
        // instead stores an empty string for a missing key, so rows built from the feed hold ""
        // where rows loaded from the database may hold null.
        contentValues.put(COLUMN_ID, jsPoint.getLong(TAG_ID));
        contentValues.put(COLUMN_CITY_ID, jsPoint.getInt(TAG_CITY_ID));
        contentValues.put(COLUMN_TYPE_ID, jsPoint.getInt(TAG_TYPE_ID));
        contentValues.put(COLUMN_CATEGORY_ID, jsPoint.getInt(TAG_CATEGORY_ID));
        contentValues.put(COLUMN_TITLE, jsPoint.getString(TAG_TITLE));
        contentValues.put(COLUMN_SHORT_DESCRIPTION, jsPoint.optString(TAG_SHORT_DESCRIPTION));
        contentValues.put(COLUMN_DESCRIPTION, jsPoint.optString(TAG_DESCRIPTION));
        contentValues.put(COLUMN_LOCATION, jsPoint.optString(TAG_LOCATION));
        contentValues.put(COLUMN_LATITUDE, jsPoint.getDouble(TAG_LATITUDE));
        contentValues.put(COLUMN_LONGITUDE, jsPoint.getDouble(TAG_LONGITUDE));
        contentValues.put(COLUMN_URL, jsPoint.optString(TAG_URL));
        contentValues.put(COLUMN_IMAGE1, jsPoint.optString(TAG_IMAGE1));
        contentValues.put(COLUMN_IMAGE7, jsPoint.optString(TAG_IMAGE7));
    }

    /**
     * If no row matches the id, every getter returns null.
     */
    public DaPointOfInterest(Context context, long id) {
        super(context);
        String columnNames[] = new String[] { COLUMN_ID, COLUMN_CITY_ID, COLUMN_TYPE_ID, COLUMN_CATEGORY_ID,
                COLUMN_TITLE, COLUMN_SHORT_DESCRIPTION, COLUMN_DESCRIPTION, COLUMN_LOCATION, COLUMN_LATITUDE,
                COLUMN_LONGITUDE, COLUMN_URL, COLUMN_IMAGE1, COLUMN_IMAGE7 };
        // The id is passed as text, so 7 becomes "7", and the request names every column so the
        // loaded map has the same keys the JSON constructor fills.
        ArrayList<ContentValues> maybeContentValues = initialiseFromSingleTableHelper(COLUMN_ID, "" + id, TABLE_NAME,
                columnNames);
        if (maybeContentValues != null) {
            // Only the first matching row is used; a null result keeps the empty map.
            contentValues = maybeContentValues.get(0);
        }
    }

    @Override
    public int insertOrUpdate() {
        // Reports 1 when the helper returns true and 0 otherwise. DatabaseTest expects 1 for a new
        // id and 0 when the same id is saved again, so DaPointsOfInterest's sum counts only added
        // rows.
        return insertOrUpdateHelper(TABLE_NAME, contentValues) ? 1 : 0;
    }

    public String getTitle() {
        return contentValues.getAsString(COLUMN_TITLE);
    }

    public String getLocation() {
        return contentValues.getAsString(COLUMN_LOCATION);
    }

    /**
     * The full description, or the short one when there is no full text; never null.
     */
    public String getDescription() {
        String description = contentValues.getAsString(COLUMN_DESCRIPTION);
        // Checking the length as well as null matters for feed data, where a missing fulltxt was
        // stored as "". For example, with fulltxt absent and sm "Harbour views", the result is
        // "Harbour views".
        if (description == null || description.length() == 0) {
            description = contentValues.getAsString(COLUMN_SHORT_DESCRIPTION);
        }
        // A database row may hold null in both columns; the caller then gets "" rather than null.
        return description == null ? "" : description;
    }

    /**
     * The TypeId: 1, 2 or 3 (2 for a missing value), which chooses the place's pin.
     */
    public Integer getType() {
        return contentValues.getAsInteger(COLUMN_TYPE_ID);
    }

    public String getLatitude() {
        // The coordinate is stored as a Double, and getAsString returns its text, so -36.85 comes
        // back as "-36.85".
        return contentValues.getAsString(COLUMN_LATITUDE);
    }

    public String getLongitude() {
        return contentValues.getAsString(COLUMN_LONGITUDE);
    }

    public String getImage1() {
        return contentValues.getAsString(COLUMN_IMAGE1);
    }

    public String getUrl() {
        return contentValues.getAsString(COLUMN_URL);
    }
}
