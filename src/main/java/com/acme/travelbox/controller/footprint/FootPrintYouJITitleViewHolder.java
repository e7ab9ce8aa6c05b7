/*
 * Builds the clickable title row of one footprint section: it inflates a static layout through the
 * application context, ignores whatever is bound to it, and opens TravelNoteActivity with code 1
 * when tapped.
 */
package com.acme.travelbox.controller.footprint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.TravelNoteActivity;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;

public class FootPrintYouJITitleViewHolder  extends FullSpanViewHolder implements View.OnClickListener {
    private Context mContext;

    public FootPrintYouJITitleViewHolder(Context context,ViewGroup parent) {
        super(LayoutInflater.from(TravelboxApplication.getAppContext()).inflate(R.layout.footprint_youji_title, parent, false));

        itemView.setOnClickListener(this);
        mContext = context;
    }

    @Override
    public void onUpdate(Object extra) {

    }

    @Override
    public void onClick(View view) {
        // Code 1 here; the other two section title holders pass 2 and 3.
        TravelNoteActivity.jump(view.getContext(), 1);

    }
}
