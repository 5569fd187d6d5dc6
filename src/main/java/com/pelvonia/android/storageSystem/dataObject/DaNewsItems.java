/*
 * Holds a list of DaNewsItem objects, built either from a JSON array string or from every id that
 * DaNewsItem.getAllIdValues returns. In the database case each item is loaded in the order the ids
 * are listed. insertOrUpdate saves all items in one outer transaction and returns the summed row
 * count.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DaNewsItems extends DataObject {

    private ArrayList<DaNewsItem> daNewsItems = new ArrayList<DaNewsItem>();

    public DaNewsItems(String data, Context context) throws JSONException, ParseException {
        super(context);
        initialiseFromJson(new JSONArray(data));
    }

    public DaNewsItems(Context context) {
        super(context);
        initialiseFromDatabase(context);
    }

    private void initialiseFromJson(JSONArray jsNewsItems) throws JSONException, ParseException {
        if (jsNewsItems != null) {
            for (int i = 0; i < jsNewsItems.length(); i++) {
                daNewsItems.add(new DaNewsItem(jsNewsItems.getJSONObject(i), context));
            }
        }
    }

    private void initialiseFromDatabase(Context context) {
        ArrayList<String> ids = DaNewsItem.getAllIdValues(context);
        for (int i = 0; i < ids.size(); i++) {
            // Each id string is parsed with new Long, so a non-numeric id throws
            // NumberFormatException. Each item then runs its own database lookup.
            daNewsItems.add(new DaNewsItem(context, new Long(ids.get(i))));
        }
    }

    @Override
    public int insertOrUpdate() {
        SQLiteDatabase db = getDatabase();
        // Each item opens its own transaction inside this one. An exception from any item skips
        // setTransactionSuccessful here, so endTransaction rolls the whole batch back.
        db.beginTransaction();
        int rowsAffected = 0;
        try {
            for (int i = 0; i < daNewsItems.size(); i++) {
                rowsAffected += daNewsItems.get(i).insertOrUpdate();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return rowsAffected;
    }

    public ArrayList<DaNewsItem> getDaNewsItems() {
        return daNewsItems;
    }
}
