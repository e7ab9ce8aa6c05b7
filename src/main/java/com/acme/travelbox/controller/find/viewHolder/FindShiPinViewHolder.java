/*
 * A full-span card showing one HomePageBean's picture, head picture and name. A tap anywhere on
 * the card opens TravelsDetailActivity for that bean.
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

public class FindShiPinViewHolder extends FullSpanViewHolder implements View.OnClickListener {
    Context mContext;
    SimpleDraweeView mSimpleDraweeView;
    SimpleDraweeView user_icon;
    TextView mTextView;

    public FindShiPinViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.homepage_shipin, parent, false));
        this.mContext = context;
        mSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.pic);
        user_icon = (SimpleDraweeView) itemView.findViewById(R.id.user_icon);
        mTextView = (TextView) itemView.findViewById(R.id.title);
        itemView.setOnClickListener(this);
    }

    /**
     * All three views are set on every bind, so a reused card keeps no values from its previous
     * bean.
     */
    @Override
    protected void onUpdate(Object extra) {
        HomePageBean bean = (HomePageBean) extra;
        mSimpleDraweeView.setImageURI(bean.getmPicurl());
        user_icon.setImageURI(bean.getHeadpicurl());
        mTextView.setText(bean.getName());
    }

    @Override
    public void onClick(View v) {
        // The bean is read from mExtra rather than from a field set in onUpdate. The detail screen
        // receives type 2 and the bean's guid as "travelsid".
        HomePageBean homePageBean = (HomePageBean) mExtra;
        Intent intent = new Intent();
        intent.putExtra("type", 2);
        intent.putExtra("travelsid", homePageBean.getGuid());
        intent.setClass(v.getContext(), TravelsDetailActivity.class);
        mContext.startActivity(intent);
    }
}
