/*
 * Opens the line grid for Białystok and taps the last line. The test expects a view intent to the
 * timetable page for that line at the current time of day. now() writes the time the way the page
 * query carries it. The check accepts the time read before the tap or the one read after it, so a
 * minute that turns over during the click still passes.
 */
package com.calvero.city2go.activity;

import static com.calvero.city2go.TestData.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.calvero.city2go.R;
import com.calvero.city2go.TestData;
import com.calvero.city2go.others.CityId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

import host.StartHost;

@RunWith(RobolectricTestRunner.class)
public class ChooseLineActivityTest {

	private static String now() {
		Calendar c = Calendar.getInstance();
		// The colon goes URL-encoded as %3A, and minutes get no leading zero. For example, 9:05
		// gives 9%3A5.
		return c.get(Calendar.HOUR_OF_DAY) + "%3A" + c.get(Calendar.MINUTE);
	}

	@Test
	public void lineOpensItsTimetableAtTheTimeOfDay() {
		TestData.city(CityId.BIAŁYSTOK);
		app().broadcast().showChooseLineActivity();
		GridView grid = (GridView) StartHost.follow().findViewById(R.id.choose_line_grid_view);
		assertEquals(42, grid.getAdapter().getCount());
		assertEquals("21N", grid.getAdapter().getItem(41));

		String before = now();
		shadowOf(grid).performItemClick(41);
		String after = now();
		Intent page = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		String prefix = "http://m.jakdojade.pl/schedule?cid=11000&query=21N&hour=";
		assertTrue(page.getDataString(), Arrays.asList(prefix + before, prefix + after).contains(page.getDataString()));
	}
}
