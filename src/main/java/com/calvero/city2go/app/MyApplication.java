/*
 * Holds the application-wide state that screens share: one Broadcast for navigation, one
 * ServerConnection for requests, the current device fix, and the search list and map address
 * passed between screens. Location tracking works as a pair of calls: startLocation registers a
 * single listener on both the network and GPS providers, and stopLocation unregisters it and
 * clears the manager and listener. Language and city are read from the default SharedPreferences.
 * The language is cached in mLanguage only when setLanguage or loadUserData runs.
 */
package com.calvero.city2go.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.calvero.city2go.broadcast.Broadcast;
import com.calvero.city2go.communication.Message;
import com.calvero.city2go.communication.ServerConnection;
import com.calvero.city2go.gps.GpsService;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Coordinate;
import com.calvero.city2go.others.DataManager;
import com.calvero.city2go.others.Language;
import com.calvero.city2go.others.Poi;

import java.util.Vector;

public class MyApplication extends Application {

	private Address mAddress = null;
	private Language mLanguage = Language.PL;
	private ServerConnection mServerConnection = null;
	private Location mMyLocation = null;
	private LocationListener locationListener = null;
	private LocationManager locationManager = null;
	/**
	 * Holds whatever vector setSearchList was last given, by reference, so every screen that calls
	 * getSearchList sees and shares that same vector.
	 */
	Vector<Poi> mList = new Vector<Poi>();
	private static final String SETTINGS_DATA = "c2g_settings_";
	private static final String EXTENSION = ".dat";
	private Broadcast mBroadcast = null;
	private static final String TAG = "MyApplication";

	/**
	 * Both helpers are built once per process, so every caller of broadcast(), sendRequest() and
	 * downloadPicture() shares the same two instances.
	 */
	public MyApplication() {
		mBroadcast = new Broadcast(this);
		mServerConnection = new ServerConnection();
	}

	public Location getMyLocation() {
		return mMyLocation;
	}

	/**
	 * Calling this when nothing is registered does nothing. After it runs, both fields are null
	 * again, which lets startLocation pass its guard and register afresh.
	 */
	public void stopLocation() {
		if(locationListener != null && locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		if(locationListener != null) {
			locationListener = null;
		}
		if(locationManager != null) {
			locationManager = null;
		}
	}

	/**
	 * While a listener is registered, the guard makes repeated calls do nothing, so the app never
	 * has two listeners at once.
	 */
	public void startLocation() {
		try {
			if (locationListener == null && locationManager == null) {
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// This can be null when no GPS fix is cached; the first callback then fills
				// mMyLocation.
				mMyLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				locationListener = new LocationListener() {
					public void onLocationChanged(Location location) {
						// The first fix is always taken. After that, a new fix replaces the
						// current one only when GpsService.isBetterLocation(new, current) returns
						// true.
						if(mMyLocation != null) {
							if(GpsService.isBetterLocation(location, mMyLocation)) {
								Log.d(TAG, "onLocationChanged location set lat "+location.getLatitude()+" lng "+location.getLongitude());
								mMyLocation = location;
							}
						} else {
							mMyLocation = location;
						}
					}

					public void onStatusChanged(String provider, int status, Bundle extras) { }
	
					public void onProviderEnabled(String provider) { }
	
					public void onProviderDisabled(String provider) { }
				};
				// Both providers feed the same listener, so network and GPS fixes pass through one
				// comparison. Updates arrive at most every 10 s and only after a 1 m change.
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10 * 1000, 1, locationListener);
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10 * 1000, 1, locationListener);
			}
		}catch(Exception ex) {
			// Without location permission these calls throw SecurityException. It is logged, and
			// what was set is undone, so a later call, once permitted, registers again.
			Log.e(TAG, "startLocation exeption");
			ex.printStackTrace();
			stopLocation();
		}
	}

	public Coordinate getCurrentCoordinate() {
		// Before any fix arrives, this falls back to a default-constructed Coordinate. Each call
		// builds a new object.
		return mMyLocation != null ? new Coordinate(mMyLocation.getLatitude(), mMyLocation.getLongitude()) : new Coordinate();
	}

	/**
	 * Returns the distance in km from the current fix to des. The result is 0 when there is no fix
	 * yet, or when any of the four coordinates is exactly 0.
	 */
	public double calculateDistance(Coordinate des) {
		double dist = 0;
		if (mMyLocation != null) {
			double from_lat = des.mlat;
			double from_lng = des.mlng;
			double to_lat = mMyLocation.getLatitude();
			double to_lng = mMyLocation.getLongitude();
			Log.i(TAG, "calculateDistance from "+from_lat+" , "+from_lng+" to "+to_lat+" , "+to_lng);
			if(from_lat == 0 || from_lng == 0 || to_lat == 0 || to_lng == 0) {
				return dist;
			}
			// spherical law of cosines, result in kilometres
			double theta = from_lng - to_lng;
		    dist = Math.sin(Deg2rad(from_lat)) * Math.sin(Deg2rad(to_lat)) + Math.cos(Deg2rad(from_lat)) * Math.cos(Deg2rad(to_lat)) * Math.cos(Deg2rad(theta));
		    // Rounding can put the cosine of two equal points just above 1, where acos gives NaN.
		    dist = Rad2deg(Math.acos(Math.min(dist, 1)));
		    // A degree of arc is 60 nautical miles, each 1.1515 statute miles of 1.609344 km. So
		    // going from (50, 19) to (51, 19), one degree, gives about 111.19 km.
		    dist = dist * 60 * 1.1515 * 1.609344;
		    Log.i(TAG, "calculateDistance dist "+dist);
		}
		return dist;
	}
	
	private static double Deg2rad(double degree) {
        return (degree * Math.PI / 180.0);
    }
	
	private static double Rad2deg(double radian) {
        return (radian * 180.0 / Math.PI);
    }

	public Broadcast broadcast() {
		return mBroadcast;
	}

	public Message sendRequest(Message req) throws Exception {
		return mServerConnection.request(req);
	}

	public Bitmap downloadPicture(String source) throws Exception {
		return mServerConnection.downloadPicture(source);
	}

	public Language getLanguage() {
		return mLanguage;
	}
	
	/**
	 * Parses the "prefLanguage" string as an int id. If the key is missing, or the id fails
	 * Language.isValid, it returns Language.PL.
	 */
	public Language getLanguagePref() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String language = pref.getString("prefLanguage", null);
		if(language != null) {
			Language lan = new Language(Integer.valueOf(language));
			if(lan.isValid()) {
				Log.d(TAG, "getLanguagePref "+lan.getId());
				return lan;
			}
		}
		return Language.PL;
	}

	/**
	 * Later changes to the preference are not seen by getLanguage until this runs again.
	 */
	public void setLanguage() {
		mLanguage = getLanguagePref();
	}
	
	/**
	 * Each of the three keys falls back on its own to the RADZIONKOW value, so a partly saved city
	 * can mix stored and default fields. A new CityId is built on every call.
	 */
	public CityId getCityId() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		int id = pref.getInt("prefCityId", CityId.RADZIONKOW.getIntId());
		String name = pref.getString("prefCityName", CityId.RADZIONKOW.getName());
		String email = pref.getString("prefCityEmail", CityId.RADZIONKOW.getEmail());
		return new CityId(id, name, email, true);
	}

	public void saveUserData() {
		DataManager.saveData(this);
	}

	/**
	 * Refreshes the cached language first and only then restores the saved data.
	 */
	public void loadUserData() {
		setLanguage();
		DataManager.restoreData(this);
	}

	public void setSearchList(Vector<Poi> pois) {
		mList = pois;
	}

	public Vector<Poi> getSearchList() {
		return mList;
	}

	public void setAddressFromMap(Address addr) {
		mAddress = addr;
	}

	public Address getAddressFromMap() {
		return mAddress;
	}
}
