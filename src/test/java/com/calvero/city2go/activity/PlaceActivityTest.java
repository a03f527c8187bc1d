package com.calvero.city2go.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvero.city2go.R;
import com.calvero.city2go.TestData;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Coordinate;
import com.calvero.city2go.others.DataManager;
import com.calvero.city2go.others.Id;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import host.StartHost;

@RunWith(RobolectricTestRunner.class)
public class PlaceActivityTest {
	static final int PARK = 0xff3ca046, CHURCH = 0xfff0dc78, TOWN_HALL = 0xffc83c32;

	@Before
	public void setUp() {
		TestData.download(CityId.RADZIONKOW);
	}

	/** Clicks the view, lets the app settle and returns what it asked to start, if anything. */
	static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		StartHost.settle();
		return shadowOf(TestData.app()).getNextStartedActivity();
	}

	/** The colour of the shown picture; each photo of the stand-in has its own. */
	static int pixel(Activity a, int id) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap().getPixel(0, 0);
	}

	static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Clicks the map button, opens the map it asks for and tells its mode, item and category. */
	static String map(Activity a) {
		a.findViewById(R.id.bottom_map_btn).performClick();
		Activity map = StartHost.follow();
		assertTrue(map instanceof MyMapActivity);
		Intent i = map.getIntent();
		return i.getStringExtra("MODE") + " " + i.getIntExtra("item_id", 0) + " " + i.getIntExtra("category", 0);
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Closes the screen as the system does and tells whether its audio player was let go. */
	static boolean closingReleasesThePlayer(Activity a) {
		new Instrumentation().callActivityOnDestroy(a);
		MediaPlayer player = ReflectionHelpers.getField(a, "mediaPlayer");
		return shadowOf(player).getState() == ShadowMediaPlayer.State.END;
	}

	@Test
	public void placeShowsFieldsPicturesLinksFavouriteAndMap() {
		shadowOf(TestData.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		TestData.app().startLocation();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(50.39);
		here.setLongitude(18.9);
		shadowOf((LocationManager) TestData.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

		TestData.app().broadcast().showPlaceActivity(CategoryManager.C_OFFICE_CITY, new Id(101));
		Activity a = StartHost.follow();
		assertEquals(Arrays.asList("CITY HALL", "URZĄD MIASTA", "<", ">", "ADDRESS", "UL. GŁÓWNA 1, 41-922 RADZIONKÓW",
				"TEL. +48322111100\nTEL. +48322111101", "urzad@radzionkow.example", "OPENING HOURS", "PN-PT 7:30-15:30",
				"Siedziba władz miasta."), StartHost.texts(a.findViewById(R.id.place_scroll_view)));
		assertTrue(!shown(a, R.id.place_movie_btn) && !shown(a, R.id.place_audio_btn));

		// the first photo became the list icon: the screen shows the other two, the arrows wrap
		assertEquals(PARK, pixel(a, R.id.place_image_view));
		click(a, R.id.place_image_view_right_arrow);
		assertEquals(CHURCH, pixel(a, R.id.place_image_view));
		click(a, R.id.place_image_view_right_arrow);
		assertEquals(PARK, pixel(a, R.id.place_image_view));
		click(a, R.id.place_image_view_left_arrow);
		assertEquals(CHURCH, pixel(a, R.id.place_image_view));
		assertTrue(shown(a, R.id.place_image_view_left_arrow) && !shown(a, R.id.place_image_view_progressBar));

		assertEquals("http://maps.google.com/maps?saddr=50.39,18.9&daddr=50.3985,18.8992",
				click(a, R.id.place_goto_btn).getDataString());
		Intent share = chosen(click(a, R.id.place_share_btn));
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("http://www.radzionkow.example", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("http://www.radzionkow.example", click(a, R.id.place_www_btn).getDataString());
		assertEquals("http://m.jakdojade.pl?&fc=50.39:18.9&tc=50.3985:18.8992&ia=false&t=0&n=0&ri=0&cid=9000&as=true",
				click(a, R.id.place_transport_btn).getDataString());
		click(a, R.id.place_phone);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent dial = shadowOf(TestData.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:+48322111101", dial.getAction() + " " + dial.getDataString());
		Intent mail = chosen(click(a, R.id.place_email));
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "urzad@radzionkow.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// the favourite is saved: it is still there after the data is read back from the files
		click(a, R.id.place_favourites_btn);
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
		DataManager.clearData();
		TestData.app().loadUserData();
		TestData.app().broadcast().showSubCategoryListActivity(CategoryManager.C_FAVOURITE);
		assertTrue(StartHost.texts(StartHost.follow().findViewById(android.R.id.content)).toString().contains("Urząd Miasta"));

		assertEquals("NONE 101 28", map(a));
	}

	@Test
	public void placeMovieAndAudio() {
		// the stand-in serves no audio: the shadowed player is told this link plays for a second
		String audio = "http://api.example/audio/muzeum.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
		TestData.app().broadcast().showPlaceActivity(CategoryManager.C_TOURISM_MUSEUMS, new Id(104));
		Activity a = StartHost.follow();
		assertEquals(TOWN_HALL, pixel(a, R.id.place_image_view));
		assertTrue(!shown(a, R.id.place_image_view_right_arrow));
		assertEquals("http://video.example/muzeum", click(a, R.id.place_movie_btn).getDataString());

		// play shows the pause icon, a second click stops, a new play ends by itself
		ImageView button = (ImageView) a.findViewById(R.id.place_audio_btn);
		click(a, R.id.place_audio_btn);
		assertEquals(R.drawable.btn_pausa, shadowOf(button.getDrawable()).getCreatedFromResId());
		click(a, R.id.place_audio_btn);
		assertEquals(R.drawable.btn_audio_normal, shadowOf(button.getDrawable()).getCreatedFromResId());
		click(a, R.id.place_audio_btn);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(R.drawable.btn_audio_normal, shadowOf(button.getDrawable()).getCreatedFromResId());
		click(a, R.id.place_audio_btn);

		// without a position the map button tells so instead of opening the map
		DataManager.getPlace(new Id(104)).mCoordinate = new Coordinate();
		assertEquals(null, click(a, R.id.bottom_map_btn));
		assertEquals("[This item has no position on the map, OK]",
				StartHost.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).toString());

		// leaving the screen stops the audio that still plays
		assertTrue(closingReleasesThePlayer(a));
	}

	@Test
	@Config(qualifiers = "large-hdpi")
	public void detailScreensOnATabletShowTheirTextOneFifthLarger() {
		// the names are 22sp: 33 px at this density, 39.6 px on a tablet
		TestData.app().broadcast().showPlaceActivity(CategoryManager.C_OFFICE_CITY, new Id(101));
		assertEquals(39.6, ((TextView) StartHost.follow().findViewById(R.id.place_name)).getTextSize(), 0.01);
		TestData.app().broadcast().showEventActivity(new Id(201));
		assertEquals(39.6, ((TextView) StartHost.follow().findViewById(R.id.place_name)).getTextSize(), 0.01);
		TestData.app().broadcast().showTaxiActivity(new Id(120));
		assertEquals(39.6, ((TextView) StartHost.follow().findViewById(R.id.taxi_name)).getTextSize(), 0.01);
		TestData.app().broadcast().showTrackActivity(new Id(401));
		assertEquals(39.6, ((TextView) StartHost.follow().findViewById(R.id.track_name)).getTextSize(), 0.01);
	}
}
