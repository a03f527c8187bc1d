/*
 * Lists sub-categories as rows with a label and an icon, both looked up by CategoryManager from
 * each CategoryId. A new row is inflated and given a ViewHolder with the label font already set. A
 * recycled row reuses that holder, so each call only fills in text and image.
 */
package com.calvero.city2go.adapter;

import android.content.Context;
import android.graphics.Typeface;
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

public class SubCategoryAdapter extends BaseAdapter {
	private static final String TAG = "SubCategoryAdapter";
	private final Vector<CategoryId> mlist;
	private Context context;

	public SubCategoryAdapter(Context context, Vector<CategoryId> list) {
		this.context = context;
		this.mlist = list;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public CategoryId getItem(int position) {
		// Returns the stored CategoryId itself, unlike getItemId, which reports 0 for every row.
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
			rowView = inflater.inflate(R.layout.list_item_subcategory, parent,
					false);
			// configure view holder
			viewHolder = new ViewHolder();
			viewHolder.mLabel = (TextView) rowView
					.findViewById(R.id.list_item_label);
			viewHolder.mLabel.setTypeface(Typeface.createFromAsset(
					context.getAssets(), "fonts/BebasNeue.otf"));

			// The image view gets no default picture here, and its picture comes only from the
			// lookup below.
			viewHolder.mImage = (ImageView) rowView
					.findViewById(R.id.list_item_logo);
			rowView.setTag(viewHolder);
		}

		// fill data
		viewHolder = (ViewHolder) rowView.getTag();
		// Label and image both rely on the category mapping. If either lookup throws, the row is
		// still returned, with only what was set by then, so the list never gets null.
		try {
			// The label is set before the image, so a failed image lookup still leaves the new
			// label in place.
			viewHolder.mLabel.setText(CategoryManager
					.getCategoryNameRes(mlist.get(position)));
			viewHolder.mImage.setImageResource(CategoryManager
					.getCategoryImageRes(mlist.get(position)));
		} catch (WrongCategoryIdExeption e) {
			e.printStackTrace();
		}

		return rowView;
	}

	static class ViewHolder {
		public TextView mLabel;
		public ImageView mImage;
	}
}
