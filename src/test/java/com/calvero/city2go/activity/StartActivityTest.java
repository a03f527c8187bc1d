package com.calvero.city2go.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.StartHost;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Before
	public void setUp() {
		StubServer.ensureStarted();
	}

	@Test
	public void firstStartOpensCityChooserAndCategoryGrid() {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		StartHost.settle();

		Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChooseCityActivity.class.getName(), first.getComponent().getClassName());
		assertEquals(ChooseCategoryActivity.class.getName(), second.getComponent().getClassName());
		assertEquals(true, start.isFinishing());
	}
}
