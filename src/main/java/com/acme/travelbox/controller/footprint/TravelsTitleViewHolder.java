/*
 * Full-width header row for the travels list whose onUpdate binds nothing. A tap logs the
 * huodongtuijian analytics event and opens AdvancedSearchActivity with the extra getAllLsit set to
 * yes.
 */
package com.acme.travelbox.controller.footprint;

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

public class TravelsTitleViewHolder extends FullSpanViewHolder implements View.OnClickListener{
    private Context mContext = null;
    public TravelsTitleViewHolder(Context context, ViewGroup parent) {
        // The layout is inflated with the application context, while the caller's context is kept
        // in mContext for the analytics call and the launch.
        super(LayoutInflater.from(TravelboxApplication.getAppContext()).inflate(R.layout.item_find_title_header, parent, false));
        itemView.setOnClickListener(this);
        mContext = context;
    }

    @Override
    public void onUpdate(Object extra) {
    }

    @Override
    public void onClick(View v) {
        AnalyticalProxy.onEvent(mContext, "huodongtuijian");
        Integer bean = (Integer)mExtra;
        Intent intent = new Intent();
        // This flag string is the only payload; no item data is put on the intent.
        intent.putExtra("getAllLsit","yes");
        intent.setClass(v.getContext(), AdvancedSearchActivity.class);
        mContext.startActivity(intent);
    }

}
