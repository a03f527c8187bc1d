/*
 * Builds the streets request for a city; like the other city requests, its params append city id
 * and timestamp to the base params.
 */
package com.calvero.city2go.communication;

import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Language;

public class StreetsReqMsg extends Message {

	public StreetsReqMsg(Language lan, CityId cityId, int time) {
		super();
		path = STREETS_REQUEST_PATH;
		id = STREETS_REQUEST_ID;
		language = lan;
		this.cityId = cityId;
		timestamp = time;
	}

	@Override
	public String getParams() {
		return super.getParams() + "/" + cityId.toString() + "/" + timestamp;
	}
}
