/*
 * A theme card with a head picture, a title and a nested horizontal RecyclerView listing the
 * theme's activities. The constructor builds the nested list once, with its own
 * LinearLayoutManager and HorizontalActivityAdapter. Each onUpdate refills that same adapter for
 * the newly bound Theme. Tapping the card logs event "6" and hands the Theme to
 * ThemeDetailsActivity.jump.
 */
package com.acme.travelbox.controller.find.viewHolder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.ThemeDetailsActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.Theme;
import com.acme.travelbox.controller.find.HorizontalActivityAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

public class FindThemeViewHolderTypeActivity extends BaseViewHolder implements View.OnClickListener {

    private SimpleDraweeView mSimpleDraweeView;
    private HorizontalActivityAdapter mHorizontalActivityAdapter;
    private TextView mTitle;
    private RecyclerView mRecyclerView;

    public FindThemeViewHolderTypeActivity(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.item_recommend_theme_type_activity, null, false));
        mSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.theme_head_pic);
        mTitle = (TextView) itemView.findViewById(R.id.theme_title);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.horizontal_activity_recycle);
        // The nested list gets its own manager, and the horizontal orientation makes its items
        // scroll sideways inside the card.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // There is one adapter per holder, reused across binds, so its contents are replaced on
        // each onUpdate.
        mHorizontalActivityAdapter = new HorizontalActivityAdapter(context);
        mRecyclerView.setAdapter(mHorizontalActivityAdapter);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's context is used for both logging and navigation, since this holder
        // keeps no Context field.
        AnalyticalProxy.onEvent(v.getContext(), "6");
        Theme bean = (Theme) mExtra;
        ThemeDetailsActivity.jump(v.getContext(), bean);
    }

    @Override
    public void onUpdate(Object extra) {
        Theme bean = (Theme) extra;
        mSimpleDraweeView.setImageURI(bean.getPicurl());
        mTitle.setText(bean.getName());
        // The adapter is cleared before addAll so items from the previously bound theme do not
        // remain; notifyDataSetChanged then redraws the nested list with the new set.
        mHorizontalActivityAdapter.clear();
        mHorizontalActivityAdapter.addAll(bean.getFindThemeActivityBeanList());
        mHorizontalActivityAdapter.notifyDataSetChanged();
    }
}
