/*
 * Reads a transport reply: the "cid_jakdojade" integer and the line numbers from the "lines"
 * array; mTramLink is not set here.
 */
package com.calvero.city2go.communication;

import android.util.Log;

import com.calvero.city2go.communication.exeption.IncorrectJSONFormatException;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransportReplayMsg extends Message {
	private static final String TAG = "TransportReplayMsg";

	public int mJakDojadeCID;
	public String mTramLink;
	public Vector<Integer> mLines = new Vector<Integer>();

	@Override
	public void create(JSONObject json) throws IncorrectJSONFormatException {
		try {
			super.create(json);

			mJakDojadeCID = json.getInt("cid_jakdojade");

			JSONArray jLines = json.getJSONArray("lines");

			// Line numbers are kept in array order; an entry without "line" aborts the parse.
			for (int j = 0; j < jLines.length(); j++) {
				mLines.add(((JSONObject) jLines.get(j)).getInt("line"));
			}
		} catch (Exception e) {
			// Lines added before a failure stay in mLines.
			Log.e(TAG, "create");
			e.printStackTrace();
			throw new IncorrectJSONFormatException();
		}
	}

}
