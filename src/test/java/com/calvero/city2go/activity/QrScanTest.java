/*
 * Robolectric tests of scanning a QR code from a screen's bottom panel. The scan helper clicks the
 * QR button, checks the scanner request, feeds back a result carrying the text and its format, and
 * returns whatever activity the app started next. A JSON text of type PLACE or EVENT with a known
 * id opens that item; every other case tested starts nothing and shows one of two toasts.
 */
package com.calvero.city2go.activity;

import static com.calvero.city2go.TestData.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calvero.city2go.R;
import com.calvero.city2go.TestData;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.Id;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.StartHost;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

	@Before
	public void setUp() {
		TestData.download(CityId.RADZIONKOW);
	}

	/** Presses the screen's QR button and hands back what the scanner read; returns the screen opened then. */
	private static Intent scan(Activity screen, String format, String text) {
		// Returns null when the result opens no screen.
		screen.findViewById(R.id.bottom_panel_qr_btn).performClick();
		Intent request = shadowOf(app()).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.SCAN", request.getAction());
		// The app checks the format as well as the text, as the EAN_13 case shows.
		Intent data = new Intent().putExtra("SCAN_RESULT", text).putExtra("SCAN_RESULT_FORMAT", format);
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, data);
		return shadowOf(app()).getNextStartedActivity();
	}

	private static Activity screen() {
		app().broadcast().showChooseLineActivity();
		// The line-choosing screen is only used as a host for the QR button.
		return StartHost.follow();
	}

	@Test
	public void scannedPlaceOrEventOpens() {
		Activity screen = screen();
		Intent place = scan(screen, "QR_CODE", "{\"type\":\"PLACE\",\"id\":103}");
		assertEquals(PlaceActivity.class.getName(), place.getComponent().getClassName());
		assertEquals(103, place.getIntExtra("item_id", -1));
		assertEquals(10, place.getIntExtra("category", -1)); // the place's first category

		Intent event = scan(screen, "QR_CODE", "{\"type\":\"EVENT\",\"id\":201}");
		assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
		assertEquals(201, event.getIntExtra("item_id", -1));
	}

	@Test
	public void unknownIdOtherFormatOrBadJsonGiveTheirToast() {
		Activity screen = screen();
		String notFound = app().getString(R.string.qr_data_not_found);
		String noCode = app().getString(R.string.no_qr_code);
		// Each row gives a format, a text and the expected toast: an unknown id, or an id of the
		// wrong type, gives not-found; a non-QR format, truncated JSON or an unhandled type gives
		// no-code.
		String[][] cases = {
				{ "QR_CODE", "{\"type\":\"PLACE\",\"id\":999}", notFound },
				{ "QR_CODE", "{\"type\":\"EVENT\",\"id\":101}", notFound },
				{ "EAN_13", "{\"type\":\"PLACE\",\"id\":103}", noCode },
				{ "QR_CODE", "{\"type\":\"PLACE\"", noCode },
				{ "QR_CODE", "{\"type\":\"TAXI\",\"id\":120}", noCode } };
		for (String[] c : cases) {
			// Resetting first stops a toast from an earlier case from satisfying this one.
			ShadowToast.reset();
			// The scanned text is used as the failure message, so a failing case names itself.
			assertEquals(c[1], null, scan(screen, c[0], c[1]));
			assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void mapScreenOpensScannedEvent() {
		// The map screen has the same QR button and opens the scanned event the same way.
		app().broadcast().showMapActivity("NONE", CategoryManager.C_ALL, Id.ID_NONE);
		Intent event = scan(StartHost.follow(), "QR_CODE", "{\"type\":\"EVENT\",\"id\":202}");
		assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
		assertEquals(202, event.getIntExtra("item_id", -1));
	}
}
