/*
 * Checks team-name and news-title lookups by team id, and checks that ViewHelpers gives the
 * TextViews inside a layout the application's bold and regular typefaces.
 */
package com.zenbetix.AndroidClient.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetix.AndroidClient.AppHarness;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TeamProfileHelperTest extends AppHarness {

    @Test
    public void namesAndNewsTitlesForAKnownAndAnUnknownTeam() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("New Zealand", TeamProfileHelper.getTeamName(context, 37));
        assertEquals("New Zealand News", context.getString(TeamProfileHelper.getTeamNewsStringId(37)));
        // An id with no team, 99 here, gives an empty name and falls back to the generic news
        // string rather than a team-specific one.
        assertEquals("", TeamProfileHelper.getTeamName(context, 99));
        assertEquals(R.string.news, TeamProfileHelper.getTeamNewsStringId(99));
    }

    @Test
    public void fontsReachTheTextViewsInsideALayoutAndPassAPlainView() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout row = new LinearLayout(context);
        TextView label = new TextView(context);
        row.addView(label);
        // The plain View beside the label checks that a non-text child inside the layout is passed
        // over without failing.
        row.addView(new View(context));

        ViewHelpers.setAllTypefacesBold(new View[] { row }, true);
        assertSame(RwcApplication.rwcBold, label.getTypeface());
        // This time a plain View also sits at the top level of the array, next to the layout.
        ViewHelpers.setAllTypefacesRegular(new View[] { row, new View(context) }, true);
        assertSame(RwcApplication.rwcRegular, label.getTypeface());
    }
}
