package com.pelvonia.tabservice.asynchttp;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.Header;

/**
 * A version of the {@link SynchronousHttpRequest} that allows asynchronous
 * execution. The {@link AsyncHttpRequest} takes an url as part of its
 * constructor. All requests executed are issued for that url.
 * 
 */
public class AsyncHttpRequest extends AsyncTask<Void, Long, Void> implements
		SynchronousHttpRequest.OnSyncProgressChangedListener {

	private static final String TAG = "AsyncHttpRequest";

	/**
	 * Request kinds, recorded by the execute methods and read by doInBackground to choose the
	 * synchronous call.
	 */
	private static final int REQUEST_GET = 1;
	private static final int REQUEST_DOWNLOAD = 2;
	private static final int REQUEST_SINGLE_PART_POST_STRING = 3;
	private static final int REQUEST_SINGLE_PART_POST_FILE = 4;
	private static final int REQUEST_MULTI_PART_POST = 5;
	private static final int REQUEST_DOWNLOAD_RESUME = 6;

	private int requestType;
	private String contentString;
	private File contentFile;
	private SynchronousHttpRequest synchronousHttpRequest;
	private SynchronousHttpResponse synchronousHttpResponse;

	private String lastModifiedTime;
	private String url;

	private OnAsyncRequestCompletedListener onAsyncRequestCompletedListener;
	private OnAsyncProgressChangedListener onAsyncProgressChangedListener;

	/**
	 * These headers are passed to the synchronous request only when the task runs, so they must be
	 * added before any execute method is called.
	 */
	protected List<Header> headers = new ArrayList<Header>(0);

	/**
	 * The interface <code>OnAsyncRequestCompletedListener</code> should be
	 * implemented and attached to an {@link AsyncHttpRequest} to be notified
	 * when that request has been completed.
	 * 
	 */
	public interface OnAsyncRequestCompletedListener {
		/**
		 * Invoked once an {@link AsyncHttpRequest} has been completed.
		 * 
		 * @param asyncHttpRequest The completed request.
		 * @param synchronousHttpResponse The response from the completed request.
		 */
		void onAsyncRequestCompleted(AsyncHttpRequest asyncHttpRequest,
				SynchronousHttpResponse synchronousHttpResponse);
	}

	/**
	 * The interface <code>OnAsyncProgressChangedListener</code> should be
	 * implemented and attached to an {@link AsyncHttpRequest} that downloads
	 * data to receive update events on its progress.
	 * 
	 */
	public interface OnAsyncProgressChangedListener {
		/**
		 * Invoked once every network read during an {@link AsyncHttpRequest}
		 * 
		 * @param asyncHttpRequest
		 *            The {@link AsyncHttpRequest} calling this call-back.
		 * @param bytesRead
		 *            Number of bytes read.
		 * @param totalBytes
		 *            Number of bytes to read.
		 */
		void onAsyncProgressChanged(AsyncHttpRequest asyncHttpRequest,
				long bytesRead, long totalBytes);
	}

	/**
	 * Construct a new {@link AsyncHttpRequest}.
	 * 
	 * @param url
	 *            The URL for the object of this orders attention.
	 * @param onAsyncRequestCompletedListener
	 *            Object that will be called once the request has been completed
	 *            using {@link #execute}.
	 */
	public AsyncHttpRequest(String url,
			OnAsyncRequestCompletedListener onAsyncRequestCompletedListener) {
		this.synchronousHttpRequest = new SynchronousHttpRequest(url);
		this.url = url;

		this.onAsyncRequestCompletedListener = onAsyncRequestCompletedListener;
	}

	/**
	 * Adds an {@link Header} to the header list for the current
	 * {@link AsyncHttpRequest} only.
	 * 
	 * @param header
	 *            The {@link Header} to be added.
	 */
	public void addHeader(Header header) {
		if (header != null) {
			headers.add(header);
		}
	}

	/**
	 * Removes an {@link Header} from the header list for the current
	 * {@link AsyncHttpRequest} only.
	 * 
	 * @param header
	 *            The {@link Header} to be removed.
	 */
	public void removeHeader(Header header) {
		if (header != null) {
			headers.remove(header);
		}
	}

	/**
	 * adds a collection of {@link Header}s to the current
	 * {@link AsyncHttpRequest} only.
	 * 
	 * @param headers
	 *            the headers to add.
	 */
	public void addHeaders(Collection<? extends Header> headers) {
		if (headers != null) {
			this.headers.addAll(headers);
		}
	}

	/**
	 * execute a simple GET on the input url to the constructor. If a last
	 * modified date for the object of this request is know then, when used,
	 * this version of the GET request will help keep network traffic down.
	 * 
	 * @param lastModifiedTime
	 *            if not empty then this is used to compare to the HTTP Header
	 *            last modified date if the date is the same as the last time
	 *            then no data is retrieved by the request. If a null date is
	 *            put in then the full GET will be issued normally.
	 */
	public void executeGetRequest(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
		this.requestType = REQUEST_GET;
		// An AsyncTask runs only once, so each instance can issue a single request of any kind.
		this.execute();
	}

	/**
	 * a download request is executed and the contents of the url is stored on
	 * {@code contentFile} and {@code onAsyncProgressChangedListener} is
	 * called-back for progress of the download request.
	 * 
	 * @param contentFile
	 *            A {@link File} to store the contents of the download.
	 * @param onAsyncProgressChangedListener
	 *            A {@link OnAsyncProgressChangedListener} to monitor the
	 *            progress of any download.
	 * @param lastModifiedTime
	 *            the last known modification time of the downloaded content,
	 *            passed on to the underlying request.
	 */
	public void executeDownloadRequest(File contentFile,
			OnAsyncProgressChangedListener onAsyncProgressChangedListener,
			String lastModifiedTime) {
		this.contentFile = contentFile;
		this.onAsyncProgressChangedListener = onAsyncProgressChangedListener;
		this.lastModifiedTime = lastModifiedTime;

		this.requestType = REQUEST_DOWNLOAD;
		this.execute();
	}

	/**
	 * A Resuming download request is executed and the contents of the url is
	 * stored on {@code contentFile} and
	 * {@code onAsyncProgressChangedListener} is called-back for progress of the
	 * download request.
	 * 
	 * @param contentFile
	 *            A file to read data and then to store the contents of the
	 *            download request.
	 * @param onAsyncProgressChangedListener
	 *            A {@link OnAsyncProgressChangedListener} to monitor progress
	 *            of the download.
	 */
	public void executeResumingDownloadRequest(
			File contentFile,
			OnAsyncProgressChangedListener onAsyncProgressChangedListener) {
		this.contentFile = contentFile;
		this.onAsyncProgressChangedListener = onAsyncProgressChangedListener;

		// lastModifiedTime is not set here, so any value left by an earlier setter is passed to
		// the resuming download.
		this.requestType = REQUEST_DOWNLOAD_RESUME;
		this.execute();
	}

	/**
	 * A single string request issued under a HTTP Post Method.
	 * 
	 * @param contentString
	 *            A string to send.
	 */
	public void executeSinglePartPostRequest(String contentString) {
		this.contentString = contentString;
		this.requestType = REQUEST_SINGLE_PART_POST_STRING;
		this.execute();
	}

	/**
	 * A single file request issued under a HTTP Post Method.
	 * 
	 * @param contentFile
	 *            A file to send.
	 */
	public void executeSinglePartPostRequest(File contentFile) {
		this.contentFile = contentFile;
		this.requestType = REQUEST_SINGLE_PART_POST_FILE;
		this.execute();
	}

	/**
	 * a multi-part request issued under a HTTP Post Method. Before calling this
	 * method use the {@link #addRequestPart} method so as to construct the
	 * request prior to issuing it.
	 */
	public void executeMultipartPostRequest() {
		this.requestType = REQUEST_MULTI_PART_POST;
		this.execute();
	}

	/**
	 * Appends a part to the current request, to be used before
	 * {@link AsyncHttpRequest#executeMultipartPostRequest()}.
	 * 
	 * @param name
	 *            Name of the part.
	 * @param value
	 *            Value contained in the part.
	 */
	public void addRequestPart(String name, String value) {
		this.synchronousHttpRequest.addRequestPart(name, value);
	}

	/**
	 * Appends a binary value to the current request, to be used before
	 * {@link AsyncHttpRequest#executeMultipartPostRequest()}.
	 * 
	 * @param name
	 *            Name of the part.
	 * @param file
	 *            File to include in the request.
	 */
	public void addRequestPart(String name, File file) {
		this.synchronousHttpRequest.addRequestPart(name, file);
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {

			// Headers are copied inside the background thread, just before the request is issued.
			synchronousHttpRequest.addHeaders(this.headers);

			// An unknown requestType leaves the response null, and listeners still receive that
			// null.
			switch (requestType) {
			case REQUEST_GET:
				synchronousHttpResponse = synchronousHttpRequest
						.executeGetRequest(lastModifiedTime);
				break;
			case REQUEST_DOWNLOAD:
				synchronousHttpResponse = synchronousHttpRequest
						.executeDownloadRequest(contentFile, this,
								lastModifiedTime);
				break;
			case REQUEST_SINGLE_PART_POST_STRING:
				synchronousHttpResponse = synchronousHttpRequest
						.executeSinglePartPostRequest(contentString);
				break;
			case REQUEST_SINGLE_PART_POST_FILE:
				synchronousHttpResponse = synchronousHttpRequest
						.executeSinglePartPostRequest(contentFile);
				break;
			case REQUEST_MULTI_PART_POST:
				synchronousHttpResponse = synchronousHttpRequest
						.executeMultipartPostRequest();
				break;
			case REQUEST_DOWNLOAD_RESUME:
				synchronousHttpResponse = synchronousHttpRequest
						.executeDownloadRequest(contentFile, this, true,
								lastModifiedTime);
				break;
			}
		} catch (IOException error) {
			Log.e(TAG, "Error:", error);
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		if (onAsyncProgressChangedListener != null) {
			// values holds bytes read followed by total bytes, as published by
			// onSyncProgressChanged.
			onAsyncProgressChangedListener.onAsyncProgressChanged(this,
					values[0], values[1]);
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the UI thread after doInBackground, and only when the task was not cancelled.
		if (onAsyncRequestCompletedListener != null) {
			onAsyncRequestCompletedListener.onAsyncRequestCompleted(this,
					synchronousHttpResponse);
		}
	}

	@Override
	public boolean onSyncProgressChanged(long bytesRead, long totalBytes) {
		// Forwards progress from the network thread to the UI thread; returning isCancelled() lets
		// the synchronous download see a cancel and stop.
		publishProgress(bytesRead, totalBytes);

		return isCancelled();
	}

	/**
	 * get the input url to the constructor
	 * 
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Sets the {@link OnAsyncProgressChangedListener} to this
	 * {@link AsyncHttpRequest}.
	 * 
	 * @param onAsyncProgressChangedListener
	 *            the {@link OnAsyncProgressChangedListener} to set.
	 */
	public void setOnAsyncProgressChangedListener(
			OnAsyncProgressChangedListener onAsyncProgressChangedListener) {
		this.onAsyncProgressChangedListener = onAsyncProgressChangedListener;
	}

	/**
	 * Clears the {@link OnAsyncProgressChangedListener} set to this
	 * {@link AsyncHttpRequest}.
	 */
	public void clearOnAsyncProgressChangedListener() {
		this.onAsyncProgressChangedListener = null;
	}

	/**
	 * Sets the {@link OnAsyncRequestCompletedListener} to this
	 * {@link AsyncHttpRequest}.
	 * 
	 * @param onAsyncRequestCompletedListener
	 *            the {@link OnAsyncRequestCompletedListener} to set.
	 */
	public void setOnAsyncRequestCompletedListener(
			OnAsyncRequestCompletedListener onAsyncRequestCompletedListener) {
		this.onAsyncRequestCompletedListener = onAsyncRequestCompletedListener;
	}

	/**
	 * Clears the {@link OnAsyncRequestCompletedListener} set for this
	 * {@link AsyncHttpRequest}.
	 */
	public void clearOnAsyncRequestCompletedListener() {
		this.onAsyncRequestCompletedListener = null;
	}

}
