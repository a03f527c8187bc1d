/*
 * Request for one city's database timestamps, with timestamp fixed at 0. getParams appends the
 * city to the language, giving "/<language id>/<cityId.toString()>".
 */
package com.calvero.city2go.communication;

import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Language;

public class DBtimestampReqMsg extends Message {

	public DBtimestampReqMsg(Language lan, CityId cityId) {
		path = DB_TIMESTAMP_REQUEST_PATH;
    	id = DB_TIMESTAMP_REQUEST_ID;
    	language = lan;
    	timestamp = 0;
		this.cityId = cityId;
	}

	public String getParams() {
		String ret = super.getParams();
		ret += "/"+cityId.toString();
		return ret;
	}
}
