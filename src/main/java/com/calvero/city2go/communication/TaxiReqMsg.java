/*
 * Builds the taxi request for a city; params append city id and timestamp, so cityId must not be
 * null when getParams runs.
 */
package com.calvero.city2go.communication;

import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Language;

public class TaxiReqMsg extends Message {

	public TaxiReqMsg(Language lan, CityId cityId, int time) {
		super();
		path = TAXI_REQUEST_PATH;
		id = TAXI_REQUEST_ID;
		language = lan;
		timestamp = time;
		this.cityId = cityId;
	}

	@Override
	public String getParams() {
		return super.getParams() + "/" + cityId.toString() + "/" + timestamp;
	}

}
