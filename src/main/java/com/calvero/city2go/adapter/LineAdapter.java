/*
 * Fills a grid with text cells, one for each string in the caller's vector, each label drawn in
 * the Bebas Neue asset font. The vector is held without a copy, so changes to it show once the
 * grid is told to refresh.
 */
package com.calvero.city2go.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvero.city2go.R;

import java.util.Vector;

public class LineAdapter extends BaseAdapter {
	private static final String TAG = "LineAdapter";
	private final Vector<String> mlist;
	private Context context;

	public LineAdapter(Context context, Vector<String> list) {
		this.context = context;
		this.mlist = list;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public String getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// create a grid item view for each line referenced by the Adapter
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View gridView;

		if (convertView == null) {
			gridView = new View(context);
			// The cell is inflated with no parent, so the root layout parameters from the XML are
			// not applied against the grid.
			gridView = inflater.inflate(R.layout.choose_line_grid_item, null);
		} else {
			gridView = convertView;
		}

		TextView textView = (TextView) gridView
				.findViewById(R.id.grid_item_text_label);
		textView.setText(mlist.get(position));
		textView.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/BebasNeue.otf"));

		return gridView;
	}
}
