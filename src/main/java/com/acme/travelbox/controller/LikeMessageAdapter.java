/*
 * Shows like notifications in a RecyclerView with swipe-to-delete and an undo Snackbar. Binding
 * stores each notification in the row and avatar tags, and one shared click listener reads it back
 * to open either the liker's profile or the liked travel post. A dismiss removes the item and
 * remembers it with its position. The Snackbar's action puts it back, while a swipe, timeout or
 * replacement of the Snackbar deletes the stored push message by id.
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
import com.acme.travelbox.bean.PushMessage.LikeMessageNotification;
import com.acme.travelbox.controller.activityDetailEdit.ItemDragHelperCallback;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.PushMessageUtils;
import com.acme.travelbox.widget.HeaderImageView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LikeMessageAdapter  extends ArrayRecyclerAdapter<LikeMessageAdapter.ViewHolder, LikeMessageNotification> implements ItemDragHelperCallback.ItemTouchHelperAdapter {
    /**
     * Renders times to the minute on a 24-hour clock, with the createdate value read by Date as
     * epoch milliseconds.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    LikeMessageNotification mDeleteItem ;
    int mDeleteItemPosition ;
    Context mContext ;
    public LikeMessageAdapter(Context context){
        mContext = context ;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, LikeMessageNotification data) {
        holder.mUserName.setText(data.getNickname());

        holder.mTime.setText(mSimpleDateFormat.format(new Date(data.getCreatedate())));
        holder.mHeaderImageView.setImageURI(data.getHeadpic());

        // Any expert id other than "-1", null included, turns the daren badge on.
        holder.mHeaderImageView.setDaren(!"-1".equals(data.getExpertid()));


        holder.mSimpleDraweeView.setImageURI(data.getTravelpic());

        // The tags are how the shared click listener finds the bound notification, so they must be
        // refreshed on every bind as rows are recycled.
        holder.mHeaderImageView.setTag(data);
        holder.itemView.setTag(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder =  new ViewHolder(parent.getContext(), parent);
        // Listeners are attached once per holder rather than per bind, since they read the current
        // data from the view tag.
        viewHolder.itemView.setOnClickListener(mOnClickListener);
        viewHolder.mHeaderImageView.setOnClickListener(mOnClickListener);
        return viewHolder;
    }


    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onItemDismiss(int position) {
        // Only the last dismissed item and its position are kept, so an undo restores that one.
        mDeleteItem = remove(position);
        mDeleteItemPosition = position;
        notifyItemRemoved(position);
        showSnackBar();
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LikeMessageNotification bean = (LikeMessageNotification) v.getTag();
            // The avatar opens the user page through JumpDelegateUtil; a click anywhere else on
            // the row opens the travel detail with the object id as travelsid.
            if (v.getId() == R.id.user_icon) {
                Intent intent = JumpDelegateUtil.userDetailPage(bean.getUserid(), bean.getExpertid());
                v.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(v.getContext(), TravelsDetailActivity.class);
                intent.putExtra("travelsid", bean.getObjid());
                intent.putExtra("userid", bean.getUserid());
                v.getContext().startActivity(intent);
            }
        }
    };
    public void showSnackBar(){
        // With a non-Activity context no Snackbar is shown, so the item stays removed from the
        // list and its push message is not deleted.
        if(mContext instanceof Activity){
            // The item is captured when the Snackbar is shown, so each Snackbar's dismissal
            // deletes the message it was shown for.
            final LikeMessageNotification deleteItem = mDeleteItem;
            Snackbar snackBar = Snackbar.make(((Activity)mContext).getWindow().getDecorView(), R.string.recall_message, Snackbar.LENGTH_LONG);
            snackBar.setAction(R.string.recall, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add(mDeleteItemPosition, mDeleteItem);
                    notifyItemInserted(mDeleteItemPosition);
                    mDeleteItem = null ;
                    mDeleteItemPosition = -1 ;
                }
            });
            snackBar.setCallback(new Snackbar.Callback(){
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    // Tapping the recall action dismisses with a different event and falls to
                    // default, so an undone item keeps its stored message.
                    switch (event) {
                        case Snackbar.Callback.DISMISS_EVENT_SWIPE:
                        case Snackbar.Callback.DISMISS_EVENT_TIMEOUT:
                        case Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE:
                            if (!TextUtils.isEmpty(deleteItem.getMsgId())){
                                PushMessageUtils.deleteByMsgId(deleteItem.getMsgId());
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            snackBar.show();
        }
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        HeaderImageView mHeaderImageView ;
        TextView mUserName ;
        TextView mTime ;
        SimpleDraweeView mSimpleDraweeView ;

        public ViewHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.item_favor_inform, parent, false));
            mHeaderImageView = (HeaderImageView) itemView.findViewById(R.id.user_icon);
            mUserName = (TextView) itemView.findViewById(R.id.user_name);
            mTime = (TextView)itemView.findViewById(R.id.publish_time);
            mSimpleDraweeView = (SimpleDraweeView)itemView.findViewById(R.id.pic);
        }
    }
}
