/*
 * Robolectric tests that walk the fan zone screens: the dashboard, the stadium list, stadium and
 * place profiles, the facilities plan, the place map, and the points-of-interest list and its
 * filter. Screens are reached as a user would reach them: a click records an Intent, and follow
 * builds the next activity from that same Intent, so extras the app sets carry over. stadiums and
 * edenPark chain on home, so most tests start from the same Eden Park profile. settle polls while
 * advancing the main looper so that feed loads and image downloads can finish. locate plants a
 * device fix before a screen is created.
 */
package com.zenbetix.AndroidClient.FanZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.pelvonia.android.storageSystem.dataObject.DaPointOfInterest;
import com.pelvonia.android.storageSystem.dataObject.DaPointsOfInterest;
import com.pelvonia.android.storageSystem.dataObject.DaStadium;
import com.zenbetix.AndroidClient.AppHarness;
import com.zenbetix.AndroidClient.DashboardActivity;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.ShareManagerTest;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.MatchCentre.MatchOverviewActivity;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class FanZoneTest extends AppHarness {

    /** Starts the screen the last click asked for, with the Intent the app built. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Shadow getNextStartedActivity returns the oldest recorded start and removes it, so
        // consecutive calls see consecutive clicks. If nothing was started, the result is null and
        // getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is checked before anything is built, so a wrong target fails here with both
        // class names shown.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Passing the app's own Intent keeps its extras, such as the id a profile reads. setup
        // takes the activity through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Clicks the dashboard's fan zone tile so the home screen receives the Intent the dashboard
     * itself built.
     */
    static FanZoneHomeActivity home() {
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        dashboard.findViewById(R.id.fan_zone).performClick();
        return follow(dashboard, FanZoneHomeActivity.class);
    }

    /** Waits as waitFor does, letting the main looper's clock run so that views lay out again. */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> {
            // The main looper only runs queued and delayed work when told to. Each poll advances
            // its clock 100 ms, so posted callbacks and layout passes run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    static String text(View root, int id) {
        // A missing id gives a NullPointerException, and a view that is not a TextView gives a
        // ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void locate(double lat, double lng) {
        // The fix is stored only for the network provider and stamped with the current time. The
        // tests call this before creating the screen that reads it.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    static StadiumsActivity stadiums() throws Exception {
        serve(SAMPLE_FEEDS);
        FanZoneHomeActivity home = home();
        home.findViewById(R.id.fanzone_hero_button_view_stadiums).performClick();
        StadiumsActivity stadiums = follow(home, StadiumsActivity.class);
        // Two conditions must hold: a stadium object built for id 12 has its full text, and the
        // progress bar is no longer showing. Only then do callers read the list.
        settle(() -> new DaStadium(stadiums, 12).getFullText() != null
                && stadiums.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        return stadiums;
    }

    static FanZoneProfileActivity edenPark() throws Exception {
        StadiumsActivity stadiums = stadiums();
        ListView list = (ListView) stadiums.findViewById(R.id.stadiums_list);
        // Nothing has scrolled, so child 1 is adapter position 1, the Eden Park row checked in the
        // list test.
        list.performItemClick(list.getChildAt(1), 1, 0);
        return follow(stadiums, FanZoneProfileActivity.class);
    }

    @Test
    public void homeOpensItsSectionsAndLinks() {
        FanZoneHomeActivity home = home();
        View stadiums = home.findViewById(R.id.fanzone_hero_button_view_stadiums);
        assertEquals("View stadiums", text(stadiums, R.id.fanzone_hero_button_text));
        int[] heroes = { R.id.fanzone_hero_button_landrover_quiz, R.id.fanzone_hero_button_whatson_newzealand,
                R.id.fanzone_hero_button_view_stadiums };
        Class<?>[] screens = { LandRoverActivity.class, PointsOfInterestActivity.class, StadiumsActivity.class };
        // The heroes and screens arrays pair by index. Each click's Intent is taken right away, so
        // the next read sees only the next click.
        for (int i = 0; i < heroes.length; i++) {
            home.findViewById(heroes[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.fanzone_hero_button_buy_match_tickets).performClick();
        Intent tickets = shadowOf(home).getNextStartedActivity();
        // The ticket button opens an outside link: a VIEW Intent whose data is the URL from
        // resources, not an app screen.
        assertEquals(Intent.ACTION_VIEW, tickets.getAction());
        assertEquals(home.getString(R.string.url_buy_match_tickets), tickets.getDataString());
        home.findViewById(R.id.fanzone_hero_button_vote_motm).performClick();
        assertEquals(home.getString(R.string.url_vote_for_man_of_the_match), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void stadiumsListTheirCitiesFetchInfoAndThumbnailsAndShare() throws Exception {
        StadiumsActivity stadiums = stadiums();
        ListView list = (ListView) stadiums.findViewById(R.id.stadiums_list);
        // All 12 stadiums are listed once the load has settled.
        assertEquals(12, list.getCount());
        assertEquals("Eden Park", text(list.getChildAt(1), R.id.standard_list_cell_name));
        assertEquals("Auckland", text(list.getChildAt(1), R.id.standard_list_cell_location));
        // The wait needs two things: row 0's thumbnail bitmap is 80 pixels wide, and the photo URL
        // is cached under type 5. This shows the download finished and was also stored.
        settle(() -> ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.standard_list_cell_thumbnail))
                .getDrawable()).getBitmap().getWidth() == 80 && isCached("http://syndication.zenbetix.com/img/stadium/photo", 5));
        // The long-click listener is called directly, as a long press on row 1 would call it. The
        // screen answers with an AlertDialog.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    static boolean isCached(String url, int type) {
        try {
            // Any exception from the cache lookup counts as not cached, so a settle keeps polling
            // instead of ending with an error.
            return RwcApplication.storageController.getImageFromCache(url, type) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void stadiumProfileShowsTextMatchesHeroAndMap() throws Exception {
        // A package is registered as a send target, so the share list opened later has a row at
        // position 0.
        ShareManagerTest.addSendApp("com.google.android.gm", "Gmail");
        FanZoneProfileActivity profile = edenPark(); // no fixtures feed: the matches are the bundled ones
        assertEquals("Eden Park", text(profile.getWindow().getDecorView(), R.id.fanzone_profile_title));
        assertEquals("Auckland", text(profile.getWindow().getDecorView(), R.id.fanzone_profile_address_value));
        assertTrue(text(profile.getWindow().getDecorView(), R.id.fanzone_profile_detail_text).startsWith("Eden Park hosts"));
        View map = profile.findViewById(R.id.fanzone_profile_map_bordered_image);
        // The same photo URL as the list thumbnail is checked here under type 6, so this wait ends
        // only when the map image is shown and cached under that type.
        settle(() -> ((ImageView) map.findViewById(R.id.bordered_image_image)).getScaleType() == ImageView.ScaleType.FIT_XY
                && isCached("http://syndication.zenbetix.com/img/stadium/photo", 6));

        android.view.ViewGroup matches = (android.view.ViewGroup) profile.findViewById(R.id.fanzone_profile_fixtures_layout);
        // At least two children are required, so that index 1 exists for the click below.
        assertTrue(matches.getChildCount() > 1);
        matches.getChildAt(1).findViewById(R.id.match_box).performClick();
        Intent overview = shadowOf(profile).getNextStartedActivity();
        assertEquals(MatchOverviewActivity.class.getName(), overview.getComponent().getClassName());
        // The default of 0 makes a missing or differently typed extra fail this check.
        assertEquals(2L, overview.getLongExtra("_id", 0));

        shadowOf(profile).clickMenuItem(R.id.ShareMenuItem);
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 0, 0);
        assertTrue(shadowOf(profile).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Stadium: Eden Park\n\nEden Park, a Rugby World Cup 2011 venue in Auckland.\n\nMore information at "));
    }

    @Test
    public void aStadiumOpensWithItsBundledTitleAndCityBeforeItsInfoArrives() throws Exception {
        // No settle follows, so the title and city must already be on screen right after setup,
        // with no feed data behind them.
        serve(new File("target/no-feeds")); // offline: every feed is missing
        FanZoneHomeActivity home = home();
        home.findViewById(R.id.fanzone_hero_button_view_stadiums).performClick();
        StadiumsActivity stadiums = follow(home, StadiumsActivity.class);
        ListView list = (ListView) stadiums.findViewById(R.id.stadiums_list);
        list.performItemClick(list.getChildAt(1), 1, 0);
        View profile = follow(stadiums, FanZoneProfileActivity.class).getWindow().getDecorView();
        assertEquals("Eden Park", text(profile, R.id.fanzone_profile_title));
        assertEquals("Auckland", text(profile, R.id.fanzone_profile_address_value));
    }

    @Test
    public void facilitiesOpenTheLayeredPlanThatZoomsAndPans() throws Exception {
        FanZoneProfileActivity profile = edenPark();
        profile.findViewById(R.id.fanzone_profile_view_facilities).performClick();
        StadiumMapActivity plan = follow(profile, StadiumMapActivity.class);
        ImageView image = (ImageView) plan.findViewById(R.id.stadium_map_base);
        settle(() -> image.getDrawable() != null);
        // The ticket categories key shows by default. Choosing the food filter swaps it for the
        // food key, so only one key is visible at a time.
        assertEquals(View.VISIBLE, plan.findViewById(R.id.stadium_map_ticket_categories).getVisibility());
        plan.findViewById(R.id.stadium_map_filter_food_and_drink).performClick();
        assertEquals(View.VISIBLE, plan.findViewById(R.id.stadium_map_key_food).getVisibility());
        assertEquals(View.GONE, plan.findViewById(R.id.stadium_map_ticket_categories).getVisibility());

        View container = plan.findViewById(R.id.stadium_map_container);
        // Down and up 50 ms apart at (10, 10) make a tap near the top left corner.
        touch(container, MotionEvent.ACTION_DOWN, 10, 10, 0);
        touch(container, MotionEvent.ACTION_UP, 10, 10, 50);
        // Zoomed to 1:1 towards the tapped top left corner.
        assertEquals(ImageView.ScaleType.CENTER, image.getScaleType());
        assertTrue(image.getScrollX() < 0 && image.getScrollY() < 0);
        int y = image.getScrollY();
        // A later drag moves the finger from y 100 to 20 over 200 ms. Moving up must raise
        // scrollY, so the plan follows the finger. No ACTION_UP ends the gesture.
        touch(container, MotionEvent.ACTION_DOWN, 100, 100, 1000);
        touch(container, MotionEvent.ACTION_MOVE, 100, 60, 1100);
        touch(container, MotionEvent.ACTION_MOVE, 100, 20, 1200);
        assertTrue(image.getScrollY() > y);
    }

    static void touch(View view, int action, float x, float y, long at) {
        // Each event's time is the current uptime plus at. When the clock is not advanced between
        // calls, the at values set the spacing between events. The final 0 is the meta state.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + at, action, x, y, 0));
    }

    @Test
    public void placeMapPinsTheStadiumAndClosesOnTap() throws Exception {
        FanZoneProfileActivity profile = edenPark();
        profile.findViewById(R.id.fanzone_profile_map_bordered_image).findViewById(R.id.bordered_image_border).performClick();
        IRBMapActivity map = follow(profile, IRBMapActivity.class);
        MapView mapView = (MapView) map.findViewById(R.id.fanzone_placemap_mapview);
        // The MapView's first child is the annotation for the pinned place, holding its name and
        // city.
        View pin = mapView.getChildAt(0);
        assertEquals("Eden Park", text(pin, R.id.map_annotation_name));
        assertEquals("Auckland", text(pin, R.id.map_annotation_location));
        pin.performClick();
        // A tap on the pin finishes the map screen.
        assertTrue(map.isFinishing());
    }

    static View row(ListView list, int position) {
        // ListView only has children for visible rows, so the adapter position is offset by the
        // first visible position. For example, with first visible 2, position 3 is child 1; an
        // off-screen position gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static int resOf(ImageView view) {
        // Robolectric's drawable shadow records the resource id it was loaded from, so an image
        // can be compared with an R.drawable constant.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void placesNearTheDeviceListNearestFirstAndOpenTheirProfile() throws Exception {
        serve(SAMPLE_FEEDS);
        locate(-41.2880, 174.7770);
        FanZoneHomeActivity home = home();
        home.findViewById(R.id.fanzone_hero_button_whatson_newzealand).performClick();
        PointsOfInterestActivity pois = follow(home, PointsOfInterestActivity.class);
        ListView list = (ListView) pois.findViewById(R.id.pointsofinterest_list);
        // With the planted fix, exactly three nearby rows show. The header reads "Near me" rather
        // than naming a city.
        settle(() -> list.getChildCount() == 3);
        assertEquals("Near me", text(pois.getWindow().getDecorView(), R.id.pointsofinterest_filter_near_you_header));
        assertEquals("Queens Wharf Offer", text(row(list, 0), R.id.standard_list_cell_name));
        assertEquals("Te Papa", text(row(list, 1), R.id.standard_list_cell_name));
        assertEquals("Botanic Garden", text(row(list, 2), R.id.standard_list_cell_name));
        // The pattern accepts any four-digit distance starting with 1, such as "1234 metres away",
        // so the third row is between 1000 and 1999 metres off.
        assertTrue(text(row(list, 2), R.id.standard_list_cell_location).matches("1\\d{3} metres away"));

        list.performItemClick(row(list, 1), 1, 0);
        FanZoneProfileActivity profile = follow(pois, FanZoneProfileActivity.class);
        View screen = profile.getWindow().getDecorView();
        assertEquals("Te Papa", text(screen, R.id.fanzone_profile_title));
        assertEquals("55 Cable Street\nWellington", text(screen, R.id.fanzone_profile_address_value));
        assertTrue(text(screen, R.id.fanzone_profile_detail_text).startsWith("The national museum"));
        // The image's resource id must be the large sponsor drawable.
        assertEquals(R.drawable.fanzone_sponsor_large_real, resOf((ImageView) profile.findViewById(R.id.fanzone_profile_recommended_by_image)));
        // The place image URL must end up cached under type 7.
        settle(() -> isCached("http://syndication.zenbetix.com/img/poi/place.png", 7));
    }

    @Test
    public void filterChoosesCategoryThenLocation() throws Exception {
        serve(SAMPLE_FEEDS);
        FanZoneHomeActivity home = home();
        home.findViewById(R.id.fanzone_hero_button_whatson_newzealand).performClick();
        // A controller is kept instead of a built activity, so the same instance can be paused and
        // resumed after the filter closes.
        ActivityController<PointsOfInterestActivity> controller = Robolectric.buildActivity(PointsOfInterestActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        PointsOfInterestActivity pois = controller.get();
        ListView list = (ListView) pois.findViewById(R.id.pointsofinterest_list);
        // No fix is planted in this test, so the list shows four rows around Auckland.
        settle(() -> list.getCount() == 4);
        assertEquals("Around Auckland", text(pois.getWindow().getDecorView(), R.id.pointsofinterest_filter_near_you_header));

        pois.findViewById(R.id.pointsofinterest_filter_header).performClick();
        PointsOfInterestFilterActivity filter = follow(pois, PointsOfInterestFilterActivity.class);
        ListView todo = (ListView) filter.findViewById(R.id.pointsofinterest_filter_list_todo);
        // The row view is made by the adapter and passed to the click. That click both switches
        // the tab host to tab 1 and shows the tick on row 1.
        todo.performItemClick(todo.getAdapter().getView(1, null, todo), 1, 0);
        assertEquals(1, filter.getTabHost().getCurrentTab());
        assertEquals(View.VISIBLE, todo.getAdapter().getView(1, null, todo).findViewById(R.id.fanzone_filter_cell_tick).getVisibility());
        ListView locations = (ListView) filter.findViewById(R.id.pointsofinterest_filter_list_location);
        // Robolectric's TabHost does not show the chosen tab's list, so the row is made by its adapter.
        View wellington = locations.getAdapter().getView(8, null, locations);
        assertEquals("Wellington", text(wellington, R.id.fanzone_filter_cell_text));
        // Position 8 must be the Wellington row. Choosing a location finishes the filter screen.
        locations.performItemClick(wellington, 8, 0);
        assertTrue(filter.isFinishing());

        // Only a pause and resume follow, and that is enough for the list to show the choice made
        // in the filter screen.
        controller.pause().resume();
        // Both the adapter count and the visible child count must reach 1, so the reload has also
        // been laid out.
        settle(() -> list.getCount() == 1 && list.getChildCount() == 1);
        assertEquals("MasterCard offers", text(pois.getWindow().getDecorView(), R.id.pointsofinterest_filter_name_header));
        assertEquals("Around Wellington", text(pois.getWindow().getDecorView(), R.id.pointsofinterest_filter_near_you_header));
        assertEquals("Queens Wharf, Wellington", text(row(list, 0), R.id.standard_list_cell_location));
        // The changed filter asked for a fix; leaving the screen stops the wait for it.
        LocationManager lm = (LocationManager) pois.getSystemService(Context.LOCATION_SERVICE);
        // Exactly one listener waits for a fix while the screen is shown. After destroy, none is
        // left.
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    /** Outside New Zealand, and in the strip that the nearby search does not cover, Auckland is shown. */
    @Test
    public void aFixOutsideNewZealandFallsBackToAuckland() throws Exception {
        serve(SAMPLE_FEEDS);
        // The stored location preference is set to 0 once, through the filter screen's static
        // setter, and both fixes run under it.
        PointsOfInterestFilterActivity.setLocationPreference(RuntimeEnvironment.getApplication(), 0);
        // The first fix is far outside New Zealand; the second lies in the strip described above.
        // Each loop pass plants its fix before building a fresh screen.
        double[][] fixes = { { 51.5, -0.12 }, { -33.8, 173.0 } };
        for (double[] fix : fixes) {
            locate(fix[0], fix[1]);
            PointsOfInterestActivity pois = Robolectric.setupActivity(PointsOfInterestActivity.class);
            ListView list = (ListView) pois.findViewById(R.id.pointsofinterest_list);
            settle(() -> list.getChildCount() == 4);
            assertEquals("Around Auckland", text(pois.getWindow().getDecorView(), R.id.pointsofinterest_filter_near_you_header));
            // Both fixes lead to the same four Auckland rows, with The Domain first.
            assertEquals("The Domain, Parnell, Auckland", text(row(list, 0), R.id.standard_list_cell_location));
        }
    }

    /** Started with no extras, the profile shows the place of the default id. */
    @Test
    public void aProfileWithoutExtrasShowsTheDefaultPlace() throws Exception {
        // Only this place, id 59, is stored. The bare Intent below must therefore resolve to it
        // for the title to match.
        new DaPointOfInterest(new JSONObject("{\"id\":59,\"ctid\":46,\"tpid\":2,\"catid\":1,\"tt\":\"Sky Tower\","
                + "\"lat\":-36.8485,\"lng\":174.7622}"), RuntimeEnvironment.getApplication()).insertOrUpdate();
        FanZoneProfileActivity profile = Robolectric.buildActivity(FanZoneProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FanZoneProfileActivity.class)).setup().get();
        assertEquals("Sky Tower", text(profile.getWindow().getDecorView(), R.id.fanzone_profile_title));
    }

    /** Real New Zealand places get the RL pin, scenic highlights (type 2) NZ, offers MC. */
    @Test
    public void aPlacesPinFollowsItsType() throws Exception {
        // Feeds of types 1, 2 and 3 for city 46 are stored directly, without any network request.
        for (String feed : new String[] { "type=1/city=46", "type=2/city=46", "type=3/city=46" }) {
            new DaPointsOfInterest(sample("gzip/" + feed + "/pointsofinterest.json"), RuntimeEnvironment.getApplication()).insertOrUpdate();
        }
        // places, pins and drawables pair by index: 101 to RL, 103 to NZ, 104 to MC.
        long[] places = { 101, 103, 104 };
        String[] pins = { "RL", "NZ", "MC" };
        int[] drawables = { R.drawable.map_pin_real, R.drawable.map_pin_nz, R.drawable.map_pin_mc };
        for (int i = 0; i < places.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FanZoneProfileActivity.class);
            // The ids come from a long array, so they are stored as long extras.
            intent.putExtra("ID", places[i]);
            intent.putExtra("DA_TYPE", 2);
            FanZoneProfileActivity profile = Robolectric.buildActivity(FanZoneProfileActivity.class, intent).setup().get();
            profile.findViewById(R.id.fanzone_profile_map_bordered_image).findViewById(R.id.bordered_image_border).performClick();
            IRBMapActivity map = follow(profile, IRBMapActivity.class);
            // The pin code travels in the map Intent's PIN extra, and the map draws the matching
            // drawable for it.
            assertEquals(pins[i], map.getIntent().getStringExtra("PIN"));
            MapView mapView = (MapView) map.findViewById(R.id.fanzone_placemap_mapview);
            assertEquals(drawables[i], resOf((ImageView) mapView.getChildAt(0).findViewById(R.id.map_pin)));
        }
    }
}
