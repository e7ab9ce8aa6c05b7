/*
 * Shows one half-width floor item as an image with a title; tapping anywhere on the row opens
 * ThemeDetailWebActivity and logs a click event. The constructor inflates the layout, looks up
 * both views and makes itemView the click target. onUpdate fills the views from a
 * FindThemeFloorItem. onClick rebuilds a Theme from the inherited mExtra, so it depends on that
 * field holding the item last passed to onUpdate.
 */
package com.acme.travelbox.controller.theme.viewHolder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.ThemeDetailWebActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.FindThemeFloorItem;
import com.acme.travelbox.bean.Theme;
import com.acme.travelbox.controller.find.viewHolder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Hashtable;

public class HalfSpanThemeFloorViewHolder extends BaseViewHolder implements View.OnClickListener {
    SimpleDraweeView mSimpleDraweeView;
    TextView title;
    public HalfSpanThemeFloorViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_half_span_theme_floor, parent,false));
        mSimpleDraweeView = (SimpleDraweeView)itemView.findViewById(R.id.img);
        title = (TextView)itemView.findViewById(R.id.title);
        // Listening on itemView makes the image and the title a single tap target.
        itemView.setOnClickListener(this);
    }

    @Override
    protected void onUpdate(Object extra) {
        // Throws ClassCastException if the bound object is not a FindThemeFloorItem.
        FindThemeFloorItem findThemeFloorItem = (FindThemeFloorItem)extra;
        mSimpleDraweeView.setImageURI(findThemeFloorItem.getPicurl());
        title.setText(findThemeFloorItem.getName());
    }

    @Override
    public void onClick(View v) {
        // Only id, link URL and picture URL are copied into the Theme that the detail screen
        // receives under the "theme" key.
        Theme theme = new Theme();
        FindThemeFloorItem findThemeFloorItem = (FindThemeFloorItem)mExtra;
        theme.setId(findThemeFloorItem.getId());
        theme.setLinkurl(findThemeFloorItem.getHtmlurl());
        theme.setPicurl(findThemeFloorItem.getPicurl());
        v.getContext().startActivity(new Intent(v.getContext(), ThemeDetailWebActivity.class).putExtra("theme",theme));

        // 统计参数
        Hashtable<String, String> hashtable = AnalyticalProxy.createKV();
        // Uses the same keys and event name as FullSpanThemeFloorViewHolder, so taps from both
        // layouts are logged as one event.
        hashtable.put("duixiangmingcheng", findThemeFloorItem.getName());
        hashtable.put("loucengxvhao", String.valueOf(findThemeFloorItem.getFloorIndex()));
        hashtable.put("louneixvhao",  String.valueOf(findThemeFloorItem.getIndex()));
        AnalyticalProxy.onEvent(v.getContext(), "dianjilouceng", hashtable);

    }
}
