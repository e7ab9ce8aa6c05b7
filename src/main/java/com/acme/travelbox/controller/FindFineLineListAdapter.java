/*
 * Keeps its own list of trips, which refreshData replaces, onLoadMore extends and resetData
 * empties; each change is followed by notifyDataSetChanged so the list redraws. getView inflates
 * or reuses an item_find_activity row, lets FindActivityViewHolder fill it, and attaches a click
 * handler. The handler goes to the listener set with setOnItemClickListener when there is one,
 * passing a null parent and the position as both position and id. Otherwise it opens the trip's
 * detail by its id.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.ActivityDetailActivity;
import com.acme.travelbox.bean.FindFineLineBean;
import com.acme.travelbox.controller.find.viewHolder.FindActivityViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List of trips (FindFineLineBean) for the search results and the coupon's trip list, one
 * item_find_activity row each. A tap goes to the listener set with setOnItemClickListener, or
 * without one opens the trip's detail.
 */
public class FindFineLineListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter owns this list; callers' lists are copied in with addAll, so later changes to
     * them do not show here.
     */
    private List<FindFineLineBean> mList = new ArrayList<>();
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public FindFineLineListAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Replaces the rows with the given page.
     */
    public void refreshData(List<FindFineLineBean> list) {
        // Clearing before adding makes a page replace the rows; for example, 10 rows refreshed
        // with 5 leave 5.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the next page.
     */
    public void onLoadMore(List<FindFineLineBean> list) {
        // For example, 10 rows plus a page of 10 give 20 rows, with the new ones at positions 10
        // to 19.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void resetData() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, matching what the click handler passes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_find_activity, parent, false);
        }
        final FindFineLineBean bean = mList.get(position);
        FindActivityViewHolder.bind(mContext, convertView, bean);
        // A new listener is set on every bind because a recycled row would otherwise keep the one
        // that captured an earlier position and bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The AdapterView argument is null, so listeners must not use it.
                    mOnItemClickListener.onItemClick(null, v, position, position);
                } else {
                    ActivityDetailActivity.jump(mContext, bean.getId());
                }
            }
        });
        return convertView;
    }
}
