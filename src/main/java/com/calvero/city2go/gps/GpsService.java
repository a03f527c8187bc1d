package com.calvero.city2go.gps;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import java.io.IOException;
import java.util.List;

public class GpsService {

	private static final String TAG = "GpsService";
	
	/**
	 * Decides whether a new fix should replace the current best one. A null current best always
	 * loses. The new location must not be null.
	 */
	public static boolean isBetterLocation(Location location, Location currentBestLocation) {
		   if (currentBestLocation == null) {
		      return true;
		   }
		   // One minute in milliseconds (60000), the age gap that outweighs accuracy.
		   long oneMinute = 1000 * 60;
		   // Check whether the new location fix is newer or older
		   long timeDelta = location.getTime() - currentBestLocation.getTime();
		   boolean isSignificantlyNewer = timeDelta > oneMinute;
		   boolean isSignificantlyOlder = timeDelta < -oneMinute;
		   boolean isNewer = timeDelta > 0;
		   // If it's been more than a minute since the current location, 
		   // use the new location because the user has likely moved
		   if (isSignificantlyNewer) {
		      return true;
		   }
		   // If the new location is more than a minute older, it must be worse
		   else if (isSignificantlyOlder) {
		      return false;
		   }
		   // Check whether the new location fix is more or less accurate
		   int accuracyDelta = (int) (location.getAccuracy() - 
		        currentBestLocation.getAccuracy());
		   boolean isLessAccurate = accuracyDelta > 0;
		   boolean isMoreAccurate = accuracyDelta < 0;
		   // A fix more than 200 m worse is only accepted if it is significantly newer.
		   boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		   // Check if the old and new location are from the same provider
		   boolean isFromSameProvider = isSameProvider(location.getProvider(),
		      currentBestLocation.getProvider());
		   // Determine location quality using a combination of timeliness and accuracy
		   if (isMoreAccurate) {
		      return true;
		   } else if (isNewer && !isLessAccurate) {
		      return true;
		   } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
		      return true;
		   }
		   return false;
	}
	
	/**
	 * Two null providers count as the same; a null and a non-null one do not.
	 */
	public static boolean isSameProvider(String provider1, String provider2) {
		   if (provider1 == null) {
		      return provider2 == null;
		   }
		   return provider1.equals(provider2);
		}

	/**
	 * Returns the single nearest address, or null when the geocoder finds none or fails with an
	 * IOException.
	 */
	public static Address findAddress(Geocoder geoCoder, double latitiude,
			double longnitude){
		try {
			List<Address> addresses;
			addresses = geoCoder.getFromLocation(latitiude, longnitude, 1);
			if(addresses.isEmpty() == true){
				return null;
			}
			Log.d(TAG, "findAddress: " + addresses.get(0).getAddressLine(0)
					+ ", " + addresses.get(0).getAddressLine(1) + ", "
					+ addresses.get(0).getAddressLine(2));
			
			Log.d(TAG, "findAddress: lat" + addresses.get(0).getLatitude() + " lng" + addresses.get(0).getLongitude());
			return addresses.get(0);
		} catch (IOException e) {
			Log.e(TAG, "findAddress ex:");
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns up to 5 matches, an empty list if none, or null on IOException.
	 */
	public static List<Address> findAddressByName(Geocoder geoCoder, String address, double lat, double lng){
		try {
			List<Address> addresses;
			// Either coordinate equal to 0.0 counts as no position, so the search is not limited
			// to a box.
			if (lat != 0.0D && lng != 0.0D) {
				// Box of plus or minus 0.05 degrees around the position; lat 50.0 searches 49.95
				// to 50.05.
				final double delta = 0.05D;
				addresses = geoCoder.getFromLocationName(address, 5, lat-delta, lng-delta, lat+delta, lng+delta);
				Log.d(TAG, "findAddressByName " + (lat-delta) + " " + (lng-delta) + " " + (lat+delta) + " " + (lng+delta));
			}
			else{
				addresses = geoCoder.getFromLocationName(address, 5);
			}
			for(int i=0;i<addresses.size();i++){
				Log.d(TAG, "findAddressByName: " + addresses.get(i).getAddressLine(0)
						+ ", " + addresses.get(i).getAddressLine(1) + ", "
						+ addresses.get(i).getAddressLine(2));
			}
			return addresses;
		} catch (IOException e) {
			Log.e(TAG, "findAddress ex:");
			e.printStackTrace();
			return null;
		}
	}
	
}
