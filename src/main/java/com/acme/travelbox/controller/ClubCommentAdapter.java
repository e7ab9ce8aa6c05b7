/*
 * Binds club comments to RecyclerView rows and opens a commenter's profile when the avatar is
 * tapped. The bind step stores the row position on the avatar. A single shared click listener
 * reads that position back, looks up the comment and starts the page built by JumpDelegateUtil
 * from the user and expert ids.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.CommentBean;
import com.acme.travelbox.constants.Constants;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.widget.HeaderImageView;
import com.acme.travelbox.widget.ProperRatingBar;

public class ClubCommentAdapter extends ArrayRecyclerAdapter<ClubCommentAdapter.ViewHolder, CommentBean> {


    @Override
    public void onBindViewHolder(ViewHolder holder, int position, CommentBean data) {
        holder.commentText.setText(data.getmComend());
        holder.nickName.setText(data.getmUsernickname());
        // Keeps only the text before the first space, so a timestamp with a date part and a time
        // part shows just the date part.
        holder.date.setText(data.getmTime().split(" ")[0]);
        // The point is parsed as a float and rounded half up. For example, "3.5" becomes 4 and
        // "4.4" becomes 4.
        holder.ratingBar.setRating(Math.round(Float.parseFloat(data.getmPoint())));

        // Rebound on every bind, so a recycled avatar's tag always matches the comment it
        // currently shows.
        holder.commentAvatar.setTag(position);
        holder.commentAvatar.setDaren(data.isDaren());
        if (!TextUtils.isEmpty(data.getmHeadPicurl())) {
            holder.commentAvatar.setImageURI(Uri.parse(data.getmHeadPicurl()));
        } else {
            // When the head picture URL is empty, the shared default head image is used.
            holder.commentAvatar.setImageURI(Constants.defaultHeadImgUri);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder holder = new ViewHolder(parent.getContext());

        // Set once per created holder. The listener depends on the position tag written in
        // onBindViewHolder.
        holder.commentAvatar.setOnClickListener(mOnClickListener);
        return holder;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer)v.getTag();
            CommentBean commentBean = getItem(position);
            v.getContext().startActivity(JumpDelegateUtil.userDetailPage(commentBean.getmUserid(), commentBean.getDarenId()));
        }
    };
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView commentText;
        HeaderImageView commentAvatar;
        TextView nickName;
        TextView date;
        ProperRatingBar ratingBar;

        public ViewHolder(Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.item_club_comment, null, false));
            this.commentText = (TextView) itemView.findViewById(R.id.cus_comment);
            this.commentAvatar = (HeaderImageView) itemView.findViewById(R.id.commentAvatar);
            this.nickName = (TextView) itemView.findViewById(R.id.nick_name);
            this.date = (TextView) itemView.findViewById(R.id.comment_date);
            this.ratingBar = (ProperRatingBar) itemView.findViewById(R.id.lowerRatingBar);
        }
    }
}
