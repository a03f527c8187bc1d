/*
 * Exercises DataManager's static lists of places, events, streets, taxis and tracks under
 * Robolectric. The first test downloads the Radzionków data through TestData, saves user data,
 * clears and reloads it, then triggers a refresh through the settings broadcast and
 * StartHost.follow. The other tests fill the lists directly with the set methods and check the
 * filtering done by getEventList, getPlaceList, getPoiByCategoryAndId and getPois. The lists are
 * static and outlive a test, so the test that needs a known state clears them first.
 */
package com.calvero.city2go.others;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calvero.city2go.TestData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.StartHost;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

	@Test
	public void savedDataComesBackAfterARestartAndARefreshKeepsTheFavourites() {
		TestData.download(CityId.RADZIONKOW);
		// Marking place 103 before saving lets the later steps check that the flag survives both
		// the reload and the refresh.
		DataManager.getPlace(new Id(103)).mFavourite = true;
		TestData.app().saveUserData();
		// Taken after saving; equal timestamps after the reload show that each list's timestamp is
		// restored with its data.
		int[] timestamps = timestamps();
		// a restart: the static lists are gone, the files stay
		DataManager.clearData();
		TestData.app().loadUserData();
		assertArrayEquals(timestamps, timestamps());
		// These counts are those of the Radzionków data downloaded above; C_ALL returns the whole
		// place list.
		assertEquals(18, DataManager.getPlaceList(CategoryManager.C_ALL, false).size());
		assertEquals(4, DataManager.getEventList().size());
		assertEquals(6, DataManager.getStreetList().size());
		assertEquals(1, DataManager.getTaxiList().size());
		assertEquals(2, DataManager.getTrackList().size());
		Place restored = DataManager.getPlace(new Id(103));
		assertTrue(restored.mFavourite);

		// a refresh downloads the places anew
		DataManager.resetTimestamp();
		TestData.app().broadcast().showSettingsActivity(true);
		StartHost.follow();
		// Not the same object, so the place list was replaced by the refresh, yet the favourite
		// flag is carried onto the new Place.
		assertNotSame(restored, DataManager.getPlace(new Id(103)));
		assertTrue(DataManager.getPlace(new Id(103)).mFavourite);
	}

	@Test
	public void eventListKeepsTodayAndLaterAndReadsTheEndOfARange() {
		String yesterday = day(-1);
		String today = day(0);
		String tomorrow = day(1);
		Vector<Event> events = new Vector<Event>();
		// Six cases: yesterday, today, tomorrow, a range ending tomorrow, a range ending
		// yesterday, and no date. Only those whose last day is today or later are kept, plus the
		// undated one; both events ending yesterday are dropped.
		for (String date : new String[] { yesterday, today, tomorrow, yesterday + "-" + tomorrow, day(-3) + "-" + yesterday, "" }) {
			// An undated event is named "no date" so it can be recognised in the result; its mDate
			// stays empty.
			Event e = poi(new Event(), 1, date.length() > 0 ? date : "no date");
			if (date.length() > 0) e.mDate.add(date);
			events.add(e);
		}
		DataManager.setEventList(events, 1);
		assertEquals(Arrays.asList(today, tomorrow, yesterday + "-" + tomorrow, "no date"), names(DataManager.getEventList()));
	}

	@Test
	public void placeListAndPoiQueriesFollowCategoryIdAndName() {
		// Clears what earlier tests or downloads left in the static lists.
		DataManager.clearData();
		Place church = poi(new Place(), 1, "Kościół", CategoryManager.C_CHURCHES);
		church.mFavourite = true;
		// Muzeum carries two categories, so it also matches C_CHURCHES.
		Vector<Place> places = new Vector<Place>(Arrays.asList(church,
				poi(new Place(), 2, "Muzeum", CategoryManager.C_TOURISM_MUSEUMS, CategoryManager.C_CHURCHES),
				poi(new Place(), 3, "Park przy Rynku", CategoryManager.C_TOURISM_PARK)));
		DataManager.setPlaceList(places, 1);
		DataManager.setEventList(new Vector<Event>(Arrays.asList(poi(new Event(), 201, "Koncert na rynku"), poi(new Event(), 202, "Festyn"))), 1);
		DataManager.setStreetList(new Vector<Street>(Arrays.asList(poi(new Street(), 301, "Rynek"), poi(new Street(), 302, "Szkolna"))), 1);
		DataManager.setTaxiList(new Vector<Taxi>(Arrays.asList(poi(new Taxi(), 120, "Taxi Rynek"))), 1);

		// all places, whatever the favourite flag; a category; the favourites; no match
		assertSame(places, DataManager.getPlaceList(CategoryManager.C_ALL, true));
		assertEquals(Arrays.asList("Kościół", "Muzeum"), names(DataManager.getPlaceList(CategoryManager.C_CHURCHES, false)));
		assertEquals(Arrays.asList("Kościół"), names(DataManager.getPlaceList(CategoryManager.C_FAVOURITE, true)));
		assertNull(DataManager.getPlaceList(CategoryManager.C_PARKING, false));

		// With ID_NONE there is no id filter; C_ALL yields the places then the events in insertion
		// order, and neither streets nor taxis. A real id narrows the result to that one item.
		assertEquals(Arrays.asList("Kościół", "Muzeum", "Park przy Rynku", "Koncert na rynku", "Festyn"),
				names(DataManager.getPoiByCategoryAndId(CategoryManager.C_ALL, Id.ID_NONE)));
		assertEquals(Arrays.asList("Kościół", "Muzeum"), names(DataManager.getPoiByCategoryAndId(CategoryManager.C_CHURCHES, Id.ID_NONE)));
		assertEquals(Arrays.asList("Muzeum"), names(DataManager.getPoiByCategoryAndId(CategoryManager.C_CHURCHES, new Id(2))));
		assertEquals(Arrays.asList("Festyn"), names(DataManager.getPoiByCategoryAndId(CategoryManager.C_EVENTS, new Id(202))));
		assertEquals(Arrays.asList("Rynek", "Szkolna"), names(DataManager.getPoiByCategoryAndId(CategoryManager.C_STREETS, Id.ID_NONE)));
		assertEquals(Arrays.asList("Szkolna"), names(DataManager.getPoiByCategoryAndId(CategoryManager.C_STREETS, new Id(302))));

		// getPois: places, events and streets, without case; taxis are not searched
		assertEquals(Arrays.asList("Park przy Rynku", "Koncert na rynku", "Rynek"), names(DataManager.getPois("RYN")));
		// An empty query matches everything searched: 3 places, 2 events and 2 streets make 7,
		// without the taxi.
		assertEquals(7, DataManager.getPois("").size());
	}

	private static int[] timestamps() {
		return new int[] { DataManager.getPlaceTimestamp(), DataManager.getEventsTimestamp(), DataManager.getStreetsTimestamp(),
				DataManager.getTaxisTimestamp(), DataManager.getTrackTimestamp() };
	}

	/**
	 * Today shifted by the given days, in the yyyy/MM/dd form used by event dates; a range is two
	 * such dates joined by "-".
	 */
	private static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy/MM/dd").format(c.getTime());
	}

	/**
	 * Fills id, name and categories on any Poi subtype and returns it typed, so the same helper
	 * builds places, events, streets and taxis; with no categories the vector is empty.
	 */
	private static <T extends Poi> T poi(T poi, int id, String name, CategoryId... categories) {
		poi.mId = new Id(id);
		poi.mName = name;
		poi.mCategory = new Vector<CategoryId>(Arrays.asList(categories));
		return poi;
	}

	private static List<String> names(List<? extends Poi> pois) {
		List<String> names = new ArrayList<String>();
		for (Poi p : pois) names.add(p.mName);
		return names;
	}
}
