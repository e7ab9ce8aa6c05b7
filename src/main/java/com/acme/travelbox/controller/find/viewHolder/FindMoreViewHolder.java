/*
 * A full-span footer card with no bound data. The constructor inflates the layout and makes the
 * whole card its click target. A tap opens AdvancedSearchActivity with the "getAllLsit" extra set
 * to "yes".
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
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;

public class FindMoreViewHolder extends FullSpanViewHolder implements View.OnClickListener {
    private Context mContext;

    public FindMoreViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(TravelboxApplication.getAppContext()).inflate(R.layout.item_botton_find_more, parent, false));
        itemView.setOnClickListener(this);
        this.mContext = context;
    }

    /**
     * Left empty because the card shows only fixed layout content, so binding has nothing to set.
     */
    @Override
    public void onUpdate(Object extra) {

    }

    @Override
    public void onClick(View v) {
        // The layout is inflated from the application context, but the launch goes through the
        // Context passed to the constructor.
        Intent intent = new Intent();
        intent.putExtra("getAllLsit", "yes");
        intent.setClass(mContext, AdvancedSearchActivity.class);
        mContext.startActivity(intent);
    }
}
