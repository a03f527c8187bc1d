/*
 * Checks under Robolectric how CategoryManager answers lookups over its category tree once
 * CategoryManager.init has been given the app and a city. One test walks parent and child links,
 * names and map markers for a single city. The other initialises four cities in turn, checks each
 * city's own street and office grid images, then resolves a name, image, separator and marker for
 * every head category and each of its subcategories. Init comes before any lookup and is repeated
 * per city, because the expected images change with the city.
 */
package com.calvero.city2go.others;

import static com.calvero.city2go.TestData.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calvero.city2go.R;
import com.calvero.city2go.exception.WrongCategoryIdExeption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class CategoryManagerTest {

	@Test
	public void lookupsFollowTheTree() throws Exception {
		CategoryManager.init(app(), CityId.RADZIONKOW);
		// A category with children gives a list equal to its array of children; a leaf such as ATM
		// gives null, not an empty list.
		assertEquals(Arrays.asList(CategoryManager.TRANSPORT), CategoryManager.getSubCategory(CategoryManager.C_TRANSPORT));
		assertNull(CategoryManager.getSubCategory(CategoryManager.C_ATM));
		assertTrue(CategoryManager.hasSubCategory(CategoryManager.C_OFFICE, CategoryManager.C_FAULT));
		assertFalse(CategoryManager.hasSubCategory(CategoryManager.C_OFFICE, CategoryManager.C_ATM));
		// A category does not count as its own subcategory.
		assertFalse(CategoryManager.hasSubCategory(CategoryManager.C_ATM, CategoryManager.C_ATM));
		assertTrue(CategoryManager.isMain(CategoryManager.C_FAVOURITE));
		assertFalse(CategoryManager.isMain(CategoryManager.C_FAULT));
		assertEquals(R.string.c_fault, CategoryManager.getCategoryNameRes(CategoryManager.C_FAULT));
		// Fault sits under office (see above) and gets the very same bitmap object as office, not
		// an equal copy.
		assertSame(CategoryManager.mapOffice, CategoryManager.getMapMarkerBitmap(CategoryManager.C_FAULT));
		// C_ALL and C_NONE have no entry, so the name lookup must throw WrongCategoryIdExeption;
		// fail is reached only if it returns.
		for (CategoryId missing : new CategoryId[] { CategoryManager.C_ALL, CategoryManager.C_NONE }) {
			try {
				CategoryManager.getCategoryNameRes(missing);
				fail("no entry for " + missing.getIntId());
			} catch (WrongCategoryIdExeption expected) {
			}
		}
	}

	@Test
	public void everyCityHasItsGridImagesAndEveryListedCategoryAnEntry() throws Exception {
		// Parallel arrays: index i pairs a city with its expected street and office drawables.
		CityId[] cities = { CityId.RADZIONKOW, CityId.PSZCZYNA, CityId.BIAŁYSTOK, CityId.BIELSKO_BIALA };
		int[] streets = { R.drawable.grid_item_streets_r, R.drawable.grid_item_streets_p, R.drawable.grid_item_streets_b, R.drawable.grid_item_streets };
		int[] offices = { R.drawable.grid_item_offices_r, R.drawable.grid_item_offices_p, R.drawable.grid_item_offices_b, R.drawable.grid_item_offices };
		for (int i = 0; i < cities.length; i++) {
			CategoryManager.init(app(), cities[i]);
			assertEquals(streets[i], CategoryManager.getCategoryImageRes(CategoryManager.C_STREETS));
			assertEquals(offices[i], CategoryManager.getCategoryImageRes(CategoryManager.C_OFFICE));
			for (CategoryId head : CategoryManager.getHeadCategory()) {
				// Collects the head and its children; the null check is needed because leaf heads
				// have no subcategory list.
				Vector<CategoryId> all = new Vector<CategoryId>();
				all.add(head);
				if (CategoryManager.getSubCategory(head) != null) {
					all.addAll(CategoryManager.getSubCategory(head));
				}
				for (CategoryId c : all) {
					// The string is not compared; the call only has to find a string resource for
					// the id.
					app().getString(CategoryManager.getCategoryNameRes(c));
					assertNotNull(app().getDrawable(CategoryManager.getCategoryImageRes(c)));
					assertNotNull(app().getDrawable(CategoryManager.getCategorySeparatorRes(c)));
					assertNotNull(CategoryManager.getMapMarkerBitmap(c));
				}
			}
		}
	}
}
