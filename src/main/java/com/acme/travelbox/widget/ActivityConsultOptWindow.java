/*
 * Shows a bottom-anchored popup list with two consultation options for an activity: dialing the
 * seller's phone or opening a message form. SubListPopupWindow supplies the RecyclerView, and an
 * inner adapter holds two fixed rows built from maps with "text" and "img" entries. Each row's
 * click handler reads the row position stored in the view tag to decide which action to run. The
 * ActivityDetailBean passed in supplies the seller mobile and activity id used by those actions.
 */
package com.acme.travelbox.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.ConsultationActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.controller.ArrayRecyclerAdapter;
import com.acme.travelbox.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ActivityConsultOptWindow extends SubListPopupWindow {

    ActivityDetailBean mActivityDetailBean;

    public ActivityConsultOptWindow(Activity context, ActivityDetailBean bean) {
        super(context);
        setSubTitleBarGravity(Gravity.BOTTOM);
        // The adapter keeps its own references to the bean and the activity, which it needs to
        // start intents from click handlers.
        getRecycleView().setAdapter(new ActivityConsultOptAdapter(context, bean));
        getRecycleView().setLayoutManager(new LinearLayoutManager(context));
        mActivityDetailBean = bean;
    }

    static class ActivityConsultOptAdapter
            extends ArrayRecyclerAdapter<ActivityConsultOptAdapter.ViewHolder, Map<String, Object>> {

        ActivityDetailBean mActivityDetailBean;
        Activity           mContext;

        /**
         * Rows are added in a fixed order, row 0 for phone and row 1 for message, and onClick
         * relies on that order.
         */
        ActivityConsultOptAdapter(Activity context, ActivityDetailBean activityDetailBean) {
            mContext = context;
            mActivityDetailBean = activityDetailBean;
            Map<String, Object> map1 = new HashMap<>();
            map1.put("text", "电话咨询");
            map1.put("img", R.drawable.ic_call_seller);
            add(map1);
            Map<String, Object> map2 = new HashMap<>();
            map2.put("text", "留言咨询");
            map2.put("img", R.drawable.ic_activity_consult);
            add(map2);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int pos, Map<String, Object> data) {
            holder.mImageView.setImageResource((int) data.get("img"));
            holder.mTextView.setText(data.get("text").toString());
            // Storing the bound position in the tag lets the single listener set in
            // onCreateViewHolder act on whichever row a recycled view currently shows.
            holder.itemView.setTag(pos);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
            ViewHolder holder = new ViewHolder(parent.getContext(), parent);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    // Index 0 is the phone row; any other index falls through to the message
                    // option.
                    if (index == 0) {
                        if (TextUtils.isEmpty(mActivityDetailBean.getSellerMobile())) {
                            ToastUtil.showToast("暂无电话信息");
                        } else {
                            // ACTION_DIAL opens the dialer with the number filled in rather than
                            // calling; if no app handles it, startActivity throws and the catch
                            // shows the number in a toast instead.
                            try {
                                AnalyticalProxy.onEvent(mContext, "huodongdianhuazixun");
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + mActivityDetailBean
                                        .getSellerMobile()));
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                ToastUtil.showToast("无法拨打电话：" + mActivityDetailBean.getSellerMobile());
                            }
                        }
                    } else {
                        AnalyticalProxy.onEvent(mContext, "huodongliuyanzixun");
                        Intent intent = new Intent(mContext, ConsultationActivity.class);
                        // ConsultationActivity receives the activity id under the "activityId"
                        // extra.
                        intent.putExtra("activityId", mActivityDetailBean.getActibaseinfoid());
                        mContext.startActivity(intent);
                    }
                }
            });
            return holder;
        }

        static class ViewHolder extends RecyclerView.ViewHolder {

            ImageView mImageView;
            TextView  mTextView;

            public ViewHolder(Context context, ViewGroup parent) {
                super(LayoutInflater.from(context).inflate(R.layout
                        .item_activity_counsult_option, parent, false));
                mImageView = (ImageView) itemView.findViewById(R.id.img);
                mTextView = (TextView) itemView.findViewById(R.id.text);
            }
        }
    }
}
