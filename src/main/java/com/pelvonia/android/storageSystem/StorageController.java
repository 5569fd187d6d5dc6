/*
 * Sets up local storage for the app. On construction it rebuilds a SQLite database file from split
 * asset parts if none exists yet, and it creates an image cache directory on external storage when
 * that storage is mounted. Cached images are stored there under the MD5 hex name of a url plus a
 * suffix that depends on image type and screen density. The add and remove tasks reuse the static
 * naming helpers here. isStorageInstalled, set once in the constructor, gates every instance cache
 * method except addImageToCacheSync, and database queries open the database lazily on first use.
 */
package com.pelvonia.android.storageSystem;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.dataObject.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StorageController {
	private static final String ASSET_DIRECTORY = "image_cache";
	/**
	 * Asset parts are appended in this order to rebuild one database file, so the order of the
	 * names decides the byte order of the result.
	 */
	private static final String[] DB_SPLIT_NAMES = {"dbaa", "dbab"};
	private static final int DATA_BUFFER_SIZE = 4096;

	private static final String EXT_PLAYER_THUMB_HDPI = "_f.jpg";
	private static final String EXT_PLAYER_THUMB_MDPI = "_h.jpg";
	private static final String EXT_PLAYER_THUMB_LDPI = "_i.jpg";
	private static final String EXT_PLAYER_FULL_HDPI = "_b.jpg";
	private static final String EXT_PLAYER_FULL_MDPI = "_c.jpg";
	private static final String EXT_PLAYER_FULL_LDPI = "_d.jpg";
	private static final String EXT_BADGE_HDPI = "_b.png";
	private static final String EXT_BADGE_MDPI = "_c.png";
	private static final String EXT_BADGE_LDPI = "_d.png";
	/**
	 * These are the same strings as the badge suffixes, so a badge and a kit with the same url
	 * hash to the same cache file name.
	 */
	private static final String EXT_KIT_HDPI = "_b.png";
	private static final String EXT_KIT_MDPI = "_c.png";
	private static final String EXT_KIT_LDPI = "_d.png";
	private static final String EXT_NEWS_AND_VIDEO_THUMB_HDPI = "_THUMB.jpg";
	private static final String EXT_NEWS_AND_VIDEO_THUMB_MDPI = "_MTHUMB.jpg";
	private static final String EXT_NEWS_AND_VIDEO_THUMB_LDPI = "_MSTHUMB.jpg";
	private static final String EXT_NEWS_AND_VIDEO_FULL_HDPI = "_ADHNEWS.jpg";
	private static final String EXT_NEWS_AND_VIDEO_FULL_MDPI = "_ADMNEWS.jpg";
	private static final String EXT_NEWS_AND_VIDEO_FULL_LDPI = "_ADLNEWS.jpg";

    private static final String IMAGE_CACHE_DIRECTORY = "rugby_world_cup_cache";
	private static final String DB_FILE_NAME = "storage_db.sqlite";
	private static final String HASH_ALGORITHM = "MD5";

    /**
     * Image type codes for makeImageSizeUrl. Any value not listed here gets no suffix, the same as
     * IMAGE_UNMODIFIED.
     */
    public static final int IMAGE_BADGE = 1;
    public static final int IMAGE_KIT = 2;
    public static final int IMAGE_PLAYER_THUMB = 3;
    public static final int IMAGE_PLAYER_FULL = 4;
    public static final int IMAGE_NEWS_AND_VIDEO_THUMB = 5;
    public static final int IMAGE_NEWS_AND_VIDEO_FULL = 6;
    public static final int IMAGE_UNMODIFIED = 7;

	private Context context;
	private SQLiteDatabase sqliteDatabase;
	/**
	 * Decided once in the constructor from whether external storage was mounted at that moment;
	 * later calls do not recheck it.
	 */
	private boolean isStorageInstalled;

	/**
	 * The database is installed before the cache directory is made. An IOException from the asset
	 * copy propagates, so no controller is created.
	 */
	public StorageController(Context context) throws IOException{
		this.context = context;
		installDatabaseFileOnFirstStart();
		createImageCacheDirectoryOnFirstStart();
	}

	private void installDatabaseFileOnFirstStart() throws IOException{
		File databaseFile = context.getDatabasePath(DB_FILE_NAME);
		if(databaseFile.exists() == false) {
			// Creates the parent directory first, because it may not exist yet on a fresh install
			// and creating the file would fail without it.
			databaseFile.getParentFile().mkdirs();
			
			AssetManager assetManager = context.getAssets();
			databaseFile.createNewFile();
			
			FileOutputStream dataFileOutputStream = new FileOutputStream(databaseFile);
			int bytesRead = 0;
			byte[] buf = new byte[DATA_BUFFER_SIZE];

			try {
				for (int i = 0; i < DB_SPLIT_NAMES.length; i++) {
					InputStream dataFileInputStream = assetManager.open(DB_SPLIT_NAMES[i]);
					try {
						// Reads up to 4096 bytes per pass and writes only bytesRead of them, so
						// the last short chunk of each part is not padded before the next part is
						// appended.
						while((bytesRead = dataFileInputStream.read(buf, 0, buf.length)) != -1) {
							dataFileOutputStream.write(buf, 0, bytesRead);
						}
					} finally {
						dataFileInputStream.close();
					}
				}

				dataFileOutputStream.close();
			} catch (IOException e) {
				// A partial file would pass the exists() check above on every later start.
				dataFileOutputStream.close();
				databaseFile.delete();
				throw e;
			}
		}
	}

	private void createImageCacheDirectoryOnFirstStart() {
        isStorageInstalled = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            // Set as soon as the media is mounted, before the directory below is created.
            isStorageInstalled = true;
			File imageCacheFile = getCacheDirectoryFile();
			if(!imageCacheFile.exists()){
				imageCacheFile.mkdirs();
			}
		}
	}
	
	private static File getCacheDirectoryFile(){
		return new File(Environment.getExternalStorageDirectory(), IMAGE_CACHE_DIRECTORY);
	}

	/*
	 * The file name is the MD5 hash of the url, written in hexadecimal.
	 */
	public static String getHashFileNameFromUrl(String url){
		String fileName = null;

		try {
			MessageDigest digester = MessageDigest.getInstance(HASH_ALGORITHM);
			// getBytes() uses the platform default charset, so for non-ASCII urls the resulting
			// name depends on that charset.
			byte[] pathBytes = url.getBytes();
			digester.update(pathBytes, 0, pathBytes.length);
			fileName = bytesToHexString(digester.digest());
		} catch (NoSuchAlgorithmException e) {
			// fileName stays null when the digest algorithm is unavailable.
			e.printStackTrace();
		}
		
		return fileName;
	}

	private static String bytesToHexString(byte[] bytes) {
		StringBuffer hexBuf = new StringBuffer(bytes.length * 2);
		
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns the signed byte into 0 to 255. For example, byte -1 gives
			// "ff" rather than "ffffffff".
			String byteString = Integer.toHexString(bytes[i] & 0xFF);
			
			// Pads single hex digits, so 0x0A gives "a" and becomes "0a". This keeps a 16-byte MD5
			// digest at exactly 32 characters.
			if (byteString.length() < 2) {
				hexBuf.append("0");
			}
			hexBuf.append(byteString);
		}
		
		return hexBuf.toString();
	}
	
	/**
	 * Names the same file as getCacheFileFromFileName(getHashFileNameFromUrl(url)), which is the
	 * form the tasks build for themselves.
	 */
	public static File getHashPathFromUrl(String url){
		return new File(getCacheDirectoryFile(), getHashFileNameFromUrl(url));
	}
	
	public static File getCacheFileFromFileName(String fileName){
		return new File(getCacheDirectoryFile(), fileName);
	}

	/**
	 * String form of the same cache path, used by getImageFromCache to check the file and decode
	 * it by path.
	 */
	private static String getCachePathFromUrl(String url){
		return getCacheDirectoryFile().getAbsolutePath()+File.separator+getHashFileNameFromUrl(url);
	}
	
	/*
	 * This method is aysnc and the listener provided with updating once
	 * the thread has finished.
	 */
	public void addImageToCache(int requestId, String path, byte[] bitmapToAdd, AddImageToCacheTask.OnImageAddedToCacheListener onImageAddedToCacheListener){
        // With no external storage this does nothing, and the listener is never called.
        if(isStorageInstalled){
            new AddImageToCacheTask(requestId, path, bitmapToAdd, onImageAddedToCacheListener).execute((Void[])null);
        }
	}

	/*
	 * As this method is not async, it is blocked. Therefore it's recommended to use
	 * the async version just for the performance.
	 */
	public boolean addImageToCacheSync(String path, byte[] bitmapToAdd){
		// Runs the write on the calling thread without checking isStorageInstalled. It uses
		// request id 0 and a null listener because no callback is made.
		return new AddImageToCacheTask(0, path, bitmapToAdd, null).addImageToCache();
	}

	/*
	 * This method is aysnc and the listener provided with updating once
	 * the thread has finished.
	 */
	public void removeImageFromCache(int requestId, String path, RemoveImageFromCacheTask.OnImageRemovedFromCacheListener onImageRemovedFromCache){
        if (isStorageInstalled) {
            new RemoveImageFromCacheTask(requestId, path, onImageRemovedFromCache).execute((Void[]) null);
        }
	}

	/*
	 * As this method is not async, the thread is blocked. Therefore it's recommended to use
	 * the async version just for the performance.
	 */
	public boolean removeImageFromCacheSync(String path){
        // Returns false when storage was not mounted, even though the task itself would report an
        // absent file as removed.
        if (isStorageInstalled) {
            return new RemoveImageFromCacheTask(0, path, null).removeImageFromCache();
        }
		return false;
	}

	/*
	 * This method is synchronous, therefore you will get the Bitmap back straight away.
	 * The image is read from the SD card cache if present, otherwise from the assets.
	 */
	public Bitmap getImageFromCache(String url, int imageType) throws IOException {
		if(isStorageInstalled){
			// The suffix is added before hashing, so each type and density variant is its own
			// cache entry. For example, a badge url at density 1.5 is hashed as url + "_b.png".
			String densityUrl = makeImageSizeUrl(url, imageType);
			String sdCardBitmapPath =  getCachePathFromUrl(densityUrl);

			File sdCardBitmapFile = new File(sdCardBitmapPath);
			// A file on external storage takes precedence over a bundled asset with the same
			// hashed name.
			if (sdCardBitmapFile.exists()){
				return BitmapFactory.decodeFile(sdCardBitmapPath);
			} else {
				String assetFile = getHashFileNameFromUrl(densityUrl);
				// If the image is in neither place, AssetManager.open throws an IOException to the
				// caller. A stream that does open is closed in the finally block even if decoding
				// fails.
				InputStream assetInputStream = context.getAssets().open(ASSET_DIRECTORY+ File.separator +assetFile);
				try {
					return BitmapFactory.decodeStream(assetInputStream);
				} finally {
					assetInputStream.close();
				}
			}
		} else {
			// Without external storage the assets are not checked either, and the caller gets
			// null.
			return null;
		}
	}

    public boolean isStorageInstalled() {
        return isStorageInstalled;
    }

    /*
	 * Example sql: "SELECT * FROM CLUB;"
	 * This method blocks the calling thread.
	 */
	public Cursor syncDatabaseQuery(String sql){
		// The database is opened on the first query and kept in the field for reuse by later
		// queries.
		if(sqliteDatabase == null){
			sqliteDatabase = new DatabaseHelper(context).getWritableDatabase();
		}
		// No selection arguments are passed, so sql must be a complete statement. The caller is
		// responsible for closing the returned Cursor.
		return sqliteDatabase.rawQuery(sql, null);
	}

	public static String makeImageSizeUrl(String url, int imageType){
		String extension = "";
		
		// For example, IMAGE_PLAYER_THUMB at density 1.0 appends "_h.jpg", and at density 2.0
		// appends "_f.jpg".
		switch(imageType){
            case IMAGE_BADGE:
                extension =  densitySwitch(EXT_BADGE_HDPI, EXT_BADGE_MDPI, EXT_BADGE_LDPI);

                break;
            case IMAGE_KIT:
                extension =  densitySwitch(EXT_KIT_HDPI, EXT_KIT_MDPI, EXT_KIT_LDPI);

                break;
            case IMAGE_PLAYER_THUMB:
                extension =  densitySwitch(EXT_PLAYER_THUMB_HDPI, EXT_PLAYER_THUMB_MDPI, EXT_PLAYER_THUMB_LDPI);

                break;
            case IMAGE_PLAYER_FULL:
                extension =  densitySwitch(EXT_PLAYER_FULL_HDPI, EXT_PLAYER_FULL_MDPI, EXT_PLAYER_FULL_LDPI);

                break;
            case IMAGE_NEWS_AND_VIDEO_THUMB:
                extension =  densitySwitch(EXT_NEWS_AND_VIDEO_THUMB_HDPI, EXT_NEWS_AND_VIDEO_THUMB_MDPI, EXT_NEWS_AND_VIDEO_THUMB_LDPI);

                break;
		case IMAGE_NEWS_AND_VIDEO_FULL:
			extension =  densitySwitch(EXT_NEWS_AND_VIDEO_FULL_HDPI, EXT_NEWS_AND_VIDEO_FULL_MDPI, EXT_NEWS_AND_VIDEO_FULL_LDPI);

			break;
            case IMAGE_UNMODIFIED:
                extension =  "";

                break;
		}
		
		return url+extension;
	}

	private static String densitySwitch(String hdpi, String mdpi, String ldpi){
		String result = "";

		// Density below 0.9 picks ldpi, density above 1.1 picks hdpi, and 0.9 to 1.1 inclusive
		// picks mdpi. For example, 0.75 gives ldpi and 1.0 gives mdpi.
		if(RwcApplication.displayDensity < .9f){
			result = ldpi;
		}
		else if (RwcApplication.displayDensity > 1.1f){
			result = hdpi;
		}
		else{
			result = mdpi;
		}

		return result;
	}
}
