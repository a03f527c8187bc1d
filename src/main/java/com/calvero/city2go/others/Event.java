/*
 * Holds an event's detail fields on top of the shared point-of-interest data, and gives a
 * comparator that sorts events by their first date entry.
 */
package com.calvero.city2go.others;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

public class Event extends Poi 
{
	//detailed data
	public Vector <String> mPhone = new Vector<String>();
	public Vector <String> mDate = new Vector<String>();
	public Address mAdress = new Address();
	public String mWebsite = "";
	public String mEmail = "";
	public String mMovie = "";
	public Vector <String> mResource = new Vector<String>();
	public String mDescription = "";
	public String mAudio = "";
	
	/**
	 * Orders events by the first entry of mDate, parsed as yyyy/MM/dd; when an entry holds a
	 * hyphen, only the text after the first hyphen is parsed, so "x-y" compares by y.
	 */
	public static class EventDateComparator implements Comparator<Event> 
	{
        @Override
        public int compare(Event a, Event b ) 
        {
        	String date1 = "";
        	String date2= "";
			int ret =0;			

			try
			{
				// for a date range use its end date
				if (a.mDate.get(0).contains("-"))
				{
					date1 = a.mDate.get(0).split("-")[1];
				}
				else
				{
					date1 = a.mDate.get(0);
				}
				
				if (b.mDate.get(0).contains("-"))
				{
					date2 = b.mDate.get(0).split("-")[1];
				}
				else
				{
					date2 = b.mDate.get(0);
				}

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		    	Date firstDate = sdf.parse( date1 ); 
		    	Date secondDate = sdf.parse( date2 );
		    	
		    	ret = firstDate.compareTo(secondDate);
			}
			catch (Exception ex)
			{
				// Any failure, such as an empty mDate or text not in yyyy/MM/dd form, falls back
				// to plain string order of whatever was extracted so far; if only b has no dates,
				// date2 stays empty and a sorts after b.
				ret = date1.compareTo(date2);
			}
			return ret;
        }        
	}	
}
