/*
 * Shows the top-level categories of the current city in a grid and sends a tap to the next screen.
 * In Bielsko-Biała the events category opens an external web page. Any other category with
 * subcategories opens the subcategory chooser, and the rest open the place list. On every resume
 * the city label is refreshed, and if no place at all is stored, a dialog offers to go to settings
 * to download data. The map button opens the map for all categories with no place selected.
 */
package com.calvero.city2go.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvero.city2go.R;
import com.calvero.city2go.adapter.CategoryAdapter;
import com.calvero.city2go.exception.WrongCategoryIdExeption;
import com.calvero.city2go.others.CategoryId;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.DataManager;
import com.calvero.city2go.others.Id;

public class ChooseCategoryActivity extends MyActivity {
	private static final String TAG = "ChooseCategoryActivity";

	/**
	 * Built once in createView from the head category list; a grid position indexes straight into
	 * that list.
	 */
	CategoryAdapter mAdapter;
	/**
	 * Never reassigned here, so the map button always opens the map with every category.
	 */
	CategoryId mCategory = CategoryManager.C_ALL;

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

		// Set on resume rather than in createView so that coming back after a city change shows
		// the new city name.
		TextView city = (TextView) findViewById(R.id.choose_subcategory_section_label);
		city.setText(getMyApplication().getCityId().getName());

		// an empty database means the data has to be downloaded first
		if (DataManager.getPoiByCategoryAndId(CategoryManager.C_ALL, Id.ID_NONE).size() == 0)
			showMessageBoxUpdate();

		GridView gridview = (GridView) findViewById(R.id.choose_category_grid_view);
		// Forces every visible cell to be rebuilt from the adapter when the screen returns.
		gridview.invalidateViews();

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
		setContentView(R.layout.layout_choose_category);

		LayoutParams params = getWindow().getAttributes();
		params.windowAnimations = R.style.Translation; // referencing the animation style

		GridView gridview = (GridView) findViewById(R.id.choose_category_grid_view);
		// The adapter and the click handler both call getHeadCategory(); they must return the same
		// order, or a tap resolves to a different category than the one drawn.
		mAdapter = new CategoryAdapter(this, CategoryManager.getHeadCategory());
		gridview.setAdapter(mAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				CategoryId category = CategoryManager.getHeadCategory().get(position);
				try {
					// The Bielsko-Biała events case is checked first, so that category never
					// reaches the subcategory lookup in that city.
					if ((getMyApplication().getCityId().compareTo(CityId.BIELSKO_BIALA))
							&& (category.compareTo(CategoryManager.C_EVENTS))) {
						String url = "http://www.pelnakultura.info/index.html";
						if (!url.startsWith("http://") && !url.startsWith("https://"))
							url = "http://" + url;
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(browserIntent);
					} else if (CategoryManager.getSubCategory(category) != null) {
						// A non-null subcategory list means the category has children; null makes
						// it a leaf that goes straight to the place list.
						getMyApplication().broadcast().showChooseSubCategoryActivity(category);
					} else {
						getMyApplication().broadcast().showSubCategoryListActivity(category);
					}
				} catch (WrongCategoryIdExeption e) {
					// An invalid category id is only logged, so the tap then does nothing.
					Log.e(TAG, " WrongCategoryIdExeption");
				} catch (Exception e) {
					Log.e(TAG, " Exception");
					e.printStackTrace();
				}
			}
		});

		setTopBottomPanel();

		// setting font for selected views
		TextView title = (TextView) findViewById(R.id.choose_subcategory_section_label);
		title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
		// The top-panel city button is made visible on this screen.
		findViewById(R.id.top_panel_city_btn).setVisibility(View.VISIBLE);

	}

	@Override
	protected void setMapButtonListner() {
		ImageButton button = (ImageButton) findViewById(R.id.bottom_map_btn);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getMyApplication().broadcast().showMapActivity("NONE", mCategory, Id.ID_NONE);
			}
		});
	}

	/**
	 * Because the dialog is not cancelable, only its two buttons close it. "Yes" opens the
	 * category screen and then settings with the flag true. "No" just closes the dialog, and the
	 * empty-data check runs again on the next resume.
	 */
	public void showMessageBoxUpdate() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage(getString(R.string.db_empty));
		alertbox.setCancelable(false);

		// Action for positive button
		alertbox.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getMyApplication().broadcast().showChooseCategoryActivity();
				getMyApplication().broadcast().showSettingsActivity(true);
			}
		});

		// Action for negative button
		alertbox.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertbox.show();

	}

}
