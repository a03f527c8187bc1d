/*
 * Opens event screens over Radzionków's downloaded data and checks what they show and what their
 * buttons start. The first test reads every text in the scroll view, one pixel of the picture and
 * which controls are hidden. It also checks the intents each button starts and what the map is
 * asked to open. The second test registers an audio link with the shadowed MediaPlayer and catches
 * the player the screen creates. It then checks that the audio button starts that player and that
 * closing the screen releases it. The helpers come from PlaceActivityTest, so events and places
 * are checked the same way.
 */
package com.calvero.city2go.activity;

import static com.calvero.city2go.activity.PlaceActivityTest.chosen;
import static com.calvero.city2go.activity.PlaceActivityTest.click;
import static com.calvero.city2go.activity.PlaceActivityTest.closingReleasesThePlayer;
import static com.calvero.city2go.activity.PlaceActivityTest.map;
import static com.calvero.city2go.activity.PlaceActivityTest.pixel;
import static com.calvero.city2go.activity.PlaceActivityTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import host.StartHost;

@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

	@Before
	public void setUp() {
		TestData.download(CityId.RADZIONKOW);
	}

	static String day(int offset) {
		// Dates use the screen's yyyy/MM/dd form and are counted from today, so the expected texts
		// hold on any day the test runs. For example, day(-1) is yesterday.
		return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
	}

	@Test
	public void eventShowsFieldsPictureLinksAndMap() {
		// Event 201 runs from yesterday to the day after tomorrow, and the screen shows it as the
		// two dates joined by a dash.
		TestData.app().broadcast().showEventActivity(new Id(201));
		Activity a = StartHost.follow();
		assertEquals(Arrays.asList("EVENTS", "DNI RADZIONKOWA", "ADDRESS", "UL. PARKOWA , 41-922 RADZIONKÓW", "TEL. +48322111100",
				"urzad@radzionkow.example", "WHEN", day(-1) + "-" + day(2), "Święto miasta z koncertami."),
				StartHost.texts(a.findViewById(R.id.place_scroll_view)));
		// one photo is left after the list icon: no arrows; events have no favourite and this one no audio
		assertEquals(0xff141450, pixel(a, R.id.place_image_view));
		assertTrue(!shown(a, R.id.place_image_view_right_arrow) && !shown(a, R.id.place_image_view_left_arrow));
		assertTrue(!shown(a, R.id.place_favourites_btn) && !shown(a, R.id.place_audio_btn));

		// No position was set in this test, so the route starts at 0.0,0.0 and only the
		// destination carries the event's coordinates.
		assertEquals("http://maps.google.com/maps?saddr=0.0,0.0&daddr=50.4021,18.9047", click(a, R.id.place_goto_btn).getDataString());
		// Share and the web button carry the same event link; share sends it through a chooser.
		assertEquals("http://www.radzionkow.example/dni", chosen(click(a, R.id.place_share_btn)).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("http://www.radzionkow.example/dni", click(a, R.id.place_www_btn).getDataString());
		assertEquals("http://m.jakdojade.pl?&fc=0.0:0.0&tc=50.4021:18.9047&ia=false&t=0&n=0&ri=0&cid=9000&as=true",
				click(a, R.id.place_transport_btn).getDataString());
		assertEquals("http://video.example/dni", click(a, R.id.place_movie_btn).getDataString());
		Intent dial = click(a, R.id.place_phone);
		assertEquals(Intent.ACTION_DIAL + " tel:+48322111100", dial.getAction() + " " + dial.getDataString());
		assertArrayEquals(new String[] { "urzad@radzionkow.example" },
				chosen(click(a, R.id.place_email)).getStringArrayExtra(Intent.EXTRA_EMAIL));

		// The string joins what the map is asked to open, with the event's id 201 in the middle.
		assertEquals("NONE 201 43", map(a));
	}

	@Test
	public void eventAudioStartsPlaying() {
		// the stand-in serves no audio: the shadowed player is told this link plays
		String audio = "http://api.example/audio/koncert.mp3";
		// A MediaInfo with a duration of 1000 ms and no preparation delay lets the shadowed player
		// prepare at once for this link.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
		final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		// The one-slot array lets the lambda hand out the created shadow, since a lambda can
		// capture only effectively final locals.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = shadow);
		TestData.app().broadcast().showEventActivity(new Id(202));
		Activity a = StartHost.follow();
		// Event 202 takes place today, so today's date is among its texts.
		assertTrue(StartHost.texts(a.findViewById(R.id.place_scroll_view)).contains(day(0)));
		click(a, R.id.place_audio_btn);
		assertEquals(DataSource.toDataSource(audio), player[0].getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
		// This runs after the player has started, so the release that is checked is the release of
		// a playing player.
		assertTrue(closingReleasesThePlayer(a));
	}
}
