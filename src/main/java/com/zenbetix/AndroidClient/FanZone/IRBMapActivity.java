/*
 * Shows one stadium or point of interest as a labelled pin on a map. onCreate reads the record id,
 * record type and pin code from the intent extras, loads either a stadium or a point of interest,
 * and stores which one in isStadium. bindViews then finds the map view, and refreshMapAnnotation
 * reads the loaded record to build the pin and label view, anchors it at the record's coordinates,
 * and centres and zooms the map there. Tapping the label closes the screen.
 */
package com.zenbetix.AndroidClient.FanZone;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;
import com.pelvonia.android.storageSystem.dataObject.DaCity;
import com.pelvonia.android.storageSystem.dataObject.DaPointOfInterest;
import com.pelvonia.android.storageSystem.dataObject.DaStadium;

public class IRBMapActivity extends MapActivity {
	
	private static final String TAG = "IRBMapActivity";
	
	private DaStadium stadium;
	private DaPointOfInterest poi;
	private String pinType;
	private boolean isStadium;
	
	protected MapView mapView;
	protected ViewGroup mapAnnotation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fanzone_placemap);
		TitleBar.setUpTitleBar(getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.fanzone);
		
		// The extras bundle and the PIN string must both be present, because getExtras() and
		// pinType are dereferenced without null checks.
		long id = getIntent().getExtras().getLong("ID");
		int daType = getIntent().getExtras().getInt("DA_TYPE");
		pinType = getIntent().getExtras().getString("PIN");
		
		// Only INTENT_TYPE_STADIUM means a stadium; any other value is loaded as a point of interest.
		if(daType == FanZoneProfileActivity.INTENT_TYPE_STADIUM) {
			stadium = new DaStadium(this, id);
			isStadium = true;
		}
		else {
			poi = new DaPointOfInterest(this, id);
			isStadium = false;
		}
		
		// bindViews must run first, since refreshMapAnnotation adds its view to mapView and moves
		// the map's controller.
		bindViews();
		refreshMapAnnotation();
	}
	
	private void bindViews() {
		mapView = (MapView) findViewById(R.id.fanzone_placemap_mapview);
		mapView.setBuiltInZoomControls(true);
	}
	
	/**
	 * MapActivity requires this method; returning false declares that no route is drawn.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	private void refreshMapAnnotation() {
		mapAnnotation = (ViewGroup) getLayoutInflater().inflate(R.layout.map_annotation, null);
		TextView nameTextView = (TextView) mapAnnotation.findViewById(R.id.map_annotation_name);
		nameTextView.setTypeface(RwcApplication.rwcBold);
		TextView locationTextView = (TextView) mapAnnotation.findViewById(R.id.map_annotation_location);
		locationTextView.setTypeface(RwcApplication.rwcRegular);
		ImageView mapPin = (ImageView) mapAnnotation.findViewById(R.id.map_pin);
		
		// The pin codes are matched case-sensitively, and any unmatched code gets the normal pin.
		if(pinType.equals("NZ")) {
			mapPin.setImageDrawable(this.getResources().getDrawable(R.drawable.map_pin_nz));
		}
		else if(pinType.equals("MC")) {
			mapPin.setImageDrawable(this.getResources().getDrawable(R.drawable.map_pin_mc));
		}
		else if(pinType.equals("RL")) {
			mapPin.setImageDrawable(this.getResources().getDrawable(R.drawable.map_pin_real));
		}
		else {
			mapPin.setImageDrawable(this.getResources().getDrawable(R.drawable.map_pin_normal));
		}
		
		String name, location;
		float latitude, longitude;
		
		if(isStadium) {
			name = stadium.getTitle();
			// The stadium stores only a city id, so the city record is loaded to get a display
			// name.
			DaCity city = new DaCity(getApplicationContext(), stadium.getCityId());
			location = city.getName();
			latitude = stadium.getLatitude();
			longitude = stadium.getLongitude();
		}
		else {
			name = poi.getTitle();
			location = poi.getLocation();
			// fallback position used when the point's coordinates cannot be parsed
			longitude = -0.140076F;
			// If either string fails to parse, both coordinates end up at the fallback: the catch
			// resets latitude, and longitude keeps its preset value.
			try {
				String latitudeString = poi.getLatitude();
				String longitudeString = poi.getLongitude();
				latitude = Float.parseFloat(latitudeString);
				longitude = Float.parseFloat(longitudeString);
			} catch(Exception e) {
				latitude = 51.519585F;
			}
		}
		
		// GeoPoint takes whole microdegrees, and the cast truncates toward zero, so a latitude of
		// 12.5 becomes 12500000.
		int lat_int = (int)(latitude * 1E06);
		int long_int = (int)(longitude * 1E06);
		GeoPoint center = new GeoPoint(lat_int, long_int);
		// A missing name or location is shown as empty text rather than passed to setText as null.
		if(name == null) {
			name = "";
		}
		
		if(location == null) {
			location = "";
		}
		
		nameTextView.setText(name);
		locationTextView.setText(location);
		// BOTTOM_CENTER places the bottom middle of the annotation, where the pin is drawn,
		// exactly on the point, with no pixel offset.
		MapView.LayoutParams annotationLayout = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, new GeoPoint(lat_int, long_int), 0, 0, MapView.LayoutParams.BOTTOM_CENTER);
		mapAnnotation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    finish();
			}
		});
		mapView.addView(mapAnnotation, annotationLayout);
		mapView.getController().setCenter(center);
		// Centring uses the same microdegree point as the annotation, so the pin starts in the
		// middle of the view.
		mapView.getController().setZoom(16);
	}
}
