/*
 * Robolectric tests of the fault-report form. setUp downloads Radzionków's data, selects that
 * city, places the user near its centre and reaches the form through the offices list by tapping
 * the fault entry. Each test then fills the form and checks either the e-mail chooser it starts or
 * the toast it shows. The map test takes an address back from the map screen, then replaces the
 * system location service with a proxy that answers forward geocoding from a fixed list; tearDown
 * puts back the service saved in mSystem. Tests share app state through TestData, so setUp's steps
 * must run in order before every test.
 */
package com.calvero.city2go.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.ILocationManager;
import android.location.Location;
import android.location.LocationManager;
import android.location.provider.ForwardGeocodeRequest;
import android.location.provider.IGeocodeCallback;
import android.os.ServiceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.calvero.city2go.R;
import com.calvero.city2go.TestData;
import com.calvero.city2go.others.CategoryId;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import host.StartHost;

@RunWith(RobolectricTestRunner.class)
public class FaultActivityTest {
	/**
	 * Captured when the test object is built, before any test swaps the location binder, so
	 * tearDown can restore it and the proxy can pass every call other than forwardGeocode on to
	 * it.
	 */
	private final ILocationManager mSystem = ILocationManager.Stub.asInterface(ServiceManager.getService(Context.LOCATION_SERVICE));
	/**
	 * Built at the end of setUp; the map test pauses and resumes it around the map screen.
	 */
	private ActivityController<FaultActivity> mForm;

	/** Radzionków with its e-mail from the server's city list, the user in its centre, the offices' fault entry tapped. */
	@Before
	public void setUp() {
		TestData.download(CityId.RADZIONKOW);
		// The city is picked by matching its id in the server's list; compareTo returns a boolean
		// here and serves as the match.
		for (CityId c : DataManager.getCityList()) {
			if (c.compareTo(CityId.RADZIONKOW)) {
				DataManager.setCity(TestData.app(), c);
			}
		}
		// Location listening is started before the fix is simulated, so the simulated fix reaches
		// the app.
		TestData.app().startLocation();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(50.3985);
		here.setLongitude(18.8992);
		shadowOf((LocationManager) TestData.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		TestData.app().broadcast().showChooseSubCategoryActivity(CategoryManager.C_OFFICE);
		ListView list = (ListView) StartHost.follow().findViewById(R.id.choose_subcategory_list_view);
		// Every row whose category matches the fault category is clicked; the loop does not stop
		// after a match.
		for (int i = 0; i < list.getCount(); i++) {
			if (((CategoryId) list.getItemAtPosition(i)).compareTo(CategoryManager.C_FAULT)) {
				list.performItemClick(null, i, i);
			}
		}
		// Settling runs the click's pending work, so its started activity is recorded and can be
		// checked and used to build the form.
		StartHost.settle();
		Intent next = shadowOf(TestData.app()).getNextStartedActivity();
		assertEquals(FaultActivity.class.getName(), next.getComponent().getClassName());
		mForm = Robolectric.buildActivity(FaultActivity.class, next).setup();
	}

	@After
	public void tearDown() {
		ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class, mSystem);
	}

	@Test
	public void mapPickOrTypedAddressGoesByMailToTheCity() {
		// The map opens in geocode mode; "My location" centres it on the user, whose nearest address is picked.
		mForm.get().findViewById(R.id.bottom_map_btn).performClick();
		// The form is paused while the map is in front and resumed once the map's finish button
		// hands the address back.
		mForm.pause();
		Activity map = StartHost.follow();
		assertEquals(MyMapActivity.GEOCODE_LOCATION, map.getIntent().getStringExtra(MyMapActivity.MODE));
		// Sets what the map's own geocoder returns for any reverse lookup; the field is private,
		// so it is read by reflection.
		shadowOf((Geocoder) ReflectionHelpers.getField(map, "mGeocoder")).setFromLocation(Arrays.asList(address("Knosały 1", 50.3987, 18.8990)));
		map.findViewById(R.id.goto_my_location_button).performClick();
		StartHost.settle();
		map.findViewById(R.id.finish_button).performClick();
		mForm.resume();
		// The shown address joins both address lines with a comma and a space.
		assertEquals("Knosały 1, Radzionków", text(R.id.fault_address).getText().toString());

		text(R.id.fault_description).setText("Broken lamp");
		// Trailing zeros are dropped from the position: 50.3987, 18.8990 is mailed as 50.3987,
		// 18.899.
		assertMail("Knosały 1, Radzionków", "50.3987, 18.899", send());

		// A typed address is looked up near the user: the same name far away is passed over.
		hostGeocoder(address("Rynek 5", 52.2297, 21.0122), address("Rynek 5", 50.3990, 18.9000));
		text(R.id.fault_address).setText("Rynek 5");
		assertMail("Rynek 5", "50.399, 18.9", send());
	}

	@Test
	public void emptyDescriptionSendsNothing() {
		// A description made only of spaces counts as empty, so nothing is started even though an
		// address is set.
		text(R.id.fault_description).setText("  ");
		text(R.id.fault_address).setText("Rynek 5");
		mForm.get().findViewById(R.id.fault_send_btn).performClick();
		StartHost.settle();
		assertEquals(TestData.app().getString(R.string.fault_no_description), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(TestData.app()).getNextStartedActivity());
	}

	private EditText text(int id) {
		return (EditText) mForm.get().findViewById(id);
	}

	/** The chooser holds an e-mail to the city with the description, the address and the position. */
	private void assertMail(String address, String position, Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Only the chooser's wrapped intent carries the mail; its body is fault_body formatted
		// with the description, address and position.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"urzad@radzionkow.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(TestData.app().getString(R.string.fault_body, "Broken lamp", address, position), mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	private Intent send() {
		mForm.get().findViewById(R.id.fault_send_btn).performClick();
		StartHost.settle();
		// Returns null when the click started nothing.
		return shadowOf(TestData.app()).getNextStartedActivity();
	}

	private static Address address(String street, double lat, double lng) {
		Address a = new Address(Locale.getDefault());
		a.setAddressLine(0, street);
		// The second line is always the city, which gives the form's "street, Radzionków" text.
		a.setAddressLine(1, "Radzionków");
		a.setLatitude(lat);
		a.setLongitude(lng);
		return a;
	}

	/**
	 * The host's geocoder behind Geocoder.getFromLocationName (Robolectric's ShadowGeocoder leaves that call to the
	 * location service): the known addresses whose first line is the name, inside the asked box.
	 */
	private void hostGeocoder(final Address... known) {
		// A dynamic proxy becomes the location binder, so Geocoder's name lookups reach this
		// handler.
		ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class, (ILocationManager) Proxy.newProxyInstance(
				ILocationManager.class.getClassLoader(), new Class<?>[] {ILocationManager.class}, (proxy, method, args) -> {
					// Every method other than forwardGeocode is forwarded by reflection to the
					// saved service.
					if (!method.getName().equals("forwardGeocode")) {
						return method.invoke(mSystem, args);
					}
					ForwardGeocodeRequest r = (ForwardGeocodeRequest) args[0];
					List<Address> found = new ArrayList<Address>();
					for (Address a : known) {
						// An address is kept only when its first line equals the asked name
						// exactly and its position lies inside the request's box, edges included.
						if (a.getAddressLine(0).equals(r.getLocationName())
								&& a.getLatitude() >= r.getLowerLeftLatitude() && a.getLatitude() <= r.getUpperRightLatitude()
								&& a.getLongitude() >= r.getLowerLeftLongitude() && a.getLongitude() <= r.getUpperRightLongitude()) {
							found.add(a);
						}
					}
					((IGeocodeCallback) args[1]).onResults(found);
					// Results go back through the callback; the binder call has no result of its
					// own, so null is returned.
					return null;
				}));
	}
}
