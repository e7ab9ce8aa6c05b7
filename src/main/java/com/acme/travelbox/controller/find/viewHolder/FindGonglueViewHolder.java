/*
 * Binds a HomePageBean into a picture and a title, and on a tap builds an explicit Intent for
 * TravelsDetailActivity from the same bean. The constructor looks both views up once, so onUpdate
 * only sets values.
 */
package com.acme.travelbox.controller.find.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.TravelsDetailActivity;
import com.acme.travelbox.bean.HomePageBean;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Row for one HomePageBean of the GONGLUE section (type "4"): picture and name. A tap opens the
 * guide's detail page.
 */
public class FindGonglueViewHolder extends FullSpanViewHolder implements View.OnClickListener {
    private Context mContext;
    private SimpleDraweeView mSimpleDraweeView;
    private TextView mTextView;

    public FindGonglueViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.homepage_gonglue, parent, false));
        mContext = context;
        mSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.pic);
        mTextView = (TextView) itemView.findViewById(R.id.title);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void onUpdate(Object extra) {
        // The cast is unchecked, so the adapter must hand this holder a HomePageBean or a
        // ClassCastException is thrown here. The picture URL string goes straight to the drawee
        // view to load.
        HomePageBean bean = (HomePageBean) extra;
        mSimpleDraweeView.setImageURI(bean.getPicurl());
        mTextView.setText(bean.getName());
    }

    @Override
    public void onClick(View v) {
        // The bean comes from mExtra, not from a field of this class. A tap when mExtra is null
        // fails on getGuid, and a tap when it holds another type fails on the cast.
        HomePageBean bean = (HomePageBean) mExtra;
        Intent intent = new Intent();
        // The detail screen receives type 3 and the guide's guid under "travelsid", and both keys
        // must match what that screen reads.
        intent.putExtra("type", 3);
        intent.putExtra("travelsid", bean.getGuid());
        intent.setClass(mContext, TravelsDetailActivity.class);
        mContext.startActivity(intent);
    }
}
