package com.calvero.city2go.others;

import android.util.Log;

import java.util.Comparator;
import java.util.Vector;

//poi is an object location based on coordinates  
public class Poi
{
	static public final int TYPE_NONE = 0;
	static public final int TYPE_EVENT = 1;
	static public final int TYPE_PLACE = 2;
	static public final int TYPE_STREET = 3;
	
	/**
	 * Defaults to the shared ID_NONE, so calling setIntId on this default would change ID_NONE for
	 * every Poi.
	 */
	public Id mId = Id.ID_NONE;
	public int mType = TYPE_NONE;
	public Vector <CategoryId> mCategory = new Vector<CategoryId>();		
	public String mName = "";
	public Coordinate mCoordinate = new Coordinate();
	public int mTimestamp = 0;
	
	public Poi()
	{

	}
	
	public Vector <CategoryId> getCategoryId()
	{
		return mCategory;
	}	

	public void setCategoryId(Vector <CategoryId> list)
	{
		// Keeps a copy of the caller's list, so neither that list, even when it is this Poi's own,
		// nor the old one is emptied, and later edits are not shared.
		mCategory =  new Vector<CategoryId>(list);
	}
	
	public void setCategoryId(CategoryId val)
	{
		mCategory.clear();
		mCategory.add(val);
	}

	// distance in kilometres; 0 when either coordinate is unset
	public double calculateDistance(Coordinate to)
	{
		double dist = 0;

		double from_lat = 0;
		double from_lng = 0;
		
		double to_lat = 0;
		double to_lng = 0;
		
		from_lat = mCoordinate.mlat;
		from_lng = mCoordinate.mlng;
		
		to_lat = to.mlat;
		to_lng = to.mlng;

		Log.i("Poi","calculateDistance from "+from_lat+" , "+from_lng+" to "+to_lat+" , "+to_lng);

		// A zero on any axis counts as unset, so points on the equator or prime meridian also give
		// 0.
		if (from_lat!=0 && from_lng!=0 && to_lat!=0 && to_lng !=0)
		{
			double theta = from_lng - to_lng;
			dist = Math.sin(Deg2rad(from_lat)) * Math.sin(Deg2rad(to_lat)) + Math.cos(Deg2rad(from_lat)) * Math.cos(Deg2rad(to_lat)) * Math.cos(Deg2rad(theta));
			// Rounding can put the cosine of two equal points just above 1, where acos gives NaN.
			dist = Math.acos(Math.min(dist, 1));
			dist = Rad2deg(dist);
			// Degrees times 60 gives nautical miles, times 1.1515 gives statute miles, times
			// 1.609344 gives km: 1 degree ≈ 111.2 km.
			dist = dist * 60 * 1.1515 * 1.609344 ;

			Log.i("Poi","calculateDistance dist "+dist);
		}	
		return dist;
	}
	
	private static double Deg2rad(double deg) 
	{
		return (deg * Math.PI / 180.0);
	}

	private static double Rad2deg(double rad) 
	{
		return (rad * 180 / Math.PI);
	}


	public static class PoiDistanceComparator implements Comparator<Poi> 
	{
		Coordinate mCoordinate;
		
		public PoiDistanceComparator(Coordinate coordinate)
		{
			mCoordinate = coordinate;
		}
		
        @Override
        public int compare(Poi a, Poi b ) 
        {
			// A Poi with unset coordinates measures 0, so it sorts first.
			double aDistance = a.calculateDistance(mCoordinate);
			double bDistance = b.calculateDistance(mCoordinate);
			
			return Double.compare(aDistance, bDistance);         
        }
	}

	public static class PoiNameComparator implements Comparator<Poi> 
	{
        @Override
        public int compare(Poi a, Poi b ) 
        {
			// Case-sensitive ordering; a null name throws.
			return a.mName.compareTo(b.mName);         
        }
	}
		
}
