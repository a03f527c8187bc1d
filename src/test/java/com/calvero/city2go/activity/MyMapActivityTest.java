/*
 * Robolectric tests of the map screen. Each test opens the map through the app's broadcast with a
 * mode, a category and an item id, then checks the marker and route overlays it adds, where it
 * centres, the detail box a tap opens and the screen that box starts. Route and track tests draw
 * the view into a Canvas that records red lines and compare the line ends with projected pixels.
 * The last test installs a Geocoder shadow that turns any point into its coordinates, so it can
 * follow the map round trip from the fault form. Helpers settle the main thread after each step,
 * and waitFor polls for work that finishes later.
 */
package com.calvero.city2go.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvero.city2go.R;
import com.calvero.city2go.TestData;
import com.calvero.city2go.map.MapRouteOverlay;
import com.calvero.city2go.map.MyMapView;
import com.calvero.city2go.map.PoiOverlay;
import com.calvero.city2go.others.CategoryId;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Coordinate;
import com.calvero.city2go.others.DataManager;
import com.calvero.city2go.others.Id;
import com.calvero.city2go.others.Poi;
import com.calvero.city2go.others.Track;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.Callable;

import host.StartHost;

@RunWith(RobolectricTestRunner.class)
public class MyMapActivityTest {

	@Before
	public void setUp() {
		TestData.download(CityId.RADZIONKOW);
	}

	@Test
	public void markersOfCategoryItemAndSearchResults() {
		// Category 40 with no item shows every place in that category, two here, and centres on
		// the first of them.
		MyMapActivity map = start(MyMapActivity.NONE, new CategoryId(40), Id.ID_NONE);
		Vector<Poi> category = DataManager.getPoiByCategoryAndId(new CategoryId(40), Id.ID_NONE);
		assertEquals(2, category.size());
		assertEquals(2, count(map, PoiOverlay.class));
		assertEquals(at(category.firstElement()), view(map).getMapCenter());

		// With item 104 only that place is marked and centred.
		map = start(MyMapActivity.NONE, new CategoryId(40), new Id(104));
		assertEquals(1, count(map, PoiOverlay.class));
		assertEquals(at(DataManager.getPlace(new Id(104))), view(map).getMapCenter());

		Vector<Poi> found = DataManager.getPois("rynek");
		// Search mode shows the list stored in the app rather than a category, centred on the
		// first result.
		TestData.app().setSearchList(found);
		map = start(MyMapActivity.SEARCH_RESULT, CategoryManager.C_NONE, Id.ID_NONE);
		assertEquals(found.size(), count(map, PoiOverlay.class));
		assertEquals(at(found.firstElement()), view(map).getMapCenter());
	}

	@Test
	public void routeFromLocationToStreetOnlineAndCentreOnlyOffline() throws Exception {
		// GeoPoint holds micro-degrees: 50395000, 18895000 is 50.395, 18.895.
		final GeoPoint here = new GeoPoint(50395000, 18895000);
		// This sets the last known GPS fix before location starts, so the route starts from it.
		locate(here);
		TestData.app().startLocation();
		final MyMapActivity map = start(MyMapActivity.ROUTE_PATH, CategoryManager.C_STREETS, new Id(301));
		// The route is finished off the main thread, so the test polls until segments exist and
		// the map has centred on the start.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return count(map, MapRouteOverlay.class) > 0 && here.equals(view(map).getMapCenter());
			}
		});
		// the stand-in's directions answer has 5 points: 4 segments chained from here to the street
		assertEquals(4, count(map, MapRouteOverlay.class));
		assertChain(view(map), here, at(street(301)), 4);

		// A null active network makes the app treat the device as offline.
		shadowOf((ConnectivityManager) TestData.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MyMapActivity offline = start(MyMapActivity.ROUTE_PATH, CategoryManager.C_STREETS, new Id(302));
		assertEquals(offline.getString(R.string.offline), ShadowToast.getTextOfLatestToast());
		// After a short wait and a settle, no route overlay has appeared; the map only centres on
		// street 302.
		Thread.sleep(300);
		StartHost.settle();
		assertEquals(0, count(offline, MapRouteOverlay.class));
		assertEquals(at(street(302)), view(offline).getMapCenter());
	}

	@Test
	public void trackLineAndPlacesFitTheMap() {
		// Track 401 as downloaded: 4 places and 5 lines.
		assertTrackFits(401, 4, 5);
		// a track that runs south-east, with a place beside it
		Track southEast = DataManager.getTrack(new Id(402));
		// Overwriting the shared track data changes what the map reads: two points give one line
		// and one place gives one marker, and the fit check must still hold for a track running
		// south-east.
		southEast.mPoints = new Vector<Coordinate>(Arrays.asList(new Coordinate(50.4049, 18.9000), new Coordinate(50.3930, 18.9120)));
		southEast.mPoi = new Vector<Id>(Arrays.asList(new Id(104)));
		assertTrackFits(402, 1, 1);
	}

	@Test
	public void favouritePlaceMapShowsThatPlace() {
		// Marking place 105 as a favourite puts it first in the favourites list that the next
		// steps open.
		DataManager.getPlace(new Id(105)).mFavourite = true;
		TestData.app().broadcast().showSubCategoryListActivity(CategoryManager.C_FAVOURITE);
		ListView list = (ListView) StartHost.follow().findViewById(R.id.choose_subcategory_list_view);
		shadowOf(list).performItemClick(0);
		StartHost.follow().findViewById(R.id.bottom_map_btn).performClick();
		MyMapActivity map = (MyMapActivity) StartHost.follow();
		assertEquals(1, count(map, PoiOverlay.class));
		assertEquals(at(DataManager.getPlace(new Id(105))), view(map).getMapCenter());
	}

	@Test
	public void markerTapShowsBoxWhoseButtonOpensItem() throws Exception {
		final MyMapActivity map = start(MyMapActivity.NONE, new CategoryId(40), new Id(104));
		tapMarker(map, DataManager.getPlace(new Id(104)));
		assertEquals("Muzeum Miejskie", ((TextView) map.findViewById(R.id.detail_box_name)).getText().toString());
		map.findViewById(R.id.detail_box_goto).performClick();
		Intent next = shadowOf(TestData.app()).getNextStartedActivity();
		assertEquals(PlaceActivity.class.getName(), next.getComponent().getClassName());
		// The box button opens the item with its id and the category the map was opened with.
		assertEquals(104, next.getIntExtra("item_id", 0));
		assertEquals(40, next.getIntExtra("category", 0));

		// a tap elsewhere hides the box
		touch(map, MotionEvent.ACTION_DOWN, 10, 10);
		touch(map, MotionEvent.ACTION_MOVE, 10, 10);
		touch(map, MotionEvent.ACTION_UP, 10, 10);
		assertEquals(View.GONE, map.findViewById(R.id.detail_box).getVisibility());

		// For events the same box button opens the event screen instead of the place screen.
		MyMapActivity events = start(MyMapActivity.NONE, CategoryManager.C_EVENTS, new Id(203));
		tapMarker(events, DataManager.getEvent(new Id(203)));
		events.findViewById(R.id.detail_box_goto).performClick();
		next = shadowOf(TestData.app()).getNextStartedActivity();
		assertEquals(EventActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(203, next.getIntExtra("item_id", 0));
	}

	@Test
	public void myLocationButtonCentresOnLocationOrTellsItIsUnknown() {
		MyMapActivity map = start(MyMapActivity.NONE, new CategoryId(40), new Id(104));
		map.findViewById(R.id.goto_my_location_button).performClick();
		// With no fix yet, the location button only shows a toast.
		StartHost.settle();
		assertEquals(map.getString(R.string.no_location), ShadowToast.getTextOfLatestToast());

		GeoPoint here = new GeoPoint(50395000, 18895000);
		// After a simulated fix, the same button centres the map exactly on it.
		shadowOf(locationManager()).simulateLocation(location(here));
		StartHost.settle();
		map.findViewById(R.id.goto_my_location_button).performClick();
		StartHost.settle();
		assertEquals(here, view(map).getMapCenter());
	}

	@Test
	@Config(shadows = CentreGeocoder.class)
	public void draggedCentreIsGeocodedAndHandedBackToFaultForm() {
		// The shadow's flag is static, so each phase of the test sets it first.
		CentreGeocoder.sFound = false;
		new com.calvero.city2go.broadcast.Broadcast(TestData.app()).showFaultActivity();
		StartHost.follow().findViewById(R.id.bottom_map_btn).performClick();
		MyMapActivity map = (MyMapActivity) StartHost.follow();
		// While the shadow finds nothing, finishing only shows the no-address toast.
		map.findViewById(R.id.finish_button).performClick();
		assertEquals(map.getString(R.string.no_address), ShadowToast.getTextOfLatestToast());

		CentreGeocoder.sFound = true;
		// A drag 50 px left and 30 px up moves the centre, so the new centre gets geocoded.
		touch(map, MotionEvent.ACTION_DOWN, 200, 150);
		touch(map, MotionEvent.ACTION_MOVE, 150, 120);
		touch(map, MotionEvent.ACTION_UP, 150, 120);
		// the window's next frames: the map ends its move once its centre stays put
		map.getWindow().getDecorView().draw(new Canvas());
		map.getWindow().getDecorView().draw(new Canvas());
		StartHost.settle();
		MyMapView view = view(map);
		GeoPoint centre = view.getMapCenter();
		// Locale.ROOT keeps a dot as the decimal sign, matching the shadow's three-decimal lines
		// joined by a comma, e.g. 50.395, 18.895.
		String text = String.format(Locale.ROOT, "%.3f, %.3f", centre.getLatitudeE6() / 1E6, centre.getLongitudeE6() / 1E6);
		assertEquals(View.VISIBLE, map.findViewById(R.id.detail_box).getVisibility());
		assertEquals(text, ((TextView) map.findViewById(R.id.detail_box_name)).getText().toString());
		map.findViewById(R.id.finish_button).performClick();
		// Finishing hands the found address to the app, within 1E-5 degrees of the centre, and
		// closes the map.
		assertEquals(centre.getLatitudeE6() / 1E6, TestData.app().getAddressFromMap().getLatitude(), 1E-5);
		assertTrue(map.isFinishing());
	}

	/** Answers each point with an address whose two lines are its coordinates. */
	@Implements(Geocoder.class)
	public static class CentreGeocoder {
		/**
		 * Static so the test can switch answers, since Robolectric creates the shadow instances
		 * itself.
		 */
		static boolean sFound;

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			// When sFound is false the list stays empty, which the map treats as no address;
			// otherwise it holds one address at exactly the asked point.
			List<Address> out = new ArrayList<Address>();
			if (sFound) {
				Address a = new Address(Locale.ROOT);
				a.setAddressLine(0, String.format(Locale.ROOT, "%.3f", lat));
				a.setAddressLine(1, String.format(Locale.ROOT, "%.3f", lng));
				a.setLatitude(lat);
				a.setLongitude(lng);
				out.add(a);
			}
			return out;
		}
	}

	private static MyMapActivity start(String mode, CategoryId category, Id id) {
		TestData.app().broadcast().showMapActivity(mode, category, id);
		// follow returns the activity the broadcast started.
		return (MyMapActivity) StartHost.follow();
	}

	/** The track's map: its places and lines, all of them in view. */
	private static void assertTrackFits(int id, int places, int lines) {
		MyMapActivity map = start(MyMapActivity.TRACK, CategoryManager.C_TOURISM_TRACK, new Id(id));
		MyMapView view = view(map);
		assertEquals(places, count(map, PoiOverlay.class));
		assertEquals(lines, count(map, MapRouteOverlay.class));
		Track track = DataManager.getTrack(new Id(id));
		ArrayList<GeoPoint> points = map.convertToGeoPoints(track.mPoints);
		// The lines must form one chain from the first track point to point number lines, so n
		// points give n-1 lines; with two points, 1 line runs from point 0 to point 1.
		assertChain(view, points.get(0), points.get(lines), lines);
		for (Poi p : DataManager.getPoi(track.mPoi)) points.add(at(p));
		// The places are added to the track points, and each one must project strictly inside the
		// view, edges excluded.
		for (GeoPoint p : points) {
			Point px = view.getProjection().toPixels(p, null);
			assertTrue(p + " in view", px.x > 0 && px.x < view.getWidth() && px.y > 0 && px.y < view.getHeight());
		}
	}

	private static MyMapView view(MyMapActivity map) {
		return (MyMapView) map.findViewById(R.id.mapview);
	}

	private static int count(MyMapActivity map, Class<?> type) {
		int n = 0;
		// Overlays are counted by type, so subclasses count too.
		for (Overlay o : view(map).getOverlays()) if (type.isInstance(o)) n++;
		return n;
	}

	private static GeoPoint at(Poi p) {
		return MyMapActivity.latlng2GeoPoint(p.mCoordinate.mlat, p.mCoordinate.mlng);
	}

	private static Poi street(int id) {
		// The first street matching the id is taken.
		return DataManager.getPoiByCategoryAndId(CategoryManager.C_STREETS, new Id(id)).firstElement();
	}

	private static LocationManager locationManager() {
		return (LocationManager) TestData.app().getSystemService(Context.LOCATION_SERVICE);
	}

	private static Location location(GeoPoint p) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		// Micro-degrees go back to degrees, e.g. 50395000 becomes 50.395, and the fix is stamped
		// with the current time.
		l.setLatitude(p.getLatitudeE6() / 1E6);
		l.setLongitude(p.getLongitudeE6() / 1E6);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	private static void locate(GeoPoint p) {
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(p));
	}

	private static void touch(MyMapActivity map, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same, and the settle after each event lets listeners
		// run before the next one.
		view(map).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		StartHost.settle();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls up to 200 times, 50 ms apart (about ten seconds), settling between checks; the
		// final assert makes a timeout fail the test.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			StartHost.settle();
		}
		assertTrue(done.call());
	}

	/** Taps just above the item's marker anchor and waits for the detail box. */
	private static void tapMarker(final MyMapActivity map, Poi poi) throws Exception {
		// The offset is applied to the projected pixel, so the tap lands relative to the marker at
		// any zoom.
		Point px = view(map).getProjection().toPixels(at(poi), null);
		touch(map, MotionEvent.ACTION_DOWN, px.x, px.y - 30);
		touch(map, MotionEvent.ACTION_UP, px.x, px.y - 30);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return map.findViewById(R.id.detail_box).getVisibility() == View.VISIBLE;
			}
		});
	}

	/** The map's red lines: n segments, each starting where the last ended, from one point to the other. */
	private static void assertChain(MyMapView view, GeoPoint from, GeoPoint to, int n) {
		final List<float[]> lines = new ArrayList<float[]>();
		view.draw(new Canvas() {
			@Override
			public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
				// Only red strokes are recorded, so lines drawn by other overlays are ignored.
				if (paint.getColor() == Color.RED) lines.add(new float[] { x1, y1, x2, y2 });
			}
		});
		assertEquals(n, lines.size());
		Point a = view.getProjection().toPixels(from, null);
		Point b = view.getProjection().toPixels(to, null);
		// A fake segment ending at the start pixel, so the first real line must begin there.
		float[] end = { 0, 0, a.x, a.y };
		for (float[] line : lines) {
			// Each line must begin within 1.5 px of where the previous one ended.
			assertEquals(end[2], line[0], 1.5);
			assertEquals(end[3], line[1], 1.5);
			end = line;
		}
		// The last line must end at the target's pixel.
		assertEquals(b.x, end[2], 1.5);
		assertEquals(b.y, end[3], 1.5);
	}
}
