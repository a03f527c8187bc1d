/*
 * Fills mTracs from the "track" array of a server reply. Each entry becomes a Track in the tourism
 * track category with the same place fields as the other place replies plus time, distance, level,
 * track type, an ordered list of path coordinates and the ids of the POIs on it. Empty phone,
 * opening and photo strings are skipped, and any bad value aborts the parse with
 * IncorrectJSONFormatException.
 */
package com.calvero.city2go.communication;

import android.util.Log;

import com.calvero.city2go.communication.exeption.IncorrectJSONFormatException;
import com.calvero.city2go.others.Address;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.Coordinate;
import com.calvero.city2go.others.Id;
import com.calvero.city2go.others.Poi;
import com.calvero.city2go.others.Track;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackReplayMsg extends Message {

	private static final String TAG = "TrackReplayMsg";
	public Vector<Track> mTracs = new Vector<Track>();

	@Override
	public void create(JSONObject json) throws IncorrectJSONFormatException {
		try {
			super.create(json);

			// The key is singular "track", unlike "streets" and "taxis".
			JSONArray jTracs = json.getJSONArray("track");

			for (int i = 0; i < jTracs.length(); i++) {
				Track item = new Track();
				// Tracks are typed as places; the category set next marks them as tracks.
				item.mType = Poi.TYPE_PLACE;
				item.mId = Id.fromJSONObject((JSONObject) jTracs.get(i));
				item.setCategoryId(CategoryManager.C_TOURISM_TRACK);
				item.mName = ((JSONObject) jTracs.get(i)).getString("name");
				item.mCoordinate = new Coordinate(((JSONObject) jTracs.get(i)).getDouble("lat"),
						((JSONObject) jTracs.get(i)).getDouble("lng"));
				item.mTimestamp = ((JSONObject) jTracs.get(i)).getInt("timestamp");

				JSONArray jPhones = ((JSONObject) jTracs.get(i)).getJSONArray("phones");
				for (int j = 0; j < jPhones.length(); j++) {
					String phone = ((JSONObject) jPhones.get(j)).getString("phone");
					// Phones are filtered and prefixed as in the taxi reply: "" is dropped and
					// "48..." gains a "+".
					if (phone.compareTo("") != 0) {
						// numbers with country code 48 get a leading "+"
						if (phone.startsWith("48")) {
							phone = "+" + phone;
						}
						item.mPhone.add(phone);
					}
				}

				JSONArray jOpens = ((JSONObject) jTracs.get(i)).getJSONArray("opens");
				for (int j = 0; j < jOpens.length(); j++) {
					String open = ((JSONObject) jOpens.get(j)).getString("open");

					if (open.compareTo("") != 0) {
						item.mOpen.add(open);
					}
				}

				item.mDescription = ((JSONObject) jTracs.get(i)).getString("description");
				item.mWebsite = ((JSONObject) jTracs.get(i)).getString("website");
				item.mMovie = ((JSONObject) jTracs.get(i)).getString("movie");

				item.mAdress = Address.fromJSONObject((JSONObject) ((JSONObject) jTracs.get(i)).get("address"));

				JSONArray jPictures = ((JSONObject) jTracs.get(i)).getJSONArray("photos");
				for (int j = 0; j < jPictures.length(); j++) {
					String photo_link = ((JSONObject) jPictures.get(j)).getString("photo_link");
					if (photo_link.compareTo("") != 0) {
						item.mResource.add(photo_link);
					}
				}
				// Read as whole numbers; a fractional value is cut by getInt, so 2.7 gives 2.
				item.mTime = ((JSONObject) jTracs.get(i)).getInt("time");
				item.mDistance = ((JSONObject) jTracs.get(i)).getInt("distance");
				item.mLevel = ((JSONObject) jTracs.get(i)).getInt("level");

				JSONArray jPoints = ((JSONObject) jTracs.get(i)).getJSONArray("points");
				// Points are added in array order, so mPoints keeps the path sequence the server
				// sends.
				for (int j = 0; j < jPoints.length(); j++) {
					item.mPoints.add(new Coordinate(((JSONObject) jPoints.get(j)).getDouble("lat"),
							((JSONObject) jPoints.get(j)).getDouble("lng")));
				}
				JSONArray jPois = ((JSONObject) jTracs.get(i)).getJSONArray("pois");
				// Each entry holds an id object, read with the same Id.fromJSONObject used for the
				// track's own id.
				for (int j = 0; j < jPois.length(); j++) {
					item.mPoi.add(Id.fromJSONObject(((JSONObject) jPois.get(j))));
				}
				item.mTrackType = ((JSONObject) jTracs.get(i)).getInt("track_type");

				mTracs.add(item);
			}

		} catch (Exception e) {
			// As in the other replies, any failure becomes IncorrectJSONFormatException and tracks
			// already parsed remain in mTracs.
			Log.e(TAG, "create");
			e.printStackTrace();
			throw new IncorrectJSONFormatException();
		}
	}
}
