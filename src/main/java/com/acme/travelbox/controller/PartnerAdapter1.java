/*
 * Binds one partner row per item: it reuses the recycled row or inflates a new one, loads the
 * user's head image into the drawee view through a Fresco image request, and shows the nickname
 * beside it.
 */
package com.acme.travelbox.controller;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.SimpleUserInfoBean;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class PartnerAdapter1 extends ArrayAdapter<SimpleUserInfoBean> {

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    SimpleUserInfoBean simpleUserInfoBean = getItem(position);
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partener, parent, false);
    }
    SimpleDraweeView iconView = (SimpleDraweeView) convertView.findViewById(R.id.partner_pic);
    TextView textView = (TextView) convertView.findViewById(R.id.partner_name);

    // TextUtils.isEmpty treats both a null and an empty URL as missing, so either case takes the
    // else branch.
    if (!TextUtils.isEmpty(simpleUserInfoBean.getHeadUrl())) {
      // The resize options take the icon's layout-param width and height, so the pipeline decodes
      // the picture at the size the row layout declares rather than at full size.
      ResizeOptions options = new ResizeOptions(iconView.getLayoutParams().width, iconView
          .getLayoutParams().height);
      ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri
          .parse(simpleUserInfoBean.getHeadUrl())).setAutoRotateEnabled(true)
          .setResizeOptions(options);
      DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest
          (requestBuilder.build()).build();
      iconView.setController(controller);
    } else {
      // A recycled convertView may still hold the previous user's image request, so the controller
      // is cleared to leave the icon blank for users without a head URL.
      iconView.setController(null);
    }
    textView.setText(simpleUserInfoBean.getNickName());

    return convertView;
  }
}
