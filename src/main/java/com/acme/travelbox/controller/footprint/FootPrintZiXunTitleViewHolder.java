/*
 * Full-width list header that shows the footprint_zixun_title layout. A tap anywhere on it opens
 * the travel zixun screen through TravelZixunActivity.jump, using the context given at
 * construction.
 */
package com.acme.travelbox.controller.footprint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.TravelZixunActivity;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;

public class FootPrintZiXunTitleViewHolder extends FullSpanViewHolder implements View.OnClickListener{
    private Context mContext = null;
    public FootPrintZiXunTitleViewHolder(Context context, ViewGroup parent) {
        // Inflation uses the application context, not the passed one; the passed context is kept
        // separately so the tap can launch the screen from it.
        super(LayoutInflater.from(TravelboxApplication.getAppContext()).inflate(R.layout.footprint_zixun_title, parent, false));
        itemView.setOnClickListener(this);
        mContext = context;
    }

    @Override
    public void onUpdate(Object extra) {
    }

    @Override
    public void onClick(View v) {
        TravelZixunActivity.jump(mContext);
    }

}
