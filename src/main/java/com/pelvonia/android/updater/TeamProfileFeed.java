/*
 * Downloads one team's profile and stores it. update fills the team id into the path template. If
 * the feed mutex for that URL is granted, it queues a priority GET carrying the last-updated time
 * and an Accept-Encoding header, with this feed registered as the URL's listener; otherwise it
 * reports no update at once. dbOperation parses the response body into a DaTeam, passing the
 * player flag, and returns the result of its insertOrUpdate.
 */
package com.pelvonia.android.updater;

import android.content.Context;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.dataObject.DaTeam;
import com.pelvonia.tabservice.asynchttp.PriorityGetRequest;
import com.pelvonia.tabservice.asynchttp.QueuedAsyncHttpRequestManager;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

import java.text.ParseException;

import org.json.JSONException;

public class TeamProfileFeed extends BaseFeed {

	private static final String TAG = "TeamProfileFeed";
	private static final int FEED_DOWNLOAD_PRIORITY = 50;

	public static final String FEED_PATH = "gzip/data/team=XX/profile.json";

	private long teamId;
	private boolean loadPlayers = false;

	public TeamProfileFeed(Context context, FeedListener feedListener,
			long teamId, boolean loadPlayers) {
		super(context, feedListener);

		this.teamId = teamId;
		this.loadPlayers = loadPlayers;
	}

	@Override
	public void update(int requestId) {

		super.requestId = requestId;

		createUrl(FEED_PATH);

		// A zero result skips the download, but both branches still reach super.update.
		if (RwcApplication.acquireFeedMutex(url) != 0L) {

			QueuedAsyncHttpRequestManager qahrm = RwcApplication.queuedAsyncHttpRequestManager;

			PriorityGetRequest pgr = new PriorityGetRequest(
					FEED_DOWNLOAD_PRIORITY, url, getLastUpdatedTime());
			qahrm.setQueueAsyncHttpRequestListener(url, this);
			pgr.addHeader(HEADER_ACCEPT_ENCODING);
			qahrm.addRequestToQueue(pgr);

		} else {

			doOnFeedUpdated(false);

		}

		super.update(requestId);
	}

	@Override
	protected void createUrl(String urlPath) {
		// For teamId 42 the path becomes gzip/data/team=42/profile.json.
		String updatedUrlPath = urlPath.replace("XX", "" + teamId);

		super.createUrl(updatedUrlPath);
	}

	@Override
	public int dbOperation(SynchronousHttpResponse synchronousHttpResponse) {
		String content = extractResponseBody(synchronousHttpResponse);

		try {
			// Parsing happens first, so if it throws, super.dbOperation is skipped and 0 is
			// returned.
			DaTeam dTeamProfile = new DaTeam(content, context, loadPlayers);
			super.dbOperation(synchronousHttpResponse);
			return dTeamProfile.insertOrUpdate();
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
		// Adding the id gives each team's feed its own tag, e.g. TeamProfileFeed_42.
		return TAG + "_" + teamId;
	}

}
