/*
 * Checks under Robolectric how the app picks its language from the prefLanguage shared preference,
 * and how each Language names itself.
 */
package com.calvero.city2go.others;

import static com.calvero.city2go.TestData.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	/**
	 * Commits the preference synchronously before setLanguage reads it, then returns the id of the
	 * language now in use.
	 */
	private static int pref(String value) {
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("prefLanguage", value).commit();
		app().setLanguage();
		return app().getLanguage().getId();
	}

	@Test
	public void preferenceGivesTheChosenLanguageAndPolishOtherwise() {
		assertEquals(1, app().getLanguagePref().getId());
		assertEquals(2, pref("2"));
		assertEquals(3, pref("3"));
		assertEquals(1, pref("1"));
		// Id 4 is not a known language, so the choice falls back to 1, the same as the default.
		assertEquals(1, pref("4"));
		assertFalse(new Language(0).isValid());
	}

	@Test
	public void languagesNameThemselves() {
		assertEquals("Polski", app().getString(Language.PL.toRString()));
		assertEquals("English", app().getString(Language.EN.toRString()));
		assertEquals("Deutsch", app().getString(Language.DE.toRString()));
		// A language without a name string gives resource id 0.
		assertEquals(0, new Language(4).toRString());
	}
}
