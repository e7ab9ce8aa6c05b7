/*
 * Fills partner list rows with an avatar, a nickname and an order count. A row is inflated only
 * when none is recycled, and its views are looked up again on every call.
 */
package com.acme.travelbox.controller;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.PartnerBean;
import com.acme.travelbox.constants.Constants;
import com.acme.travelbox.widget.HeaderImageView;

public class PartnerAdapter extends ArrayAdapter<PartnerBean>{

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PartnerBean bean = getItem(position);
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partener, parent, false);
        }
        HeaderImageView partenerAvatar = (HeaderImageView) rowView.findViewById(R.id.partner_pic);
        TextView partenerName = (TextView) rowView.findViewById(R.id.partner_name);
        TextView partenerCount = (TextView) rowView.findViewById(R.id.partner_count);
        // The count is shown only when it is above 1: "3" shows the formatted text, while "1", "0"
        // or empty leave it INVISIBLE, which keeps its layout space. A non-numeric value makes
        // parseInt throw.
        if (!TextUtils.isEmpty(bean.getOrderCount())) {
            int count = Integer.parseInt(bean.getOrderCount());
            if (count > 1) {
                partenerCount.setVisibility(View.VISIBLE);
                partenerCount.setText(parent.getContext().getString(R.string.partner_count_format, count));
            } else {
                partenerCount.setVisibility(View.INVISIBLE);
            }
        } else {
            partenerCount.setVisibility(View.INVISIBLE);
        }
        
        // Falls back to the shared default head image so a recycled row never keeps another
        // partner's avatar.
        if (!TextUtils.isEmpty(bean.getHeadUrl())) {
            partenerAvatar.setImageURI(Uri.parse(bean.getHeadUrl()));
        } else {
            partenerAvatar.setImageURI(Constants.defaultHeadImgUri);
        }
        partenerAvatar.setDaren(bean.isDaren());
        partenerName.setText(bean.getNickName());

        return rowView;
    }

}
