/*
 * Feeds a GridView with one tile per FindInterestBean, inflating item_interest_for_zixun only when
 * no recycled view is given and refilling picture and name on every call. Each tile's click
 * listener captures that row's bean and passes it to FindInterestViewHolder.openInterest.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.FindInterestBean;
import com.acme.travelbox.controller.find.viewHolder.FindInterestViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Interest tiles (picture and name) of the find page's interest grid. A tap opens the advanced
 * search for the interest, like the interest tiles of the recommend list.
 */
public class FindInterestGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<FindInterestBean> mList;

    public FindInterestGridViewAdapter(Context context, List<FindInterestBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no tiles instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_interest_for_zixun, parent, false);
        }
        final FindInterestBean bean = mList.get(position);
        // The bean gets its grid position before the click listener captures it, so openInterest
        // receives the bean carrying the index of the tile tapped; a recycled view gets a new
        // listener and bean on each call.
        bean.setIndex(position);
        ((SimpleDraweeView) convertView.findViewById(R.id.pic)).setImageURI(bean.getPicUrl());
        ((TextView) convertView.findViewById(R.id.title)).setText(bean.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindInterestViewHolder.openInterest(mContext, bean);
            }
        });
        return convertView;
    }
}
