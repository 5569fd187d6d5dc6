/*
 * Holds a list of DaLogoKit objects. The list is filled either by parsing a JSON array string, one
 * object per kit, or by loading every stored id from the database. insertOrUpdate saves them all
 * in one database transaction and returns the sum of the row counts that each kit's insertOrUpdate
 * reports.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DaLogosKits extends DataObject {

    private ArrayList<DaLogoKit> daLogoKits = new ArrayList<DaLogoKit>();

    public DaLogosKits(String data, Context context) throws JSONException, ParseException {
        super(context);
        initialiseFromJson(new JSONArray(data));
    }

    public DaLogosKits(Context context) {
        super(context);
        initialiseFromDatabase(context);
    }

    /**
     * A null array leaves the list empty. An element that is not a JSON object makes getJSONObject
     * throw JSONException, which aborts the whole load.
     */
    private void initialiseFromJson(JSONArray jsLogosKits) throws JSONException, ParseException {
        if (jsLogosKits != null) {
            for (int i = 0; i < jsLogosKits.length(); i++) {
                daLogoKits.add(new DaLogoKit(jsLogosKits.getJSONObject(i), context));
            }
        }
    }

    private void initialiseFromDatabase(Context context) {
        ArrayList<String> ids = DaLogoKit.getAllIdValues(context);
        for (int i = 0; i < ids.size(); i++) {
            daLogoKits.add(new DaLogoKit(context, new Long(ids.get(i))));
        }
    }

    @Override
    public int insertOrUpdate() {
        SQLiteDatabase db = getDatabase();
        // All kits share one transaction, so an exception from any kit skips
        // setTransactionSuccessful and endTransaction rolls back every write made inside it.
        db.beginTransaction();
        int rowsAffected = 0;
        try {
            for (int i = 0; i < daLogoKits.size(); i++) {
                rowsAffected += daLogoKits.get(i).insertOrUpdate();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return rowsAffected;
    }

    public ArrayList<DaLogoKit> getDaLogoKits() {
        return daLogoKits;
    }
}
