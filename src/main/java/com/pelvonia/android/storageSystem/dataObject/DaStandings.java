/*
 * Groups pool standings into a list of DaPoolStandings. The list is built either from a JSON array
 * with one object per pool or, from the database, with one entry per distinct pool name in the
 * Team table. insertOrUpdate saves every pool inside one transaction and returns the sum of their
 * counts.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DaStandings extends DataObject {
    /**
     * Selects the distinct pool names sorted by the first selected column, that is by PoolName;
     * this sets the order of daPoolStandings.
     */
    private static final String QUERY_SELECT_POOL_NAMES = "SELECT DISTINCT PoolName FROM Team ORDER BY 1";

    private ArrayList<DaPoolStandings> daPoolStandings;

    /**
     * Each element of the top-level array becomes one DaPoolStandings; an empty array gives an
     * empty list, and a response that is not an array throws JSONException.
     */
    public DaStandings(String jsonResponse, Context context) throws JSONException, ParseException {
        super(context);
        daPoolStandings = new ArrayList<>();
        JSONArray jsTeamStandings = new JSONArray(jsonResponse);
        if(jsTeamStandings != null) {
            for(int n = 0; n < jsTeamStandings.length(); n++){
                daPoolStandings.add(new DaPoolStandings(jsTeamStandings.getJSONObject(n), context));
            }
        }
    }

    public DaStandings(Context context) {
        super(context);
        daPoolStandings = new ArrayList<>();
        ArrayList<String> poolNames = getAllPoolNames();
        for(int i = 0; i < poolNames.size(); i++){
            daPoolStandings.add(new DaPoolStandings(context, poolNames.get(i)));
        }
    }

    /**
     * moveToFirst returns false on an empty result, so having no pools yields an empty list; the
     * cursor is closed after reading.
     */
    private ArrayList<String> getAllPoolNames(){
        ArrayList<String> out = new ArrayList<>();
        Cursor curs = getDatabase().rawQuery(QUERY_SELECT_POOL_NAMES, null);
        if(curs.moveToFirst()){
            do{
                out.add(curs.getString(0));
            }while(curs.moveToNext());
        }
        curs.close();
        return out;
    }

    /**
     * One outer transaction covers all the pools; an exception from any pool skips
     * setTransactionSuccessful, so endTransaction ends the transaction without marking it
     * successful.
     */
    @Override
    public int insertOrUpdate() {
        int count = 0;
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for(int i = 0; i < daPoolStandings.size(); i++){
                count += daPoolStandings.get(i).insertOrUpdate();
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Returns the held list itself, in pool-name order when it was loaded from the database.
     */
    public ArrayList<DaPoolStandings> getDaGroupStandings(){
        return daPoolStandings;
    }
}
