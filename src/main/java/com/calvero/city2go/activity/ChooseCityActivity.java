/*
 * Lists the available cities and switches the app to the one tapped. On the first start (the
 * preference "firstStart" missing or true), the city is stored, cached data cleared and categories
 * reloaded without asking, and then the flag is cleared. Later, picking a different city asks for
 * confirmation first, while picking the current city just closes the screen. The list and its
 * click listener are rebuilt from DataManager on every resume.
 */
package com.calvero.city2go.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvero.city2go.R;
import com.calvero.city2go.adapter.CityListDetailAdapter;
import com.calvero.city2go.others.CategoryId;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.DataManager;

import java.util.Vector;

public class ChooseCityActivity extends MyActivity {
	private static final String TAG = "ChooseCityActivity";

	/**
	 * Kept as a field so the click listener can map a tapped position back to its CityId.
	 */
	private CityListDetailAdapter adapterCityList = null;

	/**
	 * Never assigned here; it stays null.
	 */
	CategoryId mCategory;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		createView();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		ListView list = (ListView) findViewById(R.id.choose_subcategory_list_view);
		// Rebuilt on each resume so the list reflects the current city list from DataManager.
		setCityAdapter(list);
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}

	private void createView() {
		setContentView(R.layout.layout_choose_city);
		LayoutParams params = getWindow().getAttributes();
		params.windowAnimations = R.style.Translation; // referencing the animation style

		TextView title = (TextView) findViewById(R.id.choose_subcategory_section_label);
		title.setText(R.string.choose_city);
		TextView tmp = (TextView) findViewById(R.id.choose_subcategory_section_label);
		tmp.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
	}

	/**
	 * Left empty, so this screen attaches no action to the map button.
	 */
	@Override
	protected void setMapButtonListner() {
	}

	private void setCityAdapter(ListView list) {
		try {
			Vector<CityId> listtmp = DataManager.getCityList();
			// A null city list leaves the view without an adapter, and any exception is only
			// logged; in both cases the screen shows no cities.
			if (listtmp != null) {
				adapterCityList = new CityListDetailAdapter(getMyApplication(), this, listtmp);
				list.setAdapter(adapterCityList);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						// The current city is read at tap time and compared with the tapped one to
						// decide whether a switch is needed.
						CityId c = getMyApplication().getCityId();
						final CityId ca = adapterCityList.getItem(position);
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
						// The default of true makes a missing preference count as a first start.
						if (!sp.getBoolean("firstStart", true)) {
							if (!c.compareTo(ca)) {
								showMessageBoxUpdate(ca);
							} else {
								finish();
							}
						} else {
							// first start: switch city without asking
							DataManager.setCity(getBaseContext(), ca);
							DataManager.clearData();
							finish();

							SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
									getBaseContext()).edit();
							editor.putBoolean("firstStart", false);
							// commit() writes the flag synchronously, so the next tap already sees
							// a non-first start.
							editor.commit();
							CategoryManager.reload(ca);

						}
					}
				});

			}
		} catch (Exception e) {
			Log.e(TAG, " Exception");
			e.printStackTrace();
		}
	}

	/**
	 * Confirms a city change. "Yes" does the same store, clear and reload steps as a first start,
	 * but leaves the flag alone. "No" keeps the old city. Both buttons close the screen.
	 */
	public void showMessageBoxUpdate(final CityId ca) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage(getString(R.string.city_changed));
		alertbox.setCancelable(false);

		// Action for positive button
		alertbox.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DataManager.setCity(getBaseContext(), ca);
				DataManager.clearData();
				CategoryManager.reload(ca);
				finish();
			}
		});

		// Action for negative button
		alertbox.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				finish();
			}
		});
		alertbox.show();

	}

}
