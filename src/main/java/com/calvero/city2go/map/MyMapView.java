/*
 * Map view that tells a listener when the user drags the map and when the map has come to rest
 * after the finger is lifted. onTouchEvent records whether the touch has ended and re-arms the end
 * notice on each move. computeScroll compares the map centre between calls and, once the touch has
 * ended and the centre has stopped changing, fires ACTION_MOVE_END once. dispatchTouchEvent
 * forwards every move event as ACTION_MOVE.
 */
package com.calvero.city2go.map;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

public class MyMapView extends MapView {
	private static final String TAG = "MyMapView";
	private GeoPoint lastMapCenter = new GeoPoint(0,0);
	private boolean isTouchEnded = false;
	private boolean isFirstComputeScroll = true;
	private MyMapViewTouchEventListener mListener; 
	
	public MyMapView(Context context, String apiKey) {
		super(context, apiKey);
	}

	public MyMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			isTouchEnded = false;
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			isTouchEnded = true;
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			isFirstComputeScroll = true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();

		// The end notice needs the finger up and an unchanged centre since the previous call;
		// clearing isFirstComputeScroll keeps it to one notice until the next ACTION_MOVE.
		if(isTouchEnded == true 
				&& lastMapCenter.equals(getMapCenter()) == true
				&& isFirstComputeScroll == true)
		{	
			if(mListener != null)
			{
				mListener.dispatchMapTouchEvent(MyMapViewTouchEventListener.ACTION_MOVE_END);
			}

			isFirstComputeScroll = false;
		}
		else{
			// Records the centre while the map still moves, so the next call can see whether it
			// has stopped.
			lastMapCenter = getMapCenter();
		}
	}
	
	public void setTouchListener(MyMapViewTouchEventListener listener)
	{
		mListener = listener;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The superclass handles the event first; ACTION_MOVE is forwarded whatever that result
		// is.
		boolean result = super.dispatchTouchEvent(event);
		Log.d(TAG, "dispatchTouchEvent " + event.getAction()
				+ " result = " + result);
		if(mListener != null)
		{
			if(event.getAction() == MotionEvent.ACTION_MOVE)
			{
				mListener.dispatchMapTouchEvent(MyMapViewTouchEventListener.ACTION_MOVE);
			}
		}
		return result;
	}
}
