/*
 * Shows events as list rows with name, distance, address and a small icon, and can reorder them in
 * place. getView fills a new or recycled row through a ViewHolder kept in its tag. The icon comes
 * from a bitmap stored for each event id, or from the events category image when none is stored.
 * sort reorders the caller's vector itself, since it is not copied, and then asks the list to
 * redraw.
 */
package com.calvero.city2go.adapter;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvero.city2go.R;
import com.calvero.city2go.activity.ChooseSubCategoryListActivity;
import com.calvero.city2go.app.MyApplication;
import com.calvero.city2go.exception.WrongCategoryIdExeption;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.Coordinate;
import com.calvero.city2go.others.DataManager;
import com.calvero.city2go.others.Event;
import com.calvero.city2go.others.Poi;

import java.util.Collections;
import java.util.Vector;

public class SubCategoryEventListDetailAdapter extends BaseAdapter {
	private static final String TAG = "SubCategoryEventListDetailAdapter";
	private final Vector<Event> mlist;
	private Context context;
	private Application mApp;

	public SubCategoryEventListDetailAdapter(Application app, Context context,
			Vector<Event> list) {
		this.context = context;
		this.mlist = list;
		this.mApp = app;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Event getItem(int position) {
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
		if (rowView == null) {
			// configure view
			rowView = inflater.inflate(R.layout.list_item_place_detailed,
					parent, false);
			// configure view holder
			viewHolder = new ViewHolder();
			viewHolder.mName = (TextView) rowView
					.findViewById(R.id.list_item_place_name);
			viewHolder.mName.setTypeface(Typeface.createFromAsset(
					context.getAssets(), "fonts/BebasNeue.otf"));
			viewHolder.mDistance = (TextView) rowView
					.findViewById(R.id.list_item_palce_distance);
			viewHolder.mDistance.setTypeface(Typeface.createFromAsset(
					context.getAssets(), "fonts/BebasNeue.otf"));
			viewHolder.mPlaceAddress = (TextView) rowView
					.findViewById(R.id.list_item_palce_address);
			viewHolder.mPlaceAddress.setTypeface(Typeface.createFromAsset(
					context.getAssets(), "fonts/DroidSans.ttf"));
			viewHolder.mImage = (ImageView) rowView
					.findViewById(R.id.list_item_logo);
			rowView.setTag(viewHolder);
		}

		// fill data
		viewHolder = (ViewHolder) rowView.getTag();
		viewHolder.mName.setText(mlist.get(position).mName);

		int distance = (int) ((MyApplication) mApp).calculateDistance(mlist
				.get(position).mCoordinate);
		// The cast truncates the distance: 12.9 gives "12 km", and any value below 1 gives 0,
		// which is shown as "-".
		viewHolder.mDistance.setText(distance == 0 ? "-" : distance + " km");
		viewHolder.mPlaceAddress.setText(mlist.get(position).mAdress
				.toString());

		// The file name is built from the event's integer id, so id 42 gives "42_event_small.png".
		// A null result means no bitmap could be restored and leads to the fallback below.
		Bitmap icon = DataManager.restoreBitmap(mApp,
				mlist.get(position).mId.getIntId() + "_event_small.png");

		if (icon != null)
			viewHolder.mImage.setImageBitmap(icon);
		else
			try {
				// The fallback uses the general events category image whatever the event is. If
				// that lookup fails, the view keeps its current image.
				viewHolder.mImage.setImageResource(CategoryManager
						.getCategoryImageRes(CategoryManager.C_EVENTS));
			} catch (WrongCategoryIdExeption e) {
				e.printStackTrace();
			}

		return rowView;
	}

	static class ViewHolder {
		public TextView mName;
		public TextView mDistance;
		public TextView mPlaceAddress;
		public ImageView mImage;
	}

	/**
	 * Name and distance sorting use Poi comparators, which compile only because Event is a subtype
	 * of Poi. Collections.sort is stable, so items with equal keys keep their relative order.
	 */
	public void sort(ChooseSubCategoryListActivity.SortType type, Coordinate coord) {
		switch (type) {
		case NAME:
			Collections.sort(mlist, new Poi.PoiNameComparator());
			break;
		case DATE:
			Collections.sort(mlist, new Event.EventDateComparator());
			break;
		case DISTANCE:
			// Without a coordinate no distance can be measured, so the list keeps its current
			// order, though the redraw below still runs.
			if (coord != null)
				Collections.sort(mlist, new Poi.PoiDistanceComparator(coord));
			break;
		default:
			break;
		}
		notifyDataSetChanged();
	}
}
