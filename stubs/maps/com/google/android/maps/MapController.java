// Stand-in for the Google Maps add-on library's com.google.android.maps.MapController, for running
// under Robolectric/JVM. On a device the system library takes its place. Moves are immediate.
package com.google.android.maps;

public class MapController {
	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	/** Returns the zoom level actually set, after clamping. */
	public int setZoom(int zoomLevel) {
		return mMapView.setZoom(zoomLevel);
	}

	public void setCenter(GeoPoint point) {
		mMapView.setCenter(point);
	}

	public void animateTo(GeoPoint point) {
		mMapView.setCenter(point);
	}

	/** Moves the map, then runs the Runnable on the calling thread. */
	public void animateTo(GeoPoint point, Runnable runnable) {
		mMapView.setCenter(point);
		if (runnable != null) {
			runnable.run();
		}
	}

	/** Sets the largest zoom at which the spans fit in the view; the centre is kept. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mMapView.zoomToSpan(latSpanE6, lonSpanE6);
	}
}
