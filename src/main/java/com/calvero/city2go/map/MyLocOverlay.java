/*
 * Replaces the default current-location indicator with a caller-supplied bitmap whose bottom
 * centre sits on the device's position.
 */
package com.calvero.city2go.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Projection;

public class MyLocOverlay extends MyLocationOverlay {
	@SuppressWarnings("unused")
	private static final String TAG = "MyLocationOverlay";
	
	/**
	 * Must be non-null: drawMyLocation reads its size without a check.
	 */
	private Bitmap mMarker = null;
	
	public MyLocOverlay(Context context, MapView mapView, 
						Bitmap marker) {
		super(context, mapView);
		mMarker = marker;
	}
	
	@Override
	protected void drawMyLocation(Canvas canvas,
			MapView mapView,
			Location lastFix,
			GeoPoint myLocation,
			long when) {

		Projection projection = mapView.getProjection();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Point point = new Point();
		projection.toPixels(myLocation, point);
		
		// Shifting by half the width and the full height puts the bitmap's bottom centre on the
		// point, e.g. a 32x48 marker at (100,200) is drawn from (84,152).
		canvas.drawBitmap(
				mMarker, 
				point.x - mMarker.getWidth() / 2, 
				point.y - mMarker.getHeight(), 
				paint);
	}

	@Override
	public boolean onTap(GeoPoint p, MapView map) {
		return super.onTap(p, map);
	}

}
