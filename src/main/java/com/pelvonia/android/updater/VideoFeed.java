/*
 * Fetches one page of the video list for a video type and stores it. update fills the type into
 * the path template, then strips or fills the page marker. If the feed mutex for that URL is
 * granted, it queues a priority GET with the last-updated time and an Accept-Encoding header, with
 * this feed as the URL's listener; if not, it reports no update. dbOperation parses the body into
 * a DaVideoList and returns its insertOrUpdate result.
 */
package com.pelvonia.android.updater;

import android.content.Context;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.dataObject.DaVideoList;
import com.pelvonia.tabservice.asynchttp.PriorityGetRequest;
import com.pelvonia.tabservice.asynchttp.QueuedAsyncHttpRequestManager;
import com.pelvonia.tabservice.asynchttp.SynchronousHttpResponse;

import java.text.ParseException;

import org.json.JSONException;

public class VideoFeed extends BaseFeed {

	private static final String TAG = "VideoFeed";
	private static final String FEED_TYPE_PATH = "gzip/video/type=XX/index,page=PP.json";

	private static final int FEED_DOWNLOAD_PRIORITY = 50;

	/**
	 * Both fields default to 0, so the two-argument constructor asks for type 0, unpaged.
	 */
	long videoType = 0;
	long page = 0;

	public VideoFeed(Context context, FeedListener feedListener) {
		super(context, feedListener);
	}

	public VideoFeed(Context context, FeedListener feedListener, long videoType) {
		super(context, feedListener);

		this.videoType = videoType;
	}

	public VideoFeed(Context context, FeedListener feedListener,
			long videoType, long page) {
		super(context, feedListener);

		this.videoType = videoType;
		this.page = page;
	}

	@Override
	public String getTag() {
		// The tag carries both type and page, e.g. VideoFeed_3_2, so pages of one type stay apart.
		return TAG + "_" + videoType + "_" + page;
	}

	private String handlePage(String urlPath) {
		// Pages 0 and 1 share the unpaged URL. For type 3, page 1 gives
		// gzip/video/type=3/index.json, while page 2 gives gzip/video/type=3/index,page=2.json.
		if (page <= 1) {
			return urlPath.replace(",page=PP", "");
		} else {
			return urlPath.replace("PP", Long.toString(page));
		}
	}

	@Override
	public void update(int requestId) {

		super.requestId = requestId;
		String urlPath = FEED_TYPE_PATH.replace("XX", Long.toString(videoType));
		urlPath = handlePage(urlPath);
		createUrl(urlPath);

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
	public boolean isMultilingual() {
		return true;
	}

	@Override
	public int dbOperation(SynchronousHttpResponse synchronousHttpResponse) {
		String content = extractResponseBody(synchronousHttpResponse);

		try {
			// A parse failure skips super.dbOperation and yields 0.
			DaVideoList dVidList = new DaVideoList(content, context);
			super.dbOperation(synchronousHttpResponse);
			return dVidList.insertOrUpdate();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return 0;
	}
}
