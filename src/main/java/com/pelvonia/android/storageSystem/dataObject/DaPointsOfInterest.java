/*
 * Parses a whole feed array up front, then saves every place inside one database transaction and
 * returns the sum of their insert counts.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The points of interest of one feed, a JSON array of place objects, saved in one transaction.
 */
public class DaPointsOfInterest extends DataObject {

    private ArrayList<DaPointOfInterest> daPointsOfInterest = new ArrayList<DaPointOfInterest>();

    public DaPointsOfInterest(String data, Context context) throws JSONException, ParseException {
        super(context);
        // All parsing happens here, so one malformed element throws before anything is written.
        JSONArray jsPoints = new JSONArray(data);
        for (int i = 0; i < jsPoints.length(); i++) {
            daPointsOfInterest.add(new DaPointOfInterest(jsPoints.getJSONObject(i), context));
        }
    }

    @Override
    public int insertOrUpdate() {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        int rowsAffected = 0;
        try {
            for (int i = 0; i < daPointsOfInterest.size(); i++) {
                rowsAffected += daPointsOfInterest.get(i).insertOrUpdate();
            }
            // Reached only when every place has saved without throwing; otherwise endTransaction
            // rolls all of them back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return rowsAffected;
    }
}
