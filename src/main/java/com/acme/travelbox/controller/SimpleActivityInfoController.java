/*
 * Fills an activity summary card from one ActivityDetailBean, setting the picture, title, seller,
 * number of days, departure date and price. All binding happens once, in the constructor. Showing
 * a different bean needs a new controller, and the view passed in must contain every id that is
 * looked up.
 */
package com.acme.travelbox.controller;

import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.util.SpanUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class SimpleActivityInfoController{

    private ActivityDetailBean mActivityDetailBean;
    private View mParent;

    public SimpleActivityInfoController(View view, ActivityDetailBean activityDetailBean){
        mActivityDetailBean = activityDetailBean;
        mParent = view;
        init();
    }

    private void init(){
        SimpleDraweeView activityPicSv = (SimpleDraweeView) mParent.findViewById(R.id.activity_pic);
        activityPicSv.setImageURI(Uri.parse(mActivityDetailBean.getPicurl()));

        TextView tv = (TextView) mParent.findViewById(R.id.activity_title);
        tv.setText(mActivityDetailBean.getDesc());

        tv = (TextView) mParent.findViewById(R.id.activity_seller_name);
        tv.setText(mActivityDetailBean.getSellername());

        tv = (TextView) mParent.findViewById(R.id.activity_travel_days);
        // The number of days is inserted into a format string resource rather than shown raw.
        tv.setText(TravelboxApplication.getAppInstance().getString(R.string.order_confirm_travel_days_format,
                mActivityDetailBean.getDays()));

        tv = (TextView) mParent.findViewById(R.id.activity_start_date);
        // Only the text before the first space of the departure time is shown, so "d 10:00"
        // becomes "d"; a value with no space is shown whole.
        tv.setText(TravelboxApplication.getAppInstance().getString(R.string.order_confirm_travel_department_time,
                mActivityDetailBean.getDeparttime().contains(" ") ?
                        mActivityDetailBean.getDeparttime().split(" ")[0] : mActivityDetailBean.getDeparttime()));

        tv = (TextView) mParent.findViewById(R.id.activity_price);
        // The price is rendered as styled text by SpanUtil, using the fixed sizes 14 and 16.
        SpannableStringBuilder spannableStringBuilder = SpanUtil.toSpannablePrice(TravelboxApplication.getAppContext(), 14, 16,
                mActivityDetailBean.getPrice());
        tv.setText(spannableStringBuilder);
    }
}
