/*
 * Renders announcements as list rows, reusing row views, with each row showing the content text
 * and only the part of the time before its first space.
 */
package com.acme.travelbox.controller;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.AnnouncementBean;

public class AnnouncementAdapter extends ArrayAdapter<AnnouncementBean> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is offered; otherwise the old row's views are
        // overwritten.
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_announcement,parent,false);
        }

        AnnouncementBean bean = getItem(position);
        TextView contentTextView =(TextView) convertView.findViewById(R.id.club_announcement_content);
        contentTextView.setText(bean.getAnnouncementContent());

        TextView timeTextView = (TextView) convertView.findViewById(R.id.club_announcement_time);
        // A time of the form "day time" shows just "day"; an empty value or one without a space
        // shows blank text. The blank text also clears whatever a recycled row showed before.
        if (! TextUtils.isEmpty(bean.getAnnouncementTime()) && bean.getAnnouncementTime().contains(" ")){
            String[] strs = bean.getAnnouncementTime().split(" ");
            timeTextView.setText(strs[0]);
        }else {
            timeTextView.setText("");
        }
        return convertView;
    }
}
