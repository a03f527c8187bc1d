/*
 * Map overlay for one Poi that draws its category marker while the point is on screen and reports
 * taps that land on the marker. The constructor converts the Poi's coordinates to a GeoPoint and
 * loads the marker for its last category id. If that lookup throws, the marker stays null and the
 * overlay neither draws nor accepts taps. Drawing and hit testing both work in screen pixels from
 * the map's projection, anchoring the marker's bottom centre at the point.
 */
package com.calvero.city2go.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.calvero.city2go.activity.MyMapActivity;
import com.calvero.city2go.exception.WrongCategoryIdExeption;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.Poi;

public class PoiOverlay extends Overlay {

	private static final String TAG = "PoiOverlay";
	private Poi mPoi = null;
	private Bitmap mCurrentMarker = null;
	public GeoPoint mGP_current;
	/**
	 * Set true once the marker has been drawn; nothing in this class resets it.
	 */
	public boolean mDraw = false;

	TapListener mTapListener = null;
	
	public PoiOverlay(Poi p, TapListener listner) {
		super();
		mPoi = p;

		mGP_current = MyMapActivity.latlng2GeoPoint(
				mPoi.mCoordinate.mlat,
				mPoi.mCoordinate.mlng);
		
		try {
			// Only the last category id in the Poi's list picks the marker; an empty list throws
			// and is caught below.
			mCurrentMarker = CategoryManager.getMapMarkerBitmap(
					p.getCategoryId().lastElement());
		} catch (WrongCategoryIdExeption e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		mTapListener = listner;
	}
	
	public GeoPoint getPosition(){
		return mGP_current;
	}
	
	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {

		if (shadow == false && mPoi != null && mCurrentMarker != null) {
			Projection projection = mapView.getProjection();
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			Point point = new Point();
			Point center = new Point();
			projection.toPixels(mapView.getMapCenter(), center);
			projection.toPixels(mGP_current, point);
			
			int mapWidth = mapView.getWidth();
			int mapHeight = mapView.getHeight();
			// The visible area is the centre pixel plus or minus half the view size; strict
			// comparisons leave out markers exactly on an edge.
			int left_bound = center.x - mapWidth/2;
			int right_bound = center.x + mapWidth/2;
			int top_bound = center.y - mapHeight/2;
			int bottom_bound = center.y + mapHeight/2;

			if (point.x>left_bound && point.x<right_bound && point.y>top_bound
					&& point.y<bottom_bound) {
				mDraw = true;
				canvas.drawBitmap(mCurrentMarker,
                        point.x - mCurrentMarker.getWidth()/2,
                        point.y - mCurrentMarker.getHeight(), paint);
			}
		}

		return super.draw(canvas, mapView, shadow, when);
	}
	
	public boolean onTap(GeoPoint p, MapView mapView) {
		if (mPoi != null && mCurrentMarker != null) {
			Projection projection = mapView.getProjection();
			Point anchor = new Point();
			Point point = new Point();
			projection.toPixels(mGP_current, anchor);
			projection.toPixels(p, point);
			// The hit box runs from the marker's top down to 25 pixels above its anchor, e.g. a
			// 40x50 marker anchored at (200,300) takes taps with x in (180,220) and y in
			// (250,275).
			int btnPaddding = 25;

			int height = mCurrentMarker.getHeight();
			int width = mCurrentMarker.getWidth();

			int left_bound = anchor.x - width/2;
			int right_bound = anchor.x + width/2;
			int top_bound = anchor.y - height;
			int bottom_bound = anchor.y - btnPaddding;
			if (point.x>left_bound && point.x<right_bound
					&& point.y>top_bound && point.y<bottom_bound) {
				Log.i(TAG, "onTap " + mPoi.mName);
				// The listener must be non-null here; returning true marks the tap as handled.
				mTapListener.onTaxiOverlayTap(mPoi);
				return true;
			}
		}
		return false;
	}
}
