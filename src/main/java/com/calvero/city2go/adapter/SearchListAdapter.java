/*
 * Shows search results as list rows. Each row has the POI's name, its distance as worked out by
 * MyApplication, and the name of its first category. Each row is inflated once and then recycled
 * through a ViewHolder kept in its tag. The holder keeps the three text views with the Bebas Neue
 * font already set, so getView only refills text. The caller's vector is kept, not copied.
 */
package com.calvero.city2go.adapter;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvero.city2go.R;
import com.calvero.city2go.app.MyApplication;
import com.calvero.city2go.exception.WrongCategoryIdExeption;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.Poi;

import java.util.Vector;

public class SearchListAdapter extends BaseAdapter {
	private static final String TAG = "SearchListAdapter";
	private final Vector<Poi> mlist;
	private Context context;
	private Application mApp;

	public SearchListAdapter(Application app, Context context,
			Vector<Poi> list) {
		this.context = context;
		this.mlist = list;
		this.mApp = app;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Poi getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = convertView;
		ViewHolder viewHolder;
		// A null convertView means no row is available for reuse, so one is inflated against the
		// parent without attaching it, leaving the list to add it.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.list_item_street_detailed,
					parent, false);
			// configure view holder
			viewHolder = new ViewHolder();
			viewHolder.mName = (TextView) rowView
					.findViewById(R.id.list_item_street_name);
			viewHolder.mName.setTypeface(Typeface.createFromAsset(
					context.getAssets(), "fonts/BebasNeue.otf"));
			viewHolder.mDistance = (TextView) rowView
					.findViewById(R.id.list_item_street_distance);
			viewHolder.mDistance.setTypeface(Typeface.createFromAsset(
					context.getAssets(), "fonts/BebasNeue.otf"));
			viewHolder.mCity = (TextView) rowView
					.findViewById(R.id.list_item_street_city);
			viewHolder.mCity.setTypeface(Typeface.createFromAsset(
					context.getAssets(), "fonts/BebasNeue.otf"));
			// Storing the holder on the row lets a recycled row skip the lookups and font loading
			// above.
			rowView.setTag(viewHolder);
		}

		// fill data
		viewHolder = (ViewHolder) rowView.getTag();
		viewHolder.mName.setText(mlist.get(position).mName);

		// The distance is cast to int, which truncates: 3.8 becomes "3 km", and anything under 1,
		// such as 0.6, becomes 0 and is shown as "-".
		int distance = (int) ((MyApplication) mApp).calculateDistance(mlist
				.get(position).mCoordinate);
		viewHolder.mDistance.setText(distance == 0 ? "-" : distance + " km");

		// Only the first category id of the POI fills this field, and firstElement throws if the
		// POI has none. If the name lookup fails, a stack trace is printed and the field is left
		// empty, so a recycled row shows nothing of the previous result.
		try {
			viewHolder.mCity.setText(context.getString(CategoryManager
					.getCategoryNameRes(mlist.get(position)
							.getCategoryId().firstElement())));
		} catch (WrongCategoryIdExeption e) {
			e.printStackTrace();
			viewHolder.mCity.setText("");
		}
		return rowView;
	}

	static class ViewHolder {
		public TextView mName;
		public TextView mDistance;
		public TextView mCity;
	}
}
