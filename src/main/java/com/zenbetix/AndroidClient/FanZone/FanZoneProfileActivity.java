/*
 * Shows a profile screen for either a stadium or a point of interest, chosen by the intent extras
 * read in onCreate. onCreate loads exactly one data object, stadium or poi, and sets isStadium;
 * every later method branches on that flag, and the unused object stays null. refreshViewContent
 * fills the text rows and fixtures, then calls the two image loaders, which read bitmaps from the
 * shared storage controller's cache. When an image is missing they ask the feed manager for an
 * ImageFeed update. feedManagerImmediateUpdate then re-runs both loaders, and the hasRequested
 * flags keep each image from being requested more than once.
 */
package com.zenbetix.AndroidClient.FanZone;

import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.Helpers.MapUtils;
import com.zenbetix.AndroidClient.Helpers.ViewHelpers;
import com.zenbetix.AndroidClient.MatchCentre.MatchListCursorAdapter;
import com.zenbetix.AndroidClient.MatchCentre.MatchOverviewActivity;
import com.zenbetix.AndroidClient.Pair;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.ShareManager;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.FeedCursorFactory;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;
import com.pelvonia.android.storageSystem.StorageController;
import com.pelvonia.android.storageSystem.dataObject.DaCity;
import com.pelvonia.android.storageSystem.dataObject.DaPointOfInterest;
import com.pelvonia.android.storageSystem.dataObject.DaStadium;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.ImageFeed;

import java.net.URL;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the feed manager's callback, so image downloads started here report back through
 * feedManagerImmediateUpdate on this same instance.
 */
public class FanZoneProfileActivity extends BaseActivity implements MultipleFeedManager.Callback {

	/**
	 * Extra keys shared with the activities this screen launches; IRBMapActivity receives
	 * INTENT_KEY_ID, INTENT_KEY_TYPE and INTENT_KEY_PIN.
	 */
	public final static String INTENT_KEY_ID = "ID";
	public final static String INTENT_KEY_PIN = "PIN";
	public final static String INTENT_KEY_TYPE = "DA_TYPE";
	
	/**
	 * Values for INTENT_KEY_TYPE; onCreate treats any value other than INTENT_TYPE_STADIUM,
	 * including the -1 default, as a point of interest.
	 */
	public final static int INTENT_TYPE_UNKNOWN = -1;
	public final static int INTENT_TYPE_STADIUM = 1; 
	public final static int INTENT_TYPE_POI = 2; 
	
	/**
	 * Pin codes sent to the map screen; refreshViewContent stores them in pinType as matching
	 * literals, not through these constants.
	 */
	public final static String PIN_REAL = "RL";
	public final static String PIN_NZ = "NZ";
	public final static String PIN_MASTERCARD = "MC";
	public final static String PIN_STADIUM = "SD";
	
	
	/**
	 * Exactly one of poi and stadium is set by onCreate, matching isStadium; code paths for the
	 * other type must never dereference the null one.
	 */
	private DaPointOfInterest poi;
	private DaStadium stadium;

	/**
	 * Created before either image loader runs, because both may call requestFeedUpdate on it.
	 */
	private MultipleFeedManager feedManager;
	
	/**
	 * Built lazily by the first updateFixtures call and reused afterwards, so the stadium match
	 * cursor is queried only once per activity.
	 */
	private MatchListCursorAdapter fixturesAdapter;
	/**
	 * Registered on the adapter at most once; it makes every data change rebuild the fixture rows.
	 */
	private FixturesObserver fixturesObserver;
	
	// Default id used when the intent carries no extras
	private long id = 59; 
	/**
	 * Set only for points of interest while refreshViewContent runs; the map click handler
	 * overwrites it with PIN_STADIUM for stadiums.
	 */
	private String pinType;
	/**
	 * Stays false when no extras arrive, which matches loading the default POI.
	 */
	private boolean isStadium;

	/**
	 * These flags limit each image to one feed request per activity instance, so the re-run
	 * triggered by feedManagerImmediateUpdate cannot start a request loop.
	 */
	private boolean hasRequestedHeroImage = false;	
	private boolean hasRequestedMapImage = false;	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout must be set before refreshViewContent, since every findViewById there depends
        // on it.
        setContentView(R.layout.fanzone_profile);
                
        // Initialise the feed manager
		feedManager = new MultipleFeedManager(this, this);
			
		// Load the stadium if valid, or load the POI if not.
		Bundle extras = getIntent().getExtras(); 
		// With no extras, the default id is loaded as a POI and isStadium keeps its false default.
		if(extras != null) {
			int type = extras.getInt(INTENT_KEY_TYPE, INTENT_TYPE_UNKNOWN); // Set to an invalid ID in case something goes wrong
			// getLong returns 0 when the key is absent, so a type without an ID looks up record 0.
			id = extras.getLong(INTENT_KEY_ID);
			isStadium = false;
			
			// Any other type, including INTENT_TYPE_POI and the unknown default, falls through to
			// loading a POI.
			if(type == INTENT_TYPE_STADIUM) {
				stadium = new DaStadium(this, id);
				isStadium = true;
			}
			else {
				poi = new DaPointOfInterest(this, id);
				isStadium = false;
			}
		} else {
			// Loads the POI for the default id, since no extras were given.
			poi = new DaPointOfInterest(this, id);
		}
		
		// Initialise the top bar. The stadium adds another menu item for share, but the 
		// POI does not.
		if(isStadium) 
			TitleBar.setUpTitleBar(this.getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.stadium_profile);
		else
			TitleBar.setUpTitleBar(this.getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.place_profile);
			
		// Runs after the title bar is set up and both the data object and feedManager exist, all
		// of which it reads.
		refreshViewContent();
    }
    
    /**
     * Only stadium profiles get the share menu; a POI shows no extra item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	
    	// isStadium is already set because onCreate finishes before the menu is created.
    	if(isStadium) {
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.share, menu);
    	}
    	
    	return true;
    };
    
	/**
	 * Records a page view on every resume, not only the first, under a path that holds the type
	 * and the record id, e.g. "/FanZone/Stadiums/3".
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if(isStadium)
			RwcApplication.trackPageView("/FanZone/Stadiums/" + id);
		else
			RwcApplication.trackPageView("/FanZone/POIs/" + id);
	}
	
	/**
	 * Handles the share item itself and passes every other item to the base class.
	 */
	@Override 
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean eventHandled = false;
		
		// The share item is only inflated for stadiums, but the POI branch still shares poi if the
		// item ever appears.
		if(item.getItemId() == R.id.ShareMenuItem)
		{
			if(isStadium)
				ShareManager.share(this, stadium);
			else
				ShareManager.share(this, poi);
			
			eventHandled = true;
		}
		else
		{
			eventHandled = super.onMenuItemSelected(featureId, item);			
		}
		
		return eventHandled;
	}
	
    /**
     * Fills the static text rows and hides the sections that do not apply to the current type. It
     * then loads the fixtures for a stadium and both images. Rows whose final value is null or
     * empty are hidden at the end.
     */
    private void refreshViewContent() {
    	
    	String title = null;
    	String location = null;
		String address = null;
		String capacity = "";
		String access = "";
		String detailText = null;
		
		String phone = "";
		String email = "";
    	
    	TextView profileTitle = (TextView)findViewById(R.id.fanzone_profile_title);
    	profileTitle.setTypeface(RwcApplication.rwcBold);

    	// Static/Fixed Views
    	View detailsSectionHeader = findViewById(R.id.fanzone_profile_details_section_header);
    	View detailsSection = findViewById(R.id.fanzone_profile_details_section);
    	
    	ViewGroup profileLocationSection = (ViewGroup)findViewById(R.id.fanzone_profile_location_section);
    	TextView profileLocationKey = (TextView)findViewById(R.id.fanzone_profile_location_key);
    	profileLocationKey.setTypeface(RwcApplication.rwcBold);
    	
    	TextView profileLocationValue = (TextView)findViewById(R.id.fanzone_profile_location_value);
    	profileLocationValue.setTypeface(RwcApplication.rwcRegular);
    	
    	ViewGroup profileAddressSection = (ViewGroup)findViewById(R.id.fanzone_profile_address_section);
    	TextView profileAddressKey = (TextView)findViewById(R.id.fanzone_profile_address_key);
    	profileAddressKey.setTypeface(RwcApplication.rwcBold);
    	
    	TextView profileAddressValue = (TextView)findViewById(R.id.fanzone_profile_address_value);
    	profileAddressValue.setTypeface(RwcApplication.rwcRegular);

    	ViewGroup profileCapacitySection = (ViewGroup)findViewById(R.id.fanzone_profile_capacity_section);
    	TextView profileCapacityKey = (TextView)findViewById(R.id.fanzone_profile_capacity_key);
    	profileCapacityKey.setTypeface(RwcApplication.rwcBold);
    	
    	TextView profileCapacityValue = (TextView)findViewById(R.id.fanzone_profile_capacity_value);
    	profileCapacityValue.setTypeface(RwcApplication.rwcRegular);

    	ViewGroup profileAccessSection = (ViewGroup)findViewById(R.id.fanzone_profile_access_section);
    	TextView profileAccessKey = (TextView)findViewById(R.id.fanzone_profile_access_key);
    	profileAccessKey.setTypeface(RwcApplication.rwcBold);
    	
    	TextView profileAccessValue = (TextView)findViewById(R.id.fanzone_profile_access_value);
    	profileAccessValue.setTypeface(RwcApplication.rwcRegular);
    	// This text is set unconditionally, but the row's visibility is decided later from the
    	// local access value.
    	profileAccessValue.setText("Accessable parking, entry and seating is available");
    	
    	ViewGroup profilePhoneSection = (ViewGroup)findViewById(R.id.fanzone_profile_phone_section);
    	TextView profilePhoneKey = (TextView)findViewById(R.id.fanzone_profile_phone_key);
    	profilePhoneKey.setTypeface(RwcApplication.rwcBold);
    	
    	TextView profilePhoneValue = (TextView)findViewById(R.id.fanzone_profile_phone_value);
    	profilePhoneValue.setTypeface(RwcApplication.rwcRegular);   	
    	
    	ViewGroup profileEmailSection = (ViewGroup)findViewById(R.id.fanzone_profile_email_section);
    	TextView profileEmailKey = (TextView)findViewById(R.id.fanzone_profile_email_key);
    	profileEmailKey.setTypeface(RwcApplication.rwcBold);
    	
    	TextView profileEmailValue = (TextView)findViewById(R.id.fanzone_profile_email_value);
    	profileEmailValue.setTypeface(RwcApplication.rwcRegular);    	

    	TextView profileDetailText = (TextView)findViewById(R.id.fanzone_profile_detail_text);
    	Button profileFicilities = (Button)findViewById(R.id.fanzone_profile_view_facilities);
    	profileFicilities.setTypeface(RwcApplication.rwcBold);

    	// Simple headers
    	ViewGroup profileDetailsHeader = (ViewGroup)findViewById(R.id.fanzone_profile_details_section_header);
    	TextView headerText = (TextView)profileDetailsHeader.findViewById(R.id.section_header_text_bold);
    	headerText.setTypeface(RwcApplication.rwcBold);
    	headerText.setText(this.getResources().getString(R.string.fanzone_profile_header_details));
    	
    	ViewGroup profileDescriptionHeader = (ViewGroup)findViewById(R.id.fanzone_profile_description_section_header);
    	headerText = (TextView)profileDescriptionHeader.findViewById(R.id.section_header_text_bold);
    	headerText.setTypeface(RwcApplication.rwcBold);
    	headerText.setText(this.getResources().getString(R.string.fanzone_profile_header_description));

    	ViewGroup profileFixturesSection = (ViewGroup)findViewById(R.id.fanzone_profile_fixtures_layout);
    	
    	ViewGroup profileFixturesHeader = (ViewGroup)findViewById(R.id.fanzone_profile_fixtures_section_header);
    	headerText = (TextView)profileFixturesHeader.findViewById(R.id.section_header_text_bold);
    	headerText.setTypeface(RwcApplication.rwcBold);
    	headerText.setText(this.getResources().getString(R.string.fanzone_profile_header_fixtures));
    	
    	ViewGroup profileMapHeader = (ViewGroup)findViewById(R.id.fanzone_profile_map_section_header);
    	headerText = (TextView)profileMapHeader.findViewById(R.id.section_header_text_bold);
    	headerText.setTypeface(RwcApplication.rwcBold);
    	headerText.setText(this.getResources().getString(R.string.fanzone_profile_header_map));
    	
    	ViewGroup profileRecommendedBySection = (ViewGroup)findViewById(R.id.fanzone_profile_recommeneded_by_section);
    	TextView profileRecommendedByText = (TextView)findViewById(R.id.fanzone_profile_recommended_by_text);
    	profileRecommendedByText.setTypeface(RwcApplication.rwcRegular);
    	ImageView profileRecommendedByImage = (ImageView)findViewById(R.id.fanzone_profile_recommended_by_image);
    	
    	// A stadium hides the recommended-by and details sections and keeps the fixtures and the
    	// facilities button. A POI does the reverse.
    	if(isStadium) {
    		profileRecommendedBySection.setVisibility(View.GONE);
    		detailsSectionHeader.setVisibility(View.GONE);
    		detailsSection.setVisibility(View.GONE);
    		
    		// Don't show the stadium button on phones without enough memory
    		if(Runtime.getRuntime().maxMemory() < (20 * 1024 * 1024)) {
    			// The limit is 20 * 1024 * 1024 = 20,971,520 bytes of maximum heap; below that the
    			// facilities button is hidden and gets no click handler.
    			profileFicilities.setVisibility(View.GONE);
    		} else {
	    		// Opens the stadium map using "_id" as the key, unlike the INTENT_KEY_ID key used
	    		// for the IRB map.
	    		profileFicilities.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FanZoneProfileActivity.this, StadiumMapActivity.class);
						// The click captures the field id, so it uses whatever id the activity
						// holds at click time.
						intent.putExtra("_id", id);
						
						if(isStadium)
			    		{
							intent.putExtra(INTENT_KEY_TYPE, INTENT_TYPE_STADIUM);
			    		}
			    		else
			    		{
			    			intent.putExtra(INTENT_KEY_TYPE, INTENT_TYPE_POI);
			    		}

			    		startActivity(intent);				
					}});
    		}

    		profileEmailSection.setVisibility(View.GONE);
    		
    		// address holds the city name looked up by the stadium's city id; the stadium's own
    		// street address is not used.
    		title = stadium.getTitle();
    		address = new DaCity(getApplicationContext(), stadium.getCityId()).getName();
    		detailText = stadium.getFullText();
    		
    		// Fills the fixture list at once; later cursor changes refresh it through
    		// FixturesObserver.
    		updateFixtures();
    		
    	} else {

    		// The fixtures layout is hidden for a POI, so updateFixtures is never called and no
    		// cursor is opened.
    		profileFixturesSection.setVisibility(View.GONE);
    		
    		profileFicilities.setVisibility(View.GONE);
    		
    		// A POI supplies its address directly as a location string.
    		title = poi.getTitle();
    		address = poi.getLocation();
    		detailText = poi.getDescription();
    		
    		// Type 2 or a missing type maps to the NZ pin, 1 to RL, and every other value to MC.
    		Integer poiType = poi.getType();
    		Drawable flag;
    		if (poiType == null || poiType == 2) {
    			flag = getResources().getDrawable(R.drawable.fanzone_sponsor_large_nz);
    			pinType = "NZ";
    		} else if(poiType == 1) {
    			flag = getResources().getDrawable(R.drawable.fanzone_sponsor_large_real);
    			pinType = "RL";
    		} else {
    			flag = getResources().getDrawable(R.drawable.fanzone_sponsor_large_mc);
    			pinType = "MC";
    		}
    		profileRecommendedByImage.setImageDrawable(flag);
    	}
    	
    	// Re-arrange the address data into a more regular format.
    	if(address != null)
    		address = address.replaceAll(", ", "\n");
    	// Runs even when detailText is null; how that case is handled depends on
    	// RwcApplication.formatBodyText.
    	detailText = RwcApplication.formatBodyText(detailText);
    	
    	// Both loaders run after the type-specific branch, because they read isStadium, stadium or
    	// poi, and the map click handler uses pinType.
    	updateHeroImageFromStorage();
    	updateMapImageFromStorage();
    	
    	// Set everything to the correct data
        profileTitle.setText(title);
        // Title and body text are always set, even when empty; only the key/value rows below are
        // hidden when empty.
        profileDetailText.setText(detailText);

	       
    	// Hide any sections that are empty/null
        if(location == null || location.equals("")){
        	profileLocationSection.setVisibility(View.GONE);
        } else {
        	profileLocationValue.setText(location);
        }
    	// Each row is hidden when its value is null or empty, otherwise its value is written. For
    	// example, an address of "Park Road, Auckland" reaches this point already split onto two
    	// lines.
    	if(address == null || address.equals("")){
    		profileAddressSection.setVisibility(View.GONE);
    	}else {
        	profileAddressValue.setText(address);
        } 
    	if(phone == null || phone.equals("")){
    		profilePhoneSection.setVisibility(View.GONE);
    	} else {
    		profilePhoneValue.setText(phone);
    	}
    	if(email == null || email.equals("")){
    		profileEmailSection.setVisibility(View.GONE);
    	} else {
    		profileEmailValue.setText(email);
    	}
    	if(access == null || access.equals("")){
    		profileAccessSection.setVisibility(View.GONE);
    	} else {
    		profileAccessValue.setText(access);
    	}
    	if(capacity == null || capacity.equals("")){
    		profileCapacitySection.setVisibility(View.GONE);
    	} else {
    		profileCapacityValue.setText(capacity);
    	}
    }
    
    /**
     * Rebuilds the fixture rows from the adapter each time it is called, from refreshViewContent
     * or from the observer when the data changes.
     */
    private void updateFixtures() {
    	
		// Clear any existing views
		ViewGroup fixtures = (ViewGroup)findViewById(R.id.fanzone_profile_fixtures_layout);
		// Keeps child 0 and removes every later child, so repeated calls replace the old match
		// rows instead of adding duplicates.
		if(fixtures.getChildCount() > 1)
			fixtures.removeViews(1, fixtures.getChildCount()-1);

    	
		// The cursor is handed to startManagingCursor so the activity manages it through its
		// lifecycle; it is created only once.
		if(fixturesAdapter == null) {
			Cursor matchListCursor = FeedCursorFactory.getCursorForStadiumMatches(id).cursor;
			fixturesAdapter = new MatchListCursorAdapter(this, matchListCursor, false, MatchListCursorAdapter.MatchBoxType.MatchBoxStadium);
			startManagingCursor(matchListCursor);
		}
				
		// Registered after the adapter exists and only once, so each change triggers one rebuild.
		if(fixturesObserver == null) {
			fixturesObserver = new FixturesObserver();
			fixturesAdapter.registerDataSetObserver(fixturesObserver);
		}
		
		// Start adding views.
		for(int i = 0; i < fixturesAdapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh view for each row, because old
			// rows were removed above and cannot be reused.
			View box = fixturesAdapter.getView(i, null, fixtures);
			
			// Setting the match box clickable and focusable, with selection following focus, lets
			// it be highlighted and opened from the keyboard or trackball as well as by touch.
			ViewGroup matchBox = (ViewGroup)box.findViewById(R.id.match_box);
			
			matchBox.setClickable(true);
			matchBox.setFocusable(true);
			matchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					v.setSelected(hasFocus);
				}
			});
			
			matchBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Depends on the adapter having tagged the match box with a Long match id; any
					// other tag would fail this cast.
					long match_id = (Long)v.getTag();
					Intent intent = new Intent(FanZoneProfileActivity.this, MatchOverviewActivity.class);
					intent.putExtra("_id", match_id);
					startActivity(intent);
				}
			});
			
			fixtures.addView(box);
		}
    }
    
	/**
	 * Map width is the screen width less 40 density-scaled pixels of padding, and the height is
	 * 0.7 of that. For example, a 480 px screen at density 1.5 gives 480 - 60 = 420 wide and 294
	 * high.
	 */
	private Point getMapImageSize() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float screenWidth = displayMetrics.widthPixels;
		screenWidth -= 40 * RwcApplication.displayDensity;
		float screenHeight = screenWidth * 0.7f;
		return new Point((int)screenWidth, (int)screenHeight);
	}
	
	/**
	 * Uses the same size as the map view, so the fetched image matches the view it fills.
	 */
	private URL getRequestURLFromData(double lat, double lon) {
		// Get an appropriate image request size for this screen.
		Point imageSize = getMapImageSize(); 
		return MapUtils.getURLForStaticMapsAPI(lat, lon, imageSize.x, imageSize.y, 16);
	}
	
	// Returns true if available, false if not and an update is requested.
    private boolean updateMapImageFromStorage() {    	
    	
    	// Get the view handles
    	ViewGroup profileMapImage = (ViewGroup)findViewById(R.id.fanzone_profile_map_bordered_image);
    	final ImageView mapImageView = (ImageView)profileMapImage.findViewById(R.id.bordered_image_image);
    	
    	// Get an appropriate image size for this screen.
    	Point imageSize = getMapImageSize();

    	// Set the image size accordingly.
    	RelativeLayout.LayoutParams mapImageLayoutParams = new RelativeLayout.LayoutParams(imageSize.x, imageSize.y);
    	// The size is set on the view before any bitmap is assigned, so the placeholder and the
    	// final map take the same space.
    	mapImageView.setLayoutParams(mapImageLayoutParams);
    	mapImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    	
    	// Add a click handler for the border to launch the IRB Map.
    	View mapBorder = profileMapImage.findViewById(R.id.bordered_image_border);
    	mapBorder.setFocusable(true);
    	
    	// The border stays clickable even when no map image loaded, so the full map opens for POIs
    	// without coordinates too.
    	mapBorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FanZoneProfileActivity.this, IRBMapActivity.class);
				intent.putExtra(INTENT_KEY_ID, id);

				if(isStadium)
	    		{
					intent.putExtra(INTENT_KEY_TYPE, INTENT_TYPE_STADIUM);
					// Overwrites pinType, so a stadium always sends PIN_STADIUM; a POI sends the
					// value chosen in refreshViewContent.
					pinType = PIN_STADIUM;
	    		}
	    		else
	    		{
	    			intent.putExtra(INTENT_KEY_TYPE, INTENT_TYPE_POI);
	    		}
				
				intent.putExtra(INTENT_KEY_PIN, pinType);
				
				startActivity(intent);
			}
		});
    	
    	// Get latitude and longitude of location. A POI whose position cannot be read gets no map.
    	double lat = 0.0f, lon = 0.0f;
    	// Stays true for stadiums; only a failed POI parse clears it.
    	boolean located = true;

    	if(isStadium) {
    		lat = stadium.getLatitude().floatValue();
    		lon = stadium.getLongitude().floatValue();
    	}
    	else {
    		// POI coordinates are strings. A null or malformed one makes parseDouble throw, and
    		// the catch then leaves the POI without a request URL.
    		String latString = poi.getLatitude();
    		String lonString = poi.getLongitude();
    		
    		try {
    			lat = Double.parseDouble(latString);
    			lon = Double.parseDouble(lonString);    		
    		}
    		catch (Exception e) {
    			e.printStackTrace();
    			located = false;
    		}
    	}    		
    	
    	
		// The URL serves as the cache key and as the feed identifier, so the lookup and the
		// request must use the same size and coordinates.
		URL requestURL = located ? getRequestURLFromData(lat, lon) : null;
    	
		// Get the bitmap from the storage controller.
		Bitmap image = null;
		
		try{
			if (requestURL != null && !requestURL.equals(""))
				image = RwcApplication.storageController.getImageFromCache(requestURL.toString(), StorageController.IMAGE_UNMODIFIED);
		} catch (Exception e){
			Log.e("StorageController", e.toString());
		}
		
    	// The return value is not read by either caller in this class.
    	boolean available;
    	// If the bitmap isn't available request a feed update.
    	if(image == null) {
        	// Use a placeholder and update as normal.
        	mapImageView.setImageResource(R.drawable.hero_image_placeholder);
        	mapImageView.setScaleType(ImageView.ScaleType.CENTER);	
        	
        	// The request is made at most once. If the update still yields no image, the
        	// placeholder stays and no further request follows.
        	if (requestURL != null && !requestURL.equals("") && !hasRequestedMapImage) {
	        	
	        	// Add a request for an immediate feed update.
	        	Pair<String, Integer> feedIdentifier = new Pair<String, Integer>(requestURL.toString(), StorageController.IMAGE_UNMODIFIED);
	        	// Uses the same URL string and IMAGE_UNMODIFIED type as the cache lookup, so the
	        	// downloaded image lands under the key read on the next call.
	        	feedManager.requestFeedUpdate(ImageFeed.class, feedIdentifier, true);
	        	
	        	hasRequestedMapImage = true;
        	}
        	
        	available = false;
    	}
    	else {
    		mapImageView.setImageBitmap(image);
    		available = true;
    	}
    	
    	return available;
    }
    
    // Returns true if available, false if not.
    private boolean updateHeroImageFromStorage() {    	
    	
    	// Get the view handles
    	ViewGroup heroImage = (ViewGroup)findViewById(R.id.fanzone_profile_hero_bordered_image);
    	// The facilities button is resized here too, so it lines up with the hero image width.
    	Button viewFicilities = (Button)findViewById(R.id.fanzone_profile_view_facilities);
    	final ImageView heroImageView = (ImageView)heroImage.findViewById(R.id.bordered_image_image);
    	heroImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    	
    	// Get the associated image type.
		String imageURL;
		int imageType;

		// Fetch the correct URL from the data object & set the appropriate image type.
		if(isStadium) {
    		// A stadium image is cached under IMAGE_NEWS_AND_VIDEO_FULL and a POI image under
    		// IMAGE_UNMODIFIED; the request below must use the same type to hit the same cache
    		// entry.
    		imageURL = stadium.getImage1Url();
    		imageType = StorageController.IMAGE_NEWS_AND_VIDEO_FULL;
    	}
    	else {
    		imageURL = poi.getImage1();
    		imageType = StorageController.IMAGE_UNMODIFIED;
    	}
		
    	boolean available;
    	ImageView.ScaleType scaleType;
    	
		// Attempt to get the image from the cache. If the image was received
		// earlier this should not make a server call.
		Bitmap image = null;
		
		// Even if the image is available, request a fresh update once in order to
		// keep the data up to date.
		if(imageURL != null && !imageURL.equals("") && !hasRequestedHeroImage) {
			// Unlike the map, the request is sent before the cache is checked, and whether or not
			// the image is already cached, though still only once per instance.
			Pair<String, Integer> feedIdentifierPair = new Pair<String, Integer>(imageURL, imageType);
	    	feedManager.requestFeedUpdate(ImageFeed.class, feedIdentifierPair, true);
	    	
	    	hasRequestedHeroImage = true;
		}

		// Exceptions from the cache lookup are logged and leave image null, which selects the
		// placeholder.
		try{
			image = RwcApplication.storageController.getImageFromCache(imageURL, imageType);
		} catch (Exception e){
			Log.e("PointsOfInterestActivity", e.toString());
		}
		
    	// If the bitmap isn't available fall back to the placeholder.
    	if(image == null) {
        	// Use a placeholder and update as normal.
    		Drawable placeholder = getResources().getDrawable(R.drawable.hero_image_placeholder);
    		// The placeholder is converted to a bitmap so both branches go through the same
    		// setImageBitmap and sizing code.
    		image = ((BitmapDrawable)placeholder).getBitmap();
    		available = false;
    		scaleType = ImageView.ScaleType.CENTER;
    	}
    	else {
    		available = true;
    		scaleType = ImageView.ScaleType.FIT_XY;    		
    	}
    	heroImageView.setImageBitmap(image);

    	// Calculate the width based on the screen and the padding.
    	DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    	float screenWidth = displayMetrics.widthPixels;
    	screenWidth -= 40 * RwcApplication.displayDensity;
    	
    	// Width is the screen width less 40 density-scaled pixels, as for the map. The height
    	// comes from ViewHelpers.HERO_IMAGE_ASPECT_RATIO, and the scale type is CENTER for the
    	// placeholder and FIT_XY for a real image.
    	ViewHelpers.setViewSizeUsingHorizontalAspectFit(heroImageView, (int)screenWidth, ViewHelpers.HERO_IMAGE_ASPECT_RATIO, scaleType);
    	
    	// Assumes the button sits in a LinearLayout; another parent type would make this cast
    	// fail.
    	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewFicilities.getLayoutParams();
    	lp.width = (int)screenWidth;
    	viewFicilities.setLayoutParams(lp);   
    	
    	return available;
    }
	

	// Called when data is changed by the service. 
	@Override
	public void feedManagerImmediateUpdate(MultipleFeedManager manager, BaseFeed feed, int requestIdentifier, boolean dataHasUpdates, Object requestSubject) {
		
		// isAssignableFrom is true when the feed's class is ImageFeed or one of its superclasses.
		// Both images are reloaded because this callback does not check which one arrived.
		if (feed.getClass().isAssignableFrom(ImageFeed.class) && dataHasUpdates) {
			updateHeroImageFromStorage();
			updateMapImageFromStorage();
		}
	}
	
	// The following method is required for implementing the MultipleFeedManager.Callback
	// interface.
	@Override public void feedManagerCollatedUpdate(MultipleFeedManager manager, 
														  BaseFeed feed,
														  int requestIdentifier,
														  boolean dataHasUpdates,
														  Object requestSubject,
														  Set<Integer> requiredRequestIdentifiers,
														  Map<Integer, Boolean> currentCollatedRequests,
														  boolean collationHasUpdates,
														  boolean waitingForMore)	{}
	

	/**
	 * Forwards both change and invalidation of the fixtures adapter's data to updateFixtures,
	 * which rebuilds every row.
	 */
	private class FixturesObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			updateFixtures();
	    }
		
	    @Override 
	    public void onInvalidated() {
	    	updateFixtures();
	    }
	}
}
