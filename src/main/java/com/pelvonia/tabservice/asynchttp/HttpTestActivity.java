/*
 * Manual test screen for the request queue. onCreate builds a cancel button above a results text
 * view. It then queues a GET, a file POST, a string POST, a file download and a multipart POST on
 * a new QueuedAsyncHttpRequestManager, each with its own priority. For each request, this activity
 * is registered as listener under that request's URL. The queue's progress, completion and
 * exception callbacks log and write lines to the text view, and the AsyncHttpRequest callbacks
 * write to the same view.
 */
package com.pelvonia.tabservice.asynchttp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class HttpTestActivity extends Activity
	implements AsyncHttpRequest.OnAsyncProgressChangedListener, AsyncHttpRequest.OnAsyncRequestCompletedListener, View.OnClickListener, QueuedAsyncHttpRequestManager.QueueAsyncHttpRequestListener {
	
	private static final String TAG = "HttpTestActivity";

	private static final String TEST_URL = "http://test.example/";
	private static final String TEST_URL2 = "http://sites.example/home/";
	private static final String TEST_URL3 = "http://sites.example/home/page-one";
	private static final String TEST_URL4 = "http://sites.example/home/page-two";
	private static final String TEST_URL5 = "http://sites.example/home/page-three";
	private static final String TEST_LARGE_DOWNLOAD_URL = "http://files.example/video/sample_960.mp4";
	private static final String TEST_DOWNLOAD_URL = "http://test.example/img/icon.png";
	
	private AsyncHttpRequest ashr;
	private Button cancelButton;
	private TextView resultsTextView;
	
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The views below are created from the application context rather than the activity.
		context = getApplicationContext();
		
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		cancelButton = new Button(context);
		cancelButton.setText("Cancel request");
		cancelButton.setOnClickListener(this);
		cancelButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		resultsTextView = new TextView(context);
		
		linearLayout.addView(cancelButton);
		linearLayout.addView(resultsTextView);

		setContentView(linearLayout);
		
		// This manager is local to onCreate and separate from the RwcApplication one that the
		// feeds use.
		QueuedAsyncHttpRequestManager qahr = new QueuedAsyncHttpRequestManager();
		
		PriorityGetRequest pgr;
		PrioritySinglePartPostRequest pspp, pspf;

		// Priorities in this run are 0, 6, 2, 0 and 5. Each listener is registered under the same
		// URL string its request is built with, and no two requests share a URL.
		pgr = new PriorityGetRequest(0, TEST_URL3, null);
		qahr.setQueueAsyncHttpRequestListener(TEST_URL3, this);
		qahr.addRequestToQueue(pgr);
		
		pspf = new PrioritySinglePartPostRequest(6, TEST_URL2, new File("/sdcard/._.Trashes"));
		qahr.setQueueAsyncHttpRequestListener(TEST_URL2, this);
		qahr.addRequestToQueue(pspf);
		
		pspp = new PrioritySinglePartPostRequest(2, TEST_URL, "Here is some stuff.");
		qahr.setQueueAsyncHttpRequestListener(TEST_URL, this);
		qahr.addRequestToQueue(pspp);
		
		// The last-modified time is null. The file saved here is the same one the multipart
		// request attaches as part2.
		PriorityDownloadRequest pdr = new PriorityDownloadRequest(0, TEST_DOWNLOAD_URL, new File("/sdcard/test_download_file.png"), null);
		qahr.setQueueAsyncHttpRequestListener(TEST_DOWNLOAD_URL, this);
		qahr.addRequestToQueue(pdr);
		
		// Both parts are added before the request is queued, so it is complete when issued.
		PriorityMultiPartPostRequest priorityMultipartPostRequest = new PriorityMultiPartPostRequest(5, TEST_URL4);
		priorityMultipartPostRequest.addRequestPart("part1", "Here is some text.");
		priorityMultipartPostRequest.addRequestPart("part2", new File("/sdcard/test_download_file.png"));
		qahr.setQueueAsyncHttpRequestListener(TEST_URL4, this);
		
		qahr.addRequestToQueue(priorityMultipartPostRequest);
	}
	
	@Override
	public void onAsyncRequestCompleted(AsyncHttpRequest asyncHttpRequest, SynchronousHttpResponse synchronousHttpResponse) {
		resultsTextView.append("6. Download completed.");
	}

	@Override
	public void onAsyncProgressChanged(AsyncHttpRequest asyncHttpRequest,
			long progress, long total) {
		// setText replaces the previous text, so only the latest figure stays shown, e.g.
		// Downloaded: 512 of 2048.
		resultsTextView.setText("    * Downloaded: " + progress + " of " + total + "\n");
	}
	
	@Override
	public void onClick(View view) {
		// Cancels only on a click from the cancel button while ashr holds a request.
		if (view == cancelButton && ashr != null) {
			ashr.cancel(true);
		}
	}

	@Override
	public void onExceptionThrown(Exception e) {
		Log.e(TAG, "Exception thrown", e);
	}

	@Override
	public void onProgressChanged(String requestID, long progress, long total) {
		Log.i(TAG, "Progress update = " + requestID + " " + progress + " of " + total);
		// Each progress event appends a new line such as <id>: 512 of 2048, so the view grows with
		// every event.
		resultsTextView.append(requestID + ": " + progress + " of " + total + "\n");
	}

	@Override
	public void onRequestCompleted(String requestID, SynchronousHttpResponse synchronousHttpResponse) {
		// A failed request gives no response.
		String result = synchronousHttpResponse == null ? "failed" : synchronousHttpResponse.getStatusCode() + " " + synchronousHttpResponse.getStatusReason();
		// The result is the status code and reason, e.g. 200 OK, or failed when the response is
		// null.
		Log.i(TAG, "Request complete = " + requestID + " " + result);
		resultsTextView.append(requestID + ": " + result + "\n");
	}
	
}
