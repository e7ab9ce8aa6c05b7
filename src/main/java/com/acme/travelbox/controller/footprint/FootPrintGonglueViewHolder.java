/*
 * Shows one FootPrintBean as a picture and a title and opens its detail page when the row is
 * tapped. The constructor inflates the layout and finds both views once, and onUpdate fills them
 * from the bean. onClick reads the bound bean back from mExtra and starts TravelsDetailActivity
 * for it.
 */
package com.acme.travelbox.controller.footprint;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.TravelsDetailActivity;
import com.acme.travelbox.bean.FootPrintBean;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class FootPrintGonglueViewHolder  extends FullSpanViewHolder implements View.OnClickListener{
    Context mContext;
    SimpleDraweeView mSimpleDraweeView;
    TextView mTextView;

    public FootPrintGonglueViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.homepage_gonglue, parent, false));
        mContext = context;
        mSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.pic);
        mTextView = (TextView) itemView.findViewById(R.id.title);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void onUpdate(Object extra) {
        // Entries bound here must be FootPrintBean; any other object fails this cast.
        FootPrintBean homePageBean = (FootPrintBean) extra;
        mSimpleDraweeView.setImageURI(homePageBean.getHeadpicurl());
        mTextView.setText(homePageBean.getName());
    }

    @Override
    public void onClick(View v) {
        FootPrintBean homePageBean = (FootPrintBean) mExtra;
        Intent intent = new Intent();
        // The detail page receives type 3 and the bean's guid under the key travelsid.
        intent.putExtra("type", 3);
        intent.putExtra("travelsid", homePageBean.getGuid());
        intent.setClass(v.getContext(), TravelsDetailActivity.class);
        // The intent's component comes from the tapped view's context, but mContext starts it.
        mContext.startActivity(intent);
    }


}
