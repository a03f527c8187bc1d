/*
 * Shows a map whose content depends on the MODE extra of the launching intent: the markers for one
 * place, a recorded track with its places, a search list, or, in geocode mode, the address under
 * the map centre, which the user confirms with the finish button. onCreate starts a background
 * HandlerThread, builds the view, checks the network, adds the my-location overlay and then picks
 * the overlays in setOverlay. Address lookups run on the background handler in UpdateAddressTask,
 * which stores mAddress and shows the detail box on the UI thread. Marker taps open a detail box
 * after a delay, and QR scans come back through onActivityResult to open a place or an event.
 */
package com.calvero.city2go.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.Projection;
import com.calvero.city2go.R;
import com.calvero.city2go.app.MyApplication;
import com.calvero.city2go.gps.GpsService;
import com.calvero.city2go.map.MapRoute;
import com.calvero.city2go.map.MapRouteOverlay;
import com.calvero.city2go.map.MyLocOverlay;
import com.calvero.city2go.map.MyMapView;
import com.calvero.city2go.map.MyMapViewTouchEventListener;
import com.calvero.city2go.map.PoiOverlaysVector;
import com.calvero.city2go.map.TapListener;
import com.calvero.city2go.others.CategoryId;
import com.calvero.city2go.others.Coordinate;
import com.calvero.city2go.others.DataManager;
import com.calvero.city2go.others.Id;
import com.calvero.city2go.others.Poi;
import com.calvero.city2go.others.Track;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives marker taps through onTaxiOverlayTap and map touches through dispatchMapTouchEvent;
 * onCreate registers it with the map view through setTouchListener.
 */
public class MyMapActivity extends MapActivity implements TapListener, MyMapViewTouchEventListener { 
	@SuppressWarnings("unused")
	private static final String TAG = "MyMapActivity";
	
	/**
	 * The mode values are matched with contains, not equals, so a MODE string holding more than
	 * one of them takes the first branch setOverlay tests.
	 */
	public static final String ROUTE_PATH = "ROUTE_PATH";
	public static final String TRACK = "TRACK";
	public static final String GEOCODE_LOCATION = "GEOCODE_LOCATION";
	public static final String SEARCH_RESULT = "SEARCH_RESULT";
	public static final String NONE = "NONE";
	
	public static final String MODE = "MODE";
	
	/**
	 * Replaced from the intent in setOverlay; the touch handler and both tasks read it afterwards.
	 */
	private String mMode = NONE;
	/**
	 * Written by UpdateAddressTask on the background thread and read on the UI thread by
	 * showLocationBox and the finish button; a lookup that finds nothing sets it back to null.
	 */
	private Address mAddress = null;
	protected MyMapView mMap = null;
	
	private PoiOverlaysVector mPlacesOverlays;
	private Track mTrack;
	/**
	 * Created in onCreate before setOverlay can post to the handler, and quit in onDestroy.
	 */
	protected HandlerThread mBackgroundTaskThread;
	protected Handler mBackgroundTaskHandler;
	/**
	 * Created on the UI thread, so Runnables posted to it run there.
	 */
	private Handler mHandler;
	private Geocoder mGeocoder;

	private MyLocOverlay mMyLocationOverlay;
	/**
	 * True when netCheckin found no connected network; it blocks route drawing and the first-fix
	 * animation.
	 */
	private boolean offline = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mPlacesOverlays = new PoiOverlaysVector();
		mTrack = null;
		mHandler = new Handler();
		
		// The background thread must exist before setOverlay, which in geocode mode posts a lookup
		// to its handler.
		createBackgroundTaskThread();
		
		// createView assigns mMap, which the touch listener, setMe and setOverlay all use.
		createView();
		
		mGeocoder = new Geocoder(this);
		mMap.setTouchListener(this);
		
		offline = false;

		if (!netCheckin()) {
			Toast.makeText(getBaseContext(), R.string.offline, Toast.LENGTH_SHORT).show();
			offline = true;
		}
		
		// setMe reads the offline flag, so it runs after the network check.
		setMe(); 
   
		// Runs after setMe, so the location overlay is already in the list when place and track
		// overlays are added after it.
		setOverlay(); 
	}
	
	/**
	 * Returns true only when there is an active network and it is connected; a network that is
	 * still connecting counts as false. With no active network getActiveNetworkInfo returns null
	 * and the calls on it throw, so the catch returns false, the same answer.
	 */
	protected boolean netCheckin() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            cm.getActiveNetworkInfo().isConnectedOrConnecting();
            Log.d(TAG, "Net avail:" + cm.getActiveNetworkInfo().isConnectedOrConnecting());
            
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
                Log.d(TAG, "Network available:true");
            else  
                Log.d(TAG, "Network available:false");
            
            return netInfo != null && netInfo.isConnected();
            
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        
	}
	
	/**
     * Add location overlay on the map
     */
	
    private void setMe() {
		// The launching intent must carry the MODE string. The first-fix animation is queued only
		// in route mode while online.
		mMyLocationOverlay = new MyLocOverlay(this, mMap, BitmapFactory.decodeResource(getResources(), R.drawable.map_me));
		if(getIntent().getExtras().getString(MyMapActivity.MODE).contains(MyMapActivity.ROUTE_PATH) && !offline) {
			mMyLocationOverlay.runOnFirstFix(new AnimateToMyPositionTask());
		}
		mMap.getOverlays().add(mMyLocationOverlay);
		mMap.postInvalidate();
    }

	/**
     * Choose and set the overlays
     */
    private void setOverlay () {
    	
		// Starts empty, so geocode mode, or a mode matching no branch, skips all marker drawing
		// and camera moves below.
		Vector<Poi> pois = new Vector<Poi>();
		
		mMode = getIntent().getExtras().getString(MyMapActivity.MODE);
		if(mMode.contains(MyMapActivity.NONE) || mMode.contains(MyMapActivity.ROUTE_PATH)) {
			// The category and item_id int extras pick the places to show.
			CategoryId category = new CategoryId(getIntent().getExtras().getInt("category"));
			Id id = new Id(getIntent().getExtras().getInt("item_id"));
			pois  = DataManager.getPoiByCategoryAndId(category, id);
			// The marker and finish button stay visible only in geocode mode, where the user picks
			// a spot and confirms it.
			findViewById(R.id.foult_marker).setVisibility(View.GONE);
			findViewById(R.id.finish_button).setVisibility(View.GONE);
		} else if(mMode.contains(MyMapActivity.TRACK)) {
			Id id = new Id(getIntent().getExtras().getInt("item_id"));
			
			// The track's mPoi ids give the places to show, and its points are drawn as a red line
			// right away.
			mTrack = DataManager.getTrack(id);
			pois = DataManager.getPoi(mTrack.mPoi); 
			findViewById(R.id.foult_marker).setVisibility(View.GONE);
			findViewById(R.id.finish_button).setVisibility(View.GONE);
			doSetTrackOverlays();
			
		} else if(mMode.contains(MyMapActivity.SEARCH_RESULT)) {
			pois = getMyApplication().getSearchList();
			findViewById(R.id.foult_marker).setVisibility(View.GONE);
			findViewById(R.id.finish_button).setVisibility(View.GONE);
		} else if(mMode.contains(MyMapActivity.GEOCODE_LOCATION)) {
			if (mBackgroundTaskHandler != null) {
				// Looks up the address under the starting centre without blocking the UI thread.
				mBackgroundTaskHandler.post(new UpdateAddressTask());
			}
		}

		// With no places nothing is drawn and the map is not moved.
		if(pois.size() != 0 ) {
			Log.i(TAG, "mMap.getOverlays().size() " + mMap.getOverlays().size());

		    mPlacesOverlays.setPois(pois, this);
    		mPlacesOverlays.sortBottomLeft();
    		mPlacesOverlays.draw(mMap);
			// Fixed zoom for every mode; in track mode centerMap replaces it with a fitted span.
			mMap.getController().setZoom(17);
			
			if(mMode.contains(ROUTE_PATH)) {
				if(getMyApplication().getMyLocation() != null && !offline) {
					// Draws a route from the location stored in the application to the last place.
					// Online with no stored location, no branch runs and the map keeps its
					// position, though setMe's first-fix task may still move it.
					doDrawPath(latlng2GeoPoint(getMyApplication().getMyLocation().getLatitude(), getMyApplication().getMyLocation().getLongitude()), latlng2GeoPoint(pois.lastElement().mCoordinate.mlat,  pois.lastElement().mCoordinate.mlng));
				} else if(offline) {
					animateMapTo(pois.firstElement().mCoordinate.mlat,  pois.firstElement().mCoordinate.mlng);
				}
			} else if(mMode.contains(TRACK)) {
				// Fits the view to both the track points and its places.
				centerMap(pois, convertToGeoPoints(mTrack.mPoints));
			} else {
				animateMapTo(pois.firstElement().mCoordinate.mlat,  pois.firstElement().mCoordinate.mlng);
			}
		}
		
    }
    
	/**
	 * "min" and "max" take the smallest and largest latitude and the smallest and largest
	 * longitude, each on its own, over the track's points and its places.
	 */
	private void centerMap(Vector<Poi> pois, ArrayList<GeoPoint> track) {
		// With an empty track nothing happens, even when places exist.
		if(track.size() != 0) {
			
			GeoPoint min = track.get(0);
			GeoPoint max = track.get(0);
			GeoPoint tmp;
			
			for(int i=0 ; i<track.size() ; i++) {
				min = new GeoPoint(Math.min(min.getLatitudeE6(), track.get(i).getLatitudeE6()), Math.min(min.getLongitudeE6(), track.get(i).getLongitudeE6()));
				max = new GeoPoint(Math.max(max.getLatitudeE6(), track.get(i).getLatitudeE6()), Math.max(max.getLongitudeE6(), track.get(i).getLongitudeE6()));
			}
			
			for(int i=0 ; i<pois.size() ; i++) {
				tmp = latlng2GeoPoint(pois.get(i).mCoordinate.mlat, pois.get(i).mCoordinate.mlng);
				min = new GeoPoint(Math.min(min.getLatitudeE6(), tmp.getLatitudeE6()), Math.min(min.getLongitudeE6(), tmp.getLongitudeE6()));
				max = new GeoPoint(Math.max(max.getLatitudeE6(), tmp.getLatitudeE6()), Math.max(max.getLongitudeE6(), tmp.getLongitudeE6()));
			}
			
			// The span is the distance between the two corners, made positive below.
			int latSpanE6 = min.getLatitudeE6()-max.getLatitudeE6();
			int lngSpanE6 = min.getLongitudeE6()-max.getLongitudeE6();
			
			if(latSpanE6 < 0) latSpanE6 =-latSpanE6;
			if(lngSpanE6 < 0) lngSpanE6 =-lngSpanE6;
			
			// The compound assignment casts back to int, so the fraction is cut off: a span of
			// 10000 microdegrees becomes 35000, leaving room around the content.
			latSpanE6 *= 3.5;
			lngSpanE6 *= 3.5;
			
			// Midpoint of the box: min 52400000 and max 52410000 give 52405000.
			int latCenterE6 = min.getLatitudeE6()+(max.getLatitudeE6()-min.getLatitudeE6())/2;
			int lngCenterE6 = min.getLongitudeE6()+(max.getLongitudeE6()-min.getLongitudeE6())/2;
			
			GeoPoint center = new GeoPoint(latCenterE6, lngCenterE6);
			
			mMap.getController().zoomToSpan( latSpanE6, lngSpanE6);
			mMap.getController().animateTo(center);
			
		}
	}
	
	private void doSetTrackOverlays() {
		// Uses the same conversion as centerMap, so the line and the fitted view agree.
		ArrayList<GeoPoint> alPoint = convertToGeoPoints(mTrack.mPoints);

		// Each segment joins point i-1 to i, up to the last point. So with fewer than two
		// points no segment is added.
		for(int i=1; i < alPoint.size(); i++)
	    {
	        GeoPoint oPointA = alPoint.get(i-1);
	        GeoPoint oPointB = alPoint.get(i);
	        mMap.getOverlays().add(new MapRouteOverlay(oPointA, oPointB, 2, Color.RED));
	    }

	}

	/**
	 * The route points arrive through the listener, and the segments are added only when
	 * onDetermined runs; on failure the map shows the markers alone.
	 */
	private void doDrawPath(GeoPoint gpSrc, GeoPoint gpDest)
    {
        MapRoute oRoute = new MapRoute(gpSrc, gpDest);
        oRoute.getPoints(new MapRoute.RouteListener() {
			@Override
			public void onDetermined(ArrayList<GeoPoint> alPoint)
			{
				// Same segment rule as the track: i-1 to i for i up to the last point.
				for(int i=1; i < alPoint.size(); i++)
		        {
		            GeoPoint oPointA = alPoint.get(i-1);
		            GeoPoint oPointB = alPoint.get(i);
					mMap.getOverlays().add(new MapRouteOverlay(oPointA, oPointB, 2, Color.RED));
		        }
			}
			@Override
			public void onError()
			{
				Log.e(TAG, "Route failed!");
			}
        });
    }
	
	@Override
	public void onStart() { 
		super.onStart();
		Log.d(TAG, "onStart");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		// The overlay exists from onCreate on, so location updates turn on here and off in
		// onPause.
		mMyLocationOverlay.enableMyLocation();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
		mMyLocationOverlay.disableMyLocation();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quitting the looper drops lookups that are still queued.
		destroyBackgroundTaskThread();
	}
	
	private void createBackgroundTaskThread() {
		mBackgroundTaskThread = new HandlerThread(TAG, android.os.Process.THREAD_PRIORITY_BACKGROUND);
		mBackgroundTaskThread.start();
		// Bound to the thread's looper, so posted tasks run off the UI thread, one at a time and
		// in posting order.
		mBackgroundTaskHandler = new Handler(mBackgroundTaskThread.getLooper());
	}
	
	private void destroyBackgroundTaskThread() {
		if (mBackgroundTaskThread != null) {
			mBackgroundTaskThread.quit();
			mBackgroundTaskThread = null;
		}
	}
		
	public MyApplication getMyApplication() {
		return (MyApplication)getApplication();
	}

	private void createView() { 
		setContentView(R.layout.layout_map);
		this.getWindow().getAttributes().windowAnimations = R.style.Translation;
		
		setTopBottomPanel();

		mMap = (MyMapView) findViewById(R.id.mapview);
		
		Button button = (Button)findViewById(R.id.goto_my_location_button);
		button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Animates only once the overlay has a fix; otherwise it shows a toast.
				if (mMyLocationOverlay.getMyLocation() != null) {
					mHandler.post(new AnimateToMyPositionTask());
				} else {
					Toast.makeText(getMyApplication().getBaseContext(), getString(R.string.no_location), Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button button1 = (Button)findViewById(R.id.finish_button);
		button1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Hands the last looked-up address back to the application and closes; before any
				// lookup succeeds it only shows a toast.
				if (mAddress != null) {
					getMyApplication().setAddressFromMap(mAddress);
					finish();
				} else {
					Toast.makeText(getMyApplication().getBaseContext(), getString(R.string.no_address), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		setQRButtonListner();
		setSearchButtonListner();
		setSettingsButtonListner();
		
		// The detail box starts hidden.
		onTapClear();
	}
	
	void setTopBottomPanel() {
		
		ImageButton topBottomBox = (ImageButton)findViewById(R.id.bottom_map_btn);
		topBottomBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
	}
	
	protected void setSearchButtonListner()
	{
		ImageButton search = (ImageButton) findViewById(R.id.top_panel_search_btn);
		search.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Log.i(TAG, "setSearchButtonListner pressed");
				onSearchRequested();
			}
		});
	}

	@Override
	public boolean onSearchRequested() {
		return super.onSearchRequested();
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this; this screen reports no route.
		return false;
	}

	public static GeoPoint location2GeoPoint(Location location) {
		return latlng2GeoPoint(location.getLatitude(), location.getLongitude());
	}

	/**
	 * Multiplies by a million and casts to int, which truncates toward zero: 52.196384 becomes
	 * 52196384, and -1.5e-6 becomes -1, not -2.
	 */
	public static GeoPoint latlng2GeoPoint(double lat, double lng) {
		return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
	}

	/**
	 * True only on exact microdegree equality of both coordinates.
	 */
	public static boolean compare(GeoPoint p1, GeoPoint p2) {
		return p1.getLatitudeE6() == p2.getLatitudeE6() && p1.getLongitudeE6() == p2.getLongitudeE6();
	}
	
	public void animateMapTo(double lat, double lng) {
    	// Does nothing until createView has set mMap.
    	if(mMap != null) {
    		mMap.getController().animateTo(latlng2GeoPoint(lat, lng));
    	}
	}

	public void centerMapOnLastKnownLocation() {
		if (mMap != null) {
			Log.d(TAG, "centerMapOnLastKnownLocation");

			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			criteria.setCostAllowed(true);
			// Asks for the best enabled provider with coarse accuracy; with no last known location
			// the map falls back to a fixed point at a wide zoom.
			String provider = lm.getBestProvider(criteria, true);
			Log.d(TAG, "Provider: " + provider);

			Location location = lm.getLastKnownLocation(provider);

			if (location != null) {
				Log.d(TAG, "center map lat " + location.getLatitude() + " lng " + location.getLongitude() + " acur " + location.getAccuracy());
				mMap.getController().setCenter(location2GeoPoint(location));
    			mMap.getController().setZoom(15);
			} else {
        	    Log.w(TAG, "center map ?");
        	    double lat = 52.196384; 
    			double lng = 19.163819;
    			mMap.getController().setCenter(latlng2GeoPoint(lat, lng));
    			mMap.getController().setZoom(7);
        	}
		}
	}

	public void setFont(TextView tv, String type){
	    // Loads fonts/<type>.ttf from the assets.
	    Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/"+type+".ttf");
	    tv.setTypeface(typeFace);
	}
	
	private GeoPoint getCenter(){
		// Halves the view's pixel size and projects that pixel to a point, so the result follows
		// the current pan and zoom.
		Projection proj = mMap.getProjection();
		
		int y = mMap.getHeight()/2;
		int x = mMap.getWidth()/2;
		
		return proj.fromPixels(x, y);
	}
	
	public void setQRButtonListner()
	{
		ImageButton go = (ImageButton) findViewById(R.id.bottom_panel_qr_btn);
		go.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				try {
					// Request code 0 is the one onActivityResult checks. When no app handles the
					// scan action, starting it throws and the catch opens the scanner's store
					// page.
					Intent intent = new Intent("com.google.zxing.client.android.SCAN");
					intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
					MyMapActivity.this.startActivityForResult(intent, 0);
				} catch (Exception e) {
					Uri marketUri = Uri.parse("market://details?id=com.google.zxing.client.android");
					Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
					MyMapActivity.this.startActivity(marketIntent);
				}
			}
		});
	}
	
	public void setSettingsButtonListner()
	{
		ImageButton s = (ImageButton) findViewById(R.id.bottom_panel_settings_btn);
		s.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Opens the settings screen through the application.
				getMyApplication().broadcast().showSettingsActivity(false);
			}
		});
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// -1 means no usable code, -2 means a known type whose id is missing, and 0 means
				// success. For example, {"type":"PLACE","id":12} with place 12 present opens it
				// and shows no toast; a type other than PLACE or EVENT, bad JSON or a non-QR
				// format leaves -1.
				int result = -1; // no_qr_code
				String contents = intent.getStringExtra("SCAN_RESULT");
				if(intent.getStringExtra("SCAN_RESULT_FORMAT").equals("QR_CODE")) {
					try {
						JSONObject jObj = new JSONObject(contents);
						if(jObj.has("type") && jObj.has("id")) {
							if(jObj.getString("type").equals("PLACE")) {
								Id p = new Id(jObj.getInt("id"));
								if(DataManager.hasPlace(p)) {
									// Opens the place under its first category.
									CategoryId c = DataManager.getPlace(p).getCategoryId().firstElement();
									getMyApplication().broadcast().showPlaceActivity(c, p);
									
									result = 0; // successfully parsed data
								} else {
									result = -2; // qr_data_not_found
								}
							} else if (jObj.getString("type").equals("EVENT")) {
								Id e = new Id(jObj.getInt("id"));
								if(DataManager.hasEvent(e)) {
									getMyApplication().broadcast().showEventActivity(e);
									
									result = 0;
								} else {
									result = -2;
								}
							}
						}
					} catch (JSONException e) {
						Log.e("JSON Parser", "Error parsing data "	+ e.toString());
					}
				}
				if(result!=0) {
					// Any result but 0 gets a toast: -1 shows no_qr_code, and -2 shows
					// qr_data_not_found.
					Toast.makeText(getMyApplication().getBaseContext(), getString(result==-1?R.string.no_qr_code:R.string.qr_data_not_found), Toast.LENGTH_SHORT).show();
				}
			} 
		} 
	}
	
	@Override
	public void onTaxiOverlayTap(final Poi poi) {
		animateMapTo(poi.mCoordinate.mlat, poi.mCoordinate.mlng);
		
		Timer t  = new Timer();
		t.schedule(new TimerTask() {
		        @Override
		        public void run() {
		        	startLoaderWithDelay(poi);
		        }
		},800);
	}
	
	private void showLocationBox() {
    	// Shows the first two address lines as "line0, line1", or an empty name when the first
    	// line is missing. It always hides the goto button.
    	final RelativeLayout details_box = (RelativeLayout)findViewById(R.id.detail_box);
		TextView name = (TextView)findViewById(R.id.detail_box_name);
		
		String addr = "";
		if (mAddress != null && mAddress.getAddressLine(0) != null) {
			addr = mAddress.getAddressLine(0);
			if (mAddress.getAddressLine(1) != null) {
				addr = addr + ", " + mAddress.getAddressLine(1);
			}
		}
		name.setText(addr);
    	
		details_box.setVisibility(View.VISIBLE);
    	findViewById(R.id.detail_box_goto).setVisibility(View.GONE);
	}

    private void startLoaderWithDelay(final Poi poi) {
            // startLoaderWithDelay is called from the Timer thread, so view changes go through
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                    public void run() {
                    	final RelativeLayout details_box = (RelativeLayout)findViewById(R.id.detail_box);
                		TextView name = (TextView)findViewById(R.id.detail_box_name);
                		
                		name.setText(poi.mName);
                		
                		details_box.setVisibility(View.VISIBLE);
                		
                		ImageButton gotoBtn = (ImageButton)findViewById(R.id.detail_box_goto);
                		// A street gets no goto button. An event opens as an event, and a place
                		// opens under its last category.
                		if(poi.mType == Poi.TYPE_STREET) {
                			gotoBtn.setVisibility(View.GONE);
                		} else {
        					gotoBtn.setVisibility(View.VISIBLE);
							gotoBtn.setOnClickListener(new OnClickListener() {
        						public void onClick(View v) {
        							switch(poi.mType) {
        							case Poi.TYPE_EVENT:
        								getMyApplication().broadcast().showEventActivity(poi.mId);
        								break;
        							case Poi.TYPE_PLACE:
        								// Here a place opens under its last category, unlike the
        								// QR path, which uses the first.
        								getMyApplication().broadcast().showPlaceActivity(poi.getCategoryId().lastElement(), poi.mId);
        								break;
        							case Poi.TYPE_STREET:
        								break;
        							default: Log.e(TAG, "Wrong poi type"); break;
        							}
        						}
        					});
						}
                		
                		// Fades in the box each time it is filled.
                		details_box.startAnimation(AnimationUtils.loadAnimation(getMyApplication().getBaseContext(), R.anim.fade_in));
                    }
            });
    }
    
	@Override
	public void onTapClear() {
		findViewById(R.id.detail_box).setVisibility(View.GONE);
	}


	@Override
	public boolean dispatchMapTouchEvent(int event) {
    	if(event == MotionEvent.ACTION_DOWN)
    		onTapClear();
    	
    	if(event == MotionEvent.ACTION_UP) {
	    	onTapClear();
	    	if(mMode.contains(GEOCODE_LOCATION)) {
				if (mBackgroundTaskHandler != null) {
					mBackgroundTaskHandler.post(new UpdateAddressTask());
				}
	    	}
    	}
		return false;
	}
	
    /**
     * Keeps order and length, one GeoPoint per coordinate.
     */
    public ArrayList<GeoPoint> convertToGeoPoints(Vector<Coordinate> points) {
    	
    	ArrayList<GeoPoint> list = new ArrayList<GeoPoint>();
    	
    	for(int i=0 ; i < points.size() ; i++) {
    			list.add(latlng2GeoPoint(points.get(i).mlat, points.get(i).mlng));
    	}
   
    	return list;
    }
	
	/**
	 * Does nothing without a fix, and any exception is only logged.
	 */
	private class AnimateToMyPositionTask implements Runnable {
		@Override
		public void run() {
			try{
				if (mMyLocationOverlay.getMyLocation() != null) {
					runOnUiThread(new Runnable() {
						public void run() {
							if(mMode.contains(GEOCODE_LOCATION))
								onTapClear();
						}
					});
					// The Runnable runs when the animation ends, so the lookup reads the new
					// centre rather than the old one.
					mMap.getController().animateTo(mMyLocationOverlay.getMyLocation(), 
						new Runnable() {
							@Override
							public void run() {
								if(mMode.contains(GEOCODE_LOCATION) && mBackgroundTaskHandler != null)
									mBackgroundTaskHandler.post(new UpdateAddressTask());
							}
				    });
				}
			} catch (Exception e) {
				Log.e(TAG, "AnimateToMyPositionTask failed");
				e.printStackTrace();
			}
		}
    }

	private class UpdateAddressTask implements Runnable {
		@Override
		public void run() {
			try{
				GeoPoint center = getCenter();

				double lat = center.getLatitudeE6() / 1E6;
				double lng = center.getLongitudeE6() / 1E6;
				mAddress = GpsService.findAddress(mGeocoder, lat, lng);
				
				if (mAddress != null) {
					runOnUiThread(new Runnable() {
						public void run() {
							showLocationBox();
						}
					});
				}
			} catch (Exception e) {
				Log.e(TAG, "UpdateAddressTask failed");
				e.printStackTrace();
			}
		}
    }
}
