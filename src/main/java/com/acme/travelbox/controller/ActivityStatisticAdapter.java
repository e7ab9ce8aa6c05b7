/*
 * Binds each ActivityStatisticBean to a row showing an avatar, an expert badge, a phone number,
 * the nickname with a count, and a time, using the bean ArrayRecyclerAdapter passes for each
 * position. Every created holder's phone view gets the same click listener, which dials whatever
 * number that view is showing when it is tapped. Because the number is read from the view, a
 * recycled row always dials the number it was last bound to.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.ActivityStatisticBean;
import com.acme.travelbox.widget.HeaderImageView;

import java.util.Locale;

public class ActivityStatisticAdapter extends ArrayRecyclerAdapter<ActivityStatisticAdapter.ViewHolder, ActivityStatisticBean> {
    /**
     * Puts the count in parentheses after the nickname with the 人 suffix, so "Tom" and 3 give
     * "Tom(3人)". Locale.CHINA fixes how the digits are formatted.
     */
    private final String mFormatName = "%s(%d人)";
    private Context mContext;

    public ActivityStatisticAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, ActivityStatisticBean data) {
        // A null or empty URL falls back to the bundled default head drawable, which is addressed
        // by its resource id.
        if (!TextUtils.isEmpty(data.getHeadPicUrl()))
            holder.headerImageView.setImageURI(Uri.parse(data.getHeadPicUrl()));
        else
            holder.headerImageView.setImageURI(Uri.parse("res://sdf/" + R.drawable.default_head_icon));
        // Any expertId other than the string "-1" turns the badge on, and that includes null.
        holder.headerImageView.setDaren(!"-1".equals(data.getExpertId()));
        holder.phone.setText(data.getMobile());
        holder.name.setText(String.format(Locale.CHINA, mFormatName, data.getNickName(), data.getCount()));
        holder.time.setText(data.getDateTime());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(mContext, parent);
        // The listener is attached once per holder, not on every bind; this works because it reads
        // the current text at click time.
        viewHolder.phone.setOnClickListener(mOnClickListener);
        return viewHolder;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast holds because this listener is only ever set on the phone TextView.
            TextView phone = (TextView) v;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone.getText().toString()));
            mContext.startActivity(intent);
        }
    };

    static public class ViewHolder extends RecyclerView.ViewHolder {

        HeaderImageView headerImageView;
        TextView phone;
        TextView name;
        TextView time;
        public ViewHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.item_activity_statistic, parent, false));
            headerImageView = (HeaderImageView) itemView.findViewById(R.id.user_head);
            phone = (TextView) itemView.findViewById(R.id.phone);
            name = (TextView) itemView.findViewById(R.id.user_name);
            time = (TextView) itemView.findViewById(R.id.date);
        }
    }

}
