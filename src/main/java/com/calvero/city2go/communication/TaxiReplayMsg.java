/*
 * Fills mTaxis from the "taxis" array of a server reply. Each entry becomes a Taxi in the taxi
 * transport category with name, position, timestamp, phones, opening entries, text fields,
 * address, photo links, day and night rates and a card reader flag. The list fields skip empty
 * strings, and any bad or missing value aborts the whole parse.
 */
package com.calvero.city2go.communication;

import android.util.Log;

import com.calvero.city2go.communication.exeption.IncorrectJSONFormatException;
import com.calvero.city2go.others.Address;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.Coordinate;
import com.calvero.city2go.others.Id;
import com.calvero.city2go.others.Poi;
import com.calvero.city2go.others.Taxi;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaxiReplayMsg extends Message {
	private static final String TAG = "TaxiReplayMsg";
	public Vector<Taxi> mTaxis = new Vector<Taxi>();

	@Override
	public void create(JSONObject json) throws IncorrectJSONFormatException {
		try {
			super.create(json);

			JSONArray jTaxis = json.getJSONArray("taxis");

			for (int i = 0; i < jTaxis.length(); i++) {
				Taxi item = new Taxi();
				// Taxis are typed as places, not streets, though their category is taxi.
				item.mType = Poi.TYPE_PLACE;
				item.mId = Id.fromJSONObject((JSONObject) jTaxis.get(i));
				item.setCategoryId(CategoryManager.C_TRANSPORT_TAXI);
				item.mName = ((JSONObject) jTaxis.get(i)).getString("name");
				item.mCoordinate = new Coordinate(((JSONObject) jTaxis.get(i)).getDouble("lat"),
						((JSONObject) jTaxis.get(i)).getDouble("lng"));
				item.mTimestamp = ((JSONObject) jTaxis.get(i)).getInt("timestamp");

				JSONArray jPhones = ((JSONObject) jTaxis.get(i)).getJSONArray("phones");
				for (int j = 0; j < jPhones.length(); j++) {
					String phone = ((JSONObject) jPhones.get(j)).getString("phone");
					// Empty phone strings are dropped; for example "48601" becomes "+48601" while
					// "601" is kept as is.
					if (phone.compareTo("") != 0) {
						// numbers with country code 48 get a leading "+"
						if (phone.startsWith("48")) {
							phone = "+" + phone;
						}
						item.mPhone.add(phone);
					}
				}

				JSONArray jOpens = ((JSONObject) jTaxis.get(i)).getJSONArray("opens");
				for (int j = 0; j < jOpens.length(); j++) {
					String open = ((JSONObject) jOpens.get(j)).getString("open");
					// Empty opening entries are skipped the same way as phones.
					if (open.compareTo("") != 0) {
						item.mOpen.add(open);
					}
				}

				item.mDescription = ((JSONObject) jTaxis.get(i)).getString("description");
				item.mWebsite = ((JSONObject) jTaxis.get(i)).getString("website");
				item.mEmail = ((JSONObject) jTaxis.get(i)).getString("email");
				item.mMovie = ((JSONObject) jTaxis.get(i)).getString("movie");

				// The nested "address" object must be present; a missing one throws here.
				item.mAdress = Address.fromJSONObject((JSONObject) ((JSONObject) jTaxis.get(i)).get("address"));

				JSONArray jPictures = ((JSONObject) jTaxis.get(i)).getJSONArray("photos");
				for (int j = 0; j < jPictures.length(); j++) {
					String photo_link = ((JSONObject) jPictures.get(j)).getString("photo_link");
					// Empty photo links are left out, so mResource holds only non-empty links.
					if (photo_link.compareTo("") != 0) {
						item.mResource.add(photo_link);
					}
				}
				// The four rates are read as doubles; an integer value in the JSON is accepted
				// too.
				item.mRateNight_km = ((JSONObject) jTaxis.get(i)).getDouble("rate_night_km");
				item.mRateNight_start = ((JSONObject) jTaxis.get(i)).getDouble("rate_night_start");
				item.mRateDay_km = ((JSONObject) jTaxis.get(i)).getDouble("rate_day_km");
				item.mRateDay_start = ((JSONObject) jTaxis.get(i)).getDouble("rate_day_start");
				// Any positive value counts as a card reader: 1 gives true, 0 or a negative gives
				// false.
				item.mCardReader = ((JSONObject) jTaxis.get(i)).getInt("card_reader") > 0;

				mTaxis.add(item);
			}

		} catch (Exception e) {
			// Every failure, including a missing key deep in one entry, becomes
			// IncorrectJSONFormatException; taxis parsed before it stay in mTaxis.
			Log.e(TAG, "create");
			e.printStackTrace();
			throw new IncorrectJSONFormatException();
		}

	}

}
