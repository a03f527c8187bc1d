/*
 * Fills mStreets from the "streets" array of a server reply, turning each entry into a Street with
 * the street category, name, city name, position and timestamp.
 */
package com.calvero.city2go.communication;

import android.util.Log;

import com.calvero.city2go.communication.exeption.IncorrectJSONFormatException;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.Coordinate;
import com.calvero.city2go.others.Id;
import com.calvero.city2go.others.Poi;
import com.calvero.city2go.others.Street;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreetsReplayMsg extends Message {
	private static final String TAG = "StreetsReplayMsg";
	public Vector<Street> mStreets = new Vector<Street>();

	@Override
	public void create(JSONObject json) throws IncorrectJSONFormatException {
		try {
			// Common fields are read by the base class before the list.
			super.create(json);

			// A missing key or a non-array value throws and ends in IncorrectJSONFormatException.
			JSONArray jStreets = json.getJSONArray("streets");

			for (int i = 0; i < jStreets.length(); i++) {
				Street item = new Street();
				item.mType = Poi.TYPE_STREET;
				item.mId = Id.fromJSONObject((JSONObject) jStreets.get(i));
				item.setCategoryId(CategoryManager.C_STREETS);
				item.mName = ((JSONObject) jStreets.get(i)).getString("name");
				item.mCityName = ((JSONObject) jStreets.get(i)).getString("city_name");
				item.mCoordinate = new Coordinate(((JSONObject) jStreets.get(i)).getDouble("lat"),
						((JSONObject) jStreets.get(i)).getDouble("lng"));
				item.mTimestamp = ((JSONObject) jStreets.get(i)).getInt("timestamp");

				mStreets.add(item);
			}

		} catch (Exception e) {
			// Any failure replaces the cause with IncorrectJSONFormatException, and streets added
			// before the bad entry stay in mStreets.
			Log.e(TAG, "create");
			e.printStackTrace();
			throw new IncorrectJSONFormatException();
		}

	}
}
