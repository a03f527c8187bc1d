/*
 * Covers both ways into the city chooser. On a first start, StartActivity leads to it. The list
 * shows the server's cities, and a pick stores the city, clears firstStart and closes the chooser
 * at once. Later, from the grid's city button, a pick first raises the city_changed dialog and
 * changes nothing until the positive button is pressed. assertBialystok checks, in both cases, the
 * stored city, the emptied data and the category pictures of the new city.
 */
package com.calvero.city2go.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.calvero.city2go.R;
import com.calvero.city2go.TestData;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.DataManager;
import com.calvero.city2go.others.Id;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import host.StartHost;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChooseCityActivityTest {

	@Test
	public void firstStartListsEnabledCitiesAndPickStoresTheCity() throws Exception {
		// The server is started before the activity so that the chooser lists the cities it
		// serves.
		StubServer.ensureStarted();
		Robolectric.buildActivity(StartActivity.class).setup();
		// the city chooser is started last, over the category grid
		Activity chooser = StartHost.follow();
		ListView list = (ListView) chooser.findViewById(R.id.choose_subcategory_list_view);
		// Each row's texts come back as one bracketed list, so a row holding one text reads like
		// [Radzionków].
		assertEquals(Arrays.asList("[Radzionków]", "[Białystok]"), StartHost.texts(list));

		// Position 1 is the second row, Białystok.
		list.performItemClick(null, 1, 1);
		assertBialystok();
		// Reading firstStart with a default of true proves the pick wrote false, rather than
		// leaving the key absent.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(TestData.app()).getBoolean("firstStart", true));
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void laterChangeOfCityAsksFirstThenClearsTheData() throws Exception {
		// download chooses Radzionków and fills its data, so the later switch has data to clear.
		TestData.download(CityId.RADZIONKOW);
		Activity grid = Robolectric.buildActivity(ChooseCategoryActivity.class).setup().get();
		grid.findViewById(R.id.top_panel_city_btn).performClick();
		Activity chooser = StartHost.follow();
		((ListView) chooser.findViewById(R.id.choose_subcategory_list_view)).performItemClick(null, 1, 1);
		// The city is still Radzionków before the dialog is answered, so the pick alone changes
		// nothing.
		assertEquals(CityId.RADZIONKOW.getIntId(), TestData.app().getCityId().getIntId());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(TestData.app().getString(R.string.city_changed), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// settle runs whatever the positive button left pending before the checks.
		StartHost.settle();
		assertBialystok();
		assertTrue(chooser.isFinishing());
	}

	/** The pick is stored with the server's name and e-mail, the data is cleared and the categories are Białystok's. */
	private void assertBialystok() throws Exception {
		CityId city = TestData.app().getCityId();
		assertEquals(62, city.getIntId());
		assertEquals("Białystok", city.getName());
		assertEquals("urzad@bialystok.example", city.getEmail());
		// An empty list for C_ALL and a zero place timestamp show that the old city's data is
		// gone.
		assertEquals(0, DataManager.getPoiByCategoryAndId(CategoryManager.C_ALL, Id.ID_NONE).size());
		assertEquals(0, DataManager.getPlaceTimestamp());
		// The streets picture must be the one for the new city, which shows that CategoryManager
		// was set up again after the switch.
		assertEquals(R.drawable.grid_item_streets_b, CategoryManager.getCategoryImageRes(CategoryManager.C_STREETS));
	}
}
