// Stand-in for the Google Maps add-on library's com.google.android.maps.GeoPoint, for running
// under Robolectric/JVM. On a device the system library takes its place.
package com.google.android.maps;

public class GeoPoint {
	private final int mLatE6;
	private final int mLngE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		mLatE6 = latitudeE6;
		mLngE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return mLatE6;
	}

	public int getLongitudeE6() {
		return mLngE6;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof GeoPoint)) {
			return false;
		}
		GeoPoint p = (GeoPoint) o;
		return p.mLatE6 == mLatE6 && p.mLngE6 == mLngE6;
	}

	@Override
	public int hashCode() {
		return mLatE6 * 31 + mLngE6;
	}

	@Override
	public String toString() {
		return mLatE6 + "," + mLngE6;
	}
}
