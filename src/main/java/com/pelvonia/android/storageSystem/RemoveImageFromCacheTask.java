/*
 * Deletes the cached file whose name is the MD5 hex hash of a path, either on a background thread
 * or directly through removeImageFromCache(). After doInBackground has stored the outcome in
 * imageRemoved, the outcome and the request id go to an optional listener on the main thread.
 */
package com.pelvonia.android.storageSystem;

import android.os.AsyncTask;

import java.io.File;

public class RemoveImageFromCacheTask extends AsyncTask<Void, Void, Void>{
	private OnImageRemovedFromCacheListener onImageRemovedFromCacheListener;
	private int requestId;
	private String path;
	private boolean imageRemoved;

	public RemoveImageFromCacheTask(int requestId, String path, OnImageRemovedFromCacheListener onImageRemovedFromCacheListener){
		this.requestId = requestId;
		this.path = path;
		this.onImageRemovedFromCacheListener = onImageRemovedFromCacheListener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		imageRemoved = removeImageFromCache();
		return null;
	}

	public boolean removeImageFromCache(){
		// Starts as true so that a file that is already absent counts as removed. Only a failed
		// delete of an existing file gives false.
		boolean hasSuccessfullyDeletedFile =true;
		File bitmapFile = StorageController.getCacheFileFromFileName(StorageController.getHashFileNameFromUrl(path));

		if(bitmapFile.exists()){
			hasSuccessfullyDeletedFile = bitmapFile.delete();
		}
		return hasSuccessfullyDeletedFile;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		if(onImageRemovedFromCacheListener !=null){
			onImageRemovedFromCacheListener.onImageRemovedFromCache(requestId, imageRemoved);
		}
		super.onPostExecute(result);
	}

	public interface OnImageRemovedFromCacheListener{
		void onImageRemovedFromCache(int requestId, boolean imageRemoved);
	}
}
