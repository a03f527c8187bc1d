/*
 * Opens the track detail screen for item 401 of the downloaded city. It checks the texts and
 * hidden buttons, cycles through its two photos with the arrows, and checks the outgoing intents
 * and the map hand-off. A second track then checks other formatting of the about text. The
 * interaction helpers come from PlaceActivityTest.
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

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calvero.city2go.R;
import com.calvero.city2go.TestData;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Id;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import host.StartHost;

@RunWith(RobolectricTestRunner.class)
public class TrackActivityTest {
	/**
	 * Sampled colours of the track's two photos, used to tell which photo is on screen.
	 */
	static final int CHURCH = 0xfff0dc78, MUSEUM = 0xff825a3c;

	@Before
	public void setUp() {
		TestData.download(CityId.RADZIONKOW);
	}

	@Test
	public void trackShowsFieldsAboutPicturesLinksAndMap() {
		TestData.app().broadcast().showTrackActivity(new Id(401));
		Activity a = StartHost.follow();
		// "<" and ">" are the arrow buttons' texts. They appear here because this track has two
		// photos left after the list icon.
		assertEquals(Arrays.asList("ROUTES", "SZLAK ZABYTKÓW", "<", ">", "ADDRESS", "UL. GŁÓWNA 1, 41-922 RADZIONKÓW",
				"OPENING HOURS", "IV-X", "ABOUT THE ROUTE", "Distance: 4.20 km\nTime: 1 h 35 m\nLevel: easy\nType: walk\n",
				"Spacer po zabytkach miasta."), StartHost.texts(a.findViewById(R.id.track_scroll_view)));
		assertTrue(!shown(a, R.id.track_favourites_btn) && !shown(a, R.id.track_movie_btn) && !shown(a, R.id.track_audio_btn));

		assertEquals(CHURCH, pixel(a, R.id.track_image_view));
		// The arrows wrap around. Right from the first photo shows the second, right again returns
		// to the first, and left from the first jumps to the last.
		click(a, R.id.track_image_view_right_arrow);
		assertEquals(MUSEUM, pixel(a, R.id.track_image_view));
		click(a, R.id.track_image_view_right_arrow);
		assertEquals(CHURCH, pixel(a, R.id.track_image_view));
		click(a, R.id.track_image_view_left_arrow);
		assertEquals(MUSEUM, pixel(a, R.id.track_image_view));
		// After the photo has loaded, the progress bar is hidden while the arrows stay visible.
		assertTrue(shown(a, R.id.track_image_view_right_arrow) && !shown(a, R.id.track_image_view_progressBar));

		assertEquals("http://maps.google.com/maps?saddr=0.0,0.0&daddr=50.3985,18.8992", click(a, R.id.track_goto_btn).getDataString());
		assertEquals("http://www.radzionkow.example/szlak", chosen(click(a, R.id.track_share_btn)).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("http://www.radzionkow.example/szlak", click(a, R.id.track_www_btn).getDataString());
		assertEquals("http://m.jakdojade.pl?&fc=0.0:0.0&tc=50.3985:18.8992&ia=false&t=0&n=0&ri=0&cid=9000&as=true",
				click(a, R.id.track_transport_btn).getDataString());

		// Tracks open the map in mode TRACK with their own id 401.
		assertEquals("TRACK 401 47", map(a));
		assertTrue(closingReleasesThePlayer(a));

		// the other level and type, and a time of whole hours
		TestData.app().broadcast().showTrackActivity(new Id(402));
		// Track 402: 18.5 km is shown with two decimals, and 150 minutes is shown as 2 h 30 m.
		assertEquals("Distance: 18.50 km\nTime: 2 h 30 m\nLevel: medium\nType: bike\n",
				((TextView) StartHost.follow().findViewById(R.id.track_about)).getText().toString());
	}
}
