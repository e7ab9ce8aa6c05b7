/*
 * A full-span header card whose only behavior is its click. A tap logs the "huodongtuijian"
 * analytics event and opens AdvancedSearchActivity with "getAllLsit" set to "yes", the same target
 * FindMoreViewHolder uses.
 */
package com.acme.travelbox.controller.find.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.AdvancedSearchActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;

public class FindQiangGouTitleViewHolder extends FullSpanViewHolder implements View.OnClickListener {
    private Context mContext;

    public FindQiangGouTitleViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(TravelboxApplication.getAppContext()).inflate(R.layout.item_qianggou_title_header, parent, false));
        itemView.setOnClickListener(this);
        this.mContext = context;
    }

    /**
     * There is no binding work here; the header's content comes entirely from its layout.
     */
    @Override
    public void onUpdate(Object extra) {

    }

    @Override
    public void onClick(View v) {
        AnalyticalProxy.onEvent(mContext, "huodongtuijian");
        // mExtra must be null or an Integer, or this cast throws ClassCastException before the
        // activity starts.
        Integer integer = (Integer) mExtra;
        Intent intent = new Intent();
        intent.putExtra("getAllLsit", "yes");
        intent.setClass(v.getContext(), AdvancedSearchActivity.class);
        mContext.startActivity(intent);
    }
}
