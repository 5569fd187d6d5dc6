package com.zenbetix.AndroidClient;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the matches-today layout with no further setup.
 */
public class SampleMatchesTodayActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matches_today);
    }
}
