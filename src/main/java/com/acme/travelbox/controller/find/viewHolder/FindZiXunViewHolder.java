/*
 * Full-span news tile. onUpdate shows the picture from a HomePageBean and hides the title text. A
 * tap builds a share-page URL from the same bean's guid and opens it in TravelZixunActivity,
 * titled "资讯详情". The host comes from Config, and the path prefix depends on the debug flag.
 */
package com.acme.travelbox.controller.find.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.TravelZixunActivity;
import com.acme.travelbox.bean.HomePageBean;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class FindZiXunViewHolder extends FullSpanViewHolder implements View.OnClickListener {
    Context mContext;
    TextView mTextView;
    SimpleDraweeView mSimpleDraweeView;

    public FindZiXunViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_interest_for_zixun, parent, false));
        mContext = context;
        mSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.pic);
        mTextView = (TextView) itemView.findViewById(R.id.title);
        itemView.setOnClickListener(this);

    }

    @Override
    protected void onUpdate(Object extra) {
        // extra must be a HomePageBean: another type throws ClassCastException, and null fails on
        // the next line.
        HomePageBean homePageBean = (HomePageBean) extra;
        mSimpleDraweeView.setImageURI(homePageBean.getmPicurl());
        mTextView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Reads the inherited mExtra field, which is expected to hold the HomePageBean that
        // onUpdate received.
        HomePageBean homePageBean = (HomePageBean) mExtra;
        String url;
        // Only the path prefix differs between debug and release; both append id=guid,
        // templateno=1 and app=0.
        if (Config._DEBUG_MODE) {
            url = Config.getIpAddress() + "/weixin/WebActivity/share/huodong0.html?id="+homePageBean.getGuid()+"&templateno=1&app=0";
        } else {
            url = Config.getIpAddress() + "/weixinh5/WebActivity/share/huodong0.html?id="+homePageBean.getGuid()+"&templateno=1&app=0";
        }
        TravelZixunActivity.jump(mContext, homePageBean.getGuid(), false, url, "资讯详情");

    }
}
