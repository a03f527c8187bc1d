/*
 * Fetches a walking route between two points from the directions web service on a background
 * thread and hands the decoded points to a listener. getPoints stores the listener and starts
 * ruFetch, which builds the request URL, downloads the XML reply, finds the overview polyline and
 * decodes it into alRoute. The worker thread never calls the listener directly; it posts ruFetchOk
 * or ruFetchError to haRoute, so callbacks run on the thread that created this object. alRoute is
 * shared state written by the worker and read by ruFetchOk.
 */
package com.calvero.city2go.map;

import android.os.Handler;

import com.google.android.maps.GeoPoint;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MapRoute {

	private GeoPoint 			gpSrc = null;
	private GeoPoint			gpDest = null;
	private ArrayList<GeoPoint> alRoute= new ArrayList<GeoPoint>();
	/**
	 * A no-argument Handler binds to the Looper of the constructing thread, so the object must be
	 * built on a thread that has one, usually the UI thread.
	 */
	private Handler						haRoute = new Handler();
	private RouteListener			oRouteListener = null;

	public interface RouteListener {
		public void onDetermined(ArrayList<GeoPoint> points);
		public void onError();
	};
	
	public MapRoute( GeoPoint src, GeoPoint dest ) {
		gpSrc = src;
		gpDest = dest;
	}
	
	/**
	 * Each call starts a new thread and replaces the listener, so overlapping calls report to the
	 * latest listener and may share alRoute.
	 */
	public void getPoints(RouteListener listener) {
		oRouteListener = listener;
		new Thread(ruFetch).start();
	}

	// Runnables
	private Runnable ruFetchOk = new Runnable() {
		public void run() {
			oRouteListener.onDetermined( alRoute );
		}
	};

	private Runnable ruFetchError = new Runnable() {
		public void run() {
			oRouteListener.onError();
		}
	};
	
	private Runnable ruFetch = new Runnable() {
		
		public void run() {
			String 				szUrl = "http://maps.googleapis.com/maps/api/directions/xml";
						// GeoPoint stores micro-degrees, so dividing by 1E6 gives decimal degrees,
						// e.g. 52229676 becomes 52.229676.
						szUrl += "?origin=" + (gpSrc.getLatitudeE6() / 1E6) + "," + (gpSrc.getLongitudeE6() / 1E6);
						szUrl += "&destination=" + (gpDest.getLatitudeE6() / 1E6) + "," + (gpDest.getLongitudeE6() / 1E6);
						szUrl += "&sensor=true&mode=walking";
			HttpClient 		httpClient = new DefaultHttpClient();
			HttpGet			httpget = new HttpGet( szUrl );
			
			try {
				HttpResponse response = httpClient.execute(httpget);
				HttpEntity entity = response.getEntity();
				
				// A reply with no body is reported as an error without any parsing.
				if ( entity == null ) {
					haRoute.post( ruFetchError );
					return;
				}
				
				InputStream 	instream = entity.getContent();
				String	 	szXml = convertStreamToString( instream );
				XmlPullParserFactory 	xppfFactory;
				
				xppfFactory = XmlPullParserFactory.newInstance();
				xppfFactory.setNamespaceAware(true);
				XmlPullParser xppParses = xppfFactory.newPullParser();
				xppParses.setInput(new StringReader(szXml));
				
				int 		iEventType = xppParses.getEventType();
				boolean	bStorePoint = false;
				boolean	bPoints = false;
				
				// bStorePoint is set on entering overview_polyline and bPoints on a points tag
				// inside it; the next text event is the encoded polyline.
				while ( iEventType != XmlPullParser.END_DOCUMENT ) {
					iEventType = xppParses.next();
					String szTag = xppParses.getName();
					
					if ( iEventType == XmlPullParser.START_TAG ) {
						if ( szTag.equals("overview_polyline") == true ) {
							bStorePoint = true;
						}
						if ( bStorePoint == true && szTag.equals("points") == true ) {
							bPoints = true;
						}
					}
					else if ( iEventType == XmlPullParser.TEXT && bStorePoint == true && bPoints == true ) {
						String szText = xppParses.getText().trim();
						
						// The decoded list replaces alRoute; both flags are then cleared so later
						// text is not decoded.
						alRoute = decodePoly( szText );
						bStorePoint = false;
						bPoints = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				haRoute.post( ruFetchError );
				return;
			}
			
			// An empty list, including a reply with no overview_polyline, is reported as an error
			// rather than an empty route.
			if ( alRoute.size() == 0 ) {
				haRoute.post( ruFetchError );
			}
			else {
				haRoute.post( ruFetchOk );
			}
		}
	};
	
	private String convertStreamToString(InputStream is) throws Exception {
		BufferedReader 	reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		
		try {
			while ((line = reader.readLine()) != null) {
				// Each line gets a newline back because readLine strips line endings.
				sb.append(line + "\n");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				throw e;
			}
		}
	
		return sb.toString();
	}

	/**
	 * Decodes the encoded-polyline format: each value is a run of characters minus 63, whose low
	 * five bits are chunks in little-endian order while bit 0x20 marks continuation. Values are
	 * deltas from the previous point in units of 1e-5 degrees.
	 */
	private ArrayList<GeoPoint> decodePoly(String encoded) {
		ArrayList<GeoPoint> poly = new ArrayList<GeoPoint>();
		int 				index = 0;
		int 				iLen = encoded.length();
		int 				lat = 0;
		int 				lng = 0;
	
		while ( index < iLen) {
			int shift = 0;
			int result = 0;
			
			while ( true ) {
				// A character of 63 ('?') gives b = 0, which both adds nothing and ends the value.
				int b = encoded.charAt(index++) - 63;
				
				result |= (b & 0x1f) << shift;
				shift += 5;
				if (b < 0x20) {
					break;
				}
			}
			// The lowest bit holds the sign: result 2 decodes to 1, result 3 to ~1 = -2, result 1
			// to -1.
			lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			
			shift = 0;
			result = 0;
			while ( true ) {
				int b = encoded.charAt(index++) - 63;
				
				result |= (b & 0x1f) << shift;
				shift += 5;
				if (b < 0x20) {
					break;
				}
			}
			
			lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			// Converts 1e-5 degree units to micro-degrees, e.g. lat 3850000 gives 38.5 degrees and
			// GeoPoint latitude 38500000.
			GeoPoint p = new GeoPoint(	(int) ((lat / 100000.0) * 1E6), 
												(int) ((lng / 100000.0) * 1E6) );
			poly.add(p);
		}
		
		return poly;
	}

}
