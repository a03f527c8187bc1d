/*
 * Turns the "places" array of a reply into Place objects tagged TYPE_PLACE. It reads the same
 * kinds of fields as the event reply, but each place carries a vector of categories instead of a
 * fixed one, and opening-hour strings instead of dates. Every key is required, and any missing or
 * wrongly typed value aborts with IncorrectJSONFormatException. Places parsed before the failure
 * stay in mPlaces.
 */
package com.calvero.city2go.communication;

import android.util.Log;

import com.calvero.city2go.communication.exeption.IncorrectJSONFormatException;
import com.calvero.city2go.others.Address;
import com.calvero.city2go.others.CategoryId;
import com.calvero.city2go.others.Coordinate;
import com.calvero.city2go.others.Id;
import com.calvero.city2go.others.Place;
import com.calvero.city2go.others.Poi;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceReplayMsg extends Message {
	public Vector<Place> mPlaces = new Vector<Place>();
	private static final String TAG = "StreetsReplayMsg";

	public void create(JSONObject json) throws IncorrectJSONFormatException {
		try {
			super.create(json);
			JSONArray jPlaces = json.getJSONArray("places");
			for(int i=0 ; i<jPlaces.length() ; i++) {
				Place item = new Place();
				item.mType = Poi.TYPE_PLACE;
				item.mId = Id.fromJSONObject((JSONObject) jPlaces.get(i));
				// Each category element goes through CategoryId.fromJSONObject in array order, and
				// an empty array gives an empty vector.
				JSONArray jCategorys = ((JSONObject) jPlaces.get(i)).getJSONArray("categorys");
				Vector<CategoryId> vec = new Vector<CategoryId>();
				for(int c=0 ; c<jCategorys.length() ; c++) {
					vec.add(CategoryId.fromJSONObject((JSONObject) jCategorys.get(c)));
				}
				item.setCategoryId(vec);
			  	item.mName = ((JSONObject) jPlaces.get(i)).getString("name");
			  	item.mCoordinate = new Coordinate(((JSONObject) jPlaces.get(i)).getDouble("lat"), ((JSONObject) jPlaces.get(i)).getDouble("lng"));
			  	item.mTimestamp = ((JSONObject) jPlaces.get(i)).getInt("timestamp");
			  	JSONArray jPhones = ((JSONObject) jPlaces.get(i)).getJSONArray("phones");
			  	for(int p=0 ; p<jPhones.length() ; p++) {
			  		String phone = ((JSONObject) jPhones.get(p)).getString("phone");
			  		if(phone.compareTo("") != 0) {
			  			// Empty phone strings are skipped, and a number starting with "48" gets a
			  			// leading "+", the same as in the event reply.
			  			if(phone.startsWith("48")) {
			  				phone = "+".concat(phone);
			  			}
			  			item.mPhone.add(phone);
			  		}
			  	}
			  	JSONArray jOpens = ((JSONObject) jPlaces.get(i)).getJSONArray("opens");
			  	for(int p=0 ; p<jOpens.length() ; p++) {
			  		String open = ((JSONObject) jOpens.get(p)).getString("open");
			  		// Empty opening-hour strings are dropped, and the rest keep their order.
			  		if(open.compareTo("") != 0) {
			  			item.mOpen.add(open);
			  		}
			  	}
			  	item.mDescription = ((JSONObject) jPlaces.get(i)).getString("description");
			  	item.mWebsite = ((JSONObject) jPlaces.get(i)).getString("website");
			  	item.mEmail = ((JSONObject) jPlaces.get(i)).getString("email");
			  	item.mMovie = ((JSONObject) jPlaces.get(i)).getString("movie");
			  	// A non-object "address" fails this cast and ends in IncorrectJSONFormatException.
			  	item.mAdress = Address.fromJSONObject((JSONObject) ((JSONObject) jPlaces.get(i)).get("address"));
			  	JSONArray jPictures = ((JSONObject) jPlaces.get(i)).getJSONArray("photos");
			  	for(int p=0 ; p<jPictures.length() ; p++) {
			  		String photo_link = ((JSONObject) jPictures.get(p)).getString("photo_link");
			  		if(photo_link.compareTo("") != 0) {
			  			item.mResource.add(photo_link);
			  		}
			  	}
			  	item.mAudio = ((JSONObject) jPlaces.get(i)).getString("audio");
			  	// A place is added only after every field has parsed.
			  	mPlaces.add(item);
			}
		} catch(Exception e) {
			Log.e(TAG,"create");
			e.printStackTrace();
			throw new IncorrectJSONFormatException();
		}
	}
}
