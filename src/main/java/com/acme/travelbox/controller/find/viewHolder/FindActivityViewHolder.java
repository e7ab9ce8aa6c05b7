/*
 * Inflates item_find_activity once per holder and fills it through the static bind on each update,
 * so the same filling code serves other lists that use this layout. The click handler reads the
 * trip from mExtra, the item last passed to update, and opens its detail by id.
 */
package com.acme.travelbox.controller.find.viewHolder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.ActivityDetailActivity;
import com.acme.travelbox.bean.FindFineLineBean;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Full-width row for one FindFineLineBean (a trip): picture, name, label chips and price, in the
 * same layout as the flash-sale rows but without the countdown. A tap opens the trip's detail.
 */
public class FindActivityViewHolder extends FullSpanViewHolder implements View.OnClickListener {
    private Context mContext;

    public FindActivityViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_find_activity, parent, false));
        mContext = context;
        itemView.setOnClickListener(this);
    }

    @Override
    protected void onUpdate(Object extra) {
        bind(mContext, itemView, (FindFineLineBean) extra);
    }

    @Override
    public void onClick(View v) {
        ActivityDetailActivity.jump(mContext, ((FindFineLineBean) mExtra).getId());
    }

    /**
     * Fills an item_find_activity view with the trip; also used by FindFineLineListAdapter.
     */
    public static void bind(Context context, View itemView, FindFineLineBean bean) {
        ((TextView) itemView.findViewById(R.id.find_activity_title)).setText(bean.getName());
        ((SimpleDraweeView) itemView.findViewById(R.id.listview_item_image)).setImageURI(bean.getPicurl());
        // The countdown texts are hidden on every bind, since this row never shows a sale
        // countdown.
        itemView.findViewById(R.id.tv_lefttime).setVisibility(View.GONE);
        itemView.findViewById(R.id.tv_lefttime_new).setVisibility(View.GONE);
        // The price text is the currency sign plus the price, with a 起 suffix only when isQiNeed
        // is true; for example price 199 gives ￥199起, or ￥199 without the flag.
        itemView.findViewById(R.id.price_type).setVisibility(View.GONE);
        ((TextView) itemView.findViewById(R.id.find_activity_price)).setText("￥" + bean.getPrice() + (bean.isQiNeed() ? "起" : ""));

        LinearLayout tagContainer = (LinearLayout) itemView.findViewById(R.id.tag_container);
        // Recycled rows still hold the previous trip's chips, so the container is emptied before
        // any are added; with no labels it stays empty.
        tagContainer.removeAllViews();
        String labels = bean.getLabelList();
        if (labels == null || labels.isEmpty()) {
            return;
        }
        int labelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, context.getResources().getDisplayMetrics());
        // Labels are comma separated: "a,b" makes two chips 16dp high, the second with an 11dp
        // left margin, so spacing appears only between chips. String.split drops trailing empty
        // parts, so "a,b," also makes two chips.
        String[] names = labels.split(",");
        for (int i = 0; i < names.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, labelHeight);
            if (i != 0) {
                params.leftMargin = margin;
            }
            // Inflated without a parent, so the chip's size comes only from the params set next.
            View view = LayoutInflater.from(context).inflate(R.layout.item_label, null);
            view.setLayoutParams(params);
            ((TextView) view.findViewById(R.id.tv)).setText(names[i]);
            tagContainer.addView(view);
        }
    }
}
