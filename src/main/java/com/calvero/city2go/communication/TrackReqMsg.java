/*
 * Builds the tracks request for a city, sent with the traces path and id; params append city id
 * and timestamp to the base params.
 */
package com.calvero.city2go.communication;

import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Language;

public class TrackReqMsg extends Message {
	public TrackReqMsg(Language lan, CityId cityId, int time) {
		super();
		path = TRACES_REQUEST_PATH;
		id = TRACES_REQUEST_ID;
		language = lan;
		this.cityId = cityId;
		timestamp = time;
	}

	@Override
	public String getParams() {
		return super.getParams() + "/" + cityId.toString() + "/" + timestamp;
	}
}
