/*
 * Opens the taxi detail screen for item 120 of the downloaded city. It checks the texts, the
 * photo, the hidden buttons, each outgoing intent and the map hand-off. The clicking, pixel
 * reading, visibility checks and chooser unwrapping come from static helpers in PlaceActivityTest,
 * so this test relies on the same behaviour as the place screen's test.
 */
package com.calvero.city2go.activity;

import static com.calvero.city2go.activity.PlaceActivityTest.chosen;
import static com.calvero.city2go.activity.PlaceActivityTest.click;
import static com.calvero.city2go.activity.PlaceActivityTest.closingReleasesThePlayer;
import static com.calvero.city2go.activity.PlaceActivityTest.map;
import static com.calvero.city2go.activity.PlaceActivityTest.pixel;
import static com.calvero.city2go.activity.PlaceActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calvero.city2go.R;
import com.calvero.city2go.TestData;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Id;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import host.StartHost;

@RunWith(RobolectricTestRunner.class)
public class TaxiActivityTest {

	@Before
	public void setUp() {
		// Every test starts from the downloaded city, so id 120 resolves to the taxi.
		TestData.download(CityId.RADZIONKOW);
	}

	@Test
	public void taxiShowsFieldsFaresPictureLinksAndMap() {
		TestData.app().broadcast().showTaxiActivity(new Id(120));
		Activity a = StartHost.follow();
		// Texts are read in layout order. Section headers are upper-case, the two phone numbers
		// are joined by a newline, and each fare line ends with a newline, including the card
		// payment line.
		assertEquals(Arrays.asList("TAXIS", "RADIO TAXI RADZIONKÓW", "ADDRESS", "UL. DWORCOWA 2, 41-922 RADZIONKÓW",
				"TEL. +48322191919\nTEL. 19191", "OPENING HOURS", "24H", "PRICES",
				"Day rate per km: 2.4 PLN\nDay starting fee: 7.0 PLN\nNight rate per km: 3.6 PLN\nNight starting fee: 9.0 PLN\nCard payment: Yes\n",
				"Całodobowo, także przewozy na lotnisko."), StartHost.texts(a.findViewById(R.id.taxi_scroll_view)));
		// one photo is left after the list icon: no arrows; taxis have no favourite
		assertEquals(0xff787878, pixel(a, R.id.taxi_image_view));
		assertTrue(!shown(a, R.id.taxi_image_view_right_arrow) && !shown(a, R.id.taxi_favourites_btn));
		assertTrue(!shown(a, R.id.taxi_movie_btn) && !shown(a, R.id.taxi_audio_btn));

		// The start point is 0.0,0.0 because no location was set in this test. The destination is
		// the taxi's own coordinate.
		assertEquals("http://maps.google.com/maps?saddr=0.0,0.0&daddr=50.3966,18.8962", click(a, R.id.taxi_goto_btn).getDataString());
		// chosen unwraps the share chooser. The shared text is the taxi's website, the same link
		// the www button opens.
		assertEquals("http://taxi-radzionkow.example", chosen(click(a, R.id.taxi_share_btn)).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("http://taxi-radzionkow.example", click(a, R.id.taxi_www_btn).getDataString());
		assertEquals("http://m.jakdojade.pl?&fc=0.0:0.0&tc=50.3966:18.8962&ia=false&t=0&n=0&ri=0&cid=9000&as=true",
				click(a, R.id.taxi_transport_btn).getDataString());
		click(a, R.id.taxi_phone);
		// The phone click shows a list of the numbers. Item 0 dials the first one, keeping its
		// leading plus.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent dial = shadowOf(TestData.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:+48322191919", dial.getAction() + " " + dial.getDataString());

		// map reports the mode, the item id and a third value. Taxis open the map in mode NONE
		// with their own id 120.
		assertEquals("NONE 120 46", map(a));
		assertTrue(closingReleasesThePlayer(a));
	}
}
