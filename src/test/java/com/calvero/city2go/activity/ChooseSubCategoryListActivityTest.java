/*
 * Drives the list screen of one subcategory over Radzionków's downloaded data, for places,
 * favourites, events, streets, taxis and tracks. Each test opens a list through the application's
 * broadcast and reads the names its adapter shows. It then clicks the sort toggles and taps a row,
 * checking the started screen's class and its item_id extra. standAt fixes the user's position
 * before a list opens; the distance sort then puts the nearby item first. The lists start sorted
 * by name, and each toggle reorders the list in place.
 */
package com.calvero.city2go.activity;

import static com.calvero.city2go.TestData.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.calvero.city2go.R;
import com.calvero.city2go.TestData;
import com.calvero.city2go.others.CategoryId;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Coordinate;
import com.calvero.city2go.others.DataManager;
import com.calvero.city2go.others.Id;
import com.calvero.city2go.others.Poi;
import com.calvero.city2go.others.Taxi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.StartHost;

@RunWith(RobolectricTestRunner.class)
public class ChooseSubCategoryListActivityTest {

	@Before
	public void setUp() {
		// Every test starts with the city chosen and its data loaded into the static data that the
		// lists read.
		TestData.download(CityId.RADZIONKOW);
	}

	/** The user stands at the given point, as the GPS reports it when the app starts. */
	private static void standAt(double lat, double lng) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lng);
		// The fix is planted before startLocation so that call finds it as the current position.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		app().startLocation();
	}

	private static ChooseSubCategoryListActivity open(CategoryId category) {
		app().broadcast().showSubCategoryListActivity(category);
		return (ChooseSubCategoryListActivity) StartHost.follow();
	}

	private static ListView list(ChooseSubCategoryListActivity activity) {
		return (ListView) activity.findViewById(R.id.choose_subcategory_list_view);
	}

	private static List<String> names(ChooseSubCategoryListActivity activity) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
			// Every row is a Poi, so taxis and tracks are read through the same mName field.
			out.add(((Poi) list(activity).getAdapter().getItem(i)).mName);
		}
		return out;
	}

	private static void toggle(ChooseSubCategoryListActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Taps the row and returns the screen it asked for. */
	private static Intent tap(ChooseSubCategoryListActivity activity, int position) {
		shadowOf(list(activity)).performItemClick(position);
		return shadowOf(app()).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> screen, int item, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The default of -1 makes a missing item_id fail against any real id.
		assertEquals(item, intent.getIntExtra("item_id", -1));
	}

	@Test
	public void placesSortByNameAndDistanceAndOpenTheTappedPlace() {
		standAt(50.4004, 18.9022); // at the museum
		ChooseSubCategoryListActivity activity = open(CategoryManager.C_TOURISM_ATTRACTION);
		assertEquals(Arrays.asList("Kościół św. Wojciecha", "Muzeum Miejskie"), names(activity));
		// Places carry no date, so the date toggle is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.choose_list_section_sort_date).getVisibility());

		// Standing at the museum puts Muzeum Miejskie first. The name order had the church first,
		// since K comes before M.
		toggle(activity, R.id.choose_list_section_sort_distance);
		assertEquals(Arrays.asList("Muzeum Miejskie", "Kościół św. Wojciecha"), names(activity));
		Intent place = tap(activity, 0);
		assertOpens(PlaceActivity.class, 104, place);
		assertEquals(40, place.getIntExtra("category", -1));
		// back from the place, the list keeps the order that its toggles show
		new Instrumentation().callActivityOnPause(activity);
		new Instrumentation().callActivityOnResume(activity);
		assertEquals(Arrays.asList("Muzeum Miejskie", "Kościół św. Wojciecha"), names(activity));

		toggle(activity, R.id.choose_list_section_sort_name);
		assertEquals("Kościół św. Wojciecha", names(activity).get(0));
	}

	@Test
	public void favouritesListOnlyFavouritePlaces() {
		// The flag is set directly on the stored place, and the favourites list picks it up when
		// it opens.
		DataManager.getPlace(new Id(105)).mFavourite = true;
		ChooseSubCategoryListActivity activity = open(CategoryManager.C_FAVOURITE);
		assertEquals(Arrays.asList("Park Miejski"), names(activity));
		assertOpens(PlaceActivity.class, 105, tap(activity, 0));
	}

	@Test
	public void eventsLeaveOutPastOnesAndSortByDate() {
		ChooseSubCategoryListActivity activity = open(CategoryManager.C_EVENTS);
		// 204 (ten days ago) and 205 (a range that ended) are left out; 201 runs until the day after tomorrow.
		assertEquals(Arrays.asList("Dni Radzionkowa", "Jarmark staroci", "Koncert w parku", "Spotkanie autorskie"), names(activity));
		// Events are the only list here that shows the date toggle.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.choose_list_section_sort_date).getVisibility());

		toggle(activity, R.id.choose_list_section_sort_date);
		assertEquals(Arrays.asList("Koncert w parku", "Dni Radzionkowa", "Spotkanie autorskie", "Jarmark staroci"), names(activity));
		assertOpens(EventActivity.class, 202, tap(activity, 0));
	}

	@Test
	public void streetsShowNoTogglesAndOpenTheMap() {
		ChooseSubCategoryListActivity activity = open(CategoryManager.C_STREETS);
		// A name that is a prefix of another sorts first, so R comes before Rynek and u before ul.
		// Dworcowa.
		assertEquals(Arrays.asList("R", "Rynek", "u", "ul. Dworcowa", "ul. Główna", "ul. Kościelna", "ul. Parkowa", "ul. Szkolna"), names(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.choose_list_section_sort_name).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.choose_list_section_sort_distance).getVisibility());

		Intent map = tap(activity, 3);
		// Row 3 is ul. Dworcowa, id 303. A street opens the map in mode NONE under category 50,
		// not a detail screen.
		assertOpens(MyMapActivity.class, 303, map);
		assertEquals("NONE", map.getStringExtra("MODE"));
		assertEquals(50, map.getIntExtra("category", -1));
	}

	@Test
	public void taxisFollowTheSortToggles() {
		Taxi other = new Taxi();
		other.mId = new Id(121);
		other.mName = "Auto Taxi";
		other.mCoordinate = new Coordinate(50.4100, 18.9200);
		// The added taxi goes into the shared static list, so it shows without a download.
		// TestData.city clears that list before the next test.
		DataManager.getTaxiList().add(other);
		standAt(50.3967, 18.8963); // at Radio Taxi
		ChooseSubCategoryListActivity activity = open(CategoryManager.C_TRANSPORT_TAXI);
		assertEquals(Arrays.asList("Auto Taxi", "Radio Taxi Radzionków"), names(activity));

		toggle(activity, R.id.choose_list_section_sort_distance);
		assertEquals(Arrays.asList("Radio Taxi Radzionków", "Auto Taxi"), names(activity));
		// Radio Taxi Radzionków, id 120, is the row nearest the user, so the distance sort puts it
		// first.
		assertOpens(TaxiActivity.class, 120, tap(activity, 0));
	}

	@Test
	public void tracksFollowTheSortToggles() {
		standAt(50.4025, 18.9050); // at the end of the cycle route
		ChooseSubCategoryListActivity activity = open(CategoryManager.C_TOURISM_TRACK);
		assertEquals(Arrays.asList("Szlak zabytków", "Trasa rowerowa"), names(activity));

		toggle(activity, R.id.choose_list_section_sort_distance);
		assertEquals(Arrays.asList("Trasa rowerowa", "Szlak zabytków"), names(activity));
		// Standing at the end of the cycle route moves it, id 402, ahead of the other track.
		assertOpens(TrackActivity.class, 402, tap(activity, 0));
	}
}
