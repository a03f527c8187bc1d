/*
 * Holds one PoiOverlay per Poi, can order them by position, and appends them to a map's overlay
 * list.
 */
package com.calvero.city2go.map;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.calvero.city2go.others.Poi;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class PoiOverlaysVector{
	private Vector<PoiOverlay> mPois = new Vector<PoiOverlay> ();

	public void setPois(Vector<Poi> pois, TapListener listner)
	{
		clear();
		for(Poi p : pois)
		{
			mPois.add(new PoiOverlay(p, listner));
		}
	}

	/**
	 * Sorts by descending latitude, then descending longitude for equal latitudes.
	 */
	public void sortBottomLeft()
	{
		Collections.sort(mPois, new Comparator<PoiOverlay>() {
			@Override
			public int compare(PoiOverlay a, PoiOverlay b) {
				// Subtracting micro-degree ints cannot overflow: latitude gaps stay within 180e6
				// and longitude gaps within 360e6, both below the int limit.
				int diff = b.getPosition().getLatitudeE6() - a.getPosition().getLatitudeE6();
				if(diff == 0){
					diff = b.getPosition().getLongitudeE6() - a.getPosition().getLongitudeE6();
				}
				return diff;
			}
		});
	}

	public void clear() {
		mPois.clear();
	}

	/**
	 * Appends in the current order and removes nothing already on the map, so each call adds every
	 * overlay again.
	 */
	public void draw(MapView map) {

		List<Overlay> list = map.getOverlays();

		for(int i=0;i<mPois.size();i++){
			list.add(mPois.get(i));
		}
	}
}
