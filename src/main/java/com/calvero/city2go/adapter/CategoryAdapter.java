package com.calvero.city2go.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvero.city2go.R;
import com.calvero.city2go.exception.WrongCategoryIdExeption;
import com.calvero.city2go.others.CategoryId;
import com.calvero.city2go.others.CategoryManager;

import java.util.Vector;

/**
 * Grid adapter over the caller's category list. The vector is held by reference, not copied, so
 * changes to it show after the next refresh.
 */
public class CategoryAdapter extends BaseAdapter {
	private static final String TAG = "CategoryAdapter";
	private final Vector<CategoryId> mlist;
	private Context context;

	// Constructor
	public CategoryAdapter(Context context, Vector<CategoryId> list) {
		this.context = context;
		this.mlist = list;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// This always returns null, and getItemId always returns 0, so click handlers have to look
		// the category up in their own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// create a grid item view for each category referenced by the Adapter
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View gridView;

		// A recycled view is reused as it is. Text, typeface and image are set again below on
		// every call, so nothing from an earlier position stays.
		if (convertView == null) {
			gridView = new View(context);

			gridView = inflater.inflate(R.layout.choose_category_grid_item,
					null);
		} else {
			gridView = convertView;
		}

		TextView textView = (TextView) gridView
				.findViewById(R.id.grid_item_text_label);

		// If the category has no name or image mapping, or any other exception is thrown, the cell
		// is still returned, without what could not be set, so the grid never gets null.
		try {
			textView.setText(CategoryManager.getCategoryNameRes(mlist
					.get(position)));
			textView.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/BebasNeue.otf"));

			ImageView imageView = (ImageView) gridView
					.findViewById(R.id.grid_item_image);
			imageView.setImageResource(CategoryManager
					.getCategoryImageRes(mlist.get(position)));

			Log.d(TAG, "getView position" + position + " list size length"
					+ mlist.size());
			return gridView;
		} catch (WrongCategoryIdExeption e) {
			Log.d(TAG, "WrongCategoryIdExeption");
		} catch (Exception e) {
			Log.d(TAG, "Exception");
		}

		return gridView;
	}
}
