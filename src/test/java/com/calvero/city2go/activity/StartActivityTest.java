/*
 * Tests the launch screen's choices. A first start opens the city chooser and then the grid. Saved
 * data whose timestamps match the server's opens the grid alone. A changed timestamp asks whether
 * to update, and yes opens forced settings. A higher server version code offers the store. A
 * server error or a missing network shows a toast and still goes on to the grid. Each test builds
 * StartActivity, settles its queued work, then reads the started intents in order and answers the
 * latest dialog by its message.
 */
package com.calvero.city2go.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.calvero.city2go.R;
import com.calvero.city2go.TestData;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.StartHost;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Before
	public void setUp() {
		// Runs before each test. Every launch path here reads timestamps or the version code from
		// the server.
		StubServer.ensureStarted();
	}

	@Test
	public void firstStartOpensCityChooserAndCategoryGrid() {
		Activity start = start().get();
		// Intents come out in start order, so the chooser must come before the grid. The start
		// screen finishes itself afterwards.
		assertEquals(ChooseCityActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(ChooseCategoryActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void savedDataWithTheServersTimestampsOpensTheGridAlone() {
		TestData.download(CityId.RADZIONKOW);
		// After clearData the launch still finds the saved data: the grid opens without the city
		// chooser, and nothing else starts.
		DataManager.clearData();
		Activity start = start().get();
		assertEquals(ChooseCategoryActivity.class.getName(), next().getComponent().getClassName());
		assertNull(next());
		assertTrue(start.isFinishing());
	}

	@Test
	public void changedTimestampAsksToUpdateAndYesOpensForcedSettings() {
		TestData.download(CityId.RADZIONKOW);
		// A street timestamp of 1 differs from the server's value. saveData writes it so the
		// launch reads the changed value back.
		DataManager.setStreetList(DataManager.getStreetList(), 1);
		DataManager.saveData(TestData.app());
		Activity start = start().get();
		// Nothing starts until the update dialog is answered.
		assertNull(next());
		answer(R.string.db_update, DialogInterface.BUTTON_POSITIVE);
		Intent settings = next();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		// The force flag makes settings update at once. The grid follows it in the queue, so both
		// are started by the same answer.
		assertTrue(settings.getBooleanExtra("force", false));
		assertEquals(ChooseCategoryActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void newerVersionOnTheServerOffersTheStore() {
		TestData.city(CityId.RADZIONKOW);
		// the server's version code 1 is above the installed one
		shadowOf(TestData.app().getPackageManager()).getInternalMutablePackageInfo(TestData.app().getPackageName()).versionCode = 0;
		start();
		assertNull(next());
		answer(R.string.app_update, DialogInterface.BUTTON_POSITIVE);
		Intent store = next();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.calvero.city2go", store.getDataString());
	}

	@Test
	public void failingServerAndNoNetworkShowTheirToastsAndGoOn() {
		// the server knows no city 49 and answers with an error
		TestData.city(CityId.BIELSKO_BIALA);
		// The controller is kept so the first activity can be destroyed before the offline run
		// builds a second one.
		ActivityController<StartActivity> first = start();
		// The error reply produces the server-error toast, yet the launch still continues to the
		// grid.
		assertEquals(TestData.app().getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
		assertEquals(ChooseCategoryActivity.class.getName(), next().getComponent().getClassName());
		first.destroy();

		shadowOf((ConnectivityManager) TestData.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start();
		assertEquals(TestData.app().getString(R.string.offline), ShadowToast.getTextOfLatestToast());
		assertEquals(ChooseCategoryActivity.class.getName(), next().getComponent().getClassName());
	}

	private ActivityController<StartActivity> start() {
		// setup drives the activity through create, start and resume. StartHost.settle then runs
		// the work the start queued, so the intents and dialogs exist before the caller looks for
		// them.
		ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
		StartHost.settle();
		return start;
	}

	/** The activity the app started last, or null. */
	private Intent next() {
		// Each call uses up one queued intent, so the calls must follow the start order.
		return shadowOf(TestData.app()).getNextStartedActivity();
	}

	private void answer(int message, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(TestData.app().getString(message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		StartHost.settle();
	}
}
