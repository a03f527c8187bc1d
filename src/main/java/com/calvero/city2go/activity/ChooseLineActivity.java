/*
 * Shows the transport lines of the current city in a grid under a fixed section title and bus
 * logo. Tapping a line opens a timetable web page in the browser, built from the city's transport
 * id, the line and the current time. The map button opens the map for all categories, with no
 * place selected.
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvero.city2go.R;
import com.calvero.city2go.adapter.LineAdapter;
import com.calvero.city2go.others.CategoryId;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.DataManager;
import com.calvero.city2go.others.Id;

import java.util.Calendar;

public class ChooseLineActivity extends MyActivity {
	private static final String TAG = "ChooseLineActivity";

	/**
	 * Read inside the click listener to turn a grid position back into a line label.
	 */
	LineAdapter mAdapter;
	/**
	 * Never reassigned, so the map always shows every category.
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
		setContentView(R.layout.layout_choose_line);

		LayoutParams params = getWindow().getAttributes();
		params.windowAnimations = R.style.Translation; // referencing the animation style
		// The shared layout has a fault-report button; this screen hides it.
		View foultButton = findViewById(R.id.choose_subcategory_list_section_foult);
		foultButton.setVisibility(View.GONE);

		TextView title = (TextView) findViewById(R.id.choose_subcategory_section_label);
		title.setText("KOMUNIKACJA");

		TextView tmp = (TextView) findViewById(R.id.choose_subcategory_section_label);
		tmp.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
		ImageView img = (ImageView) findViewById(R.id.choose_subcategory_section_logo);
		img.setImageResource(R.drawable.section_transport_bus);

		// The city is read once at creation, so this screen keeps showing the old city's lines
		// until the activity is recreated.
		final CityId cityId = getMyApplication().getCityId();

		mAdapter = new LineAdapter(this, DataManager.getTransportLineList(cityId));

		GridView gridview = (GridView) findViewById(R.id.choose_line_grid_view);
		gridview.setAdapter(mAdapter);
		// Computed once and captured by the listener, so every tap uses the same transport id.
		final int cid = DataManager.getTransportCID(cityId);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String url;
				// Taken at tap time in the device's default time zone.
				Calendar c = Calendar.getInstance();
				// The parts are joined as plain strings with no padding; for example cid 5, line
				// "12" at 08:05 gives "...cid=5&query=12&hour=8%3A5", where %3A is an encoded
				// colon.
				url = "http://m.jakdojade.pl/schedule?cid=" + cid + "&query=" + mAdapter.getItem(position) + "&hour="
						+ c.get(Calendar.HOUR_OF_DAY) + "%3A" + c.get(Calendar.MINUTE);

				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);
			}
		});

		setTopBottomPanel();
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
}
