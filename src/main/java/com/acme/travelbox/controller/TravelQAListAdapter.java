/*
 * Lists the comments of one travel note in a RecyclerView and opens the screens and dialog that
 * follow from them. beanList comes from setData and is read by position. Clickable views carry
 * their position as a tag so one shared listener can reload the bean. That listener also handles
 * the edit view from the constructor, which opens AddTravelsQADialogController for a new top-level
 * comment, while a tap on a comment row opens the same dialog as a reply to it. For view type 100,
 * onCreateViewHolder builds a button row that opens the full Q&A list.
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

import java.util.ArrayList;
import java.util.List;

public class TravelQAListAdapter extends RecyclerView.Adapter<TravelQAListAdapter.ViewHolder> {
    private Activity context;
    /**
     * Public and replaced outright by setData. getItemCount and getItem read whatever list is
     * current.
     */
    public List<TravelsCommentBean> beanList = new ArrayList<>();
    private AddTravelsQADialogController controller;//评论文字编辑框（底部弹出）
    private View mEditView;
    private String mTravelsId;

    /**
     * The edit view shares mOnClickListener, so its clicks reach the add-comment case only if its
     * id is add_comment_btn. The dialog controller is created once, in TRAVELS_QA_TAG_TO_PERSON
     * mode.
     */
    public TravelQAListAdapter(Activity context, View editView, String travelsId) {
        this.context = context;
        this.mEditView = editView;
        this.mEditView.setOnClickListener(mOnClickListener);
        controller = new AddTravelsQADialogController(context, AddTravelsQADialogController.TRAVELS_QA_TAG_TO_PERSON);
        mTravelsId = travelsId;
    }

    /**
     * Keeps the caller's list without copying it and sends no change notification, so the caller
     * must notify the adapter.
     */
    public void setData(List<TravelsCommentBean> list) {
        this.beanList = list;
    }

    @Override
    public TravelQAListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        // Type 100 rows do not use the shared listener. Their own listener jumps straight to the
        // note's full Q&A list.
        if (viewType == 100) {
            viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_all_btn, parent, false));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TravelsQAActivity.jump(v.getContext(), mTravelsId);
                }
            });
        } else {
            // Comment rows register three click targets, and each is told apart by view id in
            // mOnClickListener.
            viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_travels_comment, parent, false));
            viewHolder.itemView.setOnClickListener(mOnClickListener);
            viewHolder.userHeader.setOnClickListener(mOnClickListener);
            viewHolder.toReplyDetail.setOnClickListener(mOnClickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TravelQAListAdapter.ViewHolder holder, int position) {
        TravelsCommentBean data = beanList.get(position);
        // Positions are stored at bind time, so a click reads the index the row was last bound to.
        holder.itemView.setTag(position);
        holder.userHeader.setTag(position);
        holder.toReplyDetail.setTag(position);

        // A null or empty avatar URL falls back to the bundled default head icon.
        if (!TextUtils.isEmpty(data.getHeadPicurl())) {//设置评论用户头像
            holder.userHeader.setImageURI(Uri.parse(data.getHeadPicurl()));
        } else {
            holder.userHeader.setImageURI(Uri.parse("res://sdf/" + R.drawable.default_head_icon));
        }

        holder.userName.setText(data.getNickName());
        holder.userComment.setText(data.getComment());
        holder.commentTime.setText(data.getDate());
        holder.userHeader.setDaren("-1".equals(data.getFameId()) ? false : true);
        // Only the string "0" hides the reply link. For example, "3" shows it with 3 formatted
        // into travels_reply_count.
        if (!"0".equals(data.getReplyCount())) {
            holder.toReplyDetail.setVisibility(View.VISIBLE);
            holder.replyCount.setText(context.getString(R.string.travels_reply_count, data.getReplyCount()));
        } else {
            holder.toReplyDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Throws IndexOutOfBoundsException if a tag holds a position past the current list.
     */
    TravelsCommentBean getItem(int position) {
        return beanList.get(position);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_icon:
                    int position = (int) v.getTag();
                    TravelsCommentBean bean = getItem(position);
                    v.getContext().startActivity(JumpDelegateUtil.userDetailPage(bean.getUserId(), bean.getFameId()));
                    break;
                case R.id.add_comment_btn:
                    // An empty parent id makes the dialog post a comment on the note itself, not a
                    // reply.
                    controller.setTravelsId(mTravelsId);
                    controller.setParentId("");
                    controller.show();
                    break;
                case R.id.item_travels_qa:
                    int position_0 = (int) v.getTag();
                    TravelsCommentBean bean_0 = getItem(position_0);
                    controller.setTravelsId(mTravelsId);
                    // The row's position and comment id go to the dialog so the reply is tied to
                    // that comment. The hint is set after show, naming the person replied to.
                    controller.setPosition(position_0);
                    controller.setParentId(bean_0.getQAId());
                    controller.show();
                    controller.setHint("评论" + bean_0.getNickName() + ":");
                    break;
                case R.id.to_reply_detail:
                    int position_1 = (int) v.getTag();
                    TravelsCommentBean bean_1 = getItem(position_1);
                    Intent intent = new Intent(context, TravelsQADetailActivity.class);
                    intent.putExtra("travelsid", mTravelsId);
                    // The whole comment bean is passed as an extra, so TravelsCommentBean must be
                    // Serializable or Parcelable.
                    intent.putExtra("qabean", bean_1);
                    context.startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Views are looked up once in the constructor. Type 100 rows use a layout that may lack these
     * ids.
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
            userHeader = ((HeaderImageView) convertView.findViewById(R.id.user_icon));
            userName = ((TextView) convertView.findViewById(R.id.user_name));
            userComment = ((TextView) convertView.findViewById(R.id.user_comment));
            commentTime = ((TextView) convertView.findViewById(R.id.comment_time));
            replyCount = ((TextView) convertView.findViewById(R.id.reply_count));
            toReplyDetail = ((LinearLayout) convertView.findViewById(R.id.to_reply_detail));
        }
    }
}
