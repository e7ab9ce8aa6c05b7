/*
 * Drives one column of a two-level cascading picker, either the province column or the city
 * column, as chosen by isCity. Each row is a text view whose tap calls back into the owning
 * CascadingCatagoryView or CascadingMenuView with the tapped position. The refresh methods move
 * the selection and redraw. The static PRO_CURRENT1 and PRO_BEFORE1 are shared by every instance,
 * which lets the city column tell whether its selected city belongs to the province now shown.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.widget.CascadingCatagoryView;
import com.acme.travelbox.widget.CascadingMenuView;

import java.util.List;

/**
 * 滚珠菜单存放数据的适配器
 */
public class CascadingMenuItemAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<String> mListData = null;// 绑定在选择框上的数据
	/**
	 * Starts at 0, so the first province is highlighted before any tap.
	 */
	private int mSelectedProPos = 0; // 选中的省份位置
	/**
	 * A value of -1 means no city row is highlighted.
	 */
	private int mSelectedCityPos = -1; // 选中的城市位置，默认为-1
	private boolean mIsCity = false; // 是否是绑定在城市选择框上
	private LayoutInflater mLyoautInflater = null;
	/**
	 * Holds one of the two owning view types; the click handlers pick the cast with instanceof.
	 */
	private Object holderView;
	/**
	 * Example: picking a city while province 2 is current sets PRO_BEFORE1 to 2, and switching to
	 * province 5 then makes that city render in the unselected colors, because 2 differs from 5.
	 */
	public static int PRO_CURRENT1 = 0; // 当前选中省份
	public static int PRO_BEFORE1 = 0;// 当前选中城市所属省份

	// 构造函数，绑定到CascadingCatagoryView
	public CascadingMenuItemAdapter(Context context, List<String> listData,
			boolean isCity, CascadingCatagoryView mview) {
		mContext = context;
		holderView = mview;
		mLyoautInflater = LayoutInflater.from(mContext);
		mListData = listData;
		mIsCity = isCity;
	}

	// 构造函数，绑定到CascadingMenuView
	public CascadingMenuItemAdapter(Context context, List<String> listData,
			boolean isCity, CascadingMenuView mview) {
		mContext = context;
		holderView = mview;
		mLyoautInflater = LayoutInflater.from(mContext);
		mListData = listData;
		mIsCity = isCity;
	}

	// 进行刷新城市的方法
	public void cityRefresh(List<String> list) {
		mListData = list;
		notifyDataSetChanged();
	}

	// 刷新省份列表数据
	public void provinceRefresh(List<String> list) {
		// Resets the highlight to the first province but leaves PRO_CURRENT1 unchanged.
		mListData = list;
		mSelectedProPos = 0;
		notifyDataSetChanged();
	}

	// 刷新选中的省份位置
	public void provinceRefresh(int position) {
		mSelectedProPos = position;
		PRO_CURRENT1 = position;
		notifyDataSetChanged();
	}

	// 刷新选中的城市位置
	public void cityRefresh(int position) {
		mSelectedCityPos = position;
		// Records which province the chosen city belongs to, for the highlight test in getView.
		PRO_BEFORE1 = PRO_CURRENT1;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			View itemView;
			if (mIsCity) {
				itemView = mLyoautInflater.inflate(
						R.layout.cascading_city_choose_item, parent, false);
			} else {
				itemView = mLyoautInflater.inflate(
						R.layout.cascading_province_choose_item, parent, false);
			}

			holder = new ViewHolder();

			holder.mPosition = position;
			holder.mItemView = itemView;
			itemView.setTag(holder);

			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					if (!mIsCity) {
						if (holder.mPosition != mSelectedProPos) {
							if (holderView instanceof CascadingCatagoryView) {
								((CascadingCatagoryView) holderView)
										.onProvinceItemClick(holder.mPosition);
							} else {
								((CascadingMenuView) holderView)
										.onProvinceItemClick(holder.mPosition);
							}
						}
					} else {
						if (holderView instanceof CascadingCatagoryView) {
							((CascadingCatagoryView) holderView)
									.onCityItemClick(
											holder.mPosition,
											holder.mPosition == mSelectedCityPos ? false
													: true);
						} else {
							((CascadingMenuView) holderView).onCityItemClick(
									holder.mPosition,
									holder.mPosition == mSelectedCityPos ? false
											: true);
						}
					}
				}
			});
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String itemString = "";
		// Positions beyond the list, or a null list, render as empty text instead of throwing.
		if (mListData != null && position < mListData.size()) {
			itemString = mListData.get(position);
		}
		holder.mPosition = position;
		((TextView) holder.mItemView).setText(itemString);

		// The selected province gets the highlight text color on a white background.
		if (!mIsCity && mSelectedProPos == position) {
			((TextView) holder.mItemView).setTextColor(Color
					.parseColor("#FFA940"));
			((TextView) holder.mItemView).setBackgroundColor(Color
					.parseColor("#ffffff"));
		} else if (mIsCity && mSelectedCityPos == position) {
			// The selected city is highlighted only if its province is still the current one;
			// otherwise it shows the normal text color.
			if (PRO_BEFORE1 == PRO_CURRENT1) {
				((TextView) holder.mItemView).setTextColor(Color
						.parseColor("#FFA940"));
				((TextView) holder.mItemView).setBackgroundColor(Color
						.parseColor("#ffffff"));
			} else {
				((TextView) holder.mItemView).setTextColor(Color
						.parseColor("#808080"));
				((TextView) holder.mItemView).setBackgroundColor(Color
						.parseColor("#ffffff"));
			}
		} else {
			((TextView) holder.mItemView).setTextColor(Color
					.parseColor("#808080"));
			((TextView) holder.mItemView).setBackgroundColor(Color
					.parseColor("#efefef"));
			// Unselected city rows keep a white background, while unselected province rows keep
			// the #efefef background.
			if (mIsCity) {
				((TextView) holder.mItemView).setBackgroundColor(Color
						.parseColor("#ffffff"));
			}
		}
		return holder.mItemView;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getSelectedProPos() {
		return mSelectedProPos;
	}

	public int getSelectedCityPos() {
		return mSelectedCityPos;
	}

	private View.OnClickListener mitemOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			ViewHolder holder = (ViewHolder) v.getTag();
			if (!mIsCity) {
				if (holderView instanceof CascadingCatagoryView) {
					((CascadingCatagoryView) holderView)
							.onProvinceItemClick(holder.mPosition);
				} else {
					((CascadingMenuView) holderView)
							.onProvinceItemClick(holder.mPosition);
				}

			} else {
				if (holderView instanceof CascadingCatagoryView) {
					((CascadingCatagoryView) holderView).onCityItemClick(
							holder.mPosition, holder.mPosition == mSelectedCityPos ? false
									: true);
				} else {
					((CascadingMenuView) holderView).onCityItemClick(
							holder.mPosition, holder.mPosition == mSelectedCityPos ? false
									: true);
				}

			}
		}
	};

	/**
	 * Stored as the row's tag, so the click listener can read the position of the row's latest
	 * bind.
	 */
	private class ViewHolder {
		public int mPosition;
		public View mItemView;
	}

}
