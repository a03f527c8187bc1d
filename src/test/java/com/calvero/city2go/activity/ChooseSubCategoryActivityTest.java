/*
 * Checks which entries a category's subcategory list shows, and which screen each entry opens, for
 * two cities. choose downloads a city, then stores the matching entry from the downloaded city
 * list, so the stored city carries what the server sent, such as its e-mail. open shows a
 * category's list, ids reads the category ids shown in order, and tap clicks a row and returns the
 * class name of the screen it started.
 */
package com.calvero.city2go.activity;

import static com.calvero.city2go.TestData.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.calvero.city2go.R;
import com.calvero.city2go.TestData;
import com.calvero.city2go.others.CategoryId;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.StartHost;

@RunWith(RobolectricTestRunner.class)
public class ChooseSubCategoryActivityTest {

	/** Downloads the city's data and picks the city from the downloaded list, as the city screen does. */
	private static void choose(CityId city) {
		TestData.download(city);
		for (CityId c : DataManager.getCityList()) {
			// compareTo gives a boolean match here, not an ordering. Every matching entry is
			// stored, and the last one wins.
			if (c.compareTo(city)) {
				DataManager.setCity(app(), c);
			}
		}
	}

	private static ListView open(CategoryId category) {
		app().broadcast().showChooseSubCategoryActivity(category);
		return (ListView) StartHost.follow().findViewById(R.id.choose_subcategory_list_view);
	}

	private static List<Integer> ids(ListView list) {
		List<Integer> out = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((CategoryId) list.getAdapter().getItem(i)).getIntId());
		}
		return out;
	}

	private static String tap(ListView list, int position) {
		shadowOf(list).performItemClick(position);
		Intent next = shadowOf(app()).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each tap reads only the screen
		// that its own click started.
		return next.getComponent().getClassName();
	}

	@Test
	public void transportListsEntriesWithDataAndTramOpensTheLines() {
		choose(CityId.RADZIONKOW);
		ListView list = open(CategoryManager.C_TRANSPORT);
		// bus and train have places, tram is handled for the city, taxi always stays; airport has nothing
		assertEquals(Arrays.asList(55, 57, 56, 46), ids(list));
		// Row 1, the tram entry, opens the line chooser, while row 0 opens a list of places.
		assertEquals(ChooseLineActivity.class.getName(), tap(list, 1));
		assertEquals(ChooseSubCategoryListActivity.class.getName(), tap(list, 0));

		choose(CityId.BIAŁYSTOK);
		list = open(CategoryManager.C_TRANSPORT);
		// For Białystok, only two entries remain, and the first of them opens the lines.
		assertEquals(Arrays.asList(57, 46), ids(list));
		assertEquals(ChooseLineActivity.class.getName(), tap(list, 0));
	}

	@Test
	public void faultShowsOnlyForACityWithAnEmail() {
		choose(CityId.RADZIONKOW);
		ListView list = open(CategoryManager.C_OFFICE);
		// The fault entry, 901, comes last and opens FaultActivity.
		assertEquals(Arrays.asList(28, 30, 901), ids(list));
		assertEquals(FaultActivity.class.getName(), tap(list, 2));

		// The local constant is stored in place of the downloaded entry. The data stays, but
		// without an e-mail the fault entry drops out.
		DataManager.setCity(app(), CityId.RADZIONKOW); // the same city without an e-mail
		assertEquals(Arrays.asList(28, 30), ids(open(CategoryManager.C_OFFICE)));
	}
}
