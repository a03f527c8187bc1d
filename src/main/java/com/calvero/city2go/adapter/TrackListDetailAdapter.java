/*
 * Shows a list of tracks as ListView rows, each with the name, a whole-number distance from
 * MyApplication.calculateDistance, the address and a small image. getView inflates a row only when
 * no recycled view is passed in, stores its child views in a ViewHolder tag, and then binds the
 * track at that position. sort reorders the same vector by name or by distance from a coordinate,
 * then notifies the list so it redraws.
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
import com.calvero.city2go.others.Poi;
import com.calvero.city2go.others.Track;

import java.util.Collections;
import java.util.Vector;

public class TrackListDetailAdapter extends BaseAdapter {
	/**
	 * Caches the child views looked up once per inflated row, so rebinding a recycled row needs no
	 * new lookups.
	 */
	static class ViewHolder {
		public TextView mName;
		public TextView mDistance;
		public TextView mPlaceAddress;
		public ImageView mImage;
	}

	private static final String TAG = "TaxiListDetailAdapter";
	private final Vector<Track> mlist;
	private Context context;
	private Application mApp;

	public TrackListDetailAdapter(Application app, Context context, Vector<Track> list) {
		this.context = context;
		// The vector is shared with the caller rather than copied, so sorting here reorders the
		// caller's list as well.
		mlist = list;
		mApp = app;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// get view
		if (rowView == null) {
			// One layout serves every row, so a recycled view is refilled as it is and inflation
			// happens only when convertView is null.
			rowView = inflater.inflate(R.layout.list_item_place_detailed, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.mName = (TextView) rowView.findViewById(R.id.list_item_place_name);
			holder.mName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue.otf"));
			holder.mDistance = (TextView) rowView.findViewById(R.id.list_item_palce_distance);
			holder.mDistance.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue.otf"));
			holder.mPlaceAddress = (TextView) rowView.findViewById(R.id.list_item_palce_address);
			holder.mPlaceAddress.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DroidSans.ttf"));
			holder.mImage = (ImageView) rowView.findViewById(R.id.list_item_logo);
			rowView.setTag(holder);
		}
		// set data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.mName.setText(mlist.get(position).mName);
		// Any fraction is cut off by the cast: 3.6 shows as "3 km", while anything below 1, such
		// as 0.4, becomes 0 and is shown as "-".
		int dist = (int) ((MyApplication) mApp).calculateDistance(mlist.get(position).mCoordinate);
		holder.mDistance.setText(dist == 0 ? "-" : dist + " km");

		holder.mPlaceAddress.setText(mlist.get(position).mAdress.toString());
		// The stored image is named from the track's integer id, so id 7 looks for
		// "7_track_small.png"; a null result falls back to the tourism track category icon.
		Bitmap img = DataManager.restoreBitmap(mApp, mlist.get(position).mId.getIntId() + "_track_small.png");
		if (img != null) {
			holder.mImage.setImageBitmap(img);
		} else
			try {
				holder.mImage
						.setImageResource(CategoryManager.getCategoryImageRes(CategoryManager.C_TOURISM_TRACK));
			} catch (WrongCategoryIdExeption e) {
				e.printStackTrace();
			}

		return rowView;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Track getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; use the position or getItem to tell rows apart.
		return 0;
	}

	public boolean areAllItemsSelectable() {
		return false;

	}

	/**
	 * Sorts in place and always calls notifyDataSetChanged, even for a DISTANCE sort with a null
	 * coord, which leaves the order unchanged.
	 */
	public void sort(ChooseSubCategoryListActivity.SortType type, Coordinate coord) {
		switch (type) {
		case NAME:
			Collections.sort(mlist, new Poi.PoiNameComparator());
			break;
		case DISTANCE:
			if (coord != null) {
				Collections.sort(mlist, new Poi.PoiDistanceComparator(coord));
			}
			break;
		default:
			break;
		}
		this.notifyDataSetChanged();
	}
}
