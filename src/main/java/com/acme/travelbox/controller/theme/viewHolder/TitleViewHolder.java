/*
 * Shows a section title row and opens WebActivity when the row is tapped. The "more" text and the
 * arrow appear only when the section has a link. onUpdate reads "name" and "url" from a HashMap
 * and stores them in fields. onClick reads those fields, so it always uses the values from the
 * most recent bind.
 */
package com.acme.travelbox.controller.theme.viewHolder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.WebActivity;

import java.util.HashMap;

public class TitleViewHolder extends FullSpanViewHolder implements View.OnClickListener{

    private TextView title;

    private TextView more;

    private RelativeLayout mTitleContainer;

    private ImageView arrow;

    /**
     * Set by onUpdate and read by onClick; null until the first bind.
     */
    private String url;
	private String name;


    public TitleViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_theme_title, parent, false));
        title = (TextView)itemView.findViewById(R.id.theme_group_title);
        more = (TextView)itemView.findViewById(R.id.more);
        mTitleContainer = (RelativeLayout)itemView.findViewById(R.id.title_container);
        arrow = (ImageView)itemView.findViewById(R.id.arrow);
    }

    @Override
    protected void onUpdate(Object extra) {

        // Both values are cast to String, so a non-String value throws ClassCastException; a
        // missing key gives null.
        HashMap hashMap = (HashMap)extra;
        name = (String)hashMap.get("name");
        title.setText(name);

        url = (String)hashMap.get("url");
        // TextUtils.isEmpty treats null and "" alike. Each branch sets visibility and the listener
        // explicitly, because a recycled holder may still carry the state of the previous title.
        if(TextUtils.isEmpty(url)){
            more.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
            // Removing the listener stops a row without a link from starting WebActivity.
            mTitleContainer.setOnClickListener(null);
        }else{
            more.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.VISIBLE);
            mTitleContainer.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), WebActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",name);
        view.getContext().startActivity(intent);
    }
}
