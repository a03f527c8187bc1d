/*
 * Holds one address parsed from a JSON object, where each of the four keys must be present or
 * getString throws; toString gives street and number only, without city or post code.
 */
package com.calvero.city2go.others;

import org.json.JSONException;
import org.json.JSONObject;

public class Address {
	public String mStreet = "";
	public String mStreetNumber = "";
	public String mCity = "";
	public String mPostCode = "";

	public String toString(){
		return new String(mStreet+" "+mStreetNumber);
	}
	
	public static Address fromJSONObject(JSONObject obj)throws JSONException {
		Address addr = new Address();
		addr.mStreet = obj.getString("street");
		addr.mStreetNumber = obj.getString("street_number");
		addr.mCity = obj.getString("city_name");
		addr.mPostCode = obj.getString("post_code");
		return addr;
    } 

}
