/*
 * Binds club entries to rows of a list, reusing each row's views through a holder stored in the
 * row's tag, and opens the club details screen when a row is tapped. The holder keeps the row's
 * current position so the shared click listener can look up the club. The details screen receives
 * an AgentBean carrying only the club's seller id.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.ClubDetailsActivity;
import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.bean.MyClubBean;
import com.acme.travelbox.widget.ProperRatingBar;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyClubAdapter extends ArrayAdapter<MyClubBean> {

	/**
	 * One listener instance is shared by every row. It finds the club through the holder stored on
	 * the clicked row.
	 */
	private MyJumpClickListener jumpListener = new MyJumpClickListener();
	private Activity mContext;

	public MyClubAdapter(Activity context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a new row is inflated. Recycled rows reuse the holder kept
		// in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.agent_list_item, null);
			holder = new ViewHolder();
			holder.agentTitle = (TextView) convertView
					.findViewById(R.id.agent_title);
			holder.scanCount = (TextView) convertView
					.findViewById(R.id.scan_count);
			holder.scanCountImg = (ImageView) convertView
					.findViewById(R.id.scan_count_img);
			holder.commentCount = (TextView) convertView
					.findViewById(R.id.comment_count);
			holder.memberCount = (TextView) convertView
					.findViewById(R.id.member_count);
			holder.desc = (TextView) convertView.findViewById(R.id.agent_desc);
			holder.agentAvatar = (SimpleDraweeView) convertView
					.findViewById(R.id.agentAvatar);
			holder.lowerRatingBar = (ProperRatingBar) convertView
					.findViewById(R.id.lowerRatingBar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyClubBean item = getItem(position);
		holder.agentAvatar.setImageURI(Uri.parse(item.getPicurl()));
		holder.agentTitle.setText(item.getClubName());
		convertView.setOnClickListener(jumpListener);
		// Rewritten on every bind because a recycled row can move to another position. The
		// listener reads it at click time.
		holder.position = position;
		// The point must be integer text; a value such as "4.5" makes parseInt throw.
		holder.lowerRatingBar.setRating(Integer.parseInt(item.getPoint()));
		// The view-count text and icon from the shared row layout are always hidden in this list.
		holder.scanCount.setVisibility(View.GONE);
		holder.scanCountImg.setVisibility(View.GONE);
		// For example, a comment sum of "7" is shown as "7次评论".
		holder.commentCount.setText(String.format("%s次评论",
				item.getCommentSum()));
		holder.memberCount.setText(String.format("%s成员", item.getClubNumber()));
		holder.desc.setText(item.getDesc());
		return convertView;
	}

	class MyJumpClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The listener is attached to the row view, whose tag is the ViewHolder set in
			// getView.
			ViewHolder holder = (ViewHolder) v.getTag();
			MyClubBean club = getItem(holder.position);

			AgentBean mAgent = new AgentBean();
			mAgent.setmId(club.getSellerId());
			Intent intent = new Intent();
			intent.setClass(mContext, ClubDetailsActivity.class);
			intent.putExtra("club", mAgent);
			mContext.startActivity(intent);
		}

	}

	static class ViewHolder {
		int position;
		TextView agentTitle;
		TextView scanCount;
		ImageView scanCountImg;
		TextView commentCount;
		TextView memberCount;
		TextView desc;
		ProperRatingBar lowerRatingBar;
		SimpleDraweeView agentAvatar;
	}
}
