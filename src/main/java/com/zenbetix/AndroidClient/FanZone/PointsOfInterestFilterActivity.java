/*
 * Lets the user pick a points-of-interest filter on two tabs, one listing activity categories and
 * one listing places, and keeps both choices in a private SharedPreferences file. Both lists hold
 * string resource ids. Static maps turn a chosen category into a (location type, location
 * category) pair and a chosen place into a numeric location id. The public static getters take any
 * Context, so the saved filter can be read while this screen is closed. Each tab's adapter ticks
 * the saved row, reading it from preferences the first time a row is drawn; picking a category
 * saves it and moves to the locations tab, while picking a place saves it and closes the screen.
 */
package com.zenbetix.AndroidClient.FanZone;

import android.app.TabActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenbetix.AndroidClient.Pair;
import com.zenbetix.AndroidClient.R;
import com.zenbetix.AndroidClient.RwcApplication;
import com.zenbetix.AndroidClient.TitleBar;
import com.zenbetix.AndroidClient.Triple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointsOfInterestFilterActivity extends TabActivity implements TabHost.OnTabChangeListener {

    /**
     * Name of the preferences file; the index, type and category keys below are all stored in it.
     */
    private static final String PREFERENCE_POI_FILTER = "PREFERENCE_POI_FILTER";
    private static final String PREFERENCE_POI_LOCATIONS_INDEX = "PREFERENCE_POI_LOCATIONS_INDEX";
    private static final String PREFERENCE_POI_TODO_INDEX = "PREFERENCE_POI_TODO_INDEX";
    private static final String PREFERENCE_POI_TODO_LOCATION_TYPE = "PREFERENCE_POI_TODO_LOCATION_TYPE";
    private static final String PREFERENCE_POI_TODO_LOCATION_CATEGORY = "PREFERENCE_POI_TODO_LOCATION_CATEGORY";


    /**
     * Each tag is used both to create its tab and, later, to switch to it by tag.
     */
    private static final String TAG_TODO_LIST = "TAG_TODO_LIST";
    private static final String TAG_LOCATIONS_LIST = "TAG_LOCATIONS_LIST";

    private ListView todoList;
    private ListView locationsList;
    private TodoFilterArrayAdapter todoAdapter;
    private LocationFilterArrayAdapter locationsAdapter;

    public static final List<Integer> todoArray = getTodoArray();
    public static final Map<Integer, Pair<Integer, Integer>> todoMapping = getTodoMapping();

    private static List<Integer> getTodoArray() {
        List<Integer> array = new ArrayList<Integer>();
        array.add(R.string.points_of_interest_all_categories);
        array.add(R.string.points_of_interest_mastercard_offers);
        array.add(R.string.points_of_interest_culture_and_heritage);
        array.add(R.string.points_of_interest_arts_and_theatre);
        array.add(R.string.points_of_interest_music);
        array.add(R.string.points_of_interest_food_and_wine);
        array.add(R.string.points_of_interest_sports_and_recreation);
        array.add(R.string.points_of_interest_nature_and_outdoors);
        array.add(R.string.points_of_interest_business);
        array.add(R.string.points_of_interest_scenic_highlights);
        return array;
    }

    /**
     * Maps each category string to its (location type, location category) pair.
     */
    private static Map<Integer, Pair<Integer, Integer>> getTodoMapping() {
        Map<Integer, Pair<Integer, Integer>> map = new HashMap<Integer, Pair<Integer, Integer>>();
        // Position 0 maps to (0, 0), and it is also what getTodoPreference falls back to when
        // nothing has been saved yet.
        map.put(R.string.points_of_interest_all_categories, new Pair<Integer, Integer>(0, 0));
        map.put(R.string.points_of_interest_mastercard_offers, new Pair<Integer, Integer>(3, 9));
        map.put(R.string.points_of_interest_culture_and_heritage, new Pair<Integer, Integer>(1, 1));
        map.put(R.string.points_of_interest_arts_and_theatre, new Pair<Integer, Integer>(1, 2));
        map.put(R.string.points_of_interest_music, new Pair<Integer, Integer>(1, 3));
        map.put(R.string.points_of_interest_food_and_wine, new Pair<Integer, Integer>(1, 4));
        map.put(R.string.points_of_interest_sports_and_recreation, new Pair<Integer, Integer>(1, 5));
        map.put(R.string.points_of_interest_nature_and_outdoors, new Pair<Integer, Integer>(1, 6));
        map.put(R.string.points_of_interest_business, new Pair<Integer, Integer>(1, 7));
        map.put(R.string.points_of_interest_scenic_highlights, new Pair<Integer, Integer>(2, 8));
        return map;
    }
    public static List<Integer> locationsArray = getLocationsArray();
    /**
     * Static fields initialise in textual order, so locationsMapping must stay declared above
     * cityLocationMapping, which reverses it; otherwise reverseMap would receive null.
     */
    public static Map<Integer, Integer> locationsMapping = getLocationsMapping();
    /**
     * reverse of above
     */
    public static Map<Integer, Integer> cityLocationMapping = RwcApplication.reverseMap(locationsMapping);
    private static List<Integer> getLocationsArray() {
        List<Integer> array = new ArrayList<Integer>();
        array.add(R.string.points_of_interest_location_current_location);
        array.add(R.string.points_of_interest_location_whangarei);
        array.add(R.string.points_of_interest_location_auckland);
        array.add(R.string.points_of_interest_location_hamilton);
        array.add(R.string.points_of_interest_location_rotorua);
        array.add(R.string.points_of_interest_location_new_plymouth);
        array.add(R.string.points_of_interest_location_napier);
        array.add(R.string.points_of_interest_location_palmerston_north);
        array.add(R.string.points_of_interest_location_wellington);
        array.add(R.string.points_of_interest_location_nelson);
        array.add(R.string.points_of_interest_location_christchurch);
        array.add(R.string.points_of_interest_location_queenstown);
        array.add(R.string.points_of_interest_location_dunedin);
        array.add(R.string.points_of_interest_location_invercargill);
        return Collections.unmodifiableList(array);
    }
    private static Map<Integer, Integer> getLocationsMapping() {
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        // The "all" and "other" keys are not in locationsArray, so no saved position resolves to
        // them through getLocationPreference.
        map.put(R.string.points_of_interest_location_all, 0);
        map.put(R.string.points_of_interest_location_current_location, 999999);
        map.put(R.string.points_of_interest_location_whangarei, 169);
        map.put(R.string.points_of_interest_location_auckland, 46);
        map.put(R.string.points_of_interest_location_hamilton, 59);
        map.put(R.string.points_of_interest_location_rotorua, 28);
        map.put(R.string.points_of_interest_location_new_plymouth, 170);
        map.put(R.string.points_of_interest_location_napier, 76);
        map.put(R.string.points_of_interest_location_palmerston_north, 49);
        map.put(R.string.points_of_interest_location_wellington, 31);
        map.put(R.string.points_of_interest_location_nelson, 1575);
        map.put(R.string.points_of_interest_location_christchurch, 47);
        map.put(R.string.points_of_interest_location_queenstown, 1033);
        map.put(R.string.points_of_interest_location_dunedin, 56);
        map.put(R.string.points_of_interest_location_invercargill, 30);
        map.put(R.string.points_of_interest_location_other, 9999);
        return Collections.unmodifiableMap(map);
    }

    private boolean setTodoPreference(int index) {
        Integer resource = todoArray.get(index);
        Pair<Integer, Integer> pair = todoMapping.get(resource);

        SharedPreferences settings = this.getSharedPreferences(PREFERENCE_POI_FILTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(PREFERENCE_POI_TODO_INDEX, index);
        editor.putInt(PREFERENCE_POI_TODO_LOCATION_TYPE, pair.first);
        editor.putInt(PREFERENCE_POI_TODO_LOCATION_CATEGORY, pair.second);
        // commit writes synchronously and returns true only if the values reached storage.
        return editor.commit();
    }

    /**
     * Only the stored index is read; the type and category are looked up again from the current
     * maps. With nothing saved this gives (0, 0, 0); a saved index of 2 resolves to the culture
     * and heritage entry and gives (2, 1, 1).
     */
    public static Triple<Integer, Integer, Integer> getTodoPreference(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_POI_FILTER, Context.MODE_PRIVATE);
        int todoPosition = settings.getInt(PREFERENCE_POI_TODO_INDEX, 0);
        int todoResource = todoArray.get(todoPosition);
        int locationType = todoMapping.get(todoResource).getFirst();
        int locationCategory = todoMapping.get(todoResource).getSecond();
        Triple<Integer, Integer, Integer> triple = new Triple<Integer, Integer, Integer>(
                todoPosition, locationType, locationCategory);
        return triple;
    }

    /**
     * Same lookup as the static version, but it also fills the cached locationTodoIndex used to
     * draw the tick.
     */
    private Triple<Integer, Integer, Integer> getTodoPreference() {
        Triple<Integer, Integer, Integer> triple = getTodoPreference(this);
        locationTodoIndex = triple.first;
        return triple;
    }

    /**
     * Stores only the list position; readers derive the location id again from it through
     * locationsMapping. An out-of-range index throws before the editor is opened.
     */
    public static boolean setLocationPreference(Context context, int index) {
        Integer resource = locationsArray.get(index);
        Integer id = locationsMapping.get(resource);

        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_POI_FILTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(PREFERENCE_POI_LOCATIONS_INDEX, index);
        return editor.commit();
    }

    /**
     * Same lookup as the static version, but it also fills the cached locationsIndex used to draw
     * the tick.
     */
    private Pair<Integer, Integer> getLocationPreference() {
        Pair<Integer, Integer> pair = getLocationPreference(this);
        locationsIndex = pair.first;
        return pair;
    }

    /**
     * With no saved index the default is Auckland's position in locationsArray: position 2, whose
     * id is 46, so the result is (2, 46).
     */
    public static Pair<Integer, Integer> getLocationPreference(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_POI_FILTER, Context.MODE_PRIVATE);
        int locationsActivityDefault = locationsArray.indexOf(R.string.points_of_interest_location_auckland);
        int locationsPosition = settings.getInt(PREFERENCE_POI_LOCATIONS_INDEX, locationsActivityDefault);
        int locationResource = locationsArray.get(locationsPosition);
        int locationId = locationsMapping.get(locationResource);
        Pair<Integer, Integer> pair = new Pair<Integer, Integer>(locationsPosition, locationId);
        return pair;
    }

    /**
     * Lets callers tell a place the user actually picked apart from the Auckland default that
     * getLocationPreference reports when nothing is saved.
     */
    public static boolean hasLocationPreference(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_POI_FILTER, Context.MODE_PRIVATE);
        return settings.contains(PREFERENCE_POI_LOCATIONS_INDEX);
    }

    /**
     * Null means preferences have not been read yet; the getters below load them on first use and
     * keep the value for later rows.
     */
    private Integer locationTodoIndex = null;
    private Integer locationsIndex = null;

    /**
     * Called from getView for every row, so preferences are read once and the cached index serves
     * the rest.
     */
    private int getSelectedPositionTodo() {
        if (locationTodoIndex == null) {
            getTodoPreference();
        }
        return locationTodoIndex;
    }

    private int getSelectedPositionLocation() {
        if (locationsIndex == null) {
            getLocationPreference();
        }
        return locationsIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, which looks up both lists by id.
        setContentView(R.layout.pointsofinterest_filter);

        bindViews();
    }

    private void bindViews() {
        // onTabChanged currently takes no action for either tag.
        getTabHost().setOnTabChangedListener(this);

        TitleBar.setTitle(getResources(), this, R.string.points_of_intrest_filter_title);

        // Both ListViews come from the inflated layout and are handed to the tabs as their content
        // below.
        todoList = (ListView) findViewById(R.id.pointsofinterest_filter_list_todo);
        // Each adapter also acts as its list's click listener, so drawing rows and handling picks
        // live in one object.
        todoAdapter = new TodoFilterArrayAdapter(this, todoArray);
        todoList.setAdapter(todoAdapter);
        todoList.setOnItemClickListener(todoAdapter);

        locationsList = (ListView) findViewById(R.id.pointsofinterest_filter_list_location);
        locationsAdapter = new LocationFilterArrayAdapter(this, locationsArray);
        locationsList.setAdapter(locationsAdapter);
        locationsList.setOnItemClickListener(locationsAdapter);

        TabHost.TabSpec tabSpecTodo = getTabHost().newTabSpec(TAG_TODO_LIST);
        tabSpecTodo.setIndicator(createTabView(getResources().getString(
                R.string.points_of_interest_filter_things_to_do)));
        // The factories read the list fields when the tab host calls them, so the lists must be
        // assigned before the tabs are added.
        tabSpecTodo.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return todoList;
            }
        });
        getTabHost().addTab(tabSpecTodo);

        TabHost.TabSpec tabSpecLocations = getTabHost().newTabSpec(TAG_LOCATIONS_LIST);
        tabSpecLocations.setIndicator(createTabView(getResources().getString(R.string.points_of_interest_filter_locations)));
        tabSpecLocations.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return locationsList;
            }
        });
        getTabHost().addTab(tabSpecLocations);
    }

    private View createTabView(String text) {
        // Inflated with no parent; the tab host attaches it as the tab's indicator.
        View view = LayoutInflater.from(this).inflate(R.layout.tab, null);
        TextView textView = (TextView) view.findViewById(R.id.single_tab_text);
        textView.setText(text);
        textView.setTypeface(RwcApplication.rwcBold);
        return view;
    }

    public void onTabChanged(String tabId) {
        if (tabId.equals(TAG_TODO_LIST)) {

        }
        else if (tabId.equals(TAG_LOCATIONS_LIST)) {
        }
    }

    /**
     * Shared row drawing and click handling for both tabs; subclasses supply where the selected
     * position is read from and saved to.
     */
    private abstract class FanzoneFilterArrayAdapter extends ArrayAdapter<Integer> implements AdapterView.OnItemClickListener {

        public FanzoneFilterArrayAdapter(Context context, List<Integer> objects) {
            // The layout resource 0 is never used because getView inflates its own cell.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewGroup cell;
            // A recycled cell is reused as is; the text, typeface and tick are all set again
            // below, so nothing stale from its previous row remains.
            if (convertView == null) {
                cell = (ViewGroup) getLayoutInflater().inflate(R.layout.fanzone_filter_cell,
                        null);
            } else {
                cell = (ViewGroup) convertView;
            }
            TextView text = (TextView) cell.findViewById(R.id.fanzone_filter_cell_text);
            text.setTypeface(RwcApplication.rwcBold);
            View tick = cell.findViewById(R.id.fanzone_filter_cell_tick);

            // Items are string resource ids, so getItem gives an id that is resolved to display
            // text here.
            text.setText(getResources().getString(getItem(position)));

            // Exactly one row, the saved position, shows the tick; every other row hides it with
            // GONE so it takes no space.
            if (getSelectedItemPosition() == position) {
                tick.setVisibility(View.VISIBLE);
            }
            else {
                tick.setVisibility(View.GONE);
            }
            // The tag holds the row's resource id.
            cell.setTag(getItem(position));
            return cell;
        }

        protected abstract int getSelectedItemPosition();

        protected abstract void setSelectedItemPosition(int position);

        /**
         * Default pick handling, used by the locations list: save the choice and close the screen
         * at once.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            setSelectedItemPosition(position);
            finish();
        }
    }

    private class TodoFilterArrayAdapter extends FanzoneFilterArrayAdapter {

        public TodoFilterArrayAdapter(Context context, List<Integer> objects) {
            super(context, objects);
        }

        @Override
        protected void setSelectedItemPosition(int position) {
            setTodoPreference(position);
        }

        @Override
        protected int getSelectedItemPosition() {
            return getSelectedPositionTodo();
        }

        /**
         * Overrides the default so picking a category does not close the screen.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            setSelectedItemPosition(position);
            // The screen stays open, so the tick moves to the new choice.
            locationTodoIndex = position;
            // Redraws the rows so getView sees the new cached index.
            notifyDataSetChanged();
            // move on to the locations tab
            getTabHost().setCurrentTabByTag(TAG_LOCATIONS_LIST);
        }
    }

    /**
     * Place list; it keeps the default click handling, so a pick saves and closes.
     */
    private class LocationFilterArrayAdapter extends FanzoneFilterArrayAdapter {

        public LocationFilterArrayAdapter(Context context, List<Integer> objects) {
            super(context, objects);
        }

        @Override
        protected void setSelectedItemPosition(int position) {
            // Goes through the static setter, passing the outer activity as the Context.
            setLocationPreference(PointsOfInterestFilterActivity.this, position);
        }

        @Override
        protected int getSelectedItemPosition() {
            return getSelectedPositionLocation();
        }
    }

}
