/*
 * Listener and action codes that MyMapView sends for map drags.
 */
package com.calvero.city2go.map;

public interface MyMapViewTouchEventListener {

	public static final int ACTION_MOVE = 0;
	public static final int ACTION_MOVE_END = 1;
	public boolean dispatchMapTouchEvent(int action);
}
