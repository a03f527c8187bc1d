/*
 * Builds the transport request for a city; unlike the other city requests it sends only the city
 * id after the base params.
 */
package com.calvero.city2go.communication;

import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Language;

public class TransportReqMsg extends Message {

	public TransportReqMsg(Language lan, CityId cityId, int time) {
		super();
		path = TRANSPORT_REQUEST_PATH;
		id = TRANSPORT_REQUEST_ID;
		language = lan;
		this.cityId = cityId;
		timestamp = time;
	}

	@Override
	public String getParams() {
		// The timestamp is stored in the field but not put in the URL.
		return super.getParams() + "/" + cityId.toString();
	}
}
