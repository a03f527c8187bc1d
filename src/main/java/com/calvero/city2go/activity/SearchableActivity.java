/*
 * Shows search results as a list of points of interest. onCreate builds the screen once through
 * createView. The first search intent, and any later one delivered through onNewIntent, then runs
 * doMySearch. doMySearch fetches matches from DataManager, binds them to a SearchListAdapter, and
 * opens the event, place or street screen for a tapped row. The latest result list, mList, is
 * shared with the bottom map button, which hands it to the application for display on a map.
 */
package com.calvero.city2go.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvero.city2go.R;
import com.calvero.city2go.adapter.SearchListAdapter;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.DataManager;
import com.calvero.city2go.others.Id;
import com.calvero.city2go.others.Poi;

import java.util.Vector;

public class SearchableActivity extends MyActivity {

	private static final String TAG = "SearchableActivity";

	SearchListAdapter mSearchListAdapter;
	/**
	 * Result of the latest search, or null until a search returns a list; while null, the map
	 * button does nothing.
	 */
	Vector<Poi> mList;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		createView();
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the stored intent makes later getIntent calls return the newest search rather
		// than the one that started the activity.
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// Intents with any other action leave the screen as it is.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			doMySearch(query);
		}
	}

	private void doMySearch(String query) {
		ListView listView = (ListView) findViewById(R.id.choose_subcategory_list_view);
		try {
			((TextView) findViewById(R.id.choose_subcategory_section_label))
					.setText(getString(R.string.search_result));
			((TextView) findViewById(R.id.choose_subcategory_section_label))
					.setTypeface(Typeface.createFromAsset(getAssets(),
							"fonts/BebasNeue.otf"));
			((ImageView) findViewById(R.id.choose_subcategory_section_logo))
					.setImageResource(R.drawable.seaction_search);

			// When getPois returns null, no adapter or listener is set, so the list view keeps
			// whatever it showed before.
			mList = DataManager.getPois(query);
			if (mList != null) {

				mSearchListAdapter = new SearchListAdapter(getMyApplication(),
						this, mList);
				listView.setAdapter(mSearchListAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						Poi p = mSearchListAdapter.getItem(position);

						if (p != null) {
							// The row's type picks the target screen; a tapped row whose item is
							// null or has an unknown type opens nothing.
							switch (p.mType) {
							case Poi.TYPE_EVENT:
								getMyApplication().broadcast()
										.showEventActivity(p.mId);
								break;
							case Poi.TYPE_PLACE:
								// A place opens under the last entry of its category id vector
								// together with its own id.
								getMyApplication().broadcast()
										.showPlaceActivity(
												p.getCategoryId().lastElement(),p.mId);
								break;
							case Poi.TYPE_STREET:
								getMyApplication().broadcast()
								.showMapActivity("ROUTE_PATH",CategoryManager.C_STREETS,p.mId);
								break;
							default:
								Log.e(TAG, "Wrong poi type");
								break;
							}
						}

					}
				});
			}
		} catch (Exception e) {
			// Any failure while labelling the screen or loading results is only logged, and the
			// activity stays open.
			Log.e(TAG, " Exception");
			e.printStackTrace();
		}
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
		getWindow().getAttributes().windowAnimations = R.style.Translation;
		setTopBottomPanel();
		// The layout is the subcategory chooser's, and its fault section is hidden for every
		// search.
		findViewById(R.id.choose_subcategory_list_section_foult).setVisibility(
				View.GONE);

	}

	@Override
	protected void setMapButtonListner() {

		ImageButton button = (ImageButton) findViewById(R.id.bottom_map_btn);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// mList is read when the button is tapped, not when the listener is set, so it
				// always refers to the latest search.
				if(mList != null){
					getMyApplication().setSearchList(mList);
					getMyApplication().broadcast().showMapActivity("SEARCH_RESULT",CategoryManager.C_NONE,Id.ID_NONE);
				}
			}
		});

	}
}
