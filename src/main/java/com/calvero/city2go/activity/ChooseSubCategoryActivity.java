/*
 * Reads the parent category id from the intent extra "category", then shows its name and separator
 * image. It lists only those subcategories that have something to show in the current city.
 * Tapping an entry opens a line chooser or an external line page for trams, the fault screen for
 * the fault entry, and the place list otherwise. A failure while building is logged, which leaves
 * the list without an adapter, but the panels are still set.
 */
package com.calvero.city2go.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvero.city2go.R;
import com.calvero.city2go.adapter.SubCategoryAdapter;
import com.calvero.city2go.exception.WrongCategoryIdExeption;
import com.calvero.city2go.others.CategoryId;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.DataManager;
import com.calvero.city2go.others.Id;

import java.util.Vector;

public class ChooseSubCategoryActivity extends MyActivity {
	private static final String TAG = "ChooseSubCategoryActivity";
	/**
	 * Taken from the intent in createView; it also sets the category passed to the map.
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
		setContentView(R.layout.layout_choose_subcategory);

		LayoutParams params = getWindow().getAttributes();
		params.windowAnimations = R.style.Translation; // referencing the animation style

		ListView listview = (ListView) findViewById(R.id.choose_subcategory_list_view);

		// The intent must carry extras: if there are none, getExtras() returns null and the next
		// line throws outside the try below. A missing key yields id 0.
		Bundle extras = getIntent().getExtras();
		mCategory = new CategoryId(extras.getInt("category"));

		try {
			TextView title = (TextView) findViewById(R.id.choose_subcategory_section_label);
			title.setText(getString(CategoryManager.getCategoryNameRes(mCategory)));
			TextView tmp = (TextView) findViewById(R.id.choose_subcategory_section_label);
			tmp.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));

			ImageView img = (ImageView) findViewById(R.id.choose_subcategory_section_logo);
			img.setImageResource(CategoryManager.getCategorySeparatorRes(mCategory));

			Vector<CategoryId> list = new Vector<CategoryId>();
			Vector<CategoryId> listtmp = CategoryManager.getSubCategory(mCategory);

			// The rules are tried in order for each subcategory. It is kept if it has a non-null
			// place list; taxi is always kept; tram only if transport is enabled for the city. The
			// fault entry is dropped in Bielsko-Biała or when the city e-mail equals the empty
			// string. Tourism track is always kept, and anything else is dropped. Since the
			// place-list check comes first, any entry with places is kept regardless of the later
			// rules.
			for (int i = 0; i < listtmp.size(); ++i) {
				CityId cityId = getMyApplication().getCityId();

				if (DataManager.getPlaceList(listtmp.elementAt(i), false) != null) {
					list.add(listtmp.elementAt(i));
				} else if (listtmp.elementAt(i).compareTo(CategoryManager.C_TRANSPORT_TAXI)) {
					list.add(listtmp.elementAt(i));
				} else if (listtmp.elementAt(i).compareTo(CategoryManager.C_TRANSPORT_TRAM) &&
					DataManager.isTransportEnable(cityId)) {
					list.add(listtmp.elementAt(i));
				} else if (listtmp.elementAt(i).compareTo(CategoryManager.C_FAULT)) {
					if ((cityId.compareTo(CityId.BIELSKO_BIALA)) || (cityId.getEmail().compareTo("") == 0)) {
						// nie pokazuj
					} else {
						list.add(listtmp.elementAt(i));
					}
				} else if (listtmp.elementAt(i).compareTo(CategoryManager.C_TOURISM_TRACK)) {
					list.add(listtmp.elementAt(i));
				}
			}
			// The fault button is hidden, so its listener only takes effect if something makes the
			// button visible.
			View foultButton = findViewById(R.id.choose_subcategory_list_section_foult);
			foultButton.setVisibility(View.GONE);
			foultButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getMyApplication().broadcast().showFaultActivity();
				}
			});

			// Final so the listener can resolve a tapped position against the filtered list, not
			// the full subcategory list.
			final SubCategoryAdapter adapter = new SubCategoryAdapter(this, list);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					CategoryId catId = adapter.getItem(position);

					if (catId.compareTo(CategoryManager.C_TRANSPORT_TRAM)) {
						CityId cityId = getMyApplication().getCityId();
						// This check stands apart from the chain below, so for Radzionków the
						// chooser is requested here and the chain is still evaluated.
						if (cityId.compareTo(CityId.RADZIONKOW))
							getMyApplication().broadcast().showChooseLineActivity();

						// Białystok opens the line chooser and Bielsko-Biała opens an external
						// page of lines; for any other city a tram tap opens nothing here.
						if (cityId.compareTo(CityId.BIAŁYSTOK))
							getMyApplication().broadcast().showChooseLineActivity();
						else if (cityId.compareTo(CityId.BIELSKO_BIALA)) {
							String url = "http://mzkb-b.internetdsl.pl/linie_r.htm";
							if (!url.startsWith("http://") && !url.startsWith("https://"))
								url = "http://" + url;
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(browserIntent);

						}
					} else if (catId.compareTo(CategoryManager.C_FAULT)) {
						getMyApplication().broadcast().showFaultActivity();
					} else {
						getMyApplication().broadcast().showSubCategoryListActivity(catId);
					}
				}
			});

		} catch (WrongCategoryIdExeption e) {
			// An unknown parent id is logged, and any views set before the throw keep their
			// values.
			Log.e(TAG, " WrongCategoryIdExeption");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(TAG, " Exception");
			e.printStackTrace();
		}

		// Runs even when building the list failed, so the panels and the map button still work.
		setTopBottomPanel();
	}

	@Override
	protected void setMapButtonListner() {
		ImageButton button = (ImageButton) findViewById(R.id.bottom_map_btn);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the map filtered to the parent category of this screen.
				getMyApplication().broadcast().showMapActivity("NONE", mCategory, Id.ID_NONE);
			}
		});
	}
}
