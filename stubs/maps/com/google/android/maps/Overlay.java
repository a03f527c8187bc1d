// Stand-in for the Google Maps add-on library's com.google.android.maps.Overlay, for running
// under Robolectric/JVM. On a device the system library takes its place.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
	public Overlay() {
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Calls the three-argument draw; returns whether an immediate redraw is wanted (never). */
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}

	/** Returns true when the tap is consumed. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
