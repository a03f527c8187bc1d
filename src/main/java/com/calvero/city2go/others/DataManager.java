/*
 * Keeps the app's data in static lists of places, events, streets, taxis, tracks, cities and
 * transport lines shared by all callers; each of the five content lists carries an int timestamp
 * stored by its setter. restoreData reads the timestamp file and then one JSON file per list,
 * zeroing the timestamp of any list that fails to load, and saveData writes the same files back.
 * Lookups and searches scan the current lists linearly, matching ids with compareTo.
 */
package com.calvero.city2go.others;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class DataManager{

	private static final String TAG = "DataManager";
	/**
	 * Private file names; list files get EXTENSION appended, while the timestamp file uses
	 * DATA_MANAGER_DATA as it is.
	 */
	private static final String PLACE_DATA = "c2g_place";
	private static final String EVENTS_DATA = "c2g_events";
	private static final String STREETS_DATA = "c2g_streets";
	private static final String TAXI_DATA = "c2g_taxi";
	private static final String DATA_MANAGER_DATA = "c2g_data_manager";
	private static final String TRACES_DATA = "c2g_traces";
	private static final String CITY_DATA = "c2g_city";
	private static final String TRANSPORT_LINE_DATA = "c2g_transport_line";
	private static final String EXTENSION = ".dat";
	
	/**
	 * Returned by getTransportLink for the train and tram categories; setTransportLink replaces
	 * them, and neither is saved to a file.
	 */
	private static String mTrainLink = "http://rozklad-pkp.pl";
	private static String mTramLink = "http://m.jakdojade.pl";
	
	/**
	 * Setters replace a list wholesale rather than editing it; each timestamp holds the value
	 * given with the last accepted list, or 0 after a reset or a failed restore.
	 */
	static Vector<Place> PLACES = new Vector<Place>();
	static int mPlaceTimestamp = 0;
	
	static Vector<Event> EVENTS = new Vector<Event>();
	static int mEventsTimestamp = 0;
	
	static Vector<Street> STREETS = new Vector<Street>();
	static int mStreetsTimestamp = 0;
	
	static Vector<Taxi> TAXIS = new Vector<Taxi>();
	static int mTaxisTimestamp = 0;
	
	static Vector<Track> TRACK = new Vector<Track>();
	static int mTrackTimestamp = 0;
	
	static Vector<CityId> CITY = new Vector<CityId>();
	
	static Vector<String> TRANSPORT_LINE = new Vector<String>();
	
	public static int getPlaceTimestamp(){ return mPlaceTimestamp; }
	public static int getEventsTimestamp(){ return mEventsTimestamp; }
	public static int getStreetsTimestamp(){ return mStreetsTimestamp; }
	public static int getTaxisTimestamp(){ return mTaxisTimestamp; }
	public static int getTrackTimestamp(){ return mTrackTimestamp; }
	
	public static void resetTimestamp() { 
		Log.e(TAG, "resetTimestamp");
		mPlaceTimestamp = 0;
		mEventsTimestamp = 0;
		mStreetsTimestamp = 0;
		mTaxisTimestamp = 0;
		mTrackTimestamp = 0;
	}

	/**
	 * Ignores a null list, leaving PLACES and its timestamp as they were. Otherwise, before
	 * replacing PLACES, it compares every new place with every old place and copies the old
	 * favourite flag onto each new place with a matching id, so favourites survive a refresh; the
	 * incoming Place objects are changed in place.
	 */
	public static void setPlaceList( Vector<Place> place, int timestamp)
	{
    	if(place != null){
    		mPlaceTimestamp = timestamp;
    		for(int j=0; j<place.size(); j++)
    			for(int i=0;i< PLACES.size(); i++){
        			// Example: an old place with id 5 marked favourite and a new unmarked place
        			// with id 5 leave the new one marked; if two old places share an id, the later
        			// one's flag wins.
        			if(PLACES.get(i).mId.compareTo(place.get(j).mId)) place.get(j).mFavourite = PLACES.get(i).mFavourite;
        		}
    		PLACES = place;
    	}
	}

	/**
	 * Like the trace, event and street setters below, a null list changes neither the list nor its
	 * timestamp.
	 */
	public static void setTaxiList( Vector<Taxi> taxi, int timestamp)
	{
    	if(taxi != null){
    		mTaxisTimestamp = timestamp;
    		TAXIS = taxi;
    	}
    }
	
	public static void setTraceList( Vector<Track> trace, int timestamp)
	{
    	if(trace != null){
    		mTrackTimestamp = timestamp;
    		TRACK = trace;
    	}
    }

	public static void setEventList( Vector<Event> event, int timestamp)
	{
    	if(event != null){
    		mEventsTimestamp = timestamp;
    		EVENTS = event;
    	}
    }

	public static void setStreetList( Vector<Street> street, int timestamp)
	{
    	if(street != null){
    		mStreetsTimestamp = timestamp;
    		STREETS = street;
    	}
    }

	/**
	 * Stores disabled cities too; getCityList filters them when read.
	 */
	public static void setCityList( Vector<CityId> city)
	{
		if(city != null){
			CITY = city;
    	}
    }

	public static void setTransportLineList( Vector<String> line)
	{
		if(line != null){
			TRANSPORT_LINE = line;
    	}
    }
		
	/**
	 * Returns a new vector of events whose first date is today or later, in the order of EVENTS.
	 * An entry containing a dash is split on dashes and its second piece is parsed instead. Any
	 * failure, such as an empty mDate, a missing second piece or text not in yyyy/MM/dd form,
	 * keeps the event.
	 */
	public static Vector<Event> getEventList(){
		Vector<Event> upcoming = new Vector<Event>();
		for( Event e: EVENTS ){
			try{
				
				String date0;
				if(e.mDate.get(0).contains("-")){
					String[] tmp = e.mDate.get(0).split("-");
					date0 = tmp[1];
				} else date0 = e.mDate.get(0);
				
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
				Date eventDate = formatter.parse( date0 );
				Date current = Calendar.getInstance().getTime();
				// Copying now and replacing only day, month and year keeps the time of day equal
				// to now, so the test below compares calendar days: an event dated today is kept
				// and one dated yesterday is dropped.
				Date eventDay = new Date(current.getTime());
				
				eventDay.setDate(eventDate.getDate());
				eventDay.setMonth(eventDate.getMonth());
				eventDay.setYear(eventDate.getYear());
				
				if(current.getTime() <= eventDay.getTime()) upcoming.add(e);
				
			}
			catch(Exception ex) {upcoming.add(e);}
		}
		
		return upcoming;
    }
	
	/**
	 * This getter and the next two return the stored vectors themselves, so changes made by a
	 * caller affect DataManager's lists.
	 */
	public static Vector<Street> getStreetList(){
        return STREETS;
    }
	
	public static Vector<Taxi> getTaxiList(){
        return TAXIS;
    }
	
	public static Vector<Track> getTrackList(){
        return TRACK;
    }
	
	/**
	 * Builds a new vector of only the enabled cities, in stored order; saveData writes this
	 * filtered list, so disabled cities are not persisted.
	 */
	public static Vector<CityId> getCityList(){
		Vector<CityId> vec = new Vector<CityId>();
		Iterator<CityId> iterator = CITY.iterator();
		while (iterator.hasNext()){
			CityId c = iterator.next();
			if(c.getEnabled()) vec.add(c);
		}
        return vec;
    }
	
	/**
	 * Stores the city's id, name and email under fixed keys in default shared preferences; commit
	 * writes synchronously before returning.
	 */
	public static void setCity(Context ctx, CityId item){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("prefCityId", item.getIntId());
        editor.putString("prefCityName", item.getName());
        editor.putString("prefCityEmail", item.getEmail());
        editor.commit();
    }

	/**
	 * With C_ALL returns PLACES itself, unfiltered, ignoring favourite. Otherwise it builds a new
	 * vector: with favourite set it keeps favourite places without looking at category, and
	 * without it keeps places listing a matching category id, once per match. An empty result
	 * becomes null, so callers must handle null for any category except C_ALL.
	 */
	static public Vector<Place> getPlaceList( CategoryId category, boolean favourite)
	{
		Vector<Place> place = null;
		if(!category.compareTo(CategoryManager.C_ALL))
		{
			place = new Vector<Place>();
			for(Place p: PLACES)
			{
				if(favourite)
				{
					if(p.mFavourite) place.add(p);
				}
				else
				{
					for(CategoryId c: p.getCategoryId())
					{
						if(c.compareTo(category)) place.add(p);
					}
				}
			}
			if(place.size() <= 0) place = null;
		}
		else place = PLACES;

		return place;
	}
	
	/**
	 * Linear scan returning the first event whose id matches, or null; hasEvent, getPlace,
	 * hasPlace, getTaxi and getTrack below use the same scan over their own list.
	 */
	public static Event getEvent( Id id){
		Iterator<Event> iterator = EVENTS.iterator();
		while (iterator.hasNext()){
			Event e = iterator.next();
			if(e.mId.compareTo(id)) return e;
		}
		return null;
	}

	public static boolean hasEvent( Id id){
		Iterator<Event> iterator = EVENTS.iterator();
		while (iterator.hasNext()){
			Event e = iterator.next();
			if(e.mId.compareTo(id)) return true;
		}
		return false;
	}
	
	public static Place getPlace( Id id){
		Iterator<Place> iterator = PLACES.iterator();
		while (iterator.hasNext()){
			Place p = iterator.next();
			if(p.mId.compareTo(id)) return p;
		}
		return null;
	}
	
	public static boolean hasPlace( Id id){
		Iterator<Place> iterator = PLACES.iterator();
		while (iterator.hasNext()){
			Place p = iterator.next();
			if(p.mId.compareTo(id)) return true;
		}
		return false;
	}
	
	public static Taxi getTaxi( Id id){
		Iterator<Taxi> iterator = TAXIS.iterator();
		while (iterator.hasNext()){
			Taxi t = iterator.next();
			if(t.mId.compareTo(id)) return t;
		}
		return null;
	}
	
	public static Track getTrack( Id id){
		Iterator<Track> iterator = TRACK.iterator();
		while (iterator.hasNext()){
			Track t = iterator.next();
			if(t.mId.compareTo(id)) return t;
		}
		return null;
	}
	
	/**
	 * Writes the bitmap as PNG to the app's private file, replacing any earlier one; PNG is
	 * lossless, so compress ignores the quality 90. Errors are only logged.
	 */
	public static void saveBitmap(Application app, Bitmap bitmap, String fileName)
	{
		FileOutputStream out;
		try {
			out = app.openFileOutput(fileName, Context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
			Log.d(TAG, "saveBitmap success"+fileName);
		} catch (Exception e) {
			Log.e(TAG, "saveBitmap error "+fileName);
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file is missing, reading fails or decodeStream cannot decode the data.
	 */
	public static Bitmap restoreBitmap(Application app, String fileName)
	{
		FileInputStream fi;
		try {
			fi = app.openFileInput (fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(fi);
			fi.close();
			Log.d(TAG, "restoreBitmap success"+fileName);
			return bitmap;
		} catch (FileNotFoundException f) {
			Log.e(TAG, "FileNotFoundException "+fileName);
		} catch (Exception e) {
			Log.e(TAG, "restoreBitmap error "+fileName);
			e.printStackTrace();
		}	
		return null;
	}

	/**
	 * Resolves ids against PLACES only, skipping ids with no matching place, so event or street
	 * ids add nothing; results follow the order of ids.
	 */
	public static Vector<Poi> getPoi(Vector<Id> ids) {
		Vector<Poi> vec = new Vector<Poi>();
		for(int i=0; i<ids.size(); i++){
			Place p = DataManager.getPlace(ids.get(i));
			if(p != null) vec.add(p);
		}
        return vec;
	}

	/**
	 * Turns the vector into one JSON string with Gson and writes it as a single object through an
	 * ObjectOutputStream, overwriting the file; loadVectorFromFile reads this layout. Errors are
	 * only logged.
	 */
	public static <T> void saveVectorToFile(Context context, Vector<T> v, String fileName){
		FileOutputStream os = null;
		ObjectOutput out = null;
		try {
			os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out = new ObjectOutputStream(os);
			Gson gson = new Gson();
			String json = gson.toJson(v);
			out.writeObject(json);
			out.close();
			// Nulling each stream after a successful close lets the cleanup block below close only
			// what an exception left open.
			out=null;
			os.close();
			os=null;
			Log.d(TAG, "saveUserData succes: "+fileName);
			}catch(Exception e){
				Log.e(TAG, "saveUserData failed: "+fileName);
				e.printStackTrace();
			}		
			try{
				if( out != null ) out.close();
				if( os != null ) os.close();
			}catch(Exception e){
				Log.e(TAG, "saveUserData failed 2:"+fileName);
				e.printStackTrace();
			}	
	}

	/**
	 * Writes the five timestamps as ints in the order place, events, streets, taxis, track;
	 * loadDataManagerData reads them back in that same order, so both must change together.
	 */
	public static void saveDataManagerData(Context context){
		FileOutputStream os = null;
		ObjectOutput out = null;
		try {
			os = context.openFileOutput(DATA_MANAGER_DATA, Context.MODE_PRIVATE);
			out = new ObjectOutputStream(os);
			out.writeInt(mPlaceTimestamp);
			out.writeInt(mEventsTimestamp);
			out.writeInt(mStreetsTimestamp);
			out.writeInt(mTaxisTimestamp);
			out.writeInt(mTrackTimestamp);
			out.close();
			out=null;
			os.close();
			os=null;
			}catch(Exception e){
				Log.e(TAG, "saveSettingsData failed");
				e.printStackTrace();
			}		
			try{
				if( out != null )out.close();
				if( os != null )os.close();
			}catch(Exception e){
				Log.e(TAG, "saveSettingsData failed 2");
				e.printStackTrace();
			}	
	}

	public static void loadDataManagerData(Context context){
		FileInputStream is = null;
		ObjectInputStream oin = null;
		boolean result = false;
		try {
			is = context.openFileInput(DATA_MANAGER_DATA);
			oin = new ObjectInputStream(is);
			mPlaceTimestamp = oin.readInt();
			mEventsTimestamp = oin.readInt();
			mStreetsTimestamp = oin.readInt();
			mTaxisTimestamp = oin.readInt();
			mTrackTimestamp = oin.readInt();
			oin.close();
			is.close();
			result = true;
		}catch(Exception e){
			Log.e(TAG, "loadSettingsData failed");
			e.printStackTrace();
		}	
		try{
			if( oin != null )oin.close();
			if( is != null ) is.close();
		}catch(Exception e){
			Log.e(TAG, "loadSettingsData failed 2");
			e.printStackTrace();
		}	
		
		// A failed or partial read resets the place, event, street, taxi and track timestamps to 0.
		if(!result) {
			mPlaceTimestamp = 0;
			mEventsTimestamp = 0;
			mStreetsTimestamp = 0;
			mTaxisTimestamp = 0;
			mTrackTimestamp = 0;
		}
	}

	/**
	 * Callers pass the element array class, such as Place[].class, and T must be its element type;
	 * the cast to T[] is unchecked, so a mismatch shows only when elements are used. Returns null
	 * when the file is missing, unreadable or not valid JSON for type.
	 */
	public static <T,Y> Vector<T> loadVectorFromFile(Context context, String fileName, Class<Y> type ){
		FileInputStream is = null;
		ObjectInputStream oin = null;
		Vector<T> vector=null;
		try {
			is = context.openFileInput(fileName);
			oin = new ObjectInputStream(is);
			String json = (String)oin.readObject();
			Gson gson = new Gson();
			// type is an array class, so the parsed result is an array
			Object[] temp = (Object[]) gson.fromJson(json, type);
			vector = new Vector<T>(Arrays.asList((T[])temp));
			oin.close();
			is.close();
			Log.d(TAG, "loadUserData succes: "+fileName );

		}catch(Exception e){
			Log.e(TAG, "loadUserData failed: "+fileName);
			e.printStackTrace();
			
			try{
				if( oin != null )oin.close();
				if( is != null ) is.close();
			}catch(Exception ez){
				Log.e(TAG, "loadUserData failed 2: "+fileName);
				ez.printStackTrace();
			}	
			vector = null;
		}

		return vector;
	}
	
	/**
	 * Timestamps load first so each setter receives the saved value; a list whose file fails to
	 * load keeps its contents but gets timestamp 0, so a saved taxi timestamp of 7 with a missing
	 * taxi file ends as 0. Cities stay as they are when their file fails.
	 */
	public static void restoreData(Context context){
        
        loadDataManagerData(context);
        
        Vector<Place> vp;
        vp = loadVectorFromFile(context, PLACE_DATA + EXTENSION, Place[].class);
        // setPlaceList copies favourite flags from places already in PLACES onto loaded places
        // with the same id, overriding the flags read from the file.
        if(vp != null) DataManager.setPlaceList(vp,mPlaceTimestamp);
        else mPlaceTimestamp = 0;

        Vector<Event> ve;
        ve = loadVectorFromFile(context, EVENTS_DATA + EXTENSION, Event[].class);
        if(ve != null) DataManager.setEventList(ve, mEventsTimestamp);
        else mEventsTimestamp = 0;
        
        Vector<Street> vs;
        vs = loadVectorFromFile(context, STREETS_DATA + EXTENSION, Street[].class);
        if(vs != null) DataManager.setStreetList(vs, mStreetsTimestamp);
        else mStreetsTimestamp = 0;
        
        Vector<Taxi> vt;
        vt = loadVectorFromFile(context, TAXI_DATA + EXTENSION, Taxi[].class);
        if(vt != null) DataManager.setTaxiList(vt, mTaxisTimestamp);
        else mTaxisTimestamp = 0;
        
        Vector<Track> vtr;
        vtr = loadVectorFromFile(context, TRACES_DATA + EXTENSION, Track[].class);
        if(vtr != null) DataManager.setTraceList(vtr, mTrackTimestamp);
        else mTrackTimestamp = 0;
        
        Vector<CityId> vc;
        vc = loadVectorFromFile(context, CITY_DATA + EXTENSION, CityId[].class);
        if(vc != null) DataManager.setCityList(vc);
    }

	/**
	 * Writes the timestamps and then one file per list; past events and disabled cities are left
	 * out because their getters filter them, and transport lines and links are not written.
	 */
	public static void saveData(Context context){
        
		saveDataManagerData(context);
		saveVectorToFile(context, DataManager.getPlaceList(CategoryManager.C_ALL, false), PLACE_DATA+EXTENSION);
		saveVectorToFile(context, DataManager.getEventList(), EVENTS_DATA+EXTENSION);
		saveVectorToFile(context, DataManager.getStreetList(), STREETS_DATA+EXTENSION);
		saveVectorToFile(context, DataManager.getTaxiList(), TAXI_DATA+EXTENSION);
		saveVectorToFile(context, DataManager.getTrackList(), TRACES_DATA+EXTENSION);
		saveVectorToFile(context, DataManager.getCityList(), CITY_DATA+EXTENSION);
    }
	
	/**
	 * Returns null for any category other than train and tram.
	 */
	public static String getTransportLink(CategoryId catId){
        if(catId.compareTo(CategoryManager.C_TRANSPORT_TRAIN))
        	return mTrainLink;
        else if(catId.compareTo(CategoryManager.C_TRANSPORT_TRAM))
        	return mTramLink;
        else return null;
    }

	public static void setTransportLink(CategoryId category, String link){
		if(category.compareTo(CategoryManager.C_TRANSPORT_TRAIN))
			mTrainLink = link;
		if(category.compareTo(CategoryManager.C_TRANSPORT_TRAM)) 
			mTramLink = link;
    }

	/**
	 * Case-insensitive substring match on names across places, events and streets, in that order;
	 * taxis and tracks are not searched, and empty text matches every entry.
	 */
	public static Vector<Poi> getPois(String textSearch) {
		String s = textSearch.toLowerCase();
		Log.d(TAG, "getPois "+s);
		Vector<Poi> result = new Vector<Poi>();
		for(Place p: PLACES) if(p.mName.toLowerCase().contains(s)) result.add(p);
		for(Event e: EVENTS) if(e.mName.toLowerCase().contains(s)) result.add(e);
		for(Street d: STREETS) if(d.mName.toLowerCase().contains(s)) result.add(d);
		return result;
	}
	
	/**
	 * Category picks which lists are searched and id narrows them, with Id.ID_NONE matching every
	 * id. Places are searched for C_ALL and for any category other than C_EVENTS and C_STREETS,
	 * events for C_ALL and C_EVENTS, streets only for C_STREETS.
	 */
	public static Vector<Poi> getPoiByCategoryAndId(CategoryId category, Id id){
		Vector<Poi> result = new Vector<Poi>();
        boolean event_included = !category.compareTo(CategoryManager.C_EVENTS) && !category.compareTo(CategoryManager.C_STREETS);
		if(category.compareTo(CategoryManager.C_ALL) || event_included)
		{
			for(Place p: PLACES){
		    	boolean sub_category = false;
		    	for(CategoryId c: p.getCategoryId())
		    		if(c.compareTo(category) || category.compareTo(CategoryManager.C_ALL)) sub_category = true;
		    	if(!sub_category) continue;
		    	else if(p.mId.compareTo(id)||id.compareTo(Id.ID_NONE)) result.add(p);
		    }
		}
		
		event_included = category.compareTo(CategoryManager.C_EVENTS);
		if(category.compareTo(CategoryManager.C_ALL) || event_included)
		{
		    for(Event e: EVENTS){
		    	// For C_ALL each event is added whatever id is; only C_EVENTS filters events by
		    	// id.
		    	if(category.compareTo(CategoryManager.C_ALL)|| 
		    			((e.mId.compareTo(id)||id.compareTo(Id.ID_NONE)) && event_included)) result.add(e);
				}
		    }

		if(category.compareTo(CategoryManager.C_STREETS)){
			for(Street s: STREETS) if(s.mId.compareTo(id)||id.compareTo(Id.ID_NONE)) result.add(s);
		}

		return result;
	}

	/**
	 * Empties the five content lists and zeroes their timestamps; cities, transport lines and
	 * transport links are kept.
	 */
	public static void clearData() {
		resetTimestamp();
        PLACES = new Vector<Place>();
        EVENTS = new Vector<Event>();
        STREETS = new Vector<Street>();
        TAXIS = new Vector<Taxi>();
        TRACK = new Vector<Track>();
	}

	/**
	 * Returns a new list of fixed line names for RADZIONKOW and BIAŁYSTOK and an empty list for
	 * any other city, BIELSKO_BIALA included; TRANSPORT_LINE is not consulted.
	 */
	public static Vector<String> getTransportLineList(CityId cityId){
		Vector<String> vec = new Vector<String>();
		if(cityId.compareTo(CityId.RADZIONKOW)){
			vec.add("17");
			vec.add("18");
			vec.add("31");
			vec.add("73");
			vec.add("94");
			vec.add("142");
			vec.add("158");
			vec.add("167");
			vec.add("173");
			vec.add("198");
			vec.add("608");
			vec.add("708");
			vec.add("717");
			vec.add("919");
		}

		if(cityId.compareTo(CityId.BIAŁYSTOK)){
			vec.add("1");
			vec.add("2");
			vec.add("3");
			vec.add("4");
			vec.add("5");
			vec.add("6");
			vec.add("7");
			vec.add("8");
			vec.add("9");
			vec.add("10");
			vec.add("11");
			vec.add("12");
			vec.add("13");
			vec.add("14");
			vec.add("15");
			vec.add("16");
			vec.add("17");
			vec.add("18");
			vec.add("19");
			vec.add("20");
			vec.add("21");
			vec.add("22");
			vec.add("23");
			vec.add("24");
			vec.add("25");
			vec.add("26");
			vec.add("27");
			vec.add("28");
			vec.add("100");
			vec.add("101");
			vec.add("102");
			vec.add("103");
			vec.add("104");
			vec.add("105");
			vec.add("106");
			vec.add("107");
			vec.add("108");
			vec.add("109");
			vec.add("110");
			vec.add("3N");
			vec.add("5N");
			vec.add("21N");
		}

		return vec;
	}
	
	/**
	 * Returns a fixed number for RADZIONKOW and BIAŁYSTOK and 0 for any other city.
	 */
	public static int getTransportCID(CityId cityId){
		if(cityId.compareTo(CityId.RADZIONKOW)) return 9000;
		if(cityId.compareTo(CityId.BIAŁYSTOK)) return 11000;
		return 0;
	}
	
	/**
	 * Matching is by id, so any city with the id of RADZIONKOW, BIELSKO_BIALA or BIAŁYSTOK counts,
	 * while PSZCZYNA gives false.
	 */
	public static boolean isTransportEnable(CityId cityId){
		return   cityId.compareTo(CityId.RADZIONKOW) || 
				 cityId.compareTo(CityId.BIELSKO_BIALA) ||
				 cityId.compareTo(CityId.BIAŁYSTOK);
	}
}
