/*
 * Builds the clickable title row above the guide section. It holds no item data; its only state is
 * the context handed in, which a tap passes on to TravelNoteActivity.jump.
 */
package com.acme.travelbox.controller.find.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.TravelNoteActivity;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;

/**
 * Full-width title of the GONGLUE (travel guide) section. Binds nothing; a tap opens the guide
 * list (TravelNoteActivity type 3).
 */
public class FindGongLueTitleViewHolder extends FullSpanViewHolder implements View.OnClickListener {
    private Context mContext;

    public FindGongLueTitleViewHolder(Context context, ViewGroup parent) {
        // Inflation goes through the application context rather than the context argument. The
        // parent supplies layout params only, and false leaves attaching the row to the list.
        super(LayoutInflater.from(TravelboxApplication.getAppContext()).inflate(R.layout.footprint_gonglue_title, parent, false));
        itemView.setOnClickListener(this);
        mContext = context;
    }

    /**
     * Left empty because the row binds no item, so any extra it is given is ignored.
     */
    @Override
    public void onUpdate(Object extra) {

    }

    @Override
    public void onClick(View v) {
        TravelNoteActivity.jump(mContext, 3);
    }
}
