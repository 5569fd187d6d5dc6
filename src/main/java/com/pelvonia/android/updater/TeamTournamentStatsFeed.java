/*
 * Fetches one team's tournament statistics and stores them, along the same queue-then-store path
 * as the team profile feed. update builds the URL from the team id. If the feed mutex for that URL
 * is granted, it queues a priority GET with the last-updated time and registers this feed as the
 * URL's listener; otherwise it reports no update. dbOperation parses the body together with the
 * team id into DaTeamTournamentStats and returns the result of its insertOrUpdate.
 */
package com.pelvonia.android.updater;

import android.content.Context;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.dataObject.DaTeamTournamentStats;
import com.pelvonia.tabservice.asynchttp.PriorityGetRequest;
import com.pelvonia.tabservice.asynchttp.QueuedAsyncHttpRequestManager;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

import java.text.ParseException;

import org.json.JSONException;

public class TeamTournamentStatsFeed extends BaseFeed {

	private static final String TAG = "TeamTournamentStatsFeed";
	private static final int FEED_DOWNLOAD_PRIORITY = 50;

	public static final String FEED_PATH = "data/team=XX/stats.json";

	private long teamId;

	public TeamTournamentStatsFeed(Context context, FeedListener feedListener,
			long teamId) {
		super(context, feedListener);

		this.teamId = teamId;
	}

	@Override
	public void update(int requestId) {

		super.requestId = requestId;

		createUrl(FEED_PATH);

		if (RwcApplication.acquireFeedMutex(url) != 0L) {

			QueuedAsyncHttpRequestManager qahrm = RwcApplication.queuedAsyncHttpRequestManager;

			PriorityGetRequest pgr = new PriorityGetRequest(
					FEED_DOWNLOAD_PRIORITY, url, getLastUpdatedTime());
			qahrm.setQueueAsyncHttpRequestListener(url, this);
			// No Accept-Encoding header is added here, and the path has no gzip/ prefix.
			qahrm.addRequestToQueue(pgr);

		} else {

			doOnFeedUpdated(false);

		}

		super.update(requestId);
	}

	@Override
	protected void createUrl(String urlPath) {
		// For teamId 7 the path becomes data/team=7/stats.json.
		String updatedUrlPath = urlPath.replace("XX", "" + teamId);

		super.createUrl(updatedUrlPath);
	}

	@Override
	public int dbOperation(SynchronousHttpResponse synchronousHttpResponse) {

		String content = extractResponseBody(synchronousHttpResponse);

		try {
			// If parsing throws, the base dbOperation is never reached and the method returns 0.
			DaTeamTournamentStats dTeamTournoStats = new DaTeamTournamentStats(
					content, context, teamId);
			super.dbOperation(synchronousHttpResponse);
			return dTeamTournoStats.insertOrUpdate();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public boolean isMultilingual() {
		return false;
	}

	@Override
	public String getTag() {
		return TAG + "_" + teamId;
	}

}
