/*
 * Binds team rows from a cursor into grid cells, using column 0 as the view tag, column 1 as the
 * shown name and column 2 as the logo URL. Logos come from the storage controller's badge cache.
 * On a cache miss the adapter starts one ImageFeed per URL with itself as listener. When that feed
 * reports new content it calls notifyDataSetChanged, so visible cells rebind and find the fetched
 * logo in the cache.
 */
package com.zenbetix.AndroidClient.MatchCentre;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.pelvonia.android.storageSystem.StorageController;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.ImageFeed;

import java.io.IOException;
import java.util.HashMap;

public class TeamGridCursorAdapter extends CursorAdapter implements BaseFeed.FeedListener {
	
	private LayoutInflater inflater;
	/**
	 * Keys are logo URLs for which a feed has been started; the value is always 1 and only
	 * presence is checked. Entries are never removed, so each URL starts at most one feed per
	 * adapter instance.
	 */
	private HashMap<String, Integer> imagesLoaded = new HashMap<String, Integer>();
	
	public TeamGridCursorAdapter(Context context, Cursor c) {
		super(context, c);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Column 0 is kept on the view so code holding only the cell can recover the row's first
		// column value.
		view.setTag(cursor.getString(0));
				
        ImageView teamLogo = (ImageView) view.findViewById(R.id.teams_grid_logo);
        
		TextView teamName = (TextView) view.findViewById(R.id.teams_grid_item_name);
		teamName.setTypeface(RwcApplication.rwcBold);
		
		String teamCode = cursor.getString(1);
		
		String logoURL = cursor.getString(2);

		// Null or empty URLs skip both the cache lookup and the fetch and clear the image a
		// recycled view may still show.
		if(logoURL != null && !logoURL.contentEquals("")){
			Bitmap bmp = null;
			try {
				// A cache miss returns null here, which clears the logo. If the read throws, the
				// view keeps whatever bitmap it last showed.
				bmp = RwcApplication.storageController.getImageFromCache(logoURL, StorageController.IMAGE_BADGE);
				teamLogo.setImageBitmap(bmp);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// is there an image feed already running for this logo?
			if(bmp == null && !imagesLoaded.containsKey(logoURL)){
				// if not, start one
				BaseFeed imageFeed = new ImageFeed(context, this, logoURL, StorageController.IMAGE_BADGE);
				imageFeed.update(1);
				// The URL is recorded right after the feed starts, so rebinding the same logo
				// before its download finishes does not start a second feed.
				imagesLoaded.put(logoURL, 1);
			}
		} else {
			teamLogo.setImageBitmap(null);
		}
		
		teamName.setText(teamCode);		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
	    final View view = inflater.inflate(R.layout.teams_grid_item, null);
	    
	    return view;
	}
	
	public void onFeedUpdated(int requestId, boolean hasNewContent, int rowsInserted) {
		if(hasNewContent) {
			// Only new content triggers a rebind; each bindView then repeats the cache lookup,
			// which now finds the stored logo.
			notifyDataSetChanged();
		}
	}

	/**
	 * Errors are ignored and the URL stays in imagesLoaded.
	 */
	@Override
	public void onExceptionThrown(int requestId, Exception e) 
	{
	}

}
