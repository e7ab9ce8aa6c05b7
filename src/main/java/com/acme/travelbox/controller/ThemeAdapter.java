/*
 * Shows theme promotions in a ListView as a picture with the theme name below it. Rows are reused
 * through a ViewHolder stored in each row's tag.
 */
package com.acme.travelbox.controller;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.Theme;
import com.facebook.drawee.view.SimpleDraweeView;

public class ThemeAdapter extends ArrayAdapter<Theme> {

    private int mCompatH = 0;
    private float mPicScale = 2.7f;

    static class ViewHolder {
                SimpleDraweeView picture;
        TextView describe;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Theme item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_promotion, parent, false);
            holder = new ViewHolder();
            holder.picture = (SimpleDraweeView) convertView.findViewById(R.id.promotion_pic);
            holder.describe = (TextView) convertView.findViewById(R.id.promotion_describe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The picture's tag remembers the URL it last loaded. A recycled row showing the same URL
        // skips reloading, while a different or empty URL triggers a new load.
        String curShowUrl = (String) holder.picture.getTag();
        if (TextUtils.isEmpty(curShowUrl) || !curShowUrl.equals(item.getPicurl())) {
            if(!TextUtils.isEmpty(item.getPicurl())) {
                holder.picture.setImageURI(Uri.parse(item.getPicurl()));
            } else {
                // An empty URL still resets the picture, so a recycled row does not keep the
                // previous theme's image.
                holder.picture.setImageURI("");
            }
        }
        // Set after the check, so the next bind compares against the URL now shown.
        holder.picture.setTag(item.getPicurl());
        holder.describe.setText(item.getName());
        return convertView;
    }


}
