/*
 * Sends simulated fixes to the application after startLocation and checks that it keeps the latest
 * fix only when the fix is better. The kept fix is exposed both as a Location and as a Coordinate.
 * The main looper is idled after each fix so the posted location callbacks run before the asserts.
 */
package com.calvero.city2go.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.calvero.city2go.TestData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void startLocationKeepsTheBetterFix() {
		MyApplication app = TestData.app();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Listening must start before any fix is simulated, or nothing receives it.
		app.startLocation();

		Location first = fix(LocationManager.GPS_PROVIDER, 1000000, 50, 50.40);
		shadowOf(lm).simulateLocation(first);
		// idle runs the location callback posted to the main thread, so the fix is stored before
		// the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(50.40, app.getMyLocation().getLatitude(), 0);

		// newer and as accurate: taken
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		// This fix's time is 10 s after the first fix (1010000 ms against 1000000 ms), with the
		// same accuracy of 50.
		shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 1010000, 50, 50.41));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(50.41, app.getMyLocation().getLatitude(), 0);
		// The same fix is also exposed as the application's current coordinate.
		assertEquals(50.41, app.getCurrentCoordinate().mlat, 0);

		// two minutes older: passed over
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		// 1010000 minus 890000 is 120000 ms, so this fix is two minutes older than the kept one.
		// Its accuracy of 5, better than 50, does not save it.
		shadowOf(lm).simulateLocation(fix(LocationManager.GPS_PROVIDER, 890000, 5, 50.42));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(50.41, app.getMyLocation().getLatitude(), 0);
	}

	private static Location fix(String provider, long time, float accuracy, double lat) {
		Location l = new Location(provider);
		l.setTime(time);
		// Every fix gets the current elapsed time. Only the wall-clock time set above differs
		// between fixes.
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		l.setAccuracy(accuracy);
		l.setLatitude(lat);
		l.setLongitude(18.90);
		return l;
	}
}
