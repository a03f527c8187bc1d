/*
 * Describes a city by numeric id, display name, contact email and enabled flag. A city comes
 * either from the four constants or from fromJSONObject, which needs id, name, email and enabled
 * keys. hashCode returns the id and the boolean compareTo checks ids alone, so all matching agrees
 * with equals and a parsed city matches the constant sharing its id.
 */
package com.calvero.city2go.others;

import org.json.JSONException;
import org.json.JSONObject;

public class CityId {
	public static final CityId RADZIONKOW = new CityId(44, "Radzionków", "", true);
	public static final CityId BIELSKO_BIALA = new CityId(49, "Bielsko Biała", "", true);
	public static final CityId PSZCZYNA = new CityId(61, "Pszczyna", "", false);	
	public static final CityId BIAŁYSTOK = new CityId(62, "Białystok", "", false);
	
	private int mCId=0;
	private String mCName="";
	private String mCEmail="";
	/**
	 * Holds 1 or 0 from the constructor's boolean; getEnabled treats any positive value as
	 * enabled.
	 */
	private int mCEnable=0;
	
	public CityId(int id, String name, String email, boolean enable){
		mCId = id;
		mCName = name;
		mCEmail = email;
		mCEnable = enable?1:0;
	}
	
	public int getIntId(){
		return mCId;
	}
	
	public String getName(){
		return mCName;
	}

	public String getEmail(){
		return mCEmail;
	}

	public boolean getEnabled(){
		return mCEnable>0;
	}

	/**
	 * Compares ids only, so two cities with different names but the same id are equal. Null or
	 * an argument of another type is not equal.
	 */
	public boolean equals(Object obj) {
		return obj instanceof CityId && getIntId() == ((CityId)obj).getIntId();
	}

	public int hashCode() {
		return mCId;
	}
	
	public boolean compareTo(CityId m) {
		return getIntId() == m.getIntId();
	}
	
	public static CityId fromJSONObject(JSONObject obj) throws JSONException {
		int id = obj.getInt("id");
		String name = obj.getString("name");
		String email = obj.getString("email");
		boolean enable = obj.getBoolean("enabled");
		return new CityId(id, name, email, enable);
    } 

	public String toString(){
		return ""+mCId;
	}

}
