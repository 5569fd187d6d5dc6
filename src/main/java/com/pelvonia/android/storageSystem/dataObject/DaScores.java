/*
 * Wraps a list of DaScore objects so that score data can be built and saved as a group. The JSON
 * constructor wraps one parsed score, the database constructor loads a DaScore for every id in the
 * match table, and insertOrUpdate saves each one in turn.
 */
package com.pelvonia.android.storageSystem.dataObject;

import android.content.Context;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DaScores extends DataObject {
    private static final String TABLE_NAME = "match";

    private ArrayList<DaScore> daScores;

    public DaScores(String jsonResponse, Context context, long matchId) throws JSONException, ParseException {
        super(context);
        daScores = new ArrayList<DaScore>();
        JSONObject jsScore = new JSONObject(jsonResponse);
        if(jsScore != null) {
            daScores.add(new DaScore(jsScore, context, matchId));
        }
    }

    /**
     * Each id comes back as a string and is parsed with new Long, so a non-numeric id would throw
     * NumberFormatException.
     */
    public DaScores(Context context, long matchId) {
        super(context);
        daScores = new ArrayList<DaScore>();
        ArrayList<String> matchIds = getAllIdValues(TABLE_NAME, context);
        for(int i = 0; i < matchIds.size(); i++){
            daScores.add(new DaScore(context, new Long(matchIds.get(i))));
        }
    }

    /**
     * Each DaScore runs its own transaction, so a failure partway through keeps the scores already
     * saved; the total is the sum of their returned counts.
     */
    @Override
    public int insertOrUpdate() {
        int count = 0;
        for(int i = 0; i < daScores.size(); i++){
            count += daScores.get(i).insertOrUpdate();
        }
        return count;
    }

    public ArrayList<DaScore> getDaScores(){
        return daScores;
    }
}
