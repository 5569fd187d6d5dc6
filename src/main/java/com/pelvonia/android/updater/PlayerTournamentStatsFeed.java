/*
 * Fetches one player's tournament statistics within a team and stores them. update builds the URL
 * from teamId and playerId. When acquireFeedMutex returns non-zero it queues a GET without an
 * accept-encoding header; otherwise it reports doOnFeedUpdated(false). dbOperation parses the
 * reply into DaPlayerTournamentStats keyed by playerId and returns its insertOrUpdate result.
 */
package com.pelvonia.android.updater;

import android.content.Context;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.dataObject.DaPlayerTournamentStats;
import com.pelvonia.tabservice.asynchttp.PriorityGetRequest;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

import java.text.ParseException;

import org.json.JSONException;

public class PlayerTournamentStatsFeed extends BaseFeed {

    private static final String TAG = "PlayerTournamentStatsFeed";

    private static final int FEED_DOWNLOAD_PRIORITY = 50;

    public static final String FEED_PATH = "data/team=XX/player=YY/stats.json";

    private long playerId;
    private long teamId;

    /**
     * Mind the argument order: playerId comes before teamId, while the path fills the team slot
     * first.
     */
    public PlayerTournamentStatsFeed(Context context, FeedListener listener, long playerId,
        long teamId) {
        super(context, listener);
        this.playerId = playerId;
        this.teamId = teamId;
    }

    @Override
    public void update(int requestId) {
        this.requestId = requestId;
        createUrl(FEED_PATH);

        // make sure we are the only one getting this feed
        long now = RwcApplication.acquireFeedMutex(url);
        if (now != 0) {
            PriorityGetRequest queuedHttpRequest = new PriorityGetRequest(FEED_DOWNLOAD_PRIORITY,
                url, getLastUpdatedTime());
            RwcApplication.queuedAsyncHttpRequestManager.setQueueAsyncHttpRequestListener(url,
                this);
            RwcApplication.queuedAsyncHttpRequestManager.addRequestToQueue(queuedHttpRequest);
        } else {
            doOnFeedUpdated(false);
        }

        super.update(requestId);
    }

    @Override
    protected void createUrl(String feedPath) {
        // Player tournament stats URL differs only in the player Id and team Id
        feedPath = feedPath.replace("XX", "" + this.teamId);
        // Example: teamId 4 and playerId 310 give data/team=4/player=310/stats.json.
        feedPath = feedPath.replace("YY", "" + this.playerId);
        super.createUrl(feedPath);
    }

    @Override
    public boolean isMultilingual() {
        return false;
    }

    @Override
    public int dbOperation(SynchronousHttpResponse response) {
        String responseBody = extractResponseBody(response);

        try {
            // Only playerId is passed to the data object. A JSONException or ParseException skips
            // super.dbOperation and yields 0.
            DaPlayerTournamentStats daPlayer = new DaPlayerTournamentStats(responseBody, context, playerId);
            super.dbOperation(response);
            return daPlayer.insertOrUpdate();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public String getTag() {
        // The tag carries only playerId, e.g. PlayerTournamentStatsFeed_310; teamId is not part of
        // it.
        return TAG + "_" + playerId;
    }

}
