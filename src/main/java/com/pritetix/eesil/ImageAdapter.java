/*
 * Supplies an AdapterView with one ImageView per entry of an Integer array of drawable resource
 * ids. setThumbIds must run before the view asks for a count, because getCount, getItem and
 * getView read the array directly and it starts null.
 */
package com.pritetix.eesil;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Month grid adapter: one ImageView per cell showing the drawable of each id.
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private Integer[] mThumbIds;

	public ImageAdapter(Context c) {
		mContext = c;
	}

	public void setThumbIds(Integer[] thumbIds) {
		mThumbIds = thumbIds;
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		return mThumbIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Only a newly created view gets bounds adjustment and 8 px padding. A recycled view keeps
		// those and only has its image replaced.
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setAdjustViewBounds(true);
			imageView.setPadding(8, 8, 8, 8);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}
}
