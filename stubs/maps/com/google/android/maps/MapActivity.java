// Stand-in for the Google Maps add-on library's com.google.android.maps.MapActivity, for running
// under Robolectric/JVM. On a device the system library takes its place.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
