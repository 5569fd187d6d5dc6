/*
 * Shows a zoomable stadium map built by stacking cached images, with four filter buttons that each
 * put a different middle layer on the map and show a matching key. Selecting a filter records the
 * button, updates the key and the button backgrounds, and rebuilds the composite through
 * setLayers. This happens in onClick, which is also called from onCreate and after a feed update.
 * setLayers reads the stadium's image URLs and asks the feed manager to download an image whenever
 * its cache lookup throws. Touches on the map container go through a GestureDetector: a tap
 * switches between the fitted view and an unscaled view scrolled towards the tap, and drags scroll
 * within limits only while zoomed. Image and view sizes are captured on the first gesture after an
 * image is shown, and both the tap code and the drag code use them.
 */
package com.zenbetix.AndroidClient.FanZone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetix.AndroidClient.BaseActivity;
import com.zenbetix.AndroidClient.Pair;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.feedManager.MultipleFeedManager;
import com.pelvonia.android.storageSystem.StorageController;
import com.pelvonia.android.storageSystem.dataObject.DaStadium;
import com.pelvonia.android.updater.BaseFeed;
import com.pelvonia.android.updater.ImageFeed;

import java.util.Map;
import java.util.Set;

public class StadiumMapActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener, MultipleFeedManager.Callback {

	/**
	 * Extra key for the stadium id; onCreate reads it as a long and uses 0 when the extra is
	 * absent.
	 */
	protected static final String INTENT_KEY_ID = "_id";

	/**
	 * True while the image is shown unscaled with the CENTER scale type and scrolled; imageTapped
	 * flips it on every tap.
	 */
	private boolean isZoomed = false;

	private DaStadium stadium;
	/**
	 * Stadium id from the intent, also used in the page path tracked in onResume.
	 */
	private Long id;
	private GestureDetector gestureDetector;
	private ImageButton seatsButton;
	private ImageButton foodButton;
	private ImageButton merchButton;
	private ImageButton ticketsButton;
	private MultipleFeedManager multipleFeedManager;

	/**
	 * The composite currently built by setLayers; setLayers recycles it before building the next
	 * one.
	 */
	private Bitmap baseImageBitmap;
	/**
	 * View id of the selected filter button, kept so that a feed update can run onClick again for
	 * the same filter.
	 */
	private int currentButton;

	/**
	 * These limits and the four sizes below are filled in once by onScroll; an imageViewWidth of 0
	 * means they have not been captured yet.
	 */
	private float maxScrollX;
	private float maxScrollY;
	private float imageHeight;
	private float imageWidth;
	private float imageViewWidth;
	private float imageViewHeight;
	private ImageView mergedImage;

	private FrameLayout mapContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stadium_map);
		multipleFeedManager = new MultipleFeedManager(this, this);

		id = getIntent().getLongExtra(INTENT_KEY_ID, 0);

		stadium = new DaStadium(this, id);

		TitleBar.setUpTitleBar(this.getResources(), this, TitleBar.BRAND_LAND_ROVER, R.string.fanzone);

		
		mergedImage = (ImageView) findViewById(R.id.stadium_map_base);
		mergedImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mergedImage.scrollTo(0, 0);
		
		mapContainer = (FrameLayout) findViewById(R.id.stadium_map_container);
		mapContainer.setOnTouchListener(this);
		// Every touch on the container reaches this detector through onTouch.
		gestureDetector = new GestureDetector(new MapGestureDetector());

		seatsButton = (ImageButton) findViewById(R.id.stadium_map_filter_seats);
		seatsButton.setOnClickListener(this);
		foodButton = (ImageButton) findViewById(R.id.stadium_map_filter_food_and_drink);
		foodButton.setOnClickListener(this);
		merchButton = (ImageButton) findViewById(R.id.stadium_map_filter_merchandise);
		merchButton.setOnClickListener(this);
		ticketsButton = (ImageButton) findViewById(R.id.stadium_map_filter_tickets_and_cash);
		ticketsButton.setOnClickListener(this);

		// Selecting seats here builds the first composite and key, so the map has content before
		// any click.
		onClick(seatsButton);
	}

	/**
	 * Builds the layers bottom to top: base image 2, then the filter layer for the button id
	 * (skipped for -1 or when it is not available), then image 3. Returns null when the base image
	 * is not available, and onClick then passes that null to the image view.
	 */
	private Bitmap setLayers(int id) {
		String baseImageUrl = stadium.getImage2Url();
		// The previous composite is freed before the next base image is loaded.
		if (baseImageBitmap != null) {
			baseImageBitmap.recycle();
		}
		baseImageBitmap = null;
		System.gc();

		try {
			baseImageBitmap = RwcApplication.storageController.getImageFromCache(baseImageUrl, StorageController.IMAGE_UNMODIFIED);
		} catch (Exception e) {
			e.printStackTrace();
			multipleFeedManager.requestFeedUpdate(ImageFeed.class, new Pair<String, Integer>(baseImageUrl, StorageController.IMAGE_UNMODIFIED), true);
		}

		if (baseImageBitmap == null) {
			return null;
		}

		// A Canvas can only draw into a mutable bitmap, so the cached base is copied before layers
		// are drawn on it, and the cached copy is then recycled.
		Bitmap mutableCopy = copyToMutable(baseImageBitmap);
		baseImageBitmap.recycle();
		baseImageBitmap = mutableCopy;

		if (id != -1) {
			Bitmap merging = getBitmapForId(id);
			if (merging != null) {
				baseImageBitmap = mergeLayers(baseImageBitmap, merging);
				merging.recycle();
			}
		}

		// The top layer is drawn last, so it covers the filter layer wherever the two overlap.
		String topImageUrl = stadium.getImage3Url();
		Bitmap topImageBitmap = null;
		try {
			topImageBitmap = RwcApplication.storageController.getImageFromCache(topImageUrl, StorageController.IMAGE_UNMODIFIED);
		} catch (Exception e) {
			e.printStackTrace();
			multipleFeedManager.requestFeedUpdate(ImageFeed.class, new Pair<String, Integer>(topImageUrl, StorageController.IMAGE_UNMODIFIED), true);
		}
		if (topImageBitmap != null) {
			baseImageBitmap = mergeLayers(baseImageBitmap, topImageBitmap);
			topImageBitmap.recycle();
		}
		return baseImageBitmap;
	}

	/**
	 * createBitmap with a width, height and config returns a mutable bitmap; drawing the source at
	 * the origin copies its pixels into it.
	 */
	protected Bitmap copyToMutable(Bitmap source) {
		Bitmap ret = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
		Canvas canvas = new Canvas(ret);
		canvas.drawBitmap(source, 0, 0, new Paint());
		return ret;
	}

	/**
	 * Draws the overlay onto base in place at the top-left corner without scaling, so layers line
	 * up only if they share the same size and origin; the returned bitmap is the base object
	 * itself.
	 */
	protected Bitmap mergeLayers(Bitmap base, Bitmap overlay) {

		// create canvas
		Canvas canvas = new Canvas(base);

		// draw layer 2 image onto canvas
		canvas.drawBitmap(overlay, 0, 0, new Paint());
		// return bitmap

		return base;
	}

	/**
	 * Draws the drawable within its own bounds, which the caller must set beforehand.
	 */
	protected Bitmap mergeLayers(Bitmap base, Drawable overlay) {

		// create canvas
		Canvas canvas = new Canvas(base);

		// draw layer 2 image onto canvas
		overlay.draw(canvas);
		// return bitmap

		return base;
	}

	protected void onResume() {
		super.onResume();
		RwcApplication.trackPageView("/FanZone/StadiumProfile/" + id + "/Map");
	};
	
	/**
	 * Takes coordinates in the image view, measured against its centre. The zoomed scroll is the tap's offset
	 * from the centre times (1 + image/view height ratio), clamped to plus or minus the max
	 * scroll. For example, with a 1000 px image in a 500 px view, the ratio is 2, so a tap 50 px
	 * right of centre scrolls 150 px.
	 */
	public void imageTapped(float x, float y) {
		if (isZoomed) {
			// A tap while zoomed restores the fitted view and clears the scroll, so the next zoom
			// starts from zero.
			mergedImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mergedImage.scrollTo(0, 0);
		} else {
			// Relies on onSingleTapUp calling onScroll first to capture the sizes; the casts to
			// int below drop the fractional part of each offset.
			float scaleFactor = imageHeight / imageViewHeight;

			float centreX = imageViewWidth / 2;
			float centreY = imageViewHeight / 2;

			float differenceFromCentreX = x - centreX;

			float differenceFromCentreY = y - centreY;

			int scrollOffsetX = (int) (differenceFromCentreX + scaleFactor * differenceFromCentreX);
			if (scrollOffsetX > maxScrollX) {
				scrollOffsetX = (int) maxScrollX;
			}
			if (scrollOffsetX < -maxScrollX) {
				scrollOffsetX = (int) -maxScrollX;
			}

			int scrollOffsetY = (int) (differenceFromCentreY + scaleFactor * differenceFromCentreY);
			if (scrollOffsetY > maxScrollY) {
				scrollOffsetY = (int) maxScrollY;
			}
			if (scrollOffsetY < -maxScrollY) {
				scrollOffsetY = (int) -maxScrollY;
			}

			// CENTER draws the image at its intrinsic size, centred in the view; scrollBy then
			// moves it from the zero scroll set by the previous unzoom.
			mergedImage.setScaleType(ImageView.ScaleType.CENTER);
			mergedImage.scrollBy(scrollOffsetX, scrollOffsetY);
		}
		isZoomed = !isZoomed;
	}

	public boolean onTouch(View view, MotionEvent event) {

		// For a down event the detector returns the result of onDown, which is true, so the
		// container goes on receiving the rest of the gesture.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Maps a filter button id to images 4 to 7. An id matching none of the four leaves url null,
	 * and that null is passed to the cache lookup. When the lookup throws, a download is requested
	 * and null is returned; the feed callback later rebuilds the map.
	 */
	public Bitmap getBitmapForId(int id) {
		String url = null;

		if (id == R.id.stadium_map_filter_seats) {
			url = stadium.getImage4Url();
		} else if (id == R.id.stadium_map_filter_food_and_drink) {
			url = stadium.getImage5Url();
		} else if (id == R.id.stadium_map_filter_merchandise) {
			url = stadium.getImage6Url();
		} else if (id == R.id.stadium_map_filter_tickets_and_cash) {
			url = stadium.getImage7Url();
		}
		Bitmap bitmap = null;
		try {
			bitmap = RwcApplication.storageController.getImageFromCache(url, StorageController.IMAGE_UNMODIFIED);
		} catch (Exception e) {
			e.printStackTrace();
			multipleFeedManager.requestFeedUpdate(ImageFeed.class, new Pair<String, Integer>(url, StorageController.IMAGE_UNMODIFIED), true);
		}
		return bitmap;
	}

	/**
	 * Applies the bold typeface on every call, then sets the title and which labels are visible
	 * for the filter. A filter matching none of the four leaves visibility as it was. Labels a, b,
	 * c, d and ga are only restyled here, and their visibility is never changed.
	 */
	private void updateKey(int filter) {
		TextView title = (TextView) findViewById(R.id.stadium_map_key_title);
		title.setTypeface(RwcApplication.rwcBold);
		title.setText(R.string.stadium_key);

		TextView a = (TextView) findViewById(R.id.stadium_map_key_a);
		a.setTypeface(RwcApplication.rwcBold);

		TextView b = (TextView) findViewById(R.id.stadium_map_key_b);
		b.setTypeface(RwcApplication.rwcBold);

		TextView c = (TextView) findViewById(R.id.stadium_map_key_c);
		c.setTypeface(RwcApplication.rwcBold);

		TextView d = (TextView) findViewById(R.id.stadium_map_key_d);
		d.setTypeface(RwcApplication.rwcBold);

		TextView ga = (TextView) findViewById(R.id.stadium_map_key_ga);
		ga.setTypeface(RwcApplication.rwcBold);

		TextView cash = (TextView) findViewById(R.id.stadium_map_key_cash);
		cash.setTypeface(RwcApplication.rwcBold);

		TextView drink = (TextView) findViewById(R.id.stadium_map_key_drink);
		drink.setTypeface(RwcApplication.rwcBold);

		TextView food = (TextView) findViewById(R.id.stadium_map_key_food);
		food.setTypeface(RwcApplication.rwcBold);

		TextView merch = (TextView) findViewById(R.id.stadium_map_key_merch);
		merch.setTypeface(RwcApplication.rwcBold);

		TextView promo = (TextView) findViewById(R.id.stadium_map_key_promo);
		promo.setTypeface(RwcApplication.rwcBold);

		TextView tickets = (TextView) findViewById(R.id.stadium_map_key_tickets);
		tickets.setTypeface(RwcApplication.rwcBold);

		View ticketCategories = findViewById(R.id.stadium_map_ticket_categories);

		if (filter == R.id.stadium_map_filter_seats) {
			// Seats is the only filter that replaces the key title and shows the ticket-categories
			// panel.
			title.setText(R.string.stadium_ticket_categories);

			ticketCategories.setVisibility(View.VISIBLE);

			cash.setVisibility(View.GONE);
			drink.setVisibility(View.GONE);
			food.setVisibility(View.GONE);
			merch.setVisibility(View.GONE);
			promo.setVisibility(View.GONE);
			tickets.setVisibility(View.GONE);

		} else if (filter == R.id.stadium_map_filter_food_and_drink) {
			ticketCategories.setVisibility(View.GONE);

			cash.setVisibility(View.GONE);
			drink.setVisibility(View.VISIBLE);
			food.setVisibility(View.VISIBLE);
			merch.setVisibility(View.GONE);
			promo.setVisibility(View.GONE);
			tickets.setVisibility(View.GONE);

		} else if (filter == R.id.stadium_map_filter_merchandise) {
			ticketCategories.setVisibility(View.GONE);

			drink.setVisibility(View.GONE);
			food.setVisibility(View.GONE);
			merch.setVisibility(View.VISIBLE);
			promo.setVisibility(View.VISIBLE);
			tickets.setVisibility(View.GONE);
			cash.setVisibility(View.GONE);

		} else if (filter == R.id.stadium_map_filter_tickets_and_cash) {
			ticketCategories.setVisibility(View.GONE);

			drink.setVisibility(View.GONE);
			food.setVisibility(View.GONE);
			merch.setVisibility(View.GONE);
			promo.setVisibility(View.GONE);
			tickets.setVisibility(View.VISIBLE);
			cash.setVisibility(View.VISIBLE);
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		// Stored before the rebuild so that a later feed update can reselect this filter.
		currentButton = id;
		
		updateKey(id);

		if (id == R.id.stadium_map_filter_seats) {
			seatsButton.setBackgroundResource(R.drawable.stadium_button_active_selector);
			foodButton.setBackgroundResource(R.drawable.stadium_button_selector);
			merchButton.setBackgroundResource(R.drawable.stadium_button_selector);
			ticketsButton.setBackgroundResource(R.drawable.stadium_button_selector);

		} else if (id == R.id.stadium_map_filter_food_and_drink) {
			seatsButton.setBackgroundResource(R.drawable.stadium_button_selector);
			foodButton.setBackgroundResource(R.drawable.stadium_button_active_selector);
			merchButton.setBackgroundResource(R.drawable.stadium_button_selector);
			ticketsButton.setBackgroundResource(R.drawable.stadium_button_selector);
		} else if (id == R.id.stadium_map_filter_merchandise) {
			seatsButton.setBackgroundResource(R.drawable.stadium_button_selector);
			foodButton.setBackgroundResource(R.drawable.stadium_button_selector);
			merchButton.setBackgroundResource(R.drawable.stadium_button_active_selector);
			ticketsButton.setBackgroundResource(R.drawable.stadium_button_selector);
		} else if (id == R.id.stadium_map_filter_tickets_and_cash) {
			seatsButton.setBackgroundResource(R.drawable.stadium_button_selector);
			foodButton.setBackgroundResource(R.drawable.stadium_button_selector);
			merchButton.setBackgroundResource(R.drawable.stadium_button_selector);
			ticketsButton.setBackgroundResource(R.drawable.stadium_button_active_selector);
		}
		// The rebuild comes last, so the key and button backgrounds still update when setLayers
		// returns null.
		mergedImage.setImageBitmap(setLayers(id));

	}

	private class MapGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Takes the sizes as a drag does, and the tap in the image view's own coordinates.
			onScroll(e, e, 0, 0);
			imageTapped(e.getX(), e.getY());

			return true;
		}

		/**
		 * The image and view sizes are taken on the first drag or tap once the image is shown,
		 * when layout has completed. The max scroll is half the amount by which
		 * the image exceeds the view on each axis; it is negative if the image is smaller than the
		 * view.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			boolean ret = false;
			// The zero-width check makes the capture happen only once, and only after the image
			// view has a drawable.
			if (imageViewWidth == 0 && mergedImage.getDrawable() != null) {
				imageHeight = mergedImage.getDrawable().getIntrinsicHeight();
				imageWidth = mergedImage.getDrawable().getIntrinsicWidth();

				imageViewWidth = mergedImage.getMeasuredWidth();
				imageViewHeight = mergedImage.getMeasuredHeight();
				// For example, a 1000 by 800 image in a 600 by 400 view gives maxScrollX = 500 -
				// 300 = 200 and maxScrollY = 400 - 200 = 200.
				maxScrollX = (int) ((imageWidth / 2) - (imageViewWidth / 2));
				maxScrollY = (int) ((imageHeight / 2) - (imageViewHeight / 2));
			}

			if (isZoomed) {
				
				int dX = (int) distanceX;
				int dY = (int) distanceY;
				
				int scrollOffsetX = mergedImage.getScrollX();
				int scrollOffsetY = mergedImage.getScrollY();

				// distanceX is the previous position minus the current one, so dragging left gives
				// a positive dX. Each step is cut short so that it lands exactly on the limit: at
				// scroll 180 with maxScrollX 200, a dX of 50 becomes 20.
				if (dX > 0) {
					if (scrollOffsetX + dX >= maxScrollX) {
						dX = (int) (maxScrollX - scrollOffsetX);
					}
				} else if (dX < 0) {
					if (scrollOffsetX + dX <= -maxScrollX) {
						dX = (int) (-maxScrollX - scrollOffsetX);
					}
				}
				if (dY > 0) {
					if (scrollOffsetY + dY >= maxScrollY) {
						dY = (int) (maxScrollY - scrollOffsetY);
					}
				} else if (dY < 0) {
					if (scrollOffsetY + dY <= -maxScrollY) {
						dY = (int) (-maxScrollY - scrollOffsetY);
					}
				}

				mergedImage.scrollBy(dX, dY);
				ret = true;
			}
			// Drags are consumed only while zoomed; on the fitted map they return false.
			return ret;
		}

		/**
		 * Returning true for every down lets the detector go on to report the taps and scrolls
		 * that follow.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

	}

	/**
	 * Any feed with new content rebuilds the current filter in full; findViewById(currentButton)
	 * returns the selected button, which onClick needs for its id.
	 */
	public void feedManagerImmediateUpdate(MultipleFeedManager feedManager, BaseFeed feed, int requestIdentifier, boolean hasNewContent, Object requestSubject) {
		if (hasNewContent) {

			onClick(findViewById(currentButton));
		}

	}

	/**
	 * Collated results are ignored; the map is rebuilt only through the immediate callback.
	 */
	public void feedManagerCollatedUpdate(MultipleFeedManager feedManager, BaseFeed feed, int requestIdentifier, boolean thisUpdateHasNewContent, Object requestSubject,
			Set<Integer> requiredRequestIdentifiers, Map<Integer, Boolean> currentCollatedRequests, boolean collationHasUpdates, boolean waitingForMore) {

	}

}
