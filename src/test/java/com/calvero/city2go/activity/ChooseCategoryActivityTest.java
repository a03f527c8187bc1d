/*
 * Checks the category grid for a city that has been chosen but has no data yet. TestData.city
 * leaves the data empty, so the grid shows the city's name and raises the db_empty dialog.
 * Pressing its positive button must open SettingsActivity with the force extra. That screen's
 * update then fills in the city's places.
 */
package com.calvero.city2go.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.calvero.city2go.R;
import com.calvero.city2go.TestData;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import host.StartHost;

@RunWith(RobolectricTestRunner.class)
public class ChooseCategoryActivityTest {

	@Test
	public void withoutDataOffersTheDownloadAndYesRunsTheForcedUpdate() {
		TestData.city(CityId.RADZIONKOW);
		Activity grid = Robolectric.buildActivity(ChooseCategoryActivity.class).setup().get();
		assertEquals("Radzionków", ((TextView) grid.findViewById(R.id.choose_subcategory_section_label)).getText().toString());
		// This is the last dialog shown in the test, which is the one raised while the grid was
		// set up.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(grid.getString(R.string.db_empty), shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The place count is read straight after follow with no settle call. The forced update has
		// therefore finished by the time follow returns.
		Activity settings = StartHost.follow();
		assertTrue(settings instanceof SettingsActivity);
		assertTrue(settings.getIntent().getBooleanExtra("force", false));
		assertEquals(18, DataManager.getPlaceList(CategoryManager.C_ALL, false).size());
	}
}
