/*
 * Shows the items of one category as a sortable list and routes taps to the matching detail or map
 * screen. The category comes from the "category" int extra. createView reads the category once,
 * builds the header and wires three sort toggles. Each onResume then picks one of five adapter
 * builders by category, fills it from DataManager and sorts it again by the last chosen order.
 * sort passes that order and the current coordinate to whichever adapter field is set. The map
 * button either opens the category on the map or, for favourites, passes the favourite places on
 * as a search result.
 */
package com.calvero.city2go.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calvero.city2go.R;
import com.calvero.city2go.adapter.SubCategoryEventListDetailAdapter;
import com.calvero.city2go.adapter.SubCategoryPlaceListDetailAdapter;
import com.calvero.city2go.adapter.SubCategoryStreetListDetailAdapter;
import com.calvero.city2go.adapter.TaxiListDetailAdapter;
import com.calvero.city2go.adapter.TrackListDetailAdapter;
import com.calvero.city2go.exception.WrongCategoryIdExeption;
import com.calvero.city2go.others.CategoryId;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.Coordinate;
import com.calvero.city2go.others.DataManager;
import com.calvero.city2go.others.Event;
import com.calvero.city2go.others.Id;
import com.calvero.city2go.others.Place;
import com.calvero.city2go.others.Poi;
import com.calvero.city2go.others.Street;
import com.calvero.city2go.others.Taxi;
import com.calvero.city2go.others.Track;

import java.util.Vector;

public class ChooseSubCategoryListActivity extends MyActivity {
	
	/**
	 * The order handed to every adapter's sort; DATE is only offered for events, since the date
	 * toggle is hidden for other categories.
	 */
	public enum SortType {NAME, DATE, DISTANCE};
	
    private static final String TAG = "ChooseSubCategoryListActivity";
    
    /**
     * Set once in createView from the intent extra and never reassigned, so every resume takes the
     * same adapter branch.
     */
    CategoryId mCategory;
    
    /**
     * Only the field that matches this category's kind is ever assigned; the others stay null, and
     * sort relies on that to skip them.
     */
    private SubCategoryEventListDetailAdapter adapterEventList = null;
    private SubCategoryStreetListDetailAdapter adapterStreetList = null;
    private SubCategoryPlaceListDetailAdapter adapterPlaceList = null;
    private TrackListDetailAdapter adapterTrackList = null;
    private TaxiListDetailAdapter adapterTaxiList = null;
    /** The order last chosen, which the toggles show; onResume sorts the new adapter by it. */
    private SortType mSortType = SortType.NAME;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        createView();
    }
    
    @Override
    public void onStart(){
    	super.onStart();
        Log.d(TAG, "onStart");
    }
    
    @Override
	public void onResume(){
    	super.onResume();
        Log.d(TAG, "onResume");
        
        // The same list view is reused on every resume; each branch replaces its adapter and item
        // listener.
        ListView listView = (ListView)findViewById(R.id.choose_subcategory_list_view);
        
        // compareTo here yields a boolean match, not an ordering. Favourites and any category not
        // tested below fall through to the place list.
        if (mCategory.compareTo(CategoryManager.C_EVENTS)) {
        	setEventAdapter(listView);
        }
        else if (mCategory.compareTo(CategoryManager.C_STREETS)) {
        	setStreetAdapter(listView);
        }
        else if (mCategory.compareTo(CategoryManager.C_TRANSPORT_TAXI)) {
        	setTaxiAdapter(listView);
        }
        else if (mCategory.compareTo(CategoryManager.C_TOURISM_TRACK)) {
        	setTrackAdapter(listView);
        }
        else {
        	setPlaceAdapter(listView);
        }
        
        // Each resume builds a new adapter from DataManager, so the list is sorted again in the
        // order last chosen, by name until a toggle is used.
        sort(mSortType);
    }
    
    @Override
    public void onPause(){
    	super.onPause();
        Log.d(TAG, "onPause");
    }
    
    @Override
    public void onStop(){
    	super.onStop();
        Log.d(TAG, "onStop");
    }
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
        Log.d(TAG, "onDestroy");
    }
    
    private void createView() {
    	setContentView(R.layout.layout_choose_list);
    	// Applies the Translation style as this window's animations.
    	getWindow().getAttributes().windowAnimations = R.style.Translation;
    	
    	// The category is read as an int under the "category" key of the launching intent's
    	// extras.
    	Bundle bundle = this.getIntent().getExtras();    	
    	mCategory = new CategoryId(bundle.getInt("category"));
    	
    	// If CategoryManager throws for this category, the rest of the block is skipped, so the
    	// header, toggle listeners and visibility rules are not set. setTopBottomPanel below still
    	// runs.
    	try {
			((TextView)findViewById(R.id.choose_list_section_label)).setText(getString(CategoryManager.getCategoryNameRes(mCategory)));
			((TextView)findViewById(R.id.choose_list_section_label)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
			
			((ImageView) findViewById(R.id.choose_list_section_logo)).setImageResource(CategoryManager.getCategorySeparatorRes(mCategory));
			
			final ToggleButton buttonDate = (ToggleButton) findViewById(R.id.choose_list_section_sort_date);
			final ToggleButton buttonDistance = (ToggleButton) findViewById(R.id.choose_list_section_sort_distance);
			final ToggleButton buttonName = (ToggleButton) findViewById(R.id.choose_list_section_sort_name);
			
			// The three toggles act as one choice: each click unchecks the other two by hand, then
			// sorts, which also stores the new order in mSortType.
			buttonDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonDistance.setChecked(false);
					buttonName.setChecked(false);
					sort(SortType.DATE);		
				}
			});
			
			buttonDistance.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonDate.setChecked(false);
					buttonName.setChecked(false);
					sort(SortType.DISTANCE);		
				}
			});
			
			buttonName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonDate.setChecked(false);
					buttonDistance.setChecked(false);
					sort(SortType.NAME);		
				}
			});
	    	
			// The date toggle is hidden for every category except events.
			if (!mCategory.compareTo(CategoryManager.C_EVENTS)) {
				buttonDate.setVisibility(View.GONE);
			}
			
			// Streets hide both remaining toggles, leaving no sort control, so they keep the name
			// order that onResume applies.
			if (mCategory.compareTo(CategoryManager.C_STREETS)) {
				buttonDistance.setVisibility(View.GONE);
				buttonName.setVisibility(View.GONE);
			}
			
			// Checked to match the name order that onResume applies first.
			buttonName.setChecked(true);
			
		} catch (WrongCategoryIdExeption exeption) {
			Log.e(TAG, " WrongCategoryIdExeption");
		}
    	
    	setTopBottomPanel();
    }
    
    @Override
    protected void setMapButtonListner() {
    	ImageButton button = (ImageButton)findViewById(R.id.bottom_map_btn);
    	button.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// For favourites, the favourite places are copied into a Poi vector and stored as
				// the application's search list. The map then shows them as a search result with
				// no category and no id. If DataManager returns null, nothing opens.
				if (mCategory.compareTo(CategoryManager.C_FAVOURITE)) {
					Vector<Place> list = DataManager.getPlaceList(mCategory, true);
					if (list != null) {
						getMyApplication().setSearchList(new Vector<Poi>(list));
						getMyApplication().broadcast().showMapActivity("SEARCH_RESULT", CategoryManager.C_NONE, Id.ID_NONE);
					}
				}
				else {
					// Any other category opens the map for that category with no item selected.
					getMyApplication().broadcast().showMapActivity("NONE", mCategory, Id.ID_NONE);
				}		
			}
		});
    }
    
    private void setEventAdapter(ListView listView) {
    	try {
    		Vector<Event> list = DataManager.getEventList();
        	// A null event list installs no adapter and leaves adapterEventList as it was, unlike
        	// the place, taxi and track builders, which fall back to an empty list.
        	if (list != null) {
        		adapterEventList = new SubCategoryEventListDetailAdapter(getMyApplication(), this, list);        	
            	listView.setAdapter(adapterEventList);
            	
            	listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        		{
        			@Override
        			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        			{
        				// Opens the event by the id of the item that the adapter holds at the
        				// tapped position.
        				getMyApplication().broadcast().showEventActivity(adapterEventList.getItem(position).mId);
        			}
        		}); 
        	}		
		} 
    	catch (Exception e) {
			Log.e(TAG, " Exception");
			e.printStackTrace();
		}
    }
    
    private void setPlaceAdapter(ListView listView) {
    	try {
    		// For favourites, DataManager is asked for favourite places; the click listener below
    		// also reads this flag.
    		boolean favourties = mCategory.compareTo(CategoryManager.C_FAVOURITE);
    		Vector<Place> list = DataManager.getPlaceList(mCategory, favourties);

        	if (list != null) {
        		adapterPlaceList = new SubCategoryPlaceListDetailAdapter(getMyApplication(), this, mCategory, list);      	
            	listView.setAdapter(adapterPlaceList);
            	
            	listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        		{
        			@Override
        			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        			{
        				// A favourite opens under a category that it is in, so that its map finds it.
        				getMyApplication().broadcast().showPlaceActivity(favourties ? adapterPlaceList.getItem(position).getCategoryId().lastElement() : mCategory, adapterPlaceList.getItem(position).mId);
        			}
        		});            	
        	}
        	else {
        		// An empty adapter is still installed, so the view shows no rows and
        		// adapterPlaceList is non-null for sort.
        		adapterPlaceList = new SubCategoryPlaceListDetailAdapter(getMyApplication(), this, mCategory, new Vector<Place>());      	
            	listView.setAdapter(adapterPlaceList);
        	}					
		} 
    	catch (Exception e) {
			Log.e(TAG, " Exception");
			e.printStackTrace();
		}
    }
    
    private void setStreetAdapter(ListView listView) {
    	try {
    		Vector<Street> list = DataManager.getStreetList();
        	// As with events, a null street list installs no adapter.
        	if (list != null) {
        		adapterStreetList = new SubCategoryStreetListDetailAdapter(getMyApplication(), this, list);      	
            	listView.setAdapter(adapterStreetList);
            	
            	listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        		{
        			@Override
        			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        			{
        				// A street tap opens the map at that street within this category rather
        				// than a detail screen.
        				getMyApplication().broadcast().showMapActivity("NONE", mCategory, adapterStreetList.getItem(position).mId);        				
        			}
        		});            	
        	}					
		} 
    	catch (Exception e) {
			Log.e(TAG, " Exception");
			e.printStackTrace();
		}
    }
    
    private void setTaxiAdapter(ListView listView) {
    	try {
    		Vector<Taxi> list = DataManager.getTaxiList();

        	if (list != null) {
        		adapterTaxiList = new TaxiListDetailAdapter(getMyApplication(), this, list);      	
            	listView.setAdapter(adapterTaxiList);
            	
            	listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        		{
        			@Override
        			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        			{
        				getMyApplication().broadcast().showTaxiActivity(adapterTaxiList.getItem(position).mId);
        			}
        		});            	
        	}
        	else {
        		// Empty fallback, as for places, so sort still has an adapter to reach.
        		adapterTaxiList = new TaxiListDetailAdapter(getMyApplication(), this, new Vector<Taxi>());      	
            	listView.setAdapter(adapterTaxiList);
        	}
		
		} 
    	catch (Exception e) {
			Log.e(TAG, " Exception");
			e.printStackTrace();
		}
    }
    
    private void setTrackAdapter(ListView listView) {
    	try {
    		boolean favourties = mCategory.compareTo(CategoryManager.C_FAVOURITE);
    		Vector<Track> list = DataManager.getTrackList();

        	if (list != null) {
        		adapterTrackList = new TrackListDetailAdapter(getMyApplication(), this, list);      	
            	listView.setAdapter(adapterTrackList);
            	
            	listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        		{
        			@Override
        			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        			{
        				getMyApplication().broadcast().showTrackActivity(adapterTrackList.getItem(position).mId);
        			}
        		});            	
        	}
        	else {
        		// Empty fallback, as for places and taxis.
        		adapterTrackList = new TrackListDetailAdapter(getMyApplication(), this, new Vector<Track>());      	
            	listView.setAdapter(adapterTrackList);
        	}					
		} 
    	catch (Exception e) {
			Log.e(TAG, " Exception");
			e.printStackTrace();
		}
    }
    
    /**
     * Reads the current coordinate once, for DISTANCE ordering, and applies the order to each
     * adapter field that is set. Because mCategory never changes, at most one of them is.
     */
    private void sort(final SortType type) {
    	Coordinate coord = getMyApplication().getCurrentCoordinate();
    	// Stored before sorting, so that the next onResume, which builds a fresh adapter, restores
    	// this order.
    	mSortType = type;
    	
    	if (adapterStreetList != null) {
    		adapterStreetList.sort(type, coord);
    	}
    	if (adapterPlaceList != null) {
    		adapterPlaceList.sort(type, coord);
    	}
    	if (adapterEventList != null) {
    		adapterEventList.sort(type, coord);
    	}
    	if (adapterTaxiList != null) {
    		adapterTaxiList.sort(type, coord);
    	}
    	if (adapterTrackList != null) {
    		adapterTrackList.sort(type, coord);
    	}
    }
}
