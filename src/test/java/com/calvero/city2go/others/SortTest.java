/*
 * Checks the sort orders used for lists: Poi by name and by distance, Event by date, and the
 * street list adapter before and after a distance sort. The helpers build bare Poi and Event
 * objects holding only the fields the comparators read, and names flattens any list for
 * comparison.
 */
package com.calvero.city2go.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvero.city2go.TestData;
import com.calvero.city2go.activity.ChooseSubCategoryListActivity;
import com.calvero.city2go.adapter.SubCategoryStreetListDetailAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class SortTest {

	private static Poi poi(String name, double lat, double lng) {
		Poi p = new Poi();
		p.mName = name;
		p.mCoordinate = new Coordinate(lat, lng);
		return p;
	}

	private static Event event(String... dates) {
		Event e = new Event();
		e.mDate.addAll(Arrays.asList(dates));
		return e;
	}

	private static List<String> names(List<? extends Poi> list) {
		Vector<String> out = new Vector<String>();
		for (Poi p : list) {
			out.add(p.mName);
		}
		return out;
	}

	@Test
	public void nameSortIsCaseSensitive() {
		// Arrays.asList gives a fixed-size list backed by its array, which Collections.sort can
		// still reorder in place.
		List<Poi> list = Arrays.asList(poi("rynek", 0, 0), poi("Park", 0, 0), poi("Apteka", 0, 0));
		Collections.sort(list, new Poi.PoiNameComparator());
		// Upper-case names come before lower-case ones, so "rynek" ends up after "Park".
		assertEquals(Arrays.asList("Apteka", "Park", "rynek"), names(list));
	}

	@Test
	public void dateSortUsesTheEndOfARangeAndFallsBackToTheTextOfBadDates() {
		Event.EventDateComparator byDate = new Event.EventDateComparator();
		assertTrue(byDate.compare(event("2030/03/10"), event("2030/03/15")) < 0);
		// A range is compared by its end, so 03/01-03/20 counts as 03/20 and comes after 03/15;
		// equal ends give 0.
		assertTrue(byDate.compare(event("2030/03/01-2030/03/20"), event("2030/03/15")) > 0);
		assertTrue(byDate.compare(event("2030/03/15"), event("2030/03/01-2030/03/20")) < 0);
		assertEquals(0, byDate.compare(event("2030/03/15"), event("2030/03/10-2030/03/15")));
		// unparsable dates and missing ones are compared as text
		assertTrue(byDate.compare(event("soon"), event("2030/03/10")) > 0);
		assertTrue(byDate.compare(event("2030/03/10"), event()) > 0);
	}

	@Test
	public void distanceSortPutsTheNearestFirstAndKeepsTheOrderWithoutALocation() {
		Poi near = poi("near", 50.40, 18.90);
		Poi far = poi("far", 51.40, 18.90);
		Poi unset = poi("unset", 0, 0);
		// Points 1.00 degree of latitude apart on one meridian are about 111.19 km apart, so
		// distances are in kilometres.
		assertEquals(111.19, far.calculateDistance(new Coordinate(50.40, 18.90)), 0.01);

		List<Poi> list = Arrays.asList(far, near, unset);
		// From 50.41, near is 0.01 degrees away and far 1.01; the POI at 0,0 sorts first.
		Collections.sort(list, new Poi.PoiDistanceComparator(new Coordinate(50.41, 18.90)));
		assertEquals(Arrays.asList("unset", "near", "far"), names(list));

		list = Arrays.asList(far, near, unset);
		// With an empty origin the input order is kept; Collections.sort is stable, so equal items
		// stay in place.
		Collections.sort(list, new Poi.PoiDistanceComparator(new Coordinate()));
		assertEquals(Arrays.asList("far", "near", "unset"), names(list));
	}

	@Test
	public void streetsByDistanceLeaveOutTheLetterHeaders() {
		Vector<Street> streets = new Vector<Street>();
		for (Poi p : Arrays.asList(poi("Rynek", 50.41, 18.90), poi("Dworcowa", 50.45, 18.90), poi("Długa", 50.50, 18.90))) {
			Street s = new Street();
			s.mName = p.mName;
			s.mCoordinate = p.mCoordinate;
			streets.add(s);
		}
		SubCategoryStreetListDetailAdapter adapter = new SubCategoryStreetListDetailAdapter(TestData.app(), TestData.app(), streets);
		// Unsorted, the adapter inserts letter rows "D" and "R" before the streets that start with
		// them.
		assertEquals(Arrays.asList("D", "Dworcowa", "Długa", "R", "Rynek"), names(rows(adapter)));

		adapter.sort(ChooseSubCategoryListActivity.SortType.DISTANCE, new Coordinate(50.40, 18.90));
		// From 50.40: Rynek is 0.01 degrees away, Dworcowa 0.05 and Długa 0.10, and the header
		// rows are gone.
		assertEquals(Arrays.asList("Rynek", "Dworcowa", "Długa"), names(rows(adapter)));
		for (int i = 0; i < adapter.getCount(); i++) {
			assertEquals(0, adapter.getItemViewType(i)); // a street row, not a header
		}
	}

	/**
	 * Reads every adapter position, header rows included, so the lists above show them.
	 */
	private static List<Street> rows(SubCategoryStreetListDetailAdapter adapter) {
		Vector<Street> out = new Vector<Street>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(adapter.getItem(i));
		}
		return out;
	}
}
