package com.calvero.city2go.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

/**
 * One segment of a route or track: the line from the start to the end point in the given colour.
 * The callers pass mode 2, the line, which is all this draws.
 */
public class MapRouteOverlay extends Overlay {

	private GeoPoint mPointA;
	private GeoPoint mPointB;
	private int mColor;

	public MapRouteOverlay(GeoPoint a, GeoPoint b, int mode, int color) {
		mPointA = a;
		mPointB = b;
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
		canvas.drawLine(a.x, a.y, b.x, b.y, paint);
	}
}
