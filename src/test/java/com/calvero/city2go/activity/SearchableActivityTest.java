/*
 * Checks the search flow from button to map. The search button on the line chooser calls
 * SearchManager.startSearch, which the SearchDialog shadow records. The manifest sends an
 * ACTION_SEARCH intent to the searchable activity. That activity lists matching points of
 * interest, and each row opens a place, an event or a street route. The map button passes the same
 * result objects to the map. Data comes from TestData.download for one city. Each started intent
 * is read from the application shadow's queue in the order it was started.
 */
package com.calvero.city2go.activity;

import static com.calvero.city2go.TestData.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;

import com.calvero.city2go.R;
import com.calvero.city2go.TestData;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Poi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.StartHost;

/**
 * The shadows entry makes Robolectric use SearchDialog for every SearchManager in this class, so
 * the button's startSearch call lands in the override below instead of the framework code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchableActivityTest.SearchDialog.class)
public class SearchableActivityTest {

	/** Notes which screen asked for the system's search dialog, which Robolectric does not show. */
	@Implements(SearchManager.class)
	public static class SearchDialog extends ShadowSearchManager {
		/**
		 * Static so the test can read it without reaching the shadow instance. It holds the
		 * component of the last startSearch caller.
		 */
		static ComponentName sFrom;

		/**
		 * Only the caller is kept. The query, the select flag, the extras and the global flag are
		 * ignored because the test checks just who asked for the search.
		 */
		@Implementation
		protected void startSearch(String query, boolean select, ComponentName from, Bundle data, boolean global) {
			sFrom = from;
		}
	}

	/**
	 * Takes the oldest activity intent the application started and that has not been read yet, or
	 * null when none is queued. Each call uses up one intent, so the calls below must follow the
	 * start order.
	 */
	private static Intent next() {
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void searchButtonLeadsToMatchesThatOpenTheirItemOrTheMap() throws Exception {
		TestData.download(CityId.RADZIONKOW);
		app().broadcast().showChooseLineActivity();
		Activity screen = StartHost.follow();
		screen.findViewById(R.id.top_panel_search_btn).performClick();
		// Comparing component names proves the line chooser itself asked for the search, not some
		// other screen.
		assertEquals(screen.getComponentName(), SearchDialog.sFrom);

		// The dialog sends the typed query to the app's searchable activity, named in the manifest.
		PackageManager pm = app().getPackageManager();
		String pkg = app().getPackageName();
		// The default_searchable meta-data value is joined straight onto the package name to form
		// the full class name of the searchable activity.
		ComponentName target = new ComponentName(pkg, pkg + pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable"));
		// The target must point at the searchable configuration resource. Without it the system
		// search would not treat the activity as searchable.
		assertEquals(R.xml.searchable, pm.getActivityInfo(target, PackageManager.GET_META_DATA).metaData.getInt("android.app.searchable"));
		Intent query = new Intent(Intent.ACTION_SEARCH).setPackage(pkg).putExtra(SearchManager.QUERY, "PARK");
		// Resolving the bare query intent, with no component set, proves the manifest's intent
		// filter routes ACTION_SEARCH to that same class.
		assertEquals(target.getClassName(), pm.resolveActivity(query, 0).activityInfo.name);

		// setComponent hands the built activity exactly the resolved intent, including the QUERY
		// extra.
		SearchableActivity search = Robolectric.buildActivity(SearchableActivity.class, query.setComponent(target)).setup().get();
		ListView list = (ListView) search.findViewById(R.id.choose_subcategory_list_view);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((Poi) list.getAdapter().getItem(i)).mName);
		}
		// The query "PARK" matches mixed-case names such as "Park Miejski" and "ul. Parkowa", so
		// matching ignores case. The list order is the adapter's order: places, then the event,
		// then the street.
		assertEquals(Arrays.asList("Park Miejski", "Parking przy Rynku", "Koncert w parku", "ul. Parkowa"), names);

		// Row 0 is a place, so it opens PlaceActivity with id 105. Row 2 is an event and opens
		// EventActivity with id 202. Row 3 is a street and starts a route-path mode with id 305.
		shadowOf(list).performItemClick(0);
		Intent place = next();
		assertEquals(PlaceActivity.class.getName(), place.getComponent().getClassName());
		assertEquals(105, place.getIntExtra("item_id", -1));
		shadowOf(list).performItemClick(2);
		Intent event = next();
		assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
		assertEquals(202, event.getIntExtra("item_id", -1));
		shadowOf(list).performItemClick(3);
		Intent street = next();
		assertEquals("ROUTE_PATH", street.getStringExtra("MODE"));
		assertEquals(305, street.getIntExtra("item_id", -1));

		search.findViewById(R.id.bottom_map_btn).performClick();
		Intent map = next();
		assertEquals(MyMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("SEARCH_RESULT", map.getStringExtra("MODE"));
		// assertSame shows the map reads the very objects the list holds, through the
		// application's search list, and the size check shows no extra items were added.
		assertSame(list.getAdapter().getItem(3), app().getSearchList().get(3));
		assertEquals(4, app().getSearchList().size());
	}
}
