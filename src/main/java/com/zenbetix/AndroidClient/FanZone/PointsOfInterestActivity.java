/*
 * Shows a filtered list of points of interest and keeps it in step with the stored filter choices,
 * feed downloads and the device's position. Creation takes a position from the most accurate
 * last-known fix across providers and reads the stored to-do and location indices. It then builds
 * the views, fills the list from a local cursor and asks the feed manager for every (type, city)
 * pair the filter covers. onResume compares the stored preferences with the held indices and, when
 * either changed, redraws, refetches and may request one fresh fix, which onLocationChanged
 * applies the same way. The latitude, longitude and index fields are shared by the row binding,
 * the header text and the feed choice.
 */
package com.zenbetix.AndroidClient.FanZone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.Pair;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.Triple;
import com.zenbetix.AndroidClient.feedManager.FeedCursorFactory;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;
import com.zenbetix.AndroidClient.feedManager.PointOfInterestCursor;
import com.zenbetix.AndroidClient.feedManager.StadiumCursor;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.PointsOfInterestFeed;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PointsOfInterestActivity extends BaseActivity implements MultipleFeedManager.Callback, LocationListener {
	/**
	 * Positions into the filter activity's to-do and location arrays. onCreate overwrites both
	 * from stored preferences before any view reads them, and onResume compares them with the
	 * stored values to detect a changed filter.
	 */
	private int todoIndex=-11231312;
	private int locationIndex=12231344; 
	

	private TextView filterNameHeader;
	private TextView filterNearYouHeader;
	private ListView listView;
	private PointOfInterestCursor poiCursor;
	private PointsOfInterestAdaptor listAdaptor;
	private MultipleFeedManager feedManager;
	private LocationManager locationManager;
	
	/**
	 * Last accepted fix in degrees and its time from Location.getTime(). They stay zero until a
	 * fix arrives, and 0,0 lies outside the New Zealand box, so getCityIdForLocation returns -1
	 * for it.
	 */
	private long timeOfLastUpdate = 0;
	private float latitude = 0;
	private float longitude = 0;
	
	private static final int POI_NEARBY_RADIUS = 20;
	/**
	 * In milliseconds, 600000 is ten minutes. onResume asks for a new fix only when the last one
	 * is older than this.
	 */
	private static final long TIME_UPDATE_THRESHOLD = 600000;
	
	/**
	 * Bounding box in degrees. Southern latitudes are negative, so the north edge (-34) is the
	 * larger latitude value.
	 */
	public static final float NZ_EXTENT_E = 179.8f;
	public static final float NZ_EXTENT_W = 166f;
	public static final float NZ_EXTENT_N = -34f;
	public static final float NZ_EXTENT_S = -47.8f;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pointsofinterest);

        // Retrieve the previously stored filter preferences.
        Pair<Integer, Integer> pair = PointsOfInterestFilterActivity.getLocationPreference(this);
        Triple<Integer, Integer, Integer> triple = PointsOfInterestFilterActivity.getTodoPreference(this);
        
        todoIndex = triple.first;
        locationIndex = pair.first;
        
        feedManager = new MultipleFeedManager(this, this);
    
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

    	// The first non-null fix is always taken because lastAcc starts at MAX_VALUE. A later fix
    	// replaces it only if it reports a smaller accuracy. Example: network at 500 m then GPS at
    	// 20 m keeps GPS, and the reverse order also keeps GPS. A fix without accuracy resets
    	// lastAcc, so the next non-null fix replaces it. A provider whose lookup throws is
    	// skipped.
    	List<String> providers = locationManager.getAllProviders();
    	Location l;
    	float lastAcc = Float.MAX_VALUE;
    	for(String provider : providers) {
    		try {
        		l = locationManager.getLastKnownLocation(provider);
    		} catch (Exception e) {
    			continue;
    		}
    		if (l == null) continue;
        		if (lastAcc == Float.MAX_VALUE || (l.hasAccuracy() && l.getAccuracy() < lastAcc)) {
        			if (l.hasAccuracy()) {
            			lastAcc = l.getAccuracy();
        			} else {
        				lastAcc = Float.MAX_VALUE;
        			}
        			latitude = (float) l.getLatitude();
        			longitude = (float) l.getLongitude();
        			timeOfLastUpdate = l.getTime();
        		}
    	}
    	
    	// Only when the fix is inside the box and no location choice was ever stored is the entry
    	// mapped from 999999 chosen and saved. onResume then finds the stored value equal to
    	// locationIndex.
    	if (getCityIdForLocation(latitude, longitude) != -1 && !PointsOfInterestFilterActivity.hasLocationPreference(this)) {
    		locationIndex = PointsOfInterestFilterActivity.locationsArray.indexOf(PointsOfInterestFilterActivity.cityLocationMapping.get(999999));
    		PointsOfInterestFilterActivity.setLocationPreference(this, locationIndex);
    	}
    	
        // bindViews must run first because styleView and configureViews use the header fields and
        // the adaptor it creates.
        bindViews();
        styleView();
        configureViews();
        
        refreshRequiredFeeds();
    }
   
    /**
     * Coarse accuracy with no power limit, restricted to enabled providers. It returns null when
     * none qualifies, which the caller checks.
     */
    private String getAppropriateProvider() {
        Criteria crit = new Criteria();
        crit.setPowerRequirement(Criteria.NO_REQUIREMENT);
        crit.setAccuracy(Criteria.ACCURACY_COARSE);
        return locationManager.getBestProvider(crit, true);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        Pair<Integer, Integer> pair = PointsOfInterestFilterActivity.getLocationPreference(this);
        Triple<Integer, Integer, Integer> triple = PointsOfInterestFilterActivity.getTodoPreference(this);

        boolean requiresUpdate = false;
        if (locationIndex != pair.first) {
        	locationIndex = pair.first;
        	requiresUpdate = true;
        	
    		int res = PointsOfInterestFilterActivity.locationsArray.get(locationIndex);
    		// The dialog's OK stores the index of the Auckland entry, if present, but leaves
    		// locationIndex unchanged. The new choice takes effect at a later onResume, which sees
    		// the stored value differ.
    		if (res == R.string.points_of_interest_location_current_location && getCityIdForLocation(latitude, longitude) == -1) {
    	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                alertDialog.setCancelable(true)
                	.setTitle(R.string.points_of_interest_outside_nz_alert_title)
                	.setMessage(R.string.points_of_interest_outside_nz_alert_detail)
                	.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    	public void onClick(DialogInterface dialog, int which) {
                    		int index = PointsOfInterestFilterActivity.locationsArray.indexOf(R.string.points_of_interest_location_auckland);
                    		if (index != -1)
                        		PointsOfInterestFilterActivity.setLocationPreference(PointsOfInterestActivity.this, index);
                    		dialog.dismiss();
                    	}
                });
    	        alertDialog.show();
    		}
        }
        if (todoIndex != triple.first) {
        	todoIndex = triple.first; 
        	requiresUpdate = true;
        }
        
    	// The page path's location part is the localized location name, or "Nearby" for the
    	// all-locations entry. The to-do part is the numeric index, or "All" for the
    	// all-categories entry. Example: index 3 at location X gives "/FanZone/POIs/3/X".
    	int locationResource = PointsOfInterestFilterActivity.locationsArray.get(locationIndex);
    	int todoResource = PointsOfInterestFilterActivity.todoArray.get(todoIndex);

    	String locationPath = "Nearby", todoPath = "All";
    	if (locationResource != R.string.points_of_interest_location_all) {
    		locationPath = getString(locationResource);
    	}
    	if (todoResource != R.string.points_of_interest_all_categories) {
    		todoPath = Long.toString(todoIndex);
    	}
        // Track page views
        RwcApplication.trackPageView("/FanZone/POIs/" + todoPath + "/" + locationPath);

        // If any of the selections have changed since we were last displayed, we should refresh the page and update the feed.
        if (requiresUpdate) {
        	 configureViews();

        	 refreshRequiredFeeds();
        	 
        	// A new fix is requested only after a filter change and only if the last fix is older
        	// than the threshold. Updates are limited to at least 10 s and 5000 m apart, and
        	// onLocationChanged removes the listener after the first one.
        	if ((new Date()).getTime() - timeOfLastUpdate > TIME_UPDATE_THRESHOLD) {
        		String provider = getAppropriateProvider();
        		if (provider != null)
        			locationManager.requestLocationUpdates(provider, 10000, 5000.0f, this);
        	}
        }
    }
    
    /**
     * A fix still awaited when the screen goes away is no longer wanted, so its listener is
     * removed here rather than only in onLocationChanged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(this);
    }
    
    private void bindViews() {
        findViewById(R.id.pointsofinterest_filter_header).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) { 
				Intent myIntent = new Intent(PointsOfInterestActivity.this, PointsOfInterestFilterActivity.class);
				startActivity(myIntent);
			}
			}  );
        
        filterNameHeader = (TextView)findViewById(R.id.pointsofinterest_filter_name_header);
        filterNearYouHeader = (TextView)findViewById(R.id.pointsofinterest_filter_near_you_header);
        
        listView = (ListView)findViewById(R.id.pointsofinterest_list);
        // The adaptor starts with no cursor. configureViews supplies one through updateCursor, and
        // the same adaptor handles row clicks.
        listAdaptor = new PointsOfInterestAdaptor(this, null);
        listView.setAdapter(listAdaptor);
        listView.setOnItemClickListener(listAdaptor);
    }
    
    private void styleView() {
        TitleBar.setUpTitleBar(getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.points_of_interest_title);
        filterNameHeader.setTypeface(RwcApplication.rwcBold);
        filterNearYouHeader.setTypeface(RwcApplication.rwcRegular);
        
        // Left blank here, then filled by configureViews.
        filterNearYouHeader.setText("");
    }
    
    private void configureViews() {
    	// Retrieve the currently selected to-do and location id's
    	int resourceTodo = PointsOfInterestFilterActivity.todoArray.get(todoIndex);
    	String todoString = getResources().getString(resourceTodo);
    	filterNameHeader.setText(todoString);
    	
    	int resourceLocation = PointsOfInterestFilterActivity.locationsArray.get(locationIndex);
    	int mappingCityId = PointsOfInterestFilterActivity.locationsMapping.get(resourceLocation);
    	
    	String locationString;
    	// For 999999 with no fix inside the box, the header names Auckland. This is the same case
    	// that updateCursor and refreshRequiredFeeds serve from city 46.
    	if (mappingCityId == 999999) {
    		if (getCityIdForLocation(latitude, longitude) == -1)
    			locationString = getResources().getString(R.string.points_of_interest_location_around) + " " + getResources().getString(R.string.points_of_interest_location_auckland);
    		else locationString = getResources().getString(R.string.points_of_interest_location_near_me);
    	} else { 
			locationString = getResources().getString(R.string.points_of_interest_location_around) + " " + getResources().getString(resourceLocation);
    	}
    	filterNearYouHeader.setText(locationString);
    	
    	// Requeries after the header is set. Each caller relies on this so the list matches the
    	// current indices and fix.
    	updateCursor();
    }
    
    /**
     * A mapping id of 0 widens that dimension to every non-zero id in the filter arrays. The sets
     * drop duplicate ids. A request goes out for each city-type pair, so 2 cities and 3 types give
     * 6 requests.
     */
    private void refreshRequiredFeeds() {
    	
    	// Retrieve the currently selected to-do and location id's
    	int resourceTodo = PointsOfInterestFilterActivity.todoArray.get(todoIndex);
    	int resourceLocation = PointsOfInterestFilterActivity.locationsArray.get(locationIndex);
    	
    	int mappingCityId = PointsOfInterestFilterActivity.locationsMapping.get(resourceLocation);
    	int mappingTypeId = PointsOfInterestFilterActivity.todoMapping.get(resourceTodo).first;
    	
    	Set<Integer> cities = new HashSet<Integer>();
    	Set<Integer> types = new HashSet<Integer>();
    	
    	if (mappingCityId == 0) {
    		for (int cityResourceId : PointsOfInterestFilterActivity.locationsArray) {
    			int cid = PointsOfInterestFilterActivity.locationsMapping.get(cityResourceId);
    			if (cid != 0)
    				cities.add(cid);
    		}
    	} else if (mappingCityId == 999999){
    		int nearestCityId = getCityIdForLocation(latitude, longitude);
    		// With no fix inside the box, the nearest-city lookup gives -1, so city 46 is fetched
    		// instead.
    		if (nearestCityId == -1) nearestCityId = 46;
			cities.add(nearestCityId);
    	} else {
    		cities.add(mappingCityId);
    	}
    	
    	if (mappingTypeId == 0) {
    		for (int typeResourceid : PointsOfInterestFilterActivity.todoArray) {
    			int tid = PointsOfInterestFilterActivity.todoMapping.get(typeResourceid).first;
    			if (tid != 0)
    				types.add(tid);
    		}
    	} else {
    		types.add(mappingTypeId);
    	}
    	
    	for (int cityId : cities) {
    		for (int typeId : types) {
    			refreshFeed(typeId, cityId);
    		}
    	}
    }
    
    private void refreshFeed(int typeId, int cityId) {
    	// The (type, city) pair is the request subject. The progress indicator turned on here
    	// stays on until feedManagerCollatedUpdate reports nothing more pending.
    	Pair<Integer, Integer> pair = new Pair<Integer, Integer>(typeId, cityId);
    	feedManager.requestFeedUpdate(PointsOfInterestFeed.class, pair, false);
    	
    	TitleBar.setProgressActive(this, true);    	
    }
    
    /**
     * Uses the same mapping as refreshRequiredFeeds. For 999999 inside the box it queries by
     * distance within POI_NEARBY_RADIUS of the fix. Otherwise it filters by city, using 46 when no
     * fix is inside the box.
     */
    private void updateCursor() {
    	// POI filtering
    	int resourceTodo = PointsOfInterestFilterActivity.todoArray.get(todoIndex);
    	int resourceLocation = PointsOfInterestFilterActivity.locationsArray.get(locationIndex);
    	
    	int cityId = PointsOfInterestFilterActivity.locationsMapping.get(resourceLocation);
    	int typeId = PointsOfInterestFilterActivity.todoMapping.get(resourceTodo).first;
    	int categoryId = PointsOfInterestFilterActivity.todoMapping.get(resourceTodo).second;
    	
    	if (cityId == 999999) {
    		if (getCityIdForLocation(latitude, longitude) == -1)
    			swapCursor(FeedCursorFactory.getCursorForPoiWithFilter(typeId, categoryId, 46));
    		else swapCursor(FeedCursorFactory.getCursorForPoiByDistance(latitude, longitude, POI_NEARBY_RADIUS, typeId, categoryId, 0));
    	} else {
    		swapCursor(FeedCursorFactory.getCursorForPoiWithFilter(typeId, categoryId, cityId));
    	}
    }
    
    /**
     * The old cursor is released from activity management before being replaced.
     * CursorAdapter.changeCursor closes it, so the activity must not later try to requery or close
     * it. pCursor must be non-null.
     */
    private void swapCursor(PointOfInterestCursor pCursor) {
        if (poiCursor != null) stopManagingCursor(poiCursor.cursor);
        poiCursor = pCursor;
        startManagingCursor(poiCursor.cursor);
    	listAdaptor.changeCursor(poiCursor.cursor);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.filter, menu);
        return true;
    }
	
    @Override
	protected boolean hasRefreshMenuItem() {
		return true;
	}
    
	/**
	 * The filter item opens the filter screen. Its choices come back through the stored
	 * preferences read in onResume. Other items go to the base class.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem mi) {
    	boolean result = true;
        switch (mi.getItemId()) {
            case R.id.FilterMenuItem: {
            	Intent poiFilterIntent = new Intent(this, PointsOfInterestFilterActivity.class);
            	startActivity(poiFilterIntent);
            	break;
            }
            default: result = super.onMenuItemSelected(featureId, mi);
        }
        return result;
	}
    
    /**
     * Reads each row by column position: 0 id, 1 name, 3 address text, 4 and 5 latitude and
     * longitude, 7 location type. The row id is kept as the view's tag for onItemClick.
     */
    private class PointsOfInterestAdaptor extends CursorAdapter implements AdapterView.OnItemClickListener {

		public PointsOfInterestAdaptor(Context context, Cursor c) {
			super(context, c);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ViewGroup cell = (ViewGroup)view;
			
			long id_tag = cursor.getLong(0);
			
			ImageView thumbnailView = (ImageView) cell.findViewById(R.id.standard_list_cell_thumbnail);
			
			TextView nameView = (TextView)cell.findViewById(R.id.standard_list_cell_name);
			TextView locationView = (TextView)cell.findViewById(R.id.standard_list_cell_location);
			
			Drawable thumb = null;

			String nameString = cursor.getString(1);
			String location = cursor.getString(3);
			Integer locationType = cursor.getInt(7);
			
			// Location type 2, type 1 and any other value each pick one of three thumbnails.
			if (locationType != null && locationType == 2)
				thumb = getResources().getDrawable(R.drawable.fanzone_sponsor_thumb_nz);
			else if (locationType == 1)
				thumb = getResources().getDrawable(R.drawable.fanzone_sponsor_thumb_real);
			else thumb = getResources().getDrawable(R.drawable.fanzone_sponsor_thumb_mc);
			
			nameView.setText(nameString);
			
	    	int locationResource = PointsOfInterestFilterActivity.locationsArray.get(locationIndex);
	    	// When the list shows places near a New Zealand fix, the second line gives the distance from
	    	// the last fix in whole metres, in place of the address. The "XX" placeholder in
	    	// metres_away is replaced by the rounded number and a trailing space. Example: 1234.6
	    	// m becomes "1235 ".
	    	if (locationResource != R.string.points_of_interest_location_current_location || getCityIdForLocation(latitude, longitude) == -1) {
	    		locationView.setText(location.toString());
	    	} else {
	    		// Get distance away, metres
	    		double poiLat = cursor.getDouble(4);
	    		double poiLng = cursor.getDouble(5);
	    		
	    		float[] result = new float[1];
	    		// distanceBetween writes the distance in metres into result[0]. Our own position
	    		// uses the float fields, so precision is limited to float.
	    		Location.distanceBetween(latitude, longitude, poiLat, poiLng, result);
	    		Log.i("POIs", "Got own lat, long :" + latitude + ", " + longitude);
	    		Log.i("POIs", "Got POI lat, long : " + poiLat + ", " +  poiLng + " dist as: " + result[0]);
	    		String distString = String.format("%d ", Math.round(result[0]));
	    		String metresAway = getString(R.string.metres_away);
	    		metresAway = metresAway.replace("XX", distString);
	    		
	    		locationView.setText(metresAway);
	    	}
	    	
			thumbnailView.setImageDrawable(thumb);
			// Kept as the tag because onItemClick reads the id from the view, not from its id
			// argument.
			cell.setTag(Long.valueOf(id_tag));
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Typefaces are set once per inflated cell. bindView only changes text and image, so
			// recycled cells keep their fonts.
			ViewGroup cell = (ViewGroup)getLayoutInflater().inflate(R.layout.standard_list_cell, null);
			
			TextView nameView = (TextView)cell.findViewById(R.id.standard_list_cell_name);
			nameView.setTypeface(RwcApplication.rwcBold);
			
			TextView locationView = (TextView)cell.findViewById(R.id.standard_list_cell_location);
			locationView.setTypeface(RwcApplication.rwcRegular);
			
			return cell;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			long id_tag = ((Long) view.getTag()).longValue();

			Intent intent = new Intent(PointsOfInterestActivity.this, FanZoneProfileActivity.class);
			intent.putExtra("ID", id_tag);
			// The profile screen receives the row id with the point-of-interest type marker.
			intent.putExtra("DA_TYPE", FanZoneProfileActivity.INTENT_TYPE_POI);
			
			startActivity(intent);
		}		
    }

	@Override
	public void feedManagerImmediateUpdate(MultipleFeedManager feedManager, BaseFeed feed,
			int requestIdentifier, boolean hasNewContent, Object requestSubject) {
		// Redraws rows only when this single response brought new content. Requerying is left to
		// the collated callback.
		if (hasNewContent) {
			listAdaptor.notifyDataSetChanged();
		}
	}

	@Override
	public void feedManagerCollatedUpdate(MultipleFeedManager feedManager, BaseFeed feed,
			int requestIdentifier, boolean thisUpdateHasNewContent,
			Object requestSubject, Set<Integer> requiredRequestIdentifiers,
			Map<Integer, Boolean> currentCollatedRequests,
			boolean collationHasUpdates, boolean waitingForMore) {
		// Acts only once the manager is waiting for no more responses. It then stops the progress
		// indicator set in refreshFeed and rebuilds the cursor, so fetched rows appear together.
		if (!waitingForMore) {
			TitleBar.setProgressActive(this, false);
			configureViews();
		}	
	}
	
	// Returns the id of the nearest stadium city, or -1 when outside New Zealand
	private int getCityIdForLocation(float latitude, float longitude) {
        // The box test runs before the stadium query, so positions outside it never touch the
        // database. The nearest stadium is picked by squared degree difference, which keeps the
        // same order as true distance in degrees without a square root. Ties keep the earlier row
        // because the test is strict. Example: at (-37, 175), a stadium at (-36, 174) scores 2 and
        // one at (-37.5, 175) scores 0.25, so the second wins. An empty cursor yields -1.
        if (longitude  <  NZ_EXTENT_W  ||  longitude  >  NZ_EXTENT_E) return -1;
        if (latitude  >  NZ_EXTENT_N  ||  latitude  <  NZ_EXTENT_S) return -1;
    	StadiumCursor sCursor = FeedCursorFactory.getCursorForStadiums();
    	
    	sCursor.cursor.moveToFirst();
    	int cityId = -1;
    	float bestDist = Float.MAX_VALUE;
    	while(!sCursor.cursor.isAfterLast()) {
    		float cityLong = sCursor.cursor.getFloat(8);
    		float cityLat = sCursor.cursor.getFloat(7);
    		float dist =  (longitude-cityLong)*(longitude-cityLong) + (latitude-cityLat)*(latitude-cityLat);
    		if (dist < bestDist) {
    			cityId = sCursor.cursor.getInt(4);
    			bestDist = dist;
    		}
        	sCursor.cursor.moveToNext();
    	}
    	// Closed here because the cursor is local and not managed by the activity.
    	sCursor.cursor.close();
    	return cityId;
	
	}

	@Override
	public void onLocationChanged(Location location) {
		// Listening stops before the fix is used, so each request from onResume delivers at most
		// one fix.
		locationManager.removeUpdates(this);
		
		latitude = (float)location.getLatitude();
		longitude = (float) location.getLongitude();
		timeOfLastUpdate = location.getTime();

		configureViews();
        
        refreshRequiredFeeds();
	}

	/**
	 * Provider enable, disable and status changes are ignored. Only delivered fixes change the
	 * shown data.
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
