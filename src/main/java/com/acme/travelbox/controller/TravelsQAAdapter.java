/*
 * Shows a travel's questions in a RecyclerView and sends taps on them to the reply dialog, a user
 * profile or a reply-detail screen. A row whose QA id is "-100" becomes a separate "see all" row
 * (view type 100) that opens TravelsQAActivity; every other row is a question bound from a
 * TravelsCommentBean. One shared click listener serves question rows, their avatars, their reply
 * links and the edit view passed in by the caller. It tells them apart by view id and reads the
 * row position from each view's tag. New questions and replies both go through one
 * AddTravelsQADialogController, which destory releases.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.TravelsQAActivity;
import com.acme.travelbox.activity.TravelsQADetailActivity;
import com.acme.travelbox.bean.TravelsCommentBean;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.widget.HeaderImageView;

public class TravelsQAAdapter extends ArrayRecyclerAdapter<TravelsQAAdapter.ViewHolder, TravelsCommentBean> {

    private Activity context;
    private View mEditView;
    private String mTravelsId;

    /**
     * Question-row cases cast the view's tag to an int, so they rely on onBindViewHolder having
     * tagged the view; the add-comment case reads no tag.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // For a reply, the dialog gets the travel id, the row position and the question's
                // QA id as parent, and its hint names the asker.
                case R.id.item_travels_qa: {//点击问题，显示回复弹框
                    int position = (int) v.getTag();
                    TravelsCommentBean bean = getItem(position);
                    controller.setTravelsId(mTravelsId);
                    controller.setPosition(position);
                    controller.setParentId(bean.getQAId());
                    controller.show();
                    controller.setHint("评论" + bean.getNickName() + ":");
                    break;
                }
                case R.id.add_comment_btn: {//点击添加问题
                    controller.setTravelsId(mTravelsId);
                    // An empty parent id makes the dialog post a new top-level question rather
                    // than a reply.
                    controller.setParentId("");
                    controller.show();
                    break;
                }
                case R.id.user_icon: {//点击用户头像
                    int position = (int) v.getTag();
                    TravelsCommentBean bean = getItem(position);
                    JumpDelegateUtil.userDetailPage(bean.getUserId(), bean.getFameId());
                    break;
                }
                case R.id.to_reply_detail: {//去回复详情
                    int position = (int) v.getTag();
                    TravelsCommentBean bean = getItem(position);
                    // The whole bean goes in as an extra, so TravelsCommentBean must be storable
                    // in an Intent as Serializable or Parcelable.
                    Intent intent = new Intent(context, TravelsQADetailActivity.class);
                    intent.putExtra("travelsid", mTravelsId);
                    intent.putExtra("qabean", bean);
                    context.startActivity(intent);
                    break;
                }
            }
        }
    };

    private AddTravelsQADialogController controller;

    /**
     * editView gets the shared listener, so its view id picks the switch case; with id
     * add_comment_btn it opens the dialog for a new question.
     */
    public TravelsQAAdapter(Activity activity, View editView, String travelsId) {
        context = activity;
        mEditView = editView;
        mEditView.setOnClickListener(mOnClickListener);
        controller = new AddTravelsQADialogController(context, AddTravelsQADialogController.TRAVELS_QA_TAG_TO_PERSON);
        this.mTravelsId = travelsId;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, TravelsCommentBean data) {
        // The "-100" row is the see-all button and has nothing to bind. For other rows the
        // position tags are rewritten on each bind, so clicks resolve to the item last bound
        // there.
        if(data != null && !"-100".equals(data.getQAId())){
            holder.itemView.setTag(position);
            holder.userHeader.setTag(position);
            holder.toReplyDetail.setTag(position);
            if(!TextUtils.isEmpty(data.getHeadPicurl())){
                holder.userHeader.setImageURI(Uri.parse(data.getHeadPicurl()));
            }else{
                // With no avatar URL, a resource URI for default_head_icon is shown instead.
                holder.userHeader.setImageURI(Uri.parse("res://sdf/" + R.drawable.default_head_icon));
            }
            holder.userName.setText(data.getNickName());
            holder.userComment.setText(data.getComment());
            holder.commentTime.setText(data.getDate());
            // Any fame id other than "-1" shows the daren badge: "-1" gives false, "3" gives true.
            holder.userHeader.setDaren(!"-1".equals(data.getFameId()));

            // The reply count is a string; exactly "0" hides the reply-detail link, while any
            // other value, including null, shows it with the formatted count.
            if(!"0".equals(data.getReplyCount())){
                holder.toReplyDetail.setVisibility(View.VISIBLE);
                holder.replyCount.setText(context.getString(R.string.travels_reply_count, data.getReplyCount()));
            }else{
                holder.toReplyDetail.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The "-100" sentinel gets its own view type, so onCreateViewHolder inflates the button
        // layout for it.
        if("-100".equals(getItem(position).getQAId())){
            return 100;
        }
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // The see-all row has its own listener and opens the full question list for this travel;
        // it never receives a position tag.
        if(viewType == 100){
            viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_all_btn, parent, false));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TravelsQAActivity.jump(v.getContext(), mTravelsId);
                }
            });
        }else {
            // The first switch case fires only if this layout's root view has the id
            // item_travels_qa.
            viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_travels_comment, parent, false));
            viewHolder.itemView.setOnClickListener(mOnClickListener);
            viewHolder.userHeader.setOnClickListener(mOnClickListener);
            viewHolder.toReplyDetail.setOnClickListener(mOnClickListener);
        }
        return viewHolder;
    }

    /**
     * Clears the dialog controller and drops the reference; no click case that uses the controller
     * may run after this.
     */
    public void destory(){
        controller.clear();
        controller = null;
    }

    /**
     * Caches a row's child views. For the see-all layout the lookups still run, but binding skips
     * that row, so the fields are never read.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        HeaderImageView userHeader;
        TextView userName;
        TextView userComment;

        TextView commentTime;
        TextView replyCount;
        LinearLayout toReplyDetail;

        public ViewHolder(View convertView) {
            super(convertView);
            userHeader = (HeaderImageView) convertView.findViewById(R.id.user_icon);
            userName = (TextView) convertView.findViewById(R.id.user_name);
            userComment = (TextView) convertView.findViewById(R.id.user_comment);
            commentTime = (TextView) convertView.findViewById(R.id.comment_time);
            replyCount = (TextView) convertView.findViewById(R.id.reply_count);
            toReplyDetail = (LinearLayout) convertView.findViewById(R.id.to_reply_detail);
        }
    }
}
