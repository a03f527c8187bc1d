/*
 * Backs a list of cities, where each row shows one city's name in the Bebas Neue asset font. Each
 * row is inflated once and then recycled. A ViewHolder kept in the row's tag caches the name view,
 * so refilling a row needs no view lookup.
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
import com.calvero.city2go.others.CityId;

import java.util.Vector;

public class CityListDetailAdapter extends BaseAdapter {
	private static final String TAG = "CityListDetailAdapter";
	private final Vector<CityId> mlist;
	private Context context;
	private Application mApp;

	public CityListDetailAdapter(Application app, Context context,
			Vector<CityId> list) {
		this.context = context;
		this.mApp = app;
		// The vector is copied, so later adds or removes on the caller's vector do not change what
		// this list shows, though the CityId objects themselves are shared.
		this.mlist = new Vector<CityId>(list);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public CityId getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id, so the third row reports id 2.
		return position;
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
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.list_item_city_detailed,
					parent, false);
			// configure view holder
			viewHolder = new ViewHolder();
			viewHolder.mName = (TextView) rowView
					.findViewById(R.id.list_item_city_name);
			viewHolder.mName.setTypeface(Typeface.createFromAsset(
					context.getAssets(), "fonts/BebasNeue.otf"));
			rowView.setTag(viewHolder);
		}

		// fill data
		viewHolder = (ViewHolder) rowView.getTag();
		viewHolder.mName.setText(mlist.get(position).getName());

		return rowView;
	}

	static class ViewHolder {
		public TextView mName;
	}
}
