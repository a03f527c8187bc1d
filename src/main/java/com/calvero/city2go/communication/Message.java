/*
 * Base for both directions of server messages. Request subclasses set path, id, language, cityId
 * and timestamp in their constructors and extend getParams. Reply subclasses call create first to
 * read the common fields, then read their own.
 */
package com.calvero.city2go.communication;

import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Language;

import org.json.JSONObject;

public class Message {
	public static final String DB_TIMESTAMP_REQUEST_PATH = "?q=db_timestamp";
	public static final String CITY_REQUEST_PATH = "/?q=city";
	public static final String PLACES_REQUEST_PATH = "/?q=places";
	public static final String EVENTS_REQUEST_PATH = "/?q=events";
	public static final String STREETS_REQUEST_PATH = "/?q=street";
	public static final String TRANSPORT_REQUEST_PATH = "/?q=transport";
	public static final String TRACES_REQUEST_PATH = "/?q=tracs";
	public static final String TAXI_REQUEST_PATH = "/?q=taxis";
	public final static int DB_TIMESTAMP_REQUEST_ID = 1;
	public final static int CITY_REQUEST_ID = 2;
	public final static int PLACES_REQUEST_ID = 3;
	public final static int EVENTS_REQUEST_ID = 4;
	public final static int STREETS_REQUEST_ID = 5;
	public final static int TRANSPORT_REQUEST_ID = 6;
	public final static int TRACES_REQUEST_ID = 7;
	public final static int TAXI_REQUEST_ID = 8;
	protected int id;
	public String path;
	public Language language;
	public int timestamp;
	public CityId cityId;
	public int apiVersion;

	/**
	 * api_version and language are required and throw when missing. timestamp and city_id are
	 * optional, but they share one try block: if timestamp is missing, city_id is not read either,
	 * and both keep their earlier values.
	 */
	public void create(JSONObject json) throws Exception {
		apiVersion = json.getInt("api_version");
		try{
			timestamp = json.getInt("timestamp");
			cityId = new CityId(json.getInt("city_id"), "", "", false);
		} catch(Exception e) {}
		language = new Language(json.getInt("language"));
	}
	
	/**
	 * language must be set before this is called. Subclasses append their own segments after
	 * "/<language id>".
	 */
	public String getParams() {
		return "/"+language.getId();
	}
}
