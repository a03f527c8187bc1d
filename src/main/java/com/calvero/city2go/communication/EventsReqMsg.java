/*
 * Request for one city's events. getParams builds "/<language id>/<city>/<timestamp>", with the
 * timestamp taken from the constructor.
 */
package com.calvero.city2go.communication;

import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Language;

public class EventsReqMsg extends Message {

	public EventsReqMsg(Language lan, CityId cityId, int time) {
		path = EVENTS_REQUEST_PATH;
		id = EVENTS_REQUEST_ID;
		language = lan;
		this.cityId = cityId;
		timestamp = time;
	}

	public String getParams() {
		String ret = super.getParams();
		ret += "/"+cityId.toString()+"/"+timestamp;
		return ret;
	}
}
