/*
 * Builds a home screen of five tiles, each filled with its own background image, caption and bold
 * typeface, and sends taps on them either to other screens or to web pages. onCreate registers
 * this activity as every tile's click listener and attaches one shared focus listener to all five.
 * onClick maps the tapped view's id to an Intent and starts it only when one was built. onResume
 * logs a page view each time the screen comes back to the foreground.
 */
package com.zenbetix.AndroidClient.FanZone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;

public class FanZoneHomeActivity extends BaseActivity implements OnClickListener {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fanzone_home);
		TitleBar.setUpTitleBar(getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.fanzone);

		// Enable highlighting of selected Hero layout
		// Add onClick listener for each Hero layout
		OnFocusChangeListener focusListener = new OnFocusChangeListener() {
			// Copies focus into the selected state, so selected-state styling follows keyboard or
			// trackball focus as well as touch.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				v.setSelected(hasFocus);
			}
		};
		
		// Every tile reuses the same child ids for its background and caption, so the lookups
		// below search inside v rather than the activity to reach this tile's own children.
		View v = findViewById(R.id.fanzone_hero_button_landrover_quiz);
		v.setOnClickListener(this);
		v.setOnFocusChangeListener(focusListener);
		((ImageView) v.findViewById(R.id.fanzone_hero_button_background)).setImageResource(R.drawable.fanzone_dashboard_landrover);
		TextView t = ((TextView) v.findViewById(R.id.fanzone_hero_button_text));
		t.setText(R.string.fanzone_home_landrover_quiz);
		t.setTypeface(RwcApplication.rwcBold);

		v = findViewById(R.id.fanzone_hero_button_whatson_newzealand);
		v.setOnClickListener(this);
		v.setOnFocusChangeListener(focusListener);

		((ImageView) v.findViewById(R.id.fanzone_hero_button_background)).setImageResource(R.drawable.fanzone_dashboard_whatson);		
		t = ((TextView) v.findViewById(R.id.fanzone_hero_button_text));
		t.setText(R.string.fanzone_home_whatson_newzealand);
		t.setTypeface(RwcApplication.rwcBold);

		v = findViewById(R.id.fanzone_hero_button_view_stadiums);
		v.setOnClickListener(this);
		v.setOnFocusChangeListener(focusListener);

		((ImageView) v.findViewById(R.id.fanzone_hero_button_background)).setImageResource(R.drawable.fanzone_dashboard_stadiums);		
		t = ((TextView) v.findViewById(R.id.fanzone_hero_button_text));
		t.setText(R.string.fanzone_home_view_stadiums);
		t.setTypeface(RwcApplication.rwcBold);

		v = findViewById(R.id.fanzone_hero_button_buy_match_tickets);
		v.setOnClickListener(this);
		v.setOnFocusChangeListener(focusListener);

		((ImageView) v.findViewById(R.id.fanzone_hero_button_background)).setImageResource(R.drawable.fanzone_dashboard_tickets);		
		t = ((TextView) v.findViewById(R.id.fanzone_hero_button_text));
		t.setText(R.string.fanzone_home_buy_match_tickets);
		t.setTypeface(RwcApplication.rwcBold);

		v = findViewById(R.id.fanzone_hero_button_vote_motm);
		v.setOnClickListener(this);
		v.setOnFocusChangeListener(focusListener);

		((ImageView) v.findViewById(R.id.fanzone_hero_button_background)).setImageResource(R.drawable.fanzone_dashboard_motm);		
		t = ((TextView) v.findViewById(R.id.fanzone_hero_button_text));
		t.setText(R.string.fanzone_home_vote_motm);
		t.setTypeface(RwcApplication.rwcBold);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including a return from a screen opened here, so repeat visits are
		// counted and not just the first creation.
		super.onResume();
		// Record page view
		RwcApplication.trackPageView("/FanZone");
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = null;
		// Each tile id maps to one target; an id not listed leaves intent null, so the click does
		// nothing.
		switch(view.getId()) {
			case R.id.fanzone_hero_button_landrover_quiz:
				intent = new Intent(this, LandRoverActivity.class);
				break;
			case R.id.fanzone_hero_button_whatson_newzealand:
				intent = new Intent(this, PointsOfInterestActivity.class);
				break;
			case R.id.fanzone_hero_button_view_stadiums:
				intent = new Intent(this, StadiumsActivity.class);
				break;
			case R.id.fanzone_hero_button_buy_match_tickets:
				// Tile taps that open a web page log their own page view before leaving the app;
				// tiles that open a screen here do not.
				RwcApplication.trackPageView("/FanZone/LandRover/BuyTickets");
				// The address comes from a string resource, and ACTION_VIEW passes it to whichever
				// installed app handles that URI, usually a browser.
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.url_buy_match_tickets)));
				break;
			case R.id.fanzone_hero_button_vote_motm:
				RwcApplication.trackPageView("/FanZone/LandRover/ManOfTheMatch");
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.url_vote_for_man_of_the_match)));
				break;
		}
		if(intent != null) {
			startActivity(intent);
		}
	}
}
