/*
 * Full-span header row for the news section: it inflates a fixed title layout and, on a tap, logs
 * a "zixunmore" analytics event and opens TravelZixunActivity.
 */
package com.acme.travelbox.controller.find.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.TravelZixunActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;

public class FindZiXunTitleViewHolder extends FullSpanViewHolder implements View.OnClickListener {
    private Context mContext;

    public FindZiXunTitleViewHolder(Context context, ViewGroup parent) {
        // Inflates with the application context, not the passed one; the passed context is used
        // only by the click handler for analytics and navigation.
        super(LayoutInflater.from(TravelboxApplication.getAppContext())
                .inflate(R.layout.item_zixun_title_header, parent, false));
        itemView.setOnClickListener(this);
        mContext = context;
    }

    @Override
    public void onUpdate(Object o) {

    }

    @Override
    public void onClick(View view) {
        AnalyticalProxy.onEvent(mContext, "zixunmore");
        TravelZixunActivity.jump(mContext);
    }
}
