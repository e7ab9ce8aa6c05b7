/*
 * Shows comment notices about the user's travel notes in a RecyclerView, binding one
 * TravelNoteComment per row. Three clickable views in each row carry the comment object itself as
 * a tag. One listener routes them by view id to the commenter's page, the note detail, or the
 * note's Q&A list. A swipe, reported through ItemDragHelperCallback's adapter interface, removes
 * the row at once and shows a snackbar whose action puts it back. The stored message is deleted by
 * id only when that snackbar closes by timeout, by being replaced, or by being swiped away.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.TravelsDetailActivity;
import com.acme.travelbox.activity.TravelsQAActivity;
import com.acme.travelbox.bean.PushMessage.TravelNoteComment;
import com.acme.travelbox.controller.activityDetailEdit.ItemDragHelperCallback;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.PushMessageUtils;
import com.acme.travelbox.widget.HeaderImageView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TravelNoteMessageAdapter extends ArrayRecyclerAdapter<TravelNoteMessageAdapter.ViewHolder, TravelNoteComment>
        implements ItemDragHelperCallback.ItemTouchHelperAdapter{

    /**
     * Formats each comment's creation time to minute precision, in the device's default locale and
     * time zone.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * The undo snackbar only appears when this is an Activity.
     */
    Context mContext;

    public TravelNoteMessageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, TravelNoteComment data) {
        holder.mUserName.setText(data.getNickname());
        holder.mTime.setText(mSimpleDateFormat.format(new Date(data.getCreatedate())));
        holder.mHeaderImageView.setImageURI(data.getHeadpic());
        // Only an expertid of exactly "-1" passes false. Any other value, null included, passes
        // true.
        holder.mHeaderImageView.setDaren("-1".equals(data.getExpertid()) ? false : true);
        holder.mSimpleDraweeView.setImageURI(data.getTravelpic());
        holder.mComment.setText(data.getQa());
        holder.mMyComment.setText(data.getMyqa());
        // Tagging the comment object instead of its position means the click listener needs no
        // adapter lookup.
        holder.itemView.setTag(data);
        holder.mHeaderImageView.setTag(data);
        holder.mCommentView.setTag(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(parent.getContext(), parent);
        viewHolder.mCommentView.setOnClickListener(mOnClickListener);
        viewHolder.itemView.setOnClickListener(mOnClickListener);
        viewHolder.mHeaderImageView.setOnClickListener(mOnClickListener);
        return viewHolder;
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TravelNoteComment bean = (TravelNoteComment) v.getTag();
            // The avatar opens the user page and the comment body opens the note detail. Any other
            // tagged view, in practice the row itself, opens the note's Q&A list.
            if (v.getId() == R.id.user_icon) {
                Intent intent = JumpDelegateUtil.userDetailPage(bean.getUserid(), bean.getExpertid());
                v.getContext().startActivity(intent);
            } else if (v.getId() == R.id.comment_body) {
                Intent intent = new Intent(v.getContext(), TravelsDetailActivity.class);
                intent.putExtra("travelsid", bean.getObjid());
                intent.putExtra("userid", bean.getUserid());
                v.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(v.getContext(), TravelsQAActivity.class);
                intent.putExtra("travelsid", bean.getObjid());
                v.getContext().startActivity(intent);
            }
        }
    };

    /**
     * Field initialisers run after the super constructor, so itemView is already inflated when
     * these lookups execute.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.item_comment_inform, parent, false));
        }

        HeaderImageView mHeaderImageView = (HeaderImageView) itemView.findViewById(R.id.user_icon);
        TextView mUserName = (TextView) itemView.findViewById(R.id.user_name);
        TextView mTime = (TextView) itemView.findViewById(R.id.publish_time);
        SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.note_pic);
        TextView mMyComment = (TextView) itemView.findViewById(R.id.my_comment);
        TextView mComment = (TextView) itemView.findViewById(R.id.comment);
        View mCommentView = itemView.findViewById(R.id.comment_body);
    }

    /**
     * Left empty, so dragging does not reorder rows.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }

    /**
     * These hold the last swiped comment and its index for undo. Undo resets them to null and -1.
     */
    TravelNoteComment mDeleteItem;
    int mDeleteItemPosition;

    @Override
    public void onItemDismiss(int position) {
        // remove returns the removed comment, which is kept so undo can put it back at the same
        // index.
        mDeleteItem = remove(position);
        mDeleteItemPosition = position;
        notifyItemRemoved(position);
        showSnackBar();
    }

    public void showSnackBar() {
        // With a non-Activity context nothing more happens. The row stays removed and
        // deleteByMsgId is not called.
        if (mContext instanceof Activity) {
            // Item removed by this snackbar; a later swipe replaces mDeleteItem
            final TravelNoteComment deleteItem = mDeleteItem;
            Snackbar snackBar = Snackbar.make(((Activity) mContext).getWindow().getDecorView(),
                    R.string.recall_message, Snackbar.LENGTH_LONG);
            snackBar.setAction(R.string.recall, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reinserts at the saved index and notifies only that slot.
                    add(mDeleteItemPosition, mDeleteItem);
                    notifyItemInserted(mDeleteItemPosition);
                    mDeleteItem = null;
                    mDeleteItemPosition = -1;
                }
            });
            snackBar.setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    // An action dismissal (undo) or a manual one skips deletion, so the stored
                    // message survives an undo. A comment with an empty msgId is never deleted.
                    if ((event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT
                            || event == Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE
                            || event == Snackbar.Callback.DISMISS_EVENT_SWIPE)) {
                        if (!TextUtils.isEmpty(deleteItem.getMsgId()))
                            PushMessageUtils.deleteByMsgId(deleteItem.getMsgId());
                    }
                }
            });
            snackBar.show();
        }
    }
}
