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
	 * Equality is by id only; null or an argument of another type is not equal.
	 */
	public boolean equals(Object obj) {
		return obj instanceof CategoryId && getIntId() == ((CategoryId)obj).getIntId();
	}

	public int hashCode() {
		return mId;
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
