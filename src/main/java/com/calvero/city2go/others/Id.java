/*
 * Wraps an integer identifier, with a shared zero-valued ID_NONE and a reader for the "id" key of
 * a JSON object.
 */
package com.calvero.city2go.others;

import org.json.JSONException;
import org.json.JSONObject;

public class Id
{
	final public static Id ID_NONE = new Id(0); 
	private int mId = 0;

	public Id(int id)
	{
		mId = id;
	}
	
	public int getIntId()
	{
		return mId;
	}
	
	public void setIntId(int id)
	{
		mId = id;
	}

	/**
	 * Tests equality of the numbers rather than ordering them.
	 */
	public boolean compareTo (Id val)
	{
		return (this.getIntId() == val.getIntId());
	}
	
	/**
	 * Throws JSONException when "id" is missing or not an int.
	 */
	static public Id fromJSONObject(JSONObject json) throws JSONException
	{
		return new Id (json.getInt("id"));
	}
}
