/*
 * Builds the places request for a city, carrying language, city id and timestamp; its params add
 * city id and timestamp after the base params.
 */
package com.calvero.city2go.communication;

import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Language;

public class PlaceReqMsg extends Message {

	public PlaceReqMsg(Language lan, CityId cityId, int time) {
		super();
		path = PLACES_REQUEST_PATH;
		id = PLACES_REQUEST_ID;
		language = lan;
		this.cityId = cityId;
		timestamp = time;
	}

	@Override
	public String getParams() {
		return super.getParams() + "/" + cityId.toString() + "/" + timestamp;
	}

}
