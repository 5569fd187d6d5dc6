package com.pelvonia.android.storageSystem.dataObject;

import android.content.Context;

import java.util.ArrayList;

/**
 * This class contains methods for reading/writing data to the Team table from/to the local database.<br>
 * One DaTeam object is constructed for each row of the Team table.<br><br>
 * 
 * The Team table is used for storing information about teams.<br><br>
 */

public class DaTeams extends DataObject {

    //Database table name
    private static final String TABLE_NAME = "Team";

    //Member variables
    private ArrayList<DaTeam> daTeams = new ArrayList<DaTeam>();

    /**
     * This constructor is used to construct an object from the local database
     *
     * @param mContext - the context of the activity that the method is being called from
     */

    public DaTeams(Context mContext) {
        // The base class must be set up first, because getAllIdValues below uses it.
        super(mContext);
        initialiseFromDatabase(mContext);
    }

    /**
     * This method populates the daTeams member variable from the local database
     *
     * @param context   - the context of the activity that the method is being called from
     */

    private void initialiseFromDatabase(Context context) {
        // Ids come back as strings, with one DaTeam built per Team row.
        ArrayList<String> teamIdList = this.getAllIdValues(TABLE_NAME, context);

        for(int i = 0; i < teamIdList.size(); i++) {
            // A non-numeric id throws NumberFormatException and aborts the constructor. Each
            // DaTeam loads its own row, so there is one query per team.
            daTeams.add(new DaTeam(context, new Long(teamIdList.get(i))));
        }
    }

    /**
     * This Method inserts new rows into the Team table or updates existing rows, one for each team.
     *
     * @return always 0
     */

    @Override
    public int insertOrUpdate() {
        // Each team writes in its own call. There is no outer transaction, so a failure partway
        // leaves the earlier teams already written.
        if(daTeams != null) {
            for(int i = 0; i < daTeams.size(); i++) {
                daTeams.get(i).insertOrUpdate();
            }
        }

        // Per-team results are discarded, so callers cannot detect failed writes from this value.
        return 0;
    }

    /**
     * This returns the internal list itself, so changes made by the caller affect what
     * insertOrUpdate writes.
     */
    public ArrayList<DaTeam> getDaTeams() {
        return daTeams;
    }
}
