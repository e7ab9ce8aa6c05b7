/*
 * Shows theme-activity beans as items in a RecyclerView, each with a picture, a name and a styled
 * price, and opens the activity detail screen when one is tapped. The adapter itself is the single
 * click listener for every item view, and binding stores the bean in the view's tag so that
 * onClick can tell which bean was tapped.
 */
package com.acme.travelbox.controller.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.ActivityDetailActivity;
import com.acme.travelbox.bean.FindThemeActivityBean;
import com.acme.travelbox.controller.ArrayRecyclerAdapter;
import com.acme.travelbox.util.SpanUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class HorizontalActivityAdapter
		extends ArrayRecyclerAdapter<HorizontalActivityAdapter.ViewHolder, FindThemeActivityBean>
		implements View.OnClickListener {

	private Context mContext;

	/**
	 * The context is kept only to start the detail screen from onClick.
	 */
	public HorizontalActivityAdapter(Context context) {
		mContext = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final ViewHolder viewHolder = new ViewHolder(parent.getContext());
		// Every holder shares this one listener, so the listener has to find the bean through the
		// view's tag.
		viewHolder.itemView.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position, FindThemeActivityBean item) {
		viewHolder.mSimpleDraweeView.setImageURI(item.getPicUrl());
		viewHolder.mTitle.setText(item.getName());
		viewHolder.mPrice.setText(
				SpanUtil.toSpannablePrice(viewHolder.itemView.getContext(), 14, 19, item.getPrice()));
		// The tag is replaced on each bind, so a recycled view always points at the bean it now
		// shows.
		viewHolder.itemView.setTag(item);
	}

	@Override
	public void onClick(View view) {
		// This cast relies on onBindViewHolder having stored a FindThemeActivityBean as the tag of
		// the tapped view.
		FindThemeActivityBean activityBean = (FindThemeActivityBean) view.getTag();
		ActivityDetailActivity.jump(mContext, activityBean.getId());
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView mSimpleDraweeView;
		TextView mTitle;
		TextView mPrice;

		public ViewHolder(Context context) {
			// No parent is passed to inflate, so the root's layout attributes from the XML are not
			// turned into layout params here.
			super(LayoutInflater.from(context)
					              .inflate(R.layout.item_theme_horizontal_activity, null, false));
			mSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.activity_head_pic);
			mTitle = (TextView) itemView.findViewById(R.id.activity_title);
			mPrice = (TextView) itemView.findViewById(R.id.activity_price);
		}
	}
}
