/*
 * Tests GpsService.isBetterLocation as a table of cases, weighing a new fix against the current
 * best by time offset, accuracy and provider. It also tests isSameProvider, including its null
 * handling.
 */
package com.calvero.city2go.gps;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GpsServiceTest {

	@Test
	public void newFixWinsWhenMuchNewerMoreAccurateOrNewerAndCloseFromSameProvider() {
		Location best = fix("gps", 0, 50);
		// Any fix beats having none.
		assertEquals(true, GpsService.isBetterLocation(best, null));
		// A fix 61 s newer wins even with accuracy 2000 from another provider. One 61 s older
		// loses even with accuracy 1.
		assertEquals(true, GpsService.isBetterLocation(fix("network", 61000, 2000), best));
		assertEquals(false, GpsService.isBetterLocation(fix("gps", -61000, 1), best));
		// A fix 30 s older but more accurate (40 against 50) still wins.
		assertEquals(true, GpsService.isBetterLocation(fix("network", -30000, 40), best));
		assertEquals(true, GpsService.isBetterLocation(fix("network", 10000, 50), best));
		// Ten seconds newer with accuracy 250, which is 200 worse than 50, wins from the same
		// provider but loses from another. Accuracy 251 loses even from the same provider.
		assertEquals(true, GpsService.isBetterLocation(fix("gps", 10000, 250), best));
		assertEquals(false, GpsService.isBetterLocation(fix("network", 10000, 250), best));
		assertEquals(false, GpsService.isBetterLocation(fix("gps", 10000, 251), best));
		// At equal accuracy, an older fix or one with the same time loses.
		assertEquals(false, GpsService.isBetterLocation(fix("gps", -10000, 50), best));
		assertEquals(false, GpsService.isBetterLocation(fix("gps", 0, 50), best));
	}

	@Test
	public void providersMatchByNameAndTwoNullsMatch() {
		assertEquals(true, GpsService.isSameProvider(null, null));
		assertEquals(false, GpsService.isSameProvider(null, "gps"));
		assertEquals(false, GpsService.isSameProvider("gps", null));
		assertEquals(true, GpsService.isSameProvider("gps", "gps"));
		assertEquals(false, GpsService.isSameProvider("gps", "network"));
	}

	private static Location fix(String provider, long time, float accuracy) {
		Location l = new Location(provider);
		// Offsets are added to a base of 1000000 ms, so negative offsets still give positive
		// times.
		l.setTime(1000000 + time);
		l.setAccuracy(accuracy);
		return l;
	}
}
