package com.calvero.city2go.adapter;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvero.city2go.R;
import com.calvero.city2go.activity.ChooseSubCategoryListActivity;
import com.calvero.city2go.app.MyApplication;
import com.calvero.city2go.others.Coordinate;
import com.calvero.city2go.others.Poi;
import com.calvero.city2go.others.Street;

import java.util.Collections;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Streets sorted by name, with a one-letter header row before each run of streets sharing a first
 * character. Headers live in mlist too, so getCount, getItem and positions include them.
 */
public class SubCategoryStreetListDetailAdapter extends BaseAdapter {
	static class ViewHolder {
		public TextView mName;
		public TextView mDistance;
		public TextView mCityName;
		public int mType;
	}

	private static final String TAG = "SubCategoryStreetListDetailAdapter";
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
	private final Vector<Street> mlist;
	private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
	private Context context;
	private Application mApp;

	public SubCategoryStreetListDetailAdapter(Application app, Context context, Vector<Street> list) {
		this.context = context;
		mApp = app;
		// Copied so that inserting header rows does not change the caller's vector.
		mlist = new Vector<Street>(list);
		Collections.sort(mlist, new Poi.PoiNameComparator());
		// lastInitial holds the first character of the previous non-empty name; '\0' makes the
		// first street get a header.
		char lastInitial = '\0';
		for (int i = 0; i < mlist.size(); i++) {
			// Streets with an empty name get no header and leave lastInitial unchanged.
			if (mlist.get(i).mName.length() >= 1) {
				char initial = mlist.get(i).mName.charAt(0);
				if (initial != lastInitial) {
					// add separator on the list and as an element in the
					// vector
					mSeparatorsSet.add(i);
					Street header = new Street();
					header.mName = Character.toString(mlist.get(i).mName.charAt(0));
					// Inserting at i moves the street to i+1, and the next pass sees the same
					// letter in lastInitial, so it gets no second header. Example: Aa, Ab, Ba
					// becomes A, Aa, Ab, B, Ba with headers at 0 and 3.
					mlist.insertElementAt(header, i);
				}
				lastInitial = initial;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = null;
		int type = getItemViewType(position);

		// A recycled row of the other type has the wrong layout and holder, so a new row is
		// inflated.
		if ((rowView == null) || ((rowView != null) && (((ViewHolder) rowView.getTag()).mType != type))) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_ITEM:
				rowView = inflater.inflate(R.layout.list_item_street_detailed, parent, false);
				holder.mName = (TextView) rowView.findViewById(R.id.list_item_street_name);
				holder.mName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue.otf"));
				holder.mDistance = (TextView) rowView.findViewById(R.id.list_item_street_distance);
				holder.mDistance.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue.otf"));
				holder.mCityName = (TextView) rowView.findViewById(R.id.list_item_street_city);
				holder.mCityName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DroidSans.ttf"));
				break;
			case TYPE_SEPARATOR:
				rowView = inflater.inflate(R.layout.list_item_separator, parent, false);
				holder.mName = (TextView) rowView.findViewById(R.id.list_item_separator);
				holder.mName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue.otf"));
				break;
			default:
				break;

			}

			holder.mType = type;
			rowView.setTag(holder);

		}
		holder = (ViewHolder) rowView.getTag();
		switch (holder.mType) {
		case TYPE_ITEM:
			Log.d(TAG, "getView " + position + "size " + mlist.size());
			holder.mName.setText(mlist.get(position).mName);
			int dist = (int) ((MyApplication) mApp).calculateDistance(mlist.get(position).mCoordinate);
			// The distance is truncated to whole km, so anything under 1 km shows "-".
			holder.mDistance.setText(dist == 0 ? "-" : dist + " km");
			holder.mCityName.setText(mlist.get(position).mCityName.toString());
			break;
		case TYPE_SEPARATOR:
			((TextView) rowView.findViewById(R.id.list_item_separator)).setText(mlist.get(position).mName);
			break;
		default:
			break;

		}

		return rowView;
	}

	@Override
	public int getItemViewType(int position) {
		return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Street getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean areAllItemsSelectable() {
		return false;

	}

	/**
	 * Sorts mlist in place and refreshes the list. A distance sort with a null coord keeps the
	 * order but still refreshes; with a coord it first takes out the letter headers, which mean
	 * nothing in that order, so that every row left is a street.
	 */
	public void sort(ChooseSubCategoryListActivity.SortType type, Coordinate coord) {
		switch (type) {
		case NAME:
			Collections.sort(mlist, new Poi.PoiNameComparator());
			break;
		case DISTANCE:
			if (coord != null) {
				for (int i : mSeparatorsSet.descendingSet()) {
					mlist.remove(i);
				}
				mSeparatorsSet.clear();
				Collections.sort(mlist, new Poi.PoiDistanceComparator(coord));
			}
			break;
		default:
			break;
		}
		this.notifyDataSetChanged();
	}
}
