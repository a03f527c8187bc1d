/*
 * Turns the "events" array of a reply into Event objects tagged TYPE_EVENT and C_EVENTS. Each
 * object is filled with id, name, coordinates, timestamp, phones, dates, texts, address, photos
 * and audio. Every key is required. A missing or wrongly typed value aborts parsing with
 * IncorrectJSONFormatException, while events parsed before it stay in mEvents.
 */
package com.calvero.city2go.communication;

import android.util.Log;

import com.calvero.city2go.communication.exeption.IncorrectJSONFormatException;
import com.calvero.city2go.others.Address;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.Coordinate;
import com.calvero.city2go.others.Event;
import com.calvero.city2go.others.Id;
import com.calvero.city2go.others.Poi;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsReplayMsg extends Message {
	public Vector<Event> mEvents = new Vector<Event>();
	private static final String TAG = "EventsReplayMsg";

	public void create(JSONObject json) throws IncorrectJSONFormatException {
		try {
			super.create(json);
			JSONArray jEvents = json.getJSONArray("events");
			for(int i=0 ; i<jEvents.length() ; i++) {
				Event item = new Event();
				item.mType = Poi.TYPE_EVENT;
				item.mId = Id.fromJSONObject((JSONObject) jEvents.get(i));
				item.setCategoryId(CategoryManager.C_EVENTS);
			  	item.mName = ((JSONObject) jEvents.get(i)).getString("name");
			  	item.mCoordinate = new Coordinate(((JSONObject) jEvents.get(i)).getDouble("lat"), ((JSONObject) jEvents.get(i)).getDouble("lng"));
			  	item.mTimestamp = ((JSONObject) jEvents.get(i)).getInt("timestamp");
			  	JSONArray jPhones = ((JSONObject) jEvents.get(i)).getJSONArray("phones");
			  	for(int p=0 ; p<jPhones.length() ; p++) {
			  		String phone = ((JSONObject) jPhones.get(p)).getString("phone");
			  		// Empty phone strings are skipped. A number starting with "48" gets a leading
			  		// "+", so "48…" becomes "+48…".
			  		if(phone.compareTo("") != 0) {
			  			if(phone.startsWith("48")) {
			  				phone = "+".concat(phone);
			  			}
			  			item.mPhone.add(phone);
			  		}
			  	}
			  	JSONArray jDates = ((JSONObject) jEvents.get(i)).getJSONArray("dates");
			  	for(int p=0 ; p<jDates.length() ; p++) {
			  		String date = ((JSONObject) jDates.get(p)).getString("date");
			  		// Empty date strings are dropped, and the rest keep their array order.
			  		if(date.compareTo("") != 0) {
			  			item.mDate.add(date);
			  		}
			  	}
			  	item.mDescription = ((JSONObject) jEvents.get(i)).getString("description");
			  	item.mWebsite = ((JSONObject) jEvents.get(i)).getString("website");
			  	item.mEmail = ((JSONObject) jEvents.get(i)).getString("email");
			  	item.mMovie = ((JSONObject) jEvents.get(i)).getString("movie");
			  	// "address" must be a JSON object. Anything else fails the cast, and the resulting
			  	// exception is rethrown as IncorrectJSONFormatException.
			  	item.mAdress = Address.fromJSONObject((JSONObject) ((JSONObject) jEvents.get(i)).get("address"));
			  	JSONArray jPictures = ((JSONObject) jEvents.get(i)).getJSONArray("photos");
			  	for(int p=0 ; p<jPictures.length() ; p++) {
			  		String photo_link = ((JSONObject) jPictures.get(p)).getString("photo_link");
			  		if(photo_link.compareTo("") != 0) {
			  			item.mResource.add(photo_link);
			  		}
			  	}
			  	item.mAudio = ((JSONObject) jEvents.get(i)).getString("audio");
			  	// An event joins the list only after all its fields have parsed, so no half-filled
			  	// event is kept.
			  	mEvents.add(item);
			}
		} catch(Exception e) {
			Log.e(TAG,"create");
			e.printStackTrace();
			throw new IncorrectJSONFormatException();
		}
	}
}
