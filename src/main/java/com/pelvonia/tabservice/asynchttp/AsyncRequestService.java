package com.pelvonia.tabservice.asynchttp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A service that executes {@link AsyncHttpRequest}s.
 * 
 */
public class AsyncRequestService extends Service implements
		AsyncHttpRequest.OnAsyncRequestCompletedListener {

	/**
	 * A listener that will be notified of the results on any given
	 * {@link AsyncHttpRequest} object passed to the
	 * {@link AsyncRequestService}
	 * 
	 */
	public interface AsyncRequestServiceListener {

		/**
		 * This method is called once per {@link AsyncHttpRequest} and indicates
		 * when a given {@link AsyncHttpRequest} execution has been completed.
		 * 
		 * @param asyncHttpRequest
		 *            The {@link AsyncHttpRequest}.
		 * @param synchronousHttpResponse
		 *            The {@link SynchronousHttpResponse} from the input
		 *            {@link AsyncHttpRequest}.
		 */
		void requestComplete(AsyncHttpRequest asyncHttpRequest,
				SynchronousHttpResponse synchronousHttpResponse);
	}

	/**
	 * Number of concurrent downloads the service is allowed to.
	 */
	public static final int MAX_CONNECTIONS = 3;

	/**
	 * active holds the running requests, at most MAX_CONNECTIONS of them, and queue holds the ones
	 * waiting to start.
	 */
	private ArrayList<AsyncHttpRequest> active;
	private ArrayList<AsyncHttpRequest> queue;

	/**
	 * Maps each request to the listener notified once on completion; the entry is removed when
	 * that listener is called.
	 */
	private Map<AsyncHttpRequest, AsyncRequestServiceListener> handlerList;

	public AsyncRequestService() {
		this.active = new ArrayList<AsyncHttpRequest>();
		this.queue = new ArrayList<AsyncHttpRequest>();
		this.handlerList = new HashMap<AsyncHttpRequest, AsyncRequestService.AsyncRequestServiceListener>();
	}

	/**
	 * Queues an {@link AsyncHttpRequest} for execution.
	 * 
	 * @param request
	 *            the request to execute.
	 * @param listener
	 *            notified once the request has been completed.
	 */
	public void push(AsyncHttpRequest request, AsyncRequestServiceListener listener) {
		handlerList.put(request, listener);
		queue.add(request);
		// A new request is started straight away only while fewer than MAX_CONNECTIONS are active.
		if (active.size() < MAX_CONNECTIONS) {
			startNext();
		}
	}

	private void startNext() {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return new AsyncRequestServiceBinder();
	}

	@Override
	public void onDestroy() {

		// cancel all the active AsyncTasks.
		if (!active.isEmpty()) {
			// Iterates backwards so remove(count) does not shift entries that have not been
			// visited yet.
			for (int count = active.size() - 1; count >= 0; count--) {
				AsyncHttpRequest task = active.get(count);
				task.cancel(true);
				active.remove(count);
			}
		}

		super.onDestroy();
	}

	/**
	 * The binder to this service.
	 * 
	 */
	public class AsyncRequestServiceBinder extends Binder {

		/**
		 * Get the {@link AsyncRequestService}.
		 * 
		 * @return The {@link AsyncRequestService}.
		 */
		public AsyncRequestService getService() {
			return AsyncRequestService.this;
		}
	}

	@Override
	public void onAsyncRequestCompleted(AsyncHttpRequest asyncHttpRequest,
			SynchronousHttpResponse synchronousHttpResponse) {
		// The handler is removed before it is called, so each request notifies at most once.
		AsyncRequestServiceListener handler = handlerList.remove(asyncHttpRequest);
		if (handler != null) {
			handler.requestComplete(asyncHttpRequest, synchronousHttpResponse);
		}

		// Freeing the active slot before startNext lets a queued request take it.
		active.remove(asyncHttpRequest);
		
		startNext();
	}

}
