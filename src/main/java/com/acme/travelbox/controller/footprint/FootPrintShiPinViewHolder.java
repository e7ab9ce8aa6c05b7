/*
 * Shows one HomePageBean as a picture with text and opens TravelsDetailActivity when the row is
 * tapped. The adapter creates this holder for its TYPE_SHIPIN view type. The constructor inflates
 * the layout and looks up its views once, and onUpdate writes the bean's head picture and name
 * into them. onClick casts mExtra back to HomePageBean to read its guid.
 */
package com.acme.travelbox.controller.footprint;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.TravelsDetailActivity;
import com.acme.travelbox.bean.HomePageBean;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class FootPrintShiPinViewHolder  extends FullSpanViewHolder implements View.OnClickListener{
    Context mContext;
    SimpleDraweeView mSimpleDraweeView;
    TextView mTextView;
    SimpleDraweeView user_icon;
    ImageView iv_play;
    TextView comment_num,favor_num,share_num;

    public FootPrintShiPinViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.homepage_gonglue, parent, false));
        mContext = context;
        mSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.pic);
        mTextView = (TextView) itemView.findViewById(R.id.title);
        user_icon = (SimpleDraweeView)itemView.findViewById(R.id.user_icon);
        iv_play = (ImageView)itemView.findViewById(R.id.iv_play);
        // This second lookup replaces the title view found above, so mTextView ends up bound to
        // the des view.
        mTextView = (TextView)itemView.findViewById(R.id.des);
        comment_num = (TextView)itemView.findViewById(R.id.comment_num);
        favor_num = (TextView)itemView.findViewById(R.id.favor_num);
        share_num = (TextView)itemView.findViewById(R.id.share_num);
        itemView.setOnClickListener(this);
    }


    @Override
    protected void onUpdate(Object extra) {
        // Bound entries must be HomePageBean; another type fails this cast.
        HomePageBean homePageBean = (HomePageBean) extra;
        mSimpleDraweeView.setImageURI(homePageBean.getHeadpicurl());
        mTextView.setText(homePageBean.getName());
    }


    @Override
    public void onClick(View v) {
        // mExtra must hold a HomePageBean here, the same type that onUpdate expects.
        HomePageBean homePageBean = (HomePageBean) mExtra;
        Intent intent = new Intent();
        // Type 2 and the guid under travelsid tell the detail page what to open.
        intent.putExtra("type", 2);
        intent.putExtra("travelsid", homePageBean.getGuid());
        intent.setClass(v.getContext(), TravelsDetailActivity.class);
        mContext.startActivity(intent);
    }


}
