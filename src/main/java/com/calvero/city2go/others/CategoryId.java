package com.calvero.city2go.others;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryId {
	public int mId=0;
	
	public CategoryId(int id){
		mId = id;
	}
	
	public int getIntId(){
		return mId;
	}
	
	/**
	 * Equality is by id only; an argument of another type throws ClassCastException, and null
	 * throws NullPointerException.
	 */
	public boolean equals(Object obj) {
		return getIntId() == ((CategoryId)obj).getIntId();
	}
	
	/**
	 * Returns equality, not an ordering.
	 */
	public boolean compareTo(CategoryId m) {
		return getIntId() == m.getIntId();
	}
	
	public String toMyString(){
		return ""+mId;
	}

	public static CategoryId fromJSONObject(JSONObject obj) throws JSONException {
		return new CategoryId(obj.getInt("category_id"));
    } 

}
