/*
 * Full-width list row that binds a picture and title from a HomePageBean in onUpdate. On tap, if
 * the bound item is a FindInterestBean, it logs an analytics event with that item's name and
 * index. It then opens AdvancedSearchActivity carrying the bean.
 */
package com.acme.travelbox.controller.footprint;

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
import com.acme.travelbox.bean.HomePageBean;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Hashtable;

public class FootPrintZiXunViewHolder extends FullSpanViewHolder implements View.OnClickListener {
   Context mContext;
    SimpleDraweeView mSimpleDraweeView;
    TextView mTextView;

    public FootPrintZiXunViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context)
                .inflate(R.layout.homepage_gonglue, parent, false));
        mContext = context;
        mSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.pic);
        mTextView = (TextView) itemView.findViewById(R.id.title);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void onUpdate(Object extra) {
        HomePageBean bean = (HomePageBean) extra;
        // The image is loaded from the headpicurl string and the text comes from the bean's name.
        mSimpleDraweeView.setImageURI(bean.getHeadpicurl());
        mTextView.setText(bean.getName());
    }

    @Override
    public void onClick(View v) {
        // mExtra, held by the base holder, must be a FindInterestBean; for anything else,
        // including null, the tap does nothing.
        if (!(mExtra instanceof FindInterestBean)) {
            return;
        }
        FindInterestBean findInterestBean = (FindInterestBean)mExtra;
        // Key/value table from AnalyticalProxy, filled with the block name and its index as a
        // string before the event is sent.
        Hashtable hashtable = AnalyticalProxy.createKV();
        hashtable.put("bankuaimingcheng", findInterestBean.getName());
        hashtable.put("bankuaixvhao", String.valueOf(findInterestBean.getIndex()));
        AnalyticalProxy.onEvent(mContext, "huodongbankuai", hashtable);

        Intent intent = new Intent();
        // The bean travels under search_template_id_key; the target class is set from the clicked
        // view's context, but the start goes through mContext.
        intent.putExtra("search_template_id_key", findInterestBean);
        intent.setClass(v.getContext(), AdvancedSearchActivity.class);
        mContext.startActivity(intent);

    }
}
