/*
 * Checks that SampleMatchesTodayActivity, run through Robolectric, has a list view and an empty
 * view that reads "No matches today".
 */
package com.zenbetix.AndroidClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SampleMatchesTodayActivityTest extends AppHarness {

    @Test
    public void showsTheMatchesTodayLayout() {
        SampleMatchesTodayActivity activity = Robolectric.setupActivity(SampleMatchesTodayActivity.class);
        assertNotNull(activity.findViewById(android.R.id.list));
        assertEquals("No matches today", ((TextView) activity.findViewById(android.R.id.empty)).getText().toString());
    }
}
