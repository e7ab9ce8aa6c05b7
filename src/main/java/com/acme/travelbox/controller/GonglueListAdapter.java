/*
 * Binds each strategy record into a reusable list row and sends row clicks either to a detail
 * screen or to an edit screen. getView fills in the picture, title, a joined detail summary,
 * author, date and avatar, then shows either a review-status badge or an edit icon, depending on
 * isSendMode. The row and the edit icon share one click listener, which reads the row position
 * from the view tag. The tag set in getView must therefore stay an Integer position for onClick to
 * find the item.
 */
package com.acme.travelbox.controller;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.GongLueAddActivity;
import com.acme.travelbox.activity.TravelsDetailActivity;
import com.acme.travelbox.bean.MyStrategyBean;
import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 *
 * Travel的Adapter
 */
public class GonglueListAdapter extends ArrayAdapter<MyStrategyBean> {

    /**
     * true: sent list, shows the review status sign;
     * false: shows the edit button
     */
    private boolean isSendMode;

    /**
     * Fragment which needs use this adapter
     */
    private Fragment fragment;

    /**
     * isSendMode is fixed for the adapter's life; fragment is used only to start the edit screen
     * from its activity.
     */
    public GonglueListAdapter(boolean isSendMode, Fragment fragment) {
        this.isSendMode = isSendMode;
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyStrategyBean travel = getItem(position);
        if (null == convertView) {
            // Inflates only when no recycled view is offered; otherwise the fields below overwrite
            // what the previous row showed.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_gonglue, parent, false);
        }

        SimpleDraweeView trval_pic = (SimpleDraweeView)convertView.findViewById(R.id.trval_pic);

        //用FaceBook 默认加载图片
        if (!TextUtils.isEmpty(travel.getPicurl())) {
            //设置图片
            trval_pic.setImageURI(Uri.parse(travel.getPicurl()));
        } else {
            // Clears the image explicitly so a recycled row does not keep the previous item's
            // picture.
            trval_pic.setImageURI((Uri) null);
        }

        TextView club_title = (TextView)convertView.findViewById(R.id.club_title);
        club_title.setText(travel.getStrategyname());

        TextView order_id = (TextView)convertView.findViewById(R.id.order_id);
        String detailStr = "";
        if (!TextUtils.isEmpty(travel.getDetatils())) {
            Type t = new TypeToken<ArrayList<ActivityDetailEditItem>>(){}.getType();
            // Details hold a JSON array of edit items, and each non-empty text is appended with a
            // trailing semicolon: texts "a", "" and "b" give "a;b;". An empty details string
            // leaves the summary empty.
            ArrayList<ActivityDetailEditItem> itemInfo = new GsonBuilder().create().fromJson(travel.getDetatils(), t);
            for (ActivityDetailEditItem item : itemInfo) {
                if (!TextUtils.isEmpty(item.getText())) {
                    detailStr = detailStr + (item.getText()) + ";";
                }
            }
        }
        order_id.setText(detailStr);

        TextView user_name = (TextView)convertView.findViewById(R.id.user_name);
        user_name.setText(travel.getNickname());

        TextView tv_date = (TextView)convertView.findViewById(R.id.tv_date);
        tv_date.setText(travel.getDate());

        SimpleDraweeView user_icon = (SimpleDraweeView)convertView.findViewById(R.id.user_icon);
        user_icon.setImageURI(travel.getHeadpicurl());

        ImageView price_type = (ImageView)convertView.findViewById(R.id.price_type);

        ImageView iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);

        if (isSendMode) {
            price_type.setVisibility(View.VISIBLE);
            iv_edit.setVisibility(View.GONE);
        }else {
            price_type.setVisibility(View.GONE);
            iv_edit.setVisibility(View.VISIBLE);
            // The position tag lets the shared listener look up the item; it is rewritten on every
            // bind because views are recycled.
            iv_edit.setTag(position);
            iv_edit.setOnClickListener(viewClickListener);

        }
        /*
        * 0未审核，1审核中，2审核通过，3审核未通过
        * */
        price_type.setBackgroundResource(0);
        // The badge was reset to none just before, so status "0" or any unknown value leaves the
        // row without a badge. Calling equals on the literal keeps a null status from throwing.
        if("1".equals(travel.getStatus())){
            price_type.setBackgroundResource(R.mipmap.daishenhe);
        }else if("0".equals(travel.getStatus())){
            // 未审核时不设置标识
        }else if("2".equals(travel.getStatus())){
            price_type.setBackgroundResource(R.mipmap.shenhetongguo);

        }else if("3".equals(travel.getStatus())){
            price_type.setBackgroundResource(R.mipmap.weitongguo);

        }



        // The row uses the same listener as the edit icon; setting the tag here replaces any
        // position left from an earlier bind.
        convertView.setTag(position);
        convertView.setOnClickListener(viewClickListener);
        return convertView;
    }
    View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both the row and the edit icon get an Integer position tag in getView, so this cast
            // finds the tag it expects.
            int position = (Integer) v.getTag();
            MyStrategyBean myStrategyBean = getItem(position);
            // The edit icon opens the edit screen with the strategy id as objId. In send mode a
            // row tap opens the detail screen instead; otherwise a row tap also opens the edit
            // screen.
            if (v.getId() == R.id.iv_edit) {
                // 编辑功能；
                Intent intent = new Intent();
                intent.putExtra("objId", myStrategyBean.getStrategyid());
                intent.setClass(v.getContext(), GongLueAddActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.getActivity().startActivity(intent);
            } else if (isSendMode) {
                TravelsDetailActivity.jump(v.getContext(), myStrategyBean.getStrategyid(), 3);
            } else {
                Intent intent = new Intent();
                intent.putExtra("objId",myStrategyBean.getStrategyid());
                intent.setClass(v.getContext(), GongLueAddActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.getActivity().startActivity(intent);
            }
        }
    };
}
