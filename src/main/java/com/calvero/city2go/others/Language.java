package com.calvero.city2go.others;

import com.calvero.city2go.R;

/**
 * Represents one of three languages by a numeric id, and maps that id to an Android string
 * resource.
 */
public class Language 
{
	final public static Language PL = new Language(1);
	final public static Language EN = new Language(2);
	final public static Language DE = new Language(3);
	
	private int mId = 1;
	
	public Language(int id)
	{
		mId = id;
	}
	
	public int getId()
	{
		return mId;
	}	

	/**
	 * Compares ids, so a new Language(2) matches EN.
	 */
	public boolean compareTo (Language val)
	{
		return (this.mId == val.mId);
	}
	
	/**
	 * Returns 0 for any id other than 1, 2 or 3, the same case where isValid returns false.
	 */
	public int toRString()
	{
		int ret = 0;
		if (this.compareTo(PL))
		{
			ret = R.string.Polish;
		}
		if (this.compareTo(EN)) 
		{
			ret = R.string.English;
		}
		if (this.compareTo(DE)) 
		{
			ret = R.string.German;
		}
		return ret;
	}
	
	public boolean isValid()
	{
		return ((this.compareTo(PL) || this.compareTo(EN) || this.compareTo(DE)));
	}
}
