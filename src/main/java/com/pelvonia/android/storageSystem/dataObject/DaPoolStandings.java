package com.pelvonia.android.storageSystem.dataObject;

import android.content.Context;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The standings of one pool: from a JSON pool object {"grp":"A","tms":[...]}, or from the team
 * table for a pool name, in PoolOrdering order.
 */
public class DaPoolStandings extends DataObject {
    private static final String TAG_POOL_NAME = "grp";
    private static final String TAG_TEAMS = "tms";

    private String poolName;
    private ArrayList<DaTeamStandings> daTeamStandings = new ArrayList<DaTeamStandings>();

    public DaPoolStandings(JSONObject jsPool, Context context) throws JSONException, ParseException {
        super(context);
        // A missing "grp" or "tms" throws before any team is read.
        poolName = jsPool.getString(TAG_POOL_NAME);
        JSONArray jsTeams = jsPool.getJSONArray(TAG_TEAMS);
        for (int i = 0; i < jsTeams.length(); i++) {
            // Each team is built with this pool's name.
            daTeamStandings.add(new DaTeamStandings(jsTeams.getJSONObject(i), context, poolName));
        }
    }

    /**
     * A null or unknown pool name gives no teams.
     */
    public DaPoolStandings(Context context, String poolName) {
        super(context);
        this.poolName = poolName;
        // Replaces the empty list made at the field.
        daTeamStandings = DaTeamStandings.getStandingsForPool(poolName, context);
    }

    /**
     * Runs inside the caller's transaction (DaStandings).
     */
    @Override
    public int insertOrUpdate() {
        // No transaction of its own; the result is the sum of the teams' counts, 0 for a pool with
        // no teams.
        int count = 0;
        for (int i = 0; i < daTeamStandings.size(); i++) {
            count += daTeamStandings.get(i).insertOrUpdate();
        }
        return count;
    }
}
