/*
 * Writes a byte array into the image cache directory, under a file named by the MD5 hex hash of a
 * path. The write runs either on a background thread through execute() or on the caller's thread
 * through addImageToCache(). When it runs as a task, doInBackground stores the outcome in
 * imageAdded. onPostExecute then passes that outcome and the request id to the listener on the
 * main thread.
 */
package com.pelvonia.android.storageSystem;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AddImageToCacheTask extends AsyncTask<Void, Void, Void>{
	private OnImageAddedToCacheListener onImageAddedToCacheListener;
	private int requestId;
	private String path;
	private byte[] imageToAdd;
	/**
	 * Result of the background write, read by onPostExecute. It is false until doInBackground has
	 * run.
	 */
	private boolean imageAdded;

	public AddImageToCacheTask(int requestId, String path, byte[] bitmapToAdd, OnImageAddedToCacheListener onImageAddedToCacheListener){
		this.requestId = requestId;
		this.path = path;
		imageToAdd = bitmapToAdd;
		this.onImageAddedToCacheListener = onImageAddedToCacheListener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		imageAdded = addImageToCache();
		return null;
	}

	public boolean addImageToCache(){
		boolean hasSuccessfullyAddedImage = false;
		// Null or empty data skips the write and returns false, so no empty cache file is created.
		if(imageToAdd !=null && imageToAdd.length !=0){
			File bitmapFile = StorageController.getCacheFileFromFileName(StorageController.getHashFileNameFromUrl(path));
			try {
				FileOutputStream bitmapFos = new FileOutputStream(bitmapFile);
				try {
					if(imageToAdd != null){
						writeBytesUnchanged(bitmapFos);
					}
				} finally {
					bitmapFos.close();
				}
				// Reached only if both the write and the close succeed. An IOException from either
				// one goes to the catch and leaves the result false.
				hasSuccessfullyAddedImage = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return hasSuccessfullyAddedImage;
	}
	
	private void writeBytesUnchanged(FileOutputStream bitmapFos) throws IOException {
		bitmapFos.write(imageToAdd);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// The listener is optional; the synchronous path in StorageController passes null.
		if(onImageAddedToCacheListener !=null){
			onImageAddedToCacheListener.onImageAddedToCache(requestId, imageAdded);
		}
		super.onPostExecute(result);
	}

	public interface OnImageAddedToCacheListener{
		void onImageAddedToCache(int requestId, boolean imageAdded);
	}
}
