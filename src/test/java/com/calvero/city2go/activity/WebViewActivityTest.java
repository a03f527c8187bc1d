/*
 * Starts WebViewActivity with no extras and checks that its WebView loaded the transit page with
 * JavaScript enabled.
 */
package com.calvero.city2go.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.calvero.city2go.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void opensTheTransitPageInItsWebView() {
		WebView web = (WebView) Robolectric.buildActivity(WebViewActivity.class).setup().get().findViewById(R.id.webkit);
		// The URL comes from the WebView shadow, which records load calls without fetching the
		// page.
		assertEquals("http://m.jakdojade.pl", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}
}
