/*
 * Callbacks that PoiOverlay uses when a Poi marker is tapped.
 */
package com.calvero.city2go.map;

import com.calvero.city2go.others.Poi;

public interface TapListener {
	public void onTaxiOverlayTap(Poi poi);
	public void onTapClear();
}
