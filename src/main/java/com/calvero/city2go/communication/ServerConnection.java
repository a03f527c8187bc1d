/*
 * Sends request messages to the server as HTTP GET and turns each JSON reply into a typed reply
 * message. request joins the base address, the message path, the HASH segment and the message
 * params, reads the body through convertStreamToString, picks the reply class with createMessage
 * from the request id and lets that object parse itself. The reply is then rejected unless its
 * apiVersion equals API_VERSION. downloadPicture fetches and decodes one image over a separate
 * HttpURLConnection.
 */
package com.calvero.city2go.communication;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.calvero.city2go.app.MyApplication;
import com.calvero.city2go.communication.exeption.IncorrectJSONFormatException;
import com.calvero.city2go.communication.exeption.NoHttpResponseForHttpRequestException;
import com.calvero.city2go.communication.exeption.NoResponseMessageForRequestMessageException;
import com.calvero.city2go.communication.exeption.WrongApiVersionException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConnection {
	private static final String TAG = "ServerConnection";
	private static final int API_VERSION = 1;
	private static final String HASH = "1111";
	private MyApplication mApp;
	private String mServerAddress = "http://api.example";
	private HttpClient mHttpClient = new DefaultHttpClient();

	public Message request(Message msg) throws Exception, NoHttpResponseForHttpRequestException,
			IncorrectJSONFormatException, WrongApiVersionException, JSONException {

		// For a PlaceReqMsg the URL is address, places path, "/" plus HASH, the base params, then
		// "/" city id and "/" timestamp.
		String req = mServerAddress + msg.path + headerParams() + msg.getParams();
		Log.d(TAG, "request id:" + msg.id + " req:" + req);
		HttpGet httpget = new HttpGet(req);

		try {
			HttpResponse response = mHttpClient.execute(httpget);
			HttpEntity entity = response.getEntity();
			if (entity == null) {
				throw new NoHttpResponseForHttpRequestException();
			}
			InputStream instream;
			instream = entity.getContent();
			String result = convertStreamToString(instream);
			Log.e(TAG, "result " + result);
			// An empty or non-JSON body throws JSONException here, before any reply object exists.
			JSONObject json = new JSONObject(result);

			instream.close();
			// the reply message type is chosen by the request id
			Message rMsg = createMessage(msg.id);
			rMsg.create(json);
			// Checked only after create has parsed the reply, so a version mismatch still costs a
			// full parse.
			if (rMsg.apiVersion != API_VERSION) {
				throw new WrongApiVersionException();
			}
			return rMsg;
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			Log.e(TAG, "request ex:");
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Returns null, not an exception, when reading fails with an IOException; a stream
	 * BitmapFactory cannot decode also yields null.
	 */
	public Bitmap downloadPicture(String filePath) throws Exception, MalformedURLException {

		Bitmap bimage = null;
		try {
			Log.d(TAG, "Download image from " + filePath);
			URL myFileUrl = new URL(filePath);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bimage = BitmapFactory.decodeStream(is);
		} catch (MalformedURLException e) {
			// This catch must come before the IOException one, because MalformedURLException is an
			// IOException and would otherwise be swallowed there.
			Log.d(TAG, "bad URL");
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			// a failed download yields no picture
			Log.e(TAG, "error download image");
		} catch (Exception e) {
			Log.e(TAG, "Exception");
			e.printStackTrace();
			throw e;
		}
		return bimage;
	}

	/**
	 * Maps a request id, one of Message's *_REQUEST_ID that the request classes set, to an empty
	 * reply object.
	 */
	private Message createMessage(int id) throws NoResponseMessageForRequestMessageException {
		// An id with no case here, such as one from a newly added request class, ends in
		// NoResponseMessageForRequestMessageException.
		Log.i(TAG, "createMessage id = " + id);
		Message rMsg;
		switch (id) {
		case Message.DB_TIMESTAMP_REQUEST_ID:
			rMsg = new DBtimestampReplayMsg();
			break;
		case Message.CITY_REQUEST_ID:
			rMsg = new CityReplayMsg();
			break;
		case Message.PLACES_REQUEST_ID:
			rMsg = new PlaceReplayMsg();
			break;
		case Message.EVENTS_REQUEST_ID:
			rMsg = new EventsReplayMsg();
			break;
		case Message.STREETS_REQUEST_ID:
			rMsg = new StreetsReplayMsg();
			break;
		case Message.TRANSPORT_REQUEST_ID:
			rMsg = new TransportReplayMsg();
			break;
		case Message.TRACES_REQUEST_ID:
			rMsg = new TrackReplayMsg();
			break;
		case Message.TAXI_REQUEST_ID:
			rMsg = new TaxiReplayMsg();
			break;
		default:
			throw new NoResponseMessageForRequestMessageException();
		}
		return rMsg;
	}

	private String convertStreamToString(InputStream is) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			// Appends "\n" after every line, so the result ends with a newline, which JSON parsing
			// ignores.
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// The stream is closed here whether reading succeeds or fails, so the caller's later
			// close acts on a closed stream.
			try {
				is.close();
			} catch (Exception e) {
				throw e;
			}
		}
		return sb.toString();
	}

	/**
	 * Supplies the segment placed between the message path and its params in every request URL.
	 */
	private String headerParams() {
		return "/" + HASH;
	}

}
