/*
 * Shows one full-width floor item as a single image; tapping the image opens
 * ThemeDetailWebActivity and logs a click event. The constructor inflates the row and makes this
 * holder the image's click listener. onUpdate casts the bound object to FindThemeFloorItem and
 * loads its picture. onClick reads the inherited mExtra field, so it relies on that field holding
 * the same FindThemeFloorItem.
 */
package com.acme.travelbox.controller.theme.viewHolder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.ThemeDetailWebActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.FindThemeFloorItem;
import com.acme.travelbox.bean.Theme;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Hashtable;

public class FullSpanThemeFloorViewHolder extends FullSpanViewHolder implements View.OnClickListener {

    SimpleDraweeView mSimpleDraweeView;

    public FullSpanThemeFloorViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_theme_floor_full_span,parent,false));
        mSimpleDraweeView = (SimpleDraweeView)itemView.findViewById(R.id.img);

        // Only the image reacts to taps; the rest of the row does not.
        mSimpleDraweeView.setOnClickListener(this);
    }

    @Override
    protected void onUpdate(Object extra) {

        // The bound object must be a FindThemeFloorItem, or this cast throws ClassCastException.
        FindThemeFloorItem findThemeFloorItem = (FindThemeFloorItem)extra;

        mSimpleDraweeView.setImageURI(findThemeFloorItem.getPicurl());
    }

    @Override
    public void onClick(View v) {
        Theme theme = new Theme();
        FindThemeFloorItem findThemeFloorItem = (FindThemeFloorItem)mExtra;
        theme.setId(findThemeFloorItem.getId());
        theme.setLinkurl(findThemeFloorItem.getHtmlurl());
        theme.setPicurl(findThemeFloorItem.getPicurl());
        // The Theme carries only id, link URL and picture URL, under the "theme" key. putExtra
        // accepts it only because Theme is Serializable or Parcelable.
        v.getContext().startActivity(new Intent(v.getContext(), ThemeDetailWebActivity.class).putExtra("theme",theme));


        // 统计参数
        Hashtable<String, String> hashtable = AnalyticalProxy.createKV();
        // The event is sent after the start request, with the name plus getFloorIndex and getIndex
        // turned into strings by String.valueOf.
        hashtable.put("duixiangmingcheng", findThemeFloorItem.getName());
        hashtable.put("loucengxvhao", String.valueOf(findThemeFloorItem.getFloorIndex()));
        hashtable.put("louneixvhao",  String.valueOf(findThemeFloorItem.getIndex()));
        AnalyticalProxy.onEvent(v.getContext(), "dianjilouceng", hashtable);

    }
}
