/*
 * Reads a reply carrying a version code and one timestamp for each data set. Every key is
 * required, and a missing or non-int one turns into IncorrectJSONFormatException. The fields stay
 * 0 until create runs.
 */
package com.calvero.city2go.communication;

import android.util.Log;

import com.calvero.city2go.communication.exeption.IncorrectJSONFormatException;

import org.json.JSONObject;

public class DBtimestampReplayMsg extends Message {
	public int mEventsTimestamp = 0;
	public int mStreetsTimestamp = 0;
	public int mPlacesTimestamp = 0;
	public int mTaxisTimestamp = 0;
	public int mTrackTimestamp = 0;
	public int mVersionCode = 0;
	private static final String TAG = "DBtimestampReplayMsg";

	public void create(JSONObject json) throws IncorrectJSONFormatException {
		try {
    		super.create(json);
    		mVersionCode = json.getInt("version_code");
    		mEventsTimestamp = json.getInt("events_timestamp");
    		// The JSON keys differ from the field names ("street_timestamp", "tracs_timestamp"),
    		// so they must match the server exactly.
    		mStreetsTimestamp = json.getInt("street_timestamp");
    		mPlacesTimestamp = json.getInt("places_timestamp");
    		mTaxisTimestamp = json.getInt("taxis_timestamp");
    		mTrackTimestamp = json.getInt("tracs_timestamp");
    	} catch(Exception e) {
    		Log.e(TAG,"create");
    		e.printStackTrace();
    		throw new IncorrectJSONFormatException();
    	}
	}
}
