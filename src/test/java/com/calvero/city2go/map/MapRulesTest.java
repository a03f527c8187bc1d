/*
 * Checks map rules on a MapView laid out at 480 by 800 and zoom 17: route polyline decoding, the
 * marker tap hit box, overlay order, GeoPoint conversion, and distances that treat a zero
 * coordinate as unknown. Taps reach a listener that records each tapped Poi in order.
 */
package com.calvero.city2go.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;

import com.calvero.city2go.TestData;
import com.calvero.city2go.activity.MyMapActivity;
import com.calvero.city2go.others.CategoryId;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Coordinate;
import com.calvero.city2go.others.Poi;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import host.StartHost;

@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {
	private MapView mMap;
	/**
	 * Filled by the listener's tap callback, so the tests can count hits and check which Poi was
	 * tapped.
	 */
	private final List<Poi> mTapped = new ArrayList<Poi>();
	private final TapListener mListener = new TapListener() {
		public void onTaxiOverlayTap(Poi poi) {
			mTapped.add(poi);
		}

		public void onTapClear() {
		}
	};

	@Before
	public void setUp() {
		TestData.city(CityId.RADZIONKOW);
		mMap = new MapView(TestData.app(), "key");
		// Laying out the view gives it a size, so its projection can convert between pixels and
		// GeoPoints.
		mMap.layout(0, 0, 480, 800);
		mMap.getController().setZoom(17);
		// The centre is 50.3986, 18.9002 in microdegrees, the same point as the Poi in the hit-box
		// test.
		mMap.getController().setCenter(new GeoPoint(50398600, 18900200));
	}

	@Test
	public void routePolylineDecodesNegativeAndLongDeltas() throws Exception {
		final List<ArrayList<GeoPoint>> got = new ArrayList<ArrayList<GeoPoint>>();
		// The end points use negative longitudes and large deltas, so the decoder has to handle
		// signs and long encoded values.
		new MapRoute(new GeoPoint(38500000, -120200000), new GeoPoint(43252000, -126453000)).getPoints(new MapRoute.RouteListener() {
			public void onDetermined(ArrayList<GeoPoint> points) {
				got.add(points);
			}

			public void onError() {
			}
		});
		// Polls up to 200 times at 50 ms, about 10 s in all, and settles posted work on each round
		// so the listener can be called.
		for (int i = 0; i < 200 && got.isEmpty(); i++) {
			Thread.sleep(50);
			StartHost.settle();
		}
		// the stand-in walks a straight line in 4 steps, each point rounded to 1e-5 degrees
		ArrayList<GeoPoint> points = got.get(0);
		assertEquals(5, points.size());
		for (int i = 0; i < 5; i++) {
			// Point i is expected at 38.5 + 4.752·i/4, rounded to 1e-5 degrees and then multiplied
			// by 10 into microdegrees. For i = 2 that gives 40.876, then 4087600, then 40876000,
			// within a tolerance of 1.
			assertEquals(Math.round((38.5 + 4.752 * i / 4) * 1e5) * 10, points.get(i).getLatitudeE6(), 1);
			assertEquals(Math.round((-120.2 - 6.253 * i / 4) * 1e5) * 10, points.get(i).getLongitudeE6(), 1);
		}
	}

	@Test
	public void markerHitBoxSpansMarkerWidthFromTopTo25PixelsAboveAnchor() throws Exception {
		Poi poi = poi(50.3986, 18.9002);
		PoiOverlay overlay = new PoiOverlay(poi, mListener);
		Bitmap marker = CategoryManager.getMapMarkerBitmap(new CategoryId(40));
		Point a = mMap.getProjection().toPixels(overlay.getPosition(), null);
		// The hit box is the marker's width centred on the anchor, running from the marker's top
		// down to 25 px above the anchor.
		int left = a.x - marker.getWidth() / 2, right = a.x + marker.getWidth() / 2;
		int top = a.y - marker.getHeight(), bottom = a.y - 25;
		int[][] inside = { { left + 1, bottom - 1 }, { right - 1, top + 1 } };
		// Points exactly on the left, right, top and bottom edges count as outside, and so does
		// the anchor itself.
		int[][] outside = { { left, bottom - 1 }, { right, bottom - 1 }, { a.x, top }, { a.x, bottom }, { a.x, a.y } };
		for (int[] p : outside) assertEquals(false, overlay.onTap(mMap.getProjection().fromPixels(p[0], p[1]), mMap));
		assertEquals(0, mTapped.size());
		for (int[] p : inside) assertEquals(true, overlay.onTap(mMap.getProjection().fromPixels(p[0], p[1]), mMap));
		assertEquals(2, mTapped.size());
		// The recorded Poi is the overlay's own object.
		assertEquals(poi, mTapped.get(0));
	}

	@Test
	public void overlaysAreAddedNorthFirstThenEastFirst() {
		Vector<Poi> pois = new Vector<Poi>();
		pois.add(poi(50.1, 18.1));
		pois.add(poi(50.3, 18.2));
		pois.add(poi(50.1, 18.5));
		pois.add(poi(50.2, 18.9));
		PoiOverlaysVector vector = new PoiOverlaysVector();
		vector.setPois(pois, mListener);
		vector.sortBottomLeft();
		vector.draw(mMap);
		// Overlays are ordered north first. Among equal latitudes (50.1), the more eastern one
		// comes first, so 18.5 goes before 18.1.
		int[][] order = { { 50300000, 18200000 }, { 50200000, 18900000 }, { 50100000, 18500000 }, { 50100000, 18100000 } };
		assertEquals(4, mMap.getOverlays().size());
		for (int i = 0; i < 4; i++) {
			assertEquals(new GeoPoint(order[i][0], order[i][1]), ((PoiOverlay) mMap.getOverlays().get(i)).getPosition());
		}
	}

	@Test
	public void geoPointsTruncateToMicrodegreesAndDistancesIgnoreZeroCoordinates() {
		assertEquals(new GeoPoint(52196384, 19163819), MyMapActivity.latlng2GeoPoint(52.196384, 19.163819));
		// Conversion truncates toward zero, so -0.0000019 gives -1 microdegree, not -2.
		assertEquals(new GeoPoint(-1, 1), MyMapActivity.latlng2GeoPoint(-0.0000019, 0.0000019));

		Poi poi = poi(50.0, 19.0);
		// One degree of latitude along the same meridian is about 111.19 km.
		assertEquals(111.19, poi.calculateDistance(new Coordinate(51.0, 19.0)), 0.01);
		// A zero latitude on either side makes the distance 0.
		assertEquals(0, poi.calculateDistance(new Coordinate(0, 19.0)), 0);
		assertEquals(0, poi(0, 19.0).calculateDistance(new Coordinate(51.0, 19.0)), 0);

		// Before any location is known, the application's distance is 0.
		assertEquals(0, TestData.app().calculateDistance(new Coordinate(51.0, 19.0)), 0);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(50.0);
		here.setLongitude(19.0);
		// The last known GPS location is set before startLocation, so the app picks it up at once.
		shadowOf((LocationManager) TestData.app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		TestData.app().startLocation();
		assertNotNull(TestData.app().getMyLocation());
		assertEquals(111.19, TestData.app().calculateDistance(new Coordinate(51.0, 19.0)), 0.01);
		// A zero longitude in the target also gives 0.
		assertEquals(0, TestData.app().calculateDistance(new Coordinate(51.0, 0)), 0);
	}

	private static Poi poi(double lat, double lng) {
		Poi p = new Poi();
		p.mCoordinate = new Coordinate(lat, lng);
		// Category 40 matches the marker bitmap the hit-box test measures.
		p.setCategoryId(new CategoryId(40));
		return p;
	}
}
