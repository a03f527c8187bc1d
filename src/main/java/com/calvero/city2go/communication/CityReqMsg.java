/*
 * Request for the city list: it always uses timestamp 0 and the RADZIONKOW city, and its
 * parameters are only "/<language id>".
 */
package com.calvero.city2go.communication;

import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Language;

public class CityReqMsg extends Message {
	
	public CityReqMsg(Language lan) {
		path = CITY_REQUEST_PATH;
		id = CITY_REQUEST_ID;
		language = lan;
		timestamp = 0;
		cityId = CityId.RADZIONKOW;
	}

	public String getParams() {
		return super.getParams();
	}
}
