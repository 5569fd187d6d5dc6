/*
 * Sets up the tournament screen as a tab host that shows its title, then adds a pools tab and a
 * knockouts tab, each hosting its own activity.
 */
package com.zenbetix.AndroidClient.Tournament;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zenbetix.AndroidClient.MatchCentre.MatchCentreTabActivity;
import com.zenbetix.AndroidClient.R;

public class TournamentCentreActivity extends MatchCentreTabActivity {
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is handed to the parent's onCreate, and the title view is looked up only
        // after this call.
        super.onCreate(savedInstanceState, R.layout.tournament);
        
        // Set the title
        TextView screenName = (TextView) findViewById(R.id.title_name);
        screenName.setText(getResources().getString(R.string.tournament_title));
        
        // Add tabs to the tab host
        createTournamentTabs();

    }
    
    /**
     * Method to add tabs to the tab host
     */
    private void createTournamentTabs () {
        Intent poolTableActivity = new Intent(this, PoolTableActivity.class);
        Intent knockoutsActivity = new Intent(this, KnockoutsActivity.class);

        // Tabs appear in the order they are added, so pools comes first; PoolTableActivity passes
        // getParent() to the title bar and menu handling, so it relies on running inside this
        // host.
        addTab(getResources().getString(R.string.pools), poolTableActivity);
        addTab(getResources().getString(R.string.knockouts), knockoutsActivity);
    }
}
