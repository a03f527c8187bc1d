package com.calvero.city2go.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

/**
 * One segment of a route or track. Mode 1 draws a dot at the start point, mode 2 the line from
 * the start to the end point, mode 3 a dot at the end point.
 */
public class MapRouteOverlay extends Overlay {

	private GeoPoint mPointA;
	private GeoPoint mPointB;
	private int mMode;
	private int mColor;

	public MapRouteOverlay(GeoPoint a, GeoPoint b, int mode, int color) {
		mPointA = a;
		mPointB = b;
		mMode = mode;
		mColor = color;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		Projection projection = mapView.getProjection();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(mColor);
		paint.setStrokeWidth(5);

		Point a = projection.toPixels(mPointA, new Point());
		Point b = projection.toPixels(mPointB, new Point());
		if (mMode == 1) {
			canvas.drawCircle(a.x, a.y, 6, paint);
		} else if (mMode == 2) {
			canvas.drawLine(a.x, a.y, b.x, b.y, paint);
		} else if (mMode == 3) {
			canvas.drawCircle(b.x, b.y, 6, paint);
		}
	}
}
