/*
 * Holds a place's detail fields on top of the shared point-of-interest data; each starts as an
 * empty string, false, or a new empty list.
 */
package com.calvero.city2go.others;

import java.util.Vector;

public class Place extends Poi 
{
	//detailed data
	public Vector <String> mPhone = new Vector<String>();
	public Vector <String> mOpen = new Vector<String>();
	public Address mAdress = new Address();
	public String mWebsite = "";
	public String mEmail = "";
	public String mMovie = "";
	public Vector <String> mResource = new Vector<String>();
	public String mDescription = "";
	public boolean mFavourite = false;
	public String mAudio = "";
}
