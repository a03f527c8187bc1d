/*
 * Sends each request message type through the application's sendRequest and checks fields of the
 * parsed replies. It also feeds one hand-built JSON item to four reply parsers to check how
 * phones, opening hours, dates and photos are cleaned. Finally it checks that a different API
 * version, an error body, a non-JSON body and an unknown reply id each raise their own exception.
 */
package com.calvero.city2go.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.calvero.city2go.TestData;
import com.calvero.city2go.communication.exeption.IncorrectJSONFormatException;
import com.calvero.city2go.communication.exeption.NoResponseMessageForRequestMessageException;
import com.calvero.city2go.communication.exeption.WrongApiVersionException;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Event;
import com.calvero.city2go.others.Language;
import com.calvero.city2go.others.Place;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerConnectionTest {
	private static final Language PL = Language.PL;
	private static final CityId CITY = CityId.RADZIONKOW;

	@Before
	public void setUp() {
		// Runs before each test, since every send below goes through the application to the
		// server.
		StubServer.ensureStarted();
	}

	@Test
	public void eachRequestKindParsesItsReply() throws Exception {
		// sendRequest returns the base Message type. Each reply is cast to the type that matches
		// its request, so a reply of the wrong kind would throw ClassCastException.
		DBtimestampReplayMsg stamps = (DBtimestampReplayMsg) send(new DBtimestampReqMsg(PL, CITY));
		assertEquals(1, stamps.mVersionCode);
		// The five timestamps in order are places, events, streets, taxis and tracks. The street
		// value is the one SettingsActivityTest stores as already current.
		assertEquals(Arrays.asList(1717100000, 1717300000, 1716100000, 1717100000, 1717400000), Arrays.asList(stamps.mPlacesTimestamp,
				stamps.mEventsTimestamp, stamps.mStreetsTimestamp, stamps.mTaxisTimestamp, stamps.mTrackTimestamp));

		CityReplayMsg cities = (CityReplayMsg) send(new CityReqMsg(PL));
		// Cities are indexed from 0. The second city carries an email and the third is disabled.
		assertEquals("urzad@bialystok.example", cities.mCitis.get(1).getEmail());
		assertFalse(cities.mCitis.get(2).getEnabled());

		PlaceReplayMsg places = (PlaceReplayMsg) send(new PlaceReqMsg(PL, CITY, 0));
		assertEquals(18, places.mPlaces.size());
		assertEquals(1717100000, places.timestamp);
		// The third place belongs to two categories, 10 and 40, kept in reply order.
		assertEquals(Arrays.asList(10, 40), Arrays.asList(places.mPlaces.get(2).getCategoryId().get(0).getIntId(),
				places.mPlaces.get(2).getCategoryId().get(1).getIntId()));

		EventsReplayMsg events = (EventsReplayMsg) send(new EventsReqMsg(PL, CITY, 0));
		assertEquals("Dni Radzionkowa", events.mEvents.get(0).mName);
		assertEquals(6, events.mEvents.size());

		StreetsReplayMsg streets = (StreetsReplayMsg) send(new StreetsReqMsg(PL, CITY, 0));
		assertEquals("Radzionków", streets.mStreets.get(0).mCityName);

		TransportReplayMsg transport = (TransportReplayMsg) send(new TransportReqMsg(PL, CITY, 0));
		// A city id of 9000 is the same cid that appears in the transport links of the detail
		// screens.
		assertEquals(9000, transport.mJakDojadeCID);
		assertEquals(14, transport.mLines.size());

		TrackReplayMsg tracks = (TrackReplayMsg) send(new TrackReqMsg(PL, CITY, 0));
		assertEquals(2, tracks.mTracs.size());
		assertFalse(tracks.mTracs.get(0).mPoints.isEmpty());

		TaxiReplayMsg taxis = (TaxiReplayMsg) send(new TaxiReqMsg(PL, CITY, 0));
		assertEquals(Arrays.asList("+48322191919", "19191"), taxis.mTaxis.get(0).mPhone);
	}

	@Test
	public void repliesPutPlusBefore48AndDropEmptyEntries() throws Exception {
		// One item carries the fields of every kind, so the same object parses as a place, an
		// event, a taxi and a track. The empty entries in phones, opens, dates and photos check
		// that empty values are dropped.
		JSONObject item = new JSONObject("{id:1,name:'a',lat:1,lng:1,timestamp:1,description:'',website:'',email:'',movie:'',audio:'',"
				+ "address:{street:'',street_number:'',city_name:'',post_code:''},categorys:[],points:[],pois:[],time:1,distance:1,level:1,"
				+ "track_type:1,rate_night_km:1,rate_night_start:1,rate_day_km:1,rate_day_start:1,card_reader:0,"
				+ "phones:[{phone:'48600'},{phone:''},{phone:'600'}],opens:[{open:''},{open:'8-16'}],dates:[{date:''},{date:'2030/01/01'}],"
				+ "photos:[{photo_link:''},{photo_link:'p.png'}]}");
		JSONObject json = new JSONObject("{api_version:1,language:1}");
		// Each parser reads its own list key, so the same item is put under all four.
		for (String list : new String[] { "places", "events", "taxis", "track" }) json.put(list, new JSONArray().put(item));
		PlaceReplayMsg places = new PlaceReplayMsg();
		places.create(json);
		TaxiReplayMsg taxis = new TaxiReplayMsg();
		taxis.create(json);
		TrackReplayMsg tracks = new TrackReplayMsg();
		tracks.create(json);
		for (Place p : new Place[] { places.mPlaces.get(0), taxis.mTaxis.get(0), tracks.mTracs.get(0) }) {
			// "48600" gains a plus because it starts with 48, "600" stays as it is, and the empty
			// phone is dropped.
			assertEquals(Arrays.asList("+48600", "600"), p.mPhone);
			assertEquals(Arrays.asList("8-16"), p.mOpen);
			assertEquals(Arrays.asList("p.png"), p.mResource);
		}
		EventsReplayMsg events = new EventsReplayMsg();
		events.create(json);
		Event e = events.mEvents.get(0);
		assertEquals(Arrays.asList("+48600", "600"), e.mPhone);
		assertEquals(Arrays.asList("2030/01/01"), e.mDate);
		assertEquals(Arrays.asList("p.png"), e.mResource);
	}

	@Test
	public void wrongApiVersionMalformedBodyAndUnknownReplyIdEndInTheirExceptions() throws Exception {
		// a server of this test's own that answers with another API version
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", ex -> {
			// api_version 2 differs from the 1 that the regular replies carry.
			byte[] body = "{\"api_version\":2,\"language\":1,\"city\":[]}".getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		other.start();
		Message v2 = new CityReqMsg(PL);
		// request() puts the path right after the address without encoding, so "@host:port" makes
		// the address user info and sends the request to that server
		v2.path = "@127.0.0.1:" + other.getAddress().getPort() + Message.CITY_REQUEST_PATH;
		try {
			expect(WrongApiVersionException.class, v2);
		} finally {
			other.stop(0);
		}

		// the server knows no city 49 and answers {"error":...}
		expect(IncorrectJSONFormatException.class, new PlaceReqMsg(PL, CityId.BIELSKO_BIALA, 0));
		Message notJson = new CityReqMsg(PL);
		// The body returned for this path is rejected by the JSON parser, which shows the raw
		// JSONException passes through unwrapped.
		notJson.path = "/nothing";
		expect(JSONException.class, notJson);
		Message unknown = new CityReqMsg(PL);
		// No reply type has id 9, so no reply can be created for this request.
		unknown.id = 9;
		expect(NoResponseMessageForRequestMessageException.class, unknown);
	}

	private static Message send(Message request) throws Exception {
		return TestData.app().sendRequest(request);
	}

	/**
	 * The exception class must match exactly, so a subclass of the expected type fails. The
	 * AssertionError from fail is an Error rather than an Exception, so it escapes the catch and
	 * fails the test.
	 */
	private static void expect(Class<? extends Exception> type, Message request) {
		try {
			send(request);
			fail("no " + type.getSimpleName());
		} catch (Exception e) {
			assertEquals(type, e.getClass());
		}
	}
}
