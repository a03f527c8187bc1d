package com.calvero.city2go;

import android.preference.PreferenceManager;

import com.calvero.city2go.app.MyApplication;
import com.calvero.city2go.broadcast.Broadcast;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.DataManager;

import org.robolectric.RuntimeEnvironment;

import host.StartHost;
import stubserver.StubServer;

/** Brings the app to a known state the way a user would: a chosen city, then the settings update from the stand-in server. */
public class TestData {

	public static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** Clears the data kept in static fields by earlier tests and chooses the city, as a finished first start leaves it. */
	public static void city(CityId city) {
		StubServer.ensureStarted();
		DataManager.clearData();
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("firstStart", false).commit();
		DataManager.setCity(app(), city);
		CategoryManager.init(app(), app().getCityId());
	}

	/** Chooses the city and downloads its data through the settings screen's forced update. */
	public static void download(CityId city) {
		city(city);
		new Broadcast(app()).showSettingsActivity(true);
		StartHost.follow();
		StartHost.settle();
		org.robolectric.Shadows.shadowOf(app()).clearNextStartedActivities();
	}
}
