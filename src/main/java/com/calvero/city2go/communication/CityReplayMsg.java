/*
 * Parses a city-list reply. The common fields come from Message.create, then each element of the
 * "city" array becomes a CityId appended to mCitis.
 */
package com.calvero.city2go.communication;

import android.util.Log;

import com.calvero.city2go.communication.exeption.IncorrectJSONFormatException;
import com.calvero.city2go.others.CityId;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityReplayMsg extends Message {
	public Vector<CityId> mCitis = new Vector<CityId>();
	private static final String TAG = "CityReplayMsg";

	public void create(JSONObject json) throws IncorrectJSONFormatException {
		try {
			super.create(json);
			JSONArray jCitys = json.getJSONArray("city");
			for(int i=0 ; i<jCitys.length() ; i++) {
				CityId cId = CityId.fromJSONObject((JSONObject) jCitys.get(i));
				mCitis.add(cId);
			}
		} catch(Exception e) {
			Log.e(TAG,"create");
			e.printStackTrace();
			throw new IncorrectJSONFormatException();
		}
	}
}
