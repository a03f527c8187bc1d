// Stand-in for the Google Maps add-on library's com.google.android.maps.MapView, for running
// under Robolectric/JVM. On a device the system library takes its place. It draws no tiles: it
// keeps a centre and a zoom level, projects with Web Mercator (256 * 2^zoom world pixels, the
// centre at the view's middle), draws its overlays, pans on drags and hands taps to the overlays.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends ViewGroup {
	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;
	private static final double MAX_LAT = 85.05112878;

	private final List<Overlay> mOverlays = new CopyOnWriteArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private volatile GeoPoint mCenter = new GeoPoint(0, 0);
	private volatile int mZoom = MIN_ZOOM;
	private float mDownX, mDownY, mLastX, mLastY;
	private boolean mMoved;

	private final Projection mProjection = new Projection() {
		public Point toPixels(GeoPoint in, Point out) {
			if (out == null) {
				out = new Point();
			}
			double size = worldSize();
			GeoPoint c = mCenter;
			out.x = (int) Math.round((mercX(in) - mercX(c)) * size) + getWidth() / 2;
			out.y = (int) Math.round((mercY(in) - mercY(c)) * size) + getHeight() / 2;
			return out;
		}

		public GeoPoint fromPixels(int x, int y) {
			double size = worldSize();
			GeoPoint c = mCenter;
			return fromWorld(mercX(c) + (x - getWidth() / 2) / size,
					mercY(c) + (y - getHeight() / 2) / size);
		}
	};

	public MapView(Context context, String apiKey) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapController getController() {
		return mController;
	}

	public Projection getProjection() {
		return mProjection;
	}

	/** Overlays in drawing order; the last one is on top and is asked about taps first. */
	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public GeoPoint getMapCenter() {
		return mCenter;
	}

	public int getZoomLevel() {
		return mZoom;
	}

	void setCenter(GeoPoint point) {
		mCenter = point;
		postInvalidate();
	}

	int setZoom(int zoom) {
		mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		postInvalidate();
		return mZoom;
	}

	/** Largest zoom at which the spans, around the current centre, fit in the view. */
	void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int w = getWidth() > 0 ? getWidth() : 256;
		int h = getHeight() > 0 ? getHeight() : 256;
		int lat = mCenter.getLatitudeE6();
		int half = Math.abs(latSpanE6) / 2;
		double spanX = Math.abs(lonSpanE6) / 1E6 / 360.0;
		double spanY = mercY(new GeoPoint(lat - half, 0)) - mercY(new GeoPoint(lat + half, 0));
		int zoom = MAX_ZOOM;
		while (zoom > MIN_ZOOM && (spanX * 256.0 * (1 << zoom) > w || spanY * 256.0 * (1 << zoom) > h)) {
			zoom--;
		}
		setZoom(zoom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = x;
			mDownY = mLastY = y;
			mMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Content follows the finger, so the centre moves against the drag.
			double size = worldSize();
			GeoPoint c = mCenter;
			setCenter(fromWorld(mercX(c) - (x - mLastX) / size, mercY(c) - (y - mLastY) / size));
			mLastX = x;
			mLastY = y;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(x - mDownX) > slop || Math.abs(y - mDownY) > slop) {
				mMoved = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mMoved) {
				GeoPoint p = mProjection.fromPixels((int) x, (int) y);
				for (int i = mOverlays.size() - 1; i >= 0; i--) {
					if (mOverlays.get(i).onTap(p, this)) {
						break;
					}
				}
			}
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		long when = SystemClock.uptimeMillis();
		for (Overlay overlay : mOverlays) {
			overlay.draw(canvas, this, false, when);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The project puts no child views in the map.
	}

	private double worldSize() {
		return 256.0 * (1 << mZoom);
	}

	// Web Mercator on a unit square: x grows east from -180, y grows south from MAX_LAT.
	private static double mercX(GeoPoint p) {
		return p.getLongitudeE6() / 1E6 / 360.0 + 0.5;
	}

	private static double mercY(GeoPoint p) {
		double lat = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, p.getLatitudeE6() / 1E6)));
		return 0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI);
	}

	private static GeoPoint fromWorld(double x, double y) {
		double lng = ((x - 0.5) * 360.0 % 360.0 + 540.0) % 360.0 - 180.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lng * 1E6));
	}
}
