package com.zenbetix.AndroidClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvonia.android.storageSystem.dataObject.DataObject;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.FixturesResultsFeed;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FeedLayerTest extends AppHarness {

    /** Records what a MultipleFeedManager reports. */
    static class Reports implements MultipleFeedManager.Callback {
        final List<Boolean> updates = new ArrayList<Boolean>();

        public void feedManagerImmediateUpdate(MultipleFeedManager m, BaseFeed feed, int id, boolean hasUpdates, Object subject) {
            updates.add(hasUpdates);
        }

        public void feedManagerCollatedUpdate(MultipleFeedManager m, BaseFeed feed, int id, boolean hasUpdates, Object subject,
                Set<Integer> toCollate, Map<Integer, Boolean> collated, boolean collationHasUpdates, boolean stillWaiting) {
            updates.add(hasUpdates);
        }
    }

    @Test
    public void aGzippedFeedLandsInItsTable() throws Exception {
        serve(SAMPLE_FEEDS);
        Reports reports = new Reports();
        new MultipleFeedManager(RuntimeEnvironment.getApplication(), reports).requestFeedUpdate(FixturesResultsFeed.class, null, true);
        waitFor(() -> reports.updates.size() == 1);
        assertTrue(reports.updates.get(0));
        // The live match (35) is left to the live header feed.
        assertEquals(47, DataObject.getAllIdValues("match", RuntimeEnvironment.getApplication()).size());
    }
}
