/*
 * Tests the settings screen in three ways. A forced open downloads every data set whose stored
 * timestamp differs from the server's, together with its list icons, saves the data and returns to
 * the category grid. A stored language change is confirmed first, and only then is the data
 * cleared and fetched in the new language. With no network, the update button only shows a
 * message. Each test starts the screen through the app's broadcast, takes the started activity
 * with StartHost.follow, and answers dialogs after matching their message text.
 */
package com.calvero.city2go.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.calvero.city2go.R;
import com.calvero.city2go.TestData;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.DataManager;
import com.calvero.city2go.others.Id;
import com.calvero.city2go.others.Language;
import com.calvero.city2go.others.Place;
import com.calvero.city2go.others.Street;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import host.StartHost;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void updateDownloadsEveryChangedSetWithItsIconsAndLeadsBackToTheGrid() {
		// TestData.city selects the city without downloading any data. The offline test below
		// still finds no places after the same call.
		TestData.city(CityId.RADZIONKOW);
		// the streets are as new as the server's, so they are not fetched
		DataManager.setStreetList(new Vector<Street>(), 1716100000);
		// Forced opening runs the update at once. The data below is present without any button
		// being clicked.
		Activity settings = open(true);
		// These counts are what the server's replies hold: 18 places, 6 events, 1 taxi and 2
		// tracks. ServerConnectionTest checks the same replies directly.
		assertEquals(18, DataManager.getPlaceList(CategoryManager.C_ALL, false).size());
		assertEquals(6, DataManager.getPoiByCategoryAndId(CategoryManager.C_EVENTS, Id.ID_NONE).size());
		assertEquals(1, DataManager.getTaxiList().size());
		assertEquals(2, DataManager.getTrackList().size());
		assertEquals(0, DataManager.getStreetList().size());
		// The place list is also written to a file in app storage, and not only kept in memory.
		assertTrue(TestData.app().getFileStreamPath("c2g_place.dat").exists());
		for (String icon : new String[] { "101_place_small.png", "201_event_small.png", "120_taxi_small.png", "401_track_small.png" }) {
			// Icons are stored under names like 101_place_small.png (item id, kind, size). Each
			// one must load back as a non-null bitmap.
			assertNotNull(icon, DataManager.restoreBitmap(TestData.app(), icon));
		}
		// the first picture became the icon; the others stay
		assertEquals(Arrays.asList("http://api.example/photos/park.png", "http://api.example/photos/church.png"),
				DataManager.getPlace(new Id(101)).mResource);

		// The neutral button of the success dialog opens the category grid and finishes the
		// settings screen.
		answer(R.string.update_success, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(ChooseCategoryActivity.class.getName(), shadowOf(TestData.app()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void languageChangeAsksFirstThenClearsTheData() {
		TestData.download(CityId.RADZIONKOW);
		DataManager.getPlace(new Id(101)).mFavourite = true;
		// Storing a prefLanguage value before opening makes the forced open find a language
		// change. The confirmation dialog below comes from this.
		PreferenceManager.getDefaultSharedPreferences(TestData.app()).edit().putString("prefLanguage", "2").commit();
		open(true);
		// Before the answer, the place still has its old-language name. Nothing is cleared until
		// the user agrees.
		assertEquals("Urząd Miasta", DataManager.getPlace(new Id(101)).mName);

		answer(R.string.language_changed, DialogInterface.BUTTON_POSITIVE);
		assertTrue(TestData.app().getLanguage().compareTo(Language.EN));
		Place hall = DataManager.getPlace(new Id(101));
		assertEquals("Town Hall", hall.mName);
		// The favourite flag set above is gone, because the data was cleared and downloaded again
		// rather than updated in place.
		assertFalse(hall.mFavourite);
	}

	@Test
	public void updateButtonOfflineShowsItsMessage() {
		TestData.city(CityId.RADZIONKOW);
		// A null active network makes the connectivity check report that the device is offline.
		shadowOf((ConnectivityManager) TestData.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Preference update = ((PreferenceActivity) open(false)).findPreference("updateButtom");
		// Calls the preference's click listener directly, just as a tap on the update entry would.
		update.getOnPreferenceClickListener().onPreferenceClick(update);
		answer(R.string.offline, DialogInterface.BUTTON_NEUTRAL);
		// No places were fetched, so the offline branch stopped before any download.
		assertEquals(0, DataManager.getPlaceList(CategoryManager.C_ALL, false).size());
	}

	/**
	 * force reaches the started activity as its force extra, which StartActivityTest checks.
	 * StartHost.follow returns the activity the broadcast started.
	 */
	private Activity open(boolean force) {
		TestData.app().broadcast().showSettingsActivity(force);
		return StartHost.follow();
	}

	/**
	 * Takes the most recent AlertDialog and fails unless its message equals the given string. It
	 * then clicks the button and calls StartHost.settle so the work started by the click has
	 * finished before the caller checks anything.
	 */
	private void answer(int message, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(TestData.app().getString(message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		StartHost.settle();
	}
}
