/*
 * A header card with no bound data; tapping it opens TravelNoteActivity with the extra type 2.
 */
package com.acme.travelbox.controller.find.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.TravelNoteActivity;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;

public class FindShipinTitleViewHolder extends FullSpanViewHolder implements View.OnClickListener {

    private Context mContext;

    public FindShipinTitleViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(TravelboxApplication.getAppContext()).inflate(R.layout.item_shipin_title_header, parent, false));
        itemView.setOnClickListener(this);
        mContext = context;
    }

    /**
     * Empty because the header content is fixed by its layout.
     */
    @Override
    public void onUpdate(Object extra) {

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Type 2 is the same value FindShiPinViewHolder sends to TravelsDetailActivity for its
        // items.
        intent.putExtra("type", 2);
        intent.setClass(v.getContext(), TravelNoteActivity.class);
        mContext.startActivity(intent);
    }
}
