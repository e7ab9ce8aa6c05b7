/*
 * Fills a ListView with text paragraphs and images from TextImageMixBean items, choosing the
 * layout by the item's type. Type 0 inflates a text row whose root is the TextView itself. Any
 * other type inflates an image row whose root is a SimpleDraweeView. Image rows keep the picture's
 * declared height-to-width ratio across the list's width, and fall back to a fixed height when no
 * size is given.
 */
package com.acme.travelbox.controller;

import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.TextImageMixBean;
import com.acme.travelbox.util.AbLogUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class TextImageMixAdapter extends ArrayAdapter<TextImageMixBean> {

    @Override
    public int getViewTypeCount() {
        // Types returned by getItemViewType must stay within 0..1, because recycled views are only
        // handed back for the two declared types.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextImageMixBean item = getItem(position);
        if (item.getType() == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_activity_detail_introduce_text, parent, false);
            }
            TextView arriveInfo = ((TextView) convertView);
            arriveInfo.setText(item.getContent());
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_activity_detail_introduce_image, parent, false);
            }
            try {
                // Example: width "750", height "500" and a list 1080 px wide give 500 / 750 × 1080
                // = 720 px. A non-numeric size throws, and the catch leaves the row with the
                // height it already had.
                if (!TextUtils.isEmpty(item.getHeight()) && !TextUtils.isEmpty(item.getWidth())) {
                    double height = Double.parseDouble(item.getHeight());
                    double width = Double.parseDouble(item.getWidth());
                    double aspectRatio = height / width;
                    convertView.getLayoutParams().height = ((int) (aspectRatio * parent.getWidth()));
                    convertView.requestLayout();
                } else {
                    // When either size is missing, the row is set to 186 dp, converted to pixels
                    // for the screen density.
                    convertView.getLayoutParams().height = ((int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 186, parent.getResources().getDisplayMetrics()));
                }

                AbLogUtil.d("activityDetails",
                        "pic:[" + item.getWidth() + "," + item.getHeight() + "]" +
                                "actually imageView :["
                                + parent.getWidth()
                                + "," + convertView.getLayoutParams().height + "]");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(item.getContent())) {
                ((SimpleDraweeView) convertView).setImageURI(Uri.parse(item.getContent()));
            }

        }
        return convertView;
    }
}
