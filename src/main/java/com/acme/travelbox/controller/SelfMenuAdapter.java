/*
 * Feeds the self menu list from three parallel resource arrays holding icon resources, ids and
 * names. The row count follows the names array, and the same position indexes all three, so the
 * icon and id arrays need at least as many entries as the names array.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;

public class SelfMenuAdapter extends BaseAdapter{

	private int[] mDrawableResId;
	private String[] mItemNames;
	private int[] mItemIds;

	/**
	 * Copies the icon resource ids out of the TypedArray before recycling it; an entry that is not
	 * a resource becomes 0.
	 */
	public SelfMenuAdapter(Context context){

		TypedArray ar = context.getResources().obtainTypedArray(R.array.self_menu_icon);
		int len = ar.length();
		mDrawableResId  = new int[len];
		for (int i = 0; i < len; i++) {
			mDrawableResId[i] = ar.getResourceId(i, 0);
		}
		ar.recycle();
		mItemIds = context.getResources().getIntArray(R.array.self_menu_ids);
		mItemNames = context.getResources().getStringArray(R.array.self_menu);
	}

	@Override
	public int getCount() {
		return mItemNames.length;
	}

	@Override
	public Object getItem(int position) {
		return mItemNames[position];
	}

	/**
	 * Returns the configured id for the row rather than its position, so item-click listeners
	 * receive that value as the id.
	 */
	@Override
	public long getItemId(int position) {
		return mItemIds[position];
	}

	/**
	 * Reuses convertView when it is given, and inflates a new row only when it is null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_self_menu, parent, false);

		ImageView iconIv = (ImageView) convertView.findViewById(R.id.self_menu_icon);
		TextView titleTv = (TextView) convertView.findViewById(R.id.self_menu_text);
		iconIv.setImageResource(mDrawableResId[position]);
		titleTv.setText(mItemNames[position]);
		return convertView;
	}

}
