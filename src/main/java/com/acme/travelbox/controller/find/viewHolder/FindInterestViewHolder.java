/*
 * Shows one FindInterestBean as a tile and routes its tap through the static openInterest. That
 * method first records an analytics event and then starts AdvancedSearchActivity with the bean
 * itself as the extra. The holder extends BaseViewHolder directly, so it keeps its grid's normal
 * column span instead of the full span. The constructor's context is kept because the tap needs it
 * to start the search.
 */
package com.acme.travelbox.controller.find.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.AdvancedSearchActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.FindInterestBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Hashtable;

/**
 * Half-width interest tile (picture and name). A tap logs the interest and opens the advanced
 * search for it.
 */
public class FindInterestViewHolder extends BaseViewHolder implements View.OnClickListener {
    private Context mContext;
    private SimpleDraweeView mSimpleDraweeView;
    private TextView mTextView;

    public FindInterestViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_interest_for_zixun, parent, false));
        mContext = context;
        mSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.pic);
        mTextView = (TextView) itemView.findViewById(R.id.title);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void onUpdate(Object extra) {
        // Expects a FindInterestBean, and any other extra throws ClassCastException.
        FindInterestBean bean = (FindInterestBean) extra;
        mSimpleDraweeView.setImageURI(bean.getPicUrl());
        mTextView.setText(bean.getName());
    }

    @Override
    public void onClick(View v) {
        // Uses the same cast as onUpdate. A null mExtra makes openInterest throw on getName.
        openInterest(mContext, (FindInterestBean) mExtra);
    }

    /**
     * Logs the tapped interest and opens the advanced search for it; also used by
     * FindInterestGridViewAdapter.
     */
    public static void openInterest(Context context, FindInterestBean findInterestBean) {
        // Event values are strings, so the index is turned into text: an index of 2 is sent as
        // "2".
        Hashtable<String, String> hashtable = AnalyticalProxy.createKV();
        hashtable.put("bankuaimingcheng", findInterestBean.getName());
        hashtable.put("bankuaixvhao", String.valueOf(findInterestBean.getIndex()));
        // The event is sent before startActivity, so it is already recorded even if starting the
        // search screen throws.
        AnalyticalProxy.onEvent(context, "huodongbankuai", hashtable);

        Intent intent = new Intent();
        // The whole bean is passed as the extra, which compiles only because FindInterestBean is
        // Serializable or Parcelable. The search screen must read it under this same key.
        intent.putExtra("search_template_id_key", findInterestBean);
        intent.setClass(context, AdvancedSearchActivity.class);
        context.startActivity(intent);
    }
}
