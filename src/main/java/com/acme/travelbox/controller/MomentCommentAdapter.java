/*
 * Binds FameQABean question-and-answer entries to item_fame_qa rows in a RecyclerView. Each row
 * shows the asker's avatar, name, question and relative time. The answer block appears only when
 * an answer exists. A reply icon is shown only when the logged-in user is the owner of the
 * FameBean. Tapping the avatar opens that asker's user detail page.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.bean.FameQABean;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.UserInfo;
import com.facebook.drawee.view.SimpleDraweeView;

public class MomentCommentAdapter extends ArrayRecyclerAdapter<MomentCommentAdapter.ViewHolder, FameQABean> {
    private Activity context;

    private PopupWindow menu;
    private View menuView;
    private FameBean mFameBean;

    public MomentCommentAdapter(FragmentActivity activity, FameBean fameBean) {
        this.context = activity;
        this.mFameBean = fameBean;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, final FameQABean data) {
        // The adapter position is stored as the tag so that the shared item click listener can
        // recover it from the view.
        holder.itemView.setTag(position);
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same for
        // owners and non-owners.
        if (UserInfo.getUId().equals(mFameBean.getFameUserId())) {
            holder.fameReplyIcon.setVisibility(View.VISIBLE);
        } else {
            holder.fameReplyIcon.setVisibility(View.INVISIBLE);
        }
        holder.userHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures this row's data, so the listener is replaced on every bind and a
                // recycled holder never opens a previous item's user.
                context.startActivity(JumpDelegateUtil.userDetailPage(data.getQId(),data.getDarenId()));
            }
        });
        if (!TextUtils.isEmpty(data.getQHeaderPic())) {
            holder.userHeader.setImageURI(Uri.parse(data.getQHeaderPic()));
        } else {
            // With no avatar URL, a local drawable resource URI is used as the fallback image.
            holder.userHeader.setImageURI(Uri.parse("res://sdf/" + R.drawable.default_head_icon));
        }
        holder.userName.setText(data.getQNickName());
        holder.userComment.setText(data.getQuestion());
        holder.QTime.setText(data.getQTime2Now());

        // Every visibility change is set in both branches, because holders are recycled and would
        // otherwise keep the previous item's state.
        if(!TextUtils.isEmpty(data.getAnswerContent())){
            holder.AParent.setVisibility(View.VISIBLE);
            // The seller label is always formatted with the fixed text "达人", not with a name taken
            // from the data.
            holder.sellerName.setText(context.getString(R.string.consultation_seller_name_format,"达人"));
            holder.sellerComment.setText(data.getAnswerContent());
            holder.ATime.setText(data.getATime2Now());
        }else{
            holder.AParent.setVisibility(View.GONE);
        }

        // Only the last row hides its divider; with 5 items, position 4 is GONE and positions 0 to
        // 3 are VISIBLE.
        holder.diver.setVisibility(position == getItemCount()-1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fame_qa, parent, false));
        // The listener is attached once per holder at creation; the position it needs comes from
        // the tag set in onBindViewHolder.
        holder.itemView.setOnClickListener(mOnClickListener);
        return holder;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView userHeader;
        TextView userName;
        TextView userComment;
        TextView QTime;
        ImageView fameReplyIcon;
        TextView sellerName;
        TextView sellerComment;
        TextView ATime;
        View AParent;
        View diver;

        /**
         * Every child view is looked up once here, so binding does no findViewById calls.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            userHeader = (SimpleDraweeView) itemView.findViewById(R.id.user_icon);

            userName = (TextView) itemView.findViewById(R.id.user_name);

            userComment = (TextView) itemView.findViewById(R.id.user_comment);

            QTime = (TextView) itemView.findViewById(R.id.comment_time);

            fameReplyIcon = (ImageView) itemView.findViewById(R.id.fame_reply_icon);

            sellerName = (TextView) itemView.findViewById(R.id.seller_name);

            sellerComment = (TextView) itemView.findViewById(R.id.seller_comment);

            ATime = (TextView) itemView.findViewById(R.id.seller_comment_time);

            AParent = itemView.findViewById(R.id.response_container);

            diver = itemView.findViewById(R.id.diver);
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = ((int) v.getTag());
            if (UserInfo.getUId().equals(mFameBean.getFameUserId())) {
            }
        }
    };

}
