/*
 * Supplies the rows of the video filter list from two parallel static arrays, one of type ids and
 * one of label resources. Each row shows its label and a tick when its id equals the type given at
 * construction.
 */
package com.zenbetix.AndroidClient.Video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;

/**
 * Lists the video categories, ticking the one currently selected
 */

public class VideoFilterAdapter extends BaseAdapter {

	/**
	 * Index i of typeIds pairs with index i of typeStrings. getCount uses typeIds' length, so both
	 * arrays must stay the same length and in the same order.
	 */
	private static long typeIds[] = { 0L, 999999L,
										  10006L,
										  10005L
		};
	private static int typeStrings[] = {
			R.string.videos_category_all,
			R.string.videos_category_full_match_highlights,
			R.string.videos_category_daily_news,
			R.string.videos_category_delivery_of_week
	};
	private Context ctx;
	private long currentType;
	
	public VideoFilterAdapter(Context context,long type) {
		ctx = context;
		currentType = type;
	}	
	@Override
	public int getCount() {
		return typeIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the label's string resource id, not the text.
		return typeStrings[position];
	}

	@Override
	public long getItemId(int position) {
		return typeIds[position];
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(ctx);
			// Inflation only happens when no recycled view is offered.
			view = inflater.inflate(R.layout.news_filter_cell,null);
		}
		
		ImageView logo = (ImageView) view.findViewById(R.id.news_team_logo);
		logo.setVisibility(View.GONE);

		TextView categoryText = (TextView) view.findViewById(R.id.news_team_name);
		categoryText.setTypeface(RwcApplication.rwcBold);
		ImageView tick = (ImageView) view.findViewById(R.id.tick);
		// Both branches always set the tick, because a recycled view keeps the tick state of its
		// previous row. INVISIBLE keeps the tick's space so labels stay aligned.
		if (currentType == typeIds[position]) {
			tick.setVisibility(View.VISIBLE);
		} else {
			tick.setVisibility(View.INVISIBLE);
		}
		categoryText.setText(ctx.getString(typeStrings[position]));	
		
		return view;
	}

		
}
