/*
 * Binds a list of MessageBean rows to item_message views, reusing recycled views through a
 * ViewHolder stored as the view's tag. Each row shows the date, the name and a type-dependent
 * string, and unread messages get different text colors.
 */
package com.acme.travelbox.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.MessageBean;

import java.text.SimpleDateFormat;

public class MessageAdapter extends ArrayAdapter<MessageBean> {
    public static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_message, null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.kind = (TextView) convertView.findViewById(R.id.kind);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled view whose tag is not a ViewHolder yields null here, and then the row is
        // returned unbound.
        if (holder != null) {
            MessageBean bean = getItem(position);
            holder.time.setText(bean.getDate());
            holder.name.setText(bean.getName());
            holder.kind.setText(getStringResId(bean.getType()));
            // Unread messages use color b for both name and kind; read messages use color d.
            holder.name.setTextColor(convertView.getResources().getColor(bean.isUnread() ? R.color.b : R.color.d));
            holder.kind.setTextColor(convertView.getResources().getColor(bean.isUnread() ? R.color.b : R.color.d));
        }
        return convertView;
    }

    /**
     * Maps a type code to a string resource: "1" gives club reply, "2" gives daren reply, and any
     * other value, such as "3", falls through to the leave-message format.
     */
    public static int getStringResId(@MessageBean.type String type) {
        if (type.equals("1")) {
            return R.string.message_club_reply_format;
        } else if (type.equals("2")) {
            return R.string.message_daren_reply_format;
        } else {
            return R.string.message_use_leave_message_format;
        }
    }

    static class ViewHolder {
        TextView time;
        TextView name;
        TextView kind;
    }

}
