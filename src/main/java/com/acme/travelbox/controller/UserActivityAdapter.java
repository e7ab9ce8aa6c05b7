/*
 * Lists activities published by a user as RecyclerView cards and opens an activity's detail screen
 * when its card is tapped. Each card is filled from one UserActivityBean: the publisher's avatar
 * with its daren badge, name, date, title, departure place, day count, price, picture and an
 * offline marker. Binding stores the card's position in its tag. The shared click listener reads
 * that position back to find the bean whose activity id goes to DarenActivityDetailActivity.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.DarenActivityDetailActivity;
import com.acme.travelbox.bean.UserActivityBean;
import com.acme.travelbox.widget.HeaderImageView;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserActivityAdapter extends ArrayRecyclerAdapter<UserActivityAdapter.ActivityViewHolder, UserActivityBean> {
    private Activity mActivity;

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is cast before the switch, so any view given this listener must carry an
            // Integer tag; here only card roots get the listener.
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.item_moment_activity_view: {
                    UserActivityBean bean = getItem(position);
                    // The detail screen receives only the activity id, under the "activityId"
                    // extra.
                    Intent intent = new Intent(mActivity, DarenActivityDetailActivity.class);
                    intent.putExtra("activityId", bean.getActiId());
                    mActivity.startActivity(intent);
                    break;
                }
            }
        }
    };

    public UserActivityAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder activityViewHolder, int position, UserActivityBean data) {
        activityViewHolder.itemView.setTag(position);
        // The avatar is tagged with the position but gets no click listener in this adapter.
        activityViewHolder.userIcon.setTag(position);
        if(!TextUtils.isEmpty(data.getHeadPicurl())){
            activityViewHolder.userIcon.setImageURI(Uri.parse(data.getHeadPicurl()));
        }else{
            // With no avatar URL, a resource URI for the default head drawable is shown.
            activityViewHolder.userIcon.setImageURI(Uri.parse("res://sdf/" + R.drawable.default_head_icon));
        }
        // Any fame id other than "-1" shows the daren badge.
        activityViewHolder.userIcon.setDaren(!"-1".equals(data.getFameId()));
        activityViewHolder.itemView.setTag(position);

        activityViewHolder.userName.setText(data.getNickName());
        activityViewHolder.publishTime.setText(data.getDate());
        activityViewHolder.actiTitle.setText(data.getActiName());
        // Departure and days are filled through format strings taken from the application context,
        // not from mActivity.
        activityViewHolder.actiDepart.setText(TravelboxApplication.getAppContext().getString(R.string.format_place_of_departure, data.getDpart()));
        activityViewHolder.actiDays.setText(TravelboxApplication.getAppContext().getString(R.string.format_theme_travel_days, data.getDays()));
        activityViewHolder.actiPrice.setText(data.getPrice());
        activityViewHolder.actiPic.setImageURI(data.getPicurl());

        // An online status of exactly "0" shows the offline marker; any other value hides it with
        // INVISIBLE, which keeps its space. The status must not be null, because equals is called
        // on it.
        activityViewHolder.offLineImage.setVisibility(data.getOnlineStatus().equals("0") ? View.VISIBLE : View.INVISIBLE);
        // The divider and blank spacer in item_moment_activity are always hidden in this list.
        activityViewHolder.divider.setVisibility(View.GONE);
        activityViewHolder.blank.setVisibility(View.GONE);
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ActivityViewHolder viewHolder = null;
        // Every card uses the same layout, so viewType is ignored.
        viewHolder = new ActivityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_activity, parent, false));
        viewHolder.itemView.setOnClickListener(mOnClickListener);
        return viewHolder;
    }

    /**
     * Not static, so each holder keeps a reference to its adapter.
     */
    class ActivityViewHolder extends RecyclerView.ViewHolder{
        HeaderImageView userIcon;
        TextView userName;
        TextView publishTime;

        SimpleDraweeView actiPic;

        TextView actiTitle;
        TextView actiDepart;
        TextView actiDays;
        TextView actiPrice;

        ImageView divider;
        ImageView blank;
        ImageView offLineImage;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            userIcon = (HeaderImageView) itemView.findViewById(R.id.user_icon);
            actiPic = (SimpleDraweeView) itemView.findViewById(R.id.acti_pic);

            userName = (TextView) itemView.findViewById(R.id.user_name);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);

            actiTitle = (TextView) itemView.findViewById(R.id.acti_title);
            actiDepart = (TextView) itemView.findViewById(R.id.acti_from);
            actiDays = (TextView) itemView.findViewById(R.id.acti_day);
            actiPrice = (TextView) itemView.findViewById(R.id.discount_price);

            divider = (ImageView) itemView.findViewById(R.id.divider);
            blank = (ImageView) itemView.findViewById(R.id.blank);
            offLineImage = (ImageView) itemView.findViewById(R.id.off_line_image);
        }
    }
}
