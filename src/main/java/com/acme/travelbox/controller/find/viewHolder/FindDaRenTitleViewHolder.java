/*
 * Inflates the expert section title with the application context, keeps the given context for
 * navigation, and on a tap hands that context to HomePageJumpUtil.finishAllActivityExceptHomePage.
 */
package com.acme.travelbox.controller.find.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;
import com.acme.travelbox.util.HomePageJumpUtil;

/**
 * Full-width title of the DaRen (expert) section. Binds nothing; a tap shows the experts and clubs
 * tab (index 3 of Config.MAIN_CONTENT_FRAGMENT).
 */
public class FindDaRenTitleViewHolder extends FullSpanViewHolder implements View.OnClickListener {
    private Context mContext;

    public FindDaRenTitleViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(TravelboxApplication.getAppContext()).inflate(R.layout.item_daren_title_header, parent, false));
        itemView.setOnClickListener(this);
        mContext = context;
    }

    /**
     * Left empty because the title has nothing to fill from the bound item.
     */
    @Override
    public void onUpdate(Object extra) {

    }

    @Override
    public void onClick(View v) {
        HomePageJumpUtil.finishAllActivityExceptHomePage(mContext, 3);
    }
}
