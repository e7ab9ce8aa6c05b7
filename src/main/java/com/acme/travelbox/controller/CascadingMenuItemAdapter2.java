/*
 * Backs one column of a two-level cascading menu, either the province list or the city list
 * depending on the isCity flag, and forwards row clicks to the owning CascadingCatagoryView or
 * CascadingMenuView kept in holderView. provinceRefresh and cityRefresh either swap the data list
 * or move the selection, and each ends with notifyDataSetChanged so getView repaints the
 * highlight. The static PRO_CURRENT and PRO_BEFORE are shared by every instance, so a province
 * adapter's provinceRefresh(int) and a city adapter's cityRefresh(int) cooperate through them to
 * decide whether the remembered city selection belongs to the province now selected.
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

public class CascadingMenuItemAdapter2 extends BaseAdapter {
    /**
     * Last province position passed to provinceRefresh(int) on any instance; it is static, so
     * every city adapter's getView reads the same value.
     */
    public static int PRO_CURRENT = 0;
    /**
     * Province position that was current when a city was last selected. Example: a city is picked
     * under province 2 (both values 2), then province 5 is picked, so PRO_CURRENT is 5 and
     * PRO_BEFORE is 2, and the old city index is drawn without the highlight text color.
     */
    public static int PRO_BEFORE = 0;

    private Context mContext = null;
    // 数据源。其实得到了该List<String>, Listview对应显示内容，已经确定了。
    private List<String> mListData = null;

    /**
     * Starts at 0 so the first province is highlighted before any click, and provinceRefresh(List)
     * resets it to 0.
     */
    private int mSelectedProPos = 0;
    /**
     * -1 matches no row index, so no city row is highlighted until cityRefresh(int) sets a
     * position.
     */
    private int mSelectedCityPos = -1;
    /**
     * Fixed at construction; it picks the row layout, whether clicks go to the province or the
     * city callback, and which highlight branch getView takes.
     */
    private boolean mIsCity = false;

    private LayoutInflater mLyoautInflater = null;

    // 未被使用的点击监听：省份点击不判断是否为原选中项
    private View.OnClickListener mitemOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewHolder dataholder = (ViewHolder) v.getTag();
            if (!mIsCity) {
                if (holderView instanceof CascadingCatagoryView) {
                    ((CascadingCatagoryView) holderView).onProvinceItemClick(dataholder.mPosition);
                } else {
                    ((CascadingMenuView) holderView).onProvinceItemClick(dataholder.mPosition);
                }
            } else {
                if (holderView instanceof CascadingCatagoryView) {
                    ((CascadingCatagoryView) holderView).onCityItemClick(dataholder.mPosition,
                            dataholder.mPosition == mSelectedCityPos ? false : true);
                } else {
                    ((CascadingMenuView) holderView).onCityItemClick(dataholder.mPosition,
                            dataholder.mPosition == mSelectedCityPos ? false : true);
                }
            }
        }
    };

    /**
     * Holds whichever owner view the constructor received; click handlers test for
     * CascadingCatagoryView and otherwise cast to CascadingMenuView.
     */
    private Object holderView;

    /**
     * The two constructors differ only in the type of owner view stored in holderView.
     */
    public CascadingMenuItemAdapter2(Context c, List<String> list, boolean isCity, CascadingCatagoryView mview) {
        this.mContext = c;
        this.holderView = mview;
        this.mLyoautInflater = LayoutInflater.from(this.mContext);
        this.mListData = list;
        mIsCity = isCity;
    }

    public CascadingMenuItemAdapter2(Context c, List<String> list, boolean isCity, CascadingMenuView mview) {
        this.mContext = c;
        this.holderView = mview;
        this.mLyoautInflater = LayoutInflater.from(this.mContext);
        this.mListData = list;
        mIsCity = isCity;
    }

    /**
     * Replaces the city data but keeps mSelectedCityPos, so the same index stays marked in the new
     * list and the PRO_BEFORE check in getView decides its color.
     */
    public void cityRefresh(List<String> list) {
        this.mListData = list;
        // 通过notifyDataSetChanged，响应adapter里面的数据list，而修改了动态变化展示在Listview里面.
        notifyDataSetChanged();
    }

    public void provinceRefresh(List<String> list) {
        this.mListData = list;
        mSelectedProPos = 0;
        notifyDataSetChanged();
    }

    /**
     * Also writes the static PRO_CURRENT, which changes how every city adapter paints its selected
     * row.
     */
    public void provinceRefresh(int pos) {
        mSelectedProPos = pos;
        PRO_CURRENT = pos;
        notifyDataSetChanged();
    }

    /**
     * Copying PRO_CURRENT into PRO_BEFORE marks the chosen city as belonging to the province
     * selected right now.
     */
    public void cityRefresh(int pos) {
        mSelectedCityPos = pos;
        PRO_BEFORE = PRO_CURRENT;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Only newly inflated rows get a listener; recycled rows keep theirs, and because the
        // listener reads the holder's mPosition, a click reports the position the row currently
        // shows.
        if (convertView == null) {
            TextView itemView = null;
            if (mIsCity) {
                itemView =
                        (TextView) this.mLyoautInflater
                                .inflate(R.layout.cascading_city_choose_item, parent, false);
            } else {
                itemView =
                        (TextView) this.mLyoautInflater.inflate(R.layout.cascading_province_choose_item, parent,
                                false);
            }

            holder = new ViewHolder();
            holder.mPosition = position;
            holder.mItemView = itemView;
            itemView.setTag(holder);
            // 此处在convertView创建时，setOnClickListener，满足其在容器里面拉动位置发生变化时，其onclick所对应的item
            // 仍旧是我们所设置那个
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewHolder dataholder = (ViewHolder) v.getTag();

                    // 省份点击
                    if (!mIsCity) {
                        // 点击的项不是原选中项
                        if (dataholder.mPosition != mSelectedProPos) {
                            // Reached only when the clicked province differs from mSelectedProPos,
                            // so clicking the highlighted province again does nothing.
                            if (holderView instanceof CascadingCatagoryView) {
                                ((CascadingCatagoryView) holderView).onProvinceItemClick(dataholder.mPosition);
                            } else {
                                ((CascadingMenuView) holderView).onProvinceItemClick(dataholder.mPosition);
                            }
                        }
                    }
                    // 城市点击
                    else {
                        // City clicks are always forwarded; the second argument is false only when
                        // the clicked row is already selected, e.g. clicking row 3 while
                        // mSelectedCityPos is 3 passes false.
                        if (holderView instanceof CascadingCatagoryView) {
                            ((CascadingCatagoryView) holderView).onCityItemClick(dataholder.mPosition,
                                    dataholder.mPosition == mSelectedCityPos ? false : true);
                        } else {
                            ((CascadingMenuView) holderView).onCityItemClick(dataholder.mPosition,
                                    dataholder.mPosition == mSelectedCityPos ? false : true);
                        }
                    }
                }
            });
        } else {
            // 直接利用convertView这个对象
            holder = (ViewHolder) convertView.getTag();
        }

        // set data
        String data = "";
        // A null list or a position past its end leaves the row text empty instead of throwing.
        if (mListData != null && position < mListData.size()) {
            data = mListData.get(position);
        }

        // Rewritten on every bind so a recycled row's click listener reports its new position.
        holder.mPosition = position;
        ((TextView) holder.mItemView).setText(data);

        // 省份分类 option 选中方法
        if (!mIsCity && mSelectedProPos == position) {
            ((TextView) holder.mItemView).setTextColor(Color.parseColor("#FFA940"));
            ((TextView) holder.mItemView).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // 城市分类 option 选中方法
        else if (mIsCity && mSelectedCityPos == position) {
            // The selected city keeps the highlight text color only if it was chosen under the
            // current province; otherwise its text uses the plain color on a white background.
            if (PRO_BEFORE == PRO_CURRENT) {
                ((TextView) holder.mItemView).setTextColor(Color.parseColor("#FFA940"));
                ((TextView) holder.mItemView).setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                ((TextView) holder.mItemView).setTextColor(Color.parseColor("#808080"));
                ((TextView) holder.mItemView).setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
        // 未选中方法
        else {
            ((TextView) holder.mItemView).setTextColor(Color.parseColor("#808080"));
            ((TextView) holder.mItemView).setBackgroundColor(Color.parseColor("#efefef"));

            // City rows keep a white background even when unselected; only province rows use the
            // other background color.
            if (mIsCity) {
                ((TextView) holder.mItemView).setBackgroundColor(Color.parseColor("#ffffff"));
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

    /**
     * Stored as the row's tag so the click listener can read the position the row last displayed.
     */
    private class ViewHolder {
        public View mItemView;
        public int mPosition;
    }

    public int getSelectedProPos() {
        return this.mSelectedProPos;
    }

    public int getSelectedCityPos() {
        return this.mSelectedCityPos;
    }

}
