// Stand-in for the Google Maps add-on library's com.google.android.maps.Projection, for running
// under Robolectric/JVM. On a device the system library takes its place.
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
	/** Screen pixel of the point; fills out (or a new Point if out is null) and returns it. */
	Point toPixels(GeoPoint in, Point out);

	/** Point under the screen pixel (x, y). */
	GeoPoint fromPixels(int x, int y);
}
