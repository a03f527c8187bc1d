// Stand-in for the Google Maps add-on library's com.google.android.maps.MyLocationOverlay, for
// running under Robolectric/JVM. On a device the system library takes its place. It follows the
// GPS and network providers of android.location.LocationManager and draws the latest fix.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final LocationManager mLocationManager;
	private final MapView mMapView;
	private final List<Runnable> mFirstFixRunnables = new ArrayList<Runnable>();
	private volatile Location mLastFix;
	private volatile GeoPoint mMyLocation;

	public MyLocationOverlay(Context context, MapView mapView) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mMapView = mapView;
	}

	/** Listens to the providers that exist; returns whether any of them is enabled. */
	public boolean enableMyLocation() {
		boolean enabled = false;
		Location last = null;
		List<String> all = mLocationManager.getAllProviders();
		for (String provider : PROVIDERS) {
			if (!all.contains(provider)) {
				continue;
			}
			try {
				mLocationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
				enabled |= mLocationManager.isProviderEnabled(provider);
				Location l = mLocationManager.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			} catch (SecurityException e) {
			} catch (IllegalArgumentException e) {
			}
		}
		if (last != null && mLastFix == null) {
			onLocationChanged(last);
		}
		return enabled;
	}

	public void disableMyLocation() {
		mLocationManager.removeUpdates(this);
	}

	public GeoPoint getMyLocation() {
		return mMyLocation;
	}

	/** Runs the Runnable at once if a fix is known, else on a new thread at the first fix. */
	public boolean runOnFirstFix(Runnable runnable) {
		synchronized (mFirstFixRunnables) {
			if (mMyLocation == null) {
				mFirstFixRunnables.add(runnable);
				return false;
			}
		}
		runnable.run();
		return true;
	}

	@Override
	public void onLocationChanged(Location location) {
		final List<Runnable> pending;
		synchronized (mFirstFixRunnables) {
			mLastFix = location;
			mMyLocation = new GeoPoint((int) Math.round(location.getLatitude() * 1E6),
					(int) Math.round(location.getLongitude() * 1E6));
			pending = new ArrayList<Runnable>(mFirstFixRunnables);
			mFirstFixRunnables.clear();
		}
		if (!pending.isEmpty()) {
			new Thread() {
				public void run() {
					for (Runnable r : pending) {
						r.run();
					}
				}
			}.start();
		}
		mMapView.postInvalidate();
	}

	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		Location fix = mLastFix;
		GeoPoint point = mMyLocation;
		if (!shadow && fix != null) {
			drawMyLocation(canvas, mapView, fix, point, when);
		}
		return false;
	}

	/** Draws a blue dot on the location. */
	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
		Point p = mapView.getProjection().toPixels(myLocation, null);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLUE);
		canvas.drawCircle(p.x, p.y, 8, paint);
	}
}
