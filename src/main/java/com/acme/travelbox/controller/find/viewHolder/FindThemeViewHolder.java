/*
 * Binds a Theme to a card showing its picture, name and subtitle. A tap opens
 * ThemeDetailWebActivity with the whole Theme passed as the "theme" extra. The view is inflated
 * with a null parent, so layout attributes on the layout's root are not turned into LayoutParams.
 */
package com.acme.travelbox.controller.find.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.ThemeDetailWebActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.Theme;
import com.facebook.drawee.view.SimpleDraweeView;

public class FindThemeViewHolder extends BaseViewHolder implements View.OnClickListener {
    public SimpleDraweeView mFindActivityImageView;
    TextView mTitle;
    TextView mDesc;
    Context mContext;


    public FindThemeViewHolder(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.item_recommend_theme_type_normal, null, false));
        mFindActivityImageView = (SimpleDraweeView) itemView.findViewById(R.id.theme_head_pic);
        mTitle = (TextView) itemView.findViewById(R.id.theme_title);
        mDesc = (TextView) itemView.findViewById(R.id.theme_desc);
        itemView.setOnClickListener(this);
        mContext = context;
    }

    @Override
    public void onUpdate(Object extra) {
        Theme themeBean = (Theme) extra;
        // The picture is set when the URL is non-empty; otherwise the recycled card's previous
        // image is cleared.
        if (!TextUtils.isEmpty(themeBean.getPicurl())) {
            mFindActivityImageView.setImageURI(themeBean.getPicurl());
        } else {
            mFindActivityImageView.setImageURI((String) null);
        }
        mTitle.setText(themeBean.getName());
        mDesc.setText(themeBean.getmSubtitle());
    }


    @Override
    public void onClick(View v) {
        // The analytics event is sent on every tap, before the bound theme is checked.
        AnalyticalProxy.onEvent(mContext, "5");
        Theme themeBean = (Theme) mExtra;

        Intent intent = new Intent();
        // When mExtra is null the intent is never started, so a tap on an unbound card only logs
        // the event.
        if (themeBean != null) {
            intent.setClass(v.getContext(), ThemeDetailWebActivity.class);
            // putExtra accepts a Theme only through its Serializable or Parcelable overload.
            intent.putExtra("theme", themeBean);
            mContext.startActivity(intent);
        }
    }
}
