/*
 * Lists live group chats in a RecyclerView, filling each row with a LiveBean's avatar, nickname,
 * date, cover image, title, description and member count. One shared click listener is attached
 * when a holder is created, to both the row and the avatar, and finds its item through the
 * position that onBindViewHolder stores as a view tag. An avatar tap opens the user's detail page;
 * a row tap that passes the login check queues a background job carrying a join request for that
 * live and a JoinGroupLiveResultEvent, then shows a progress indicator.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.BaseActivity;
import com.acme.travelbox.bean.LiveBean;
import com.acme.travelbox.bean.request.JoinGroupLiveChatRequest;
import com.acme.travelbox.event.JoinGroupLiveResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.widget.HeaderImageView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatLiveAdapter extends ArrayRecyclerAdapter<ChatLiveAdapter.LiveViewHolder, LiveBean> {
    public ChatLiveAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Both branches read the position tag written in onBindViewHolder, so each tagged view must be
     * bound before it can be clicked.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.user_icon) {
                int pos = (int) v.getTag();
                LiveBean item = getItem(pos);
                Intent intent = JumpDelegateUtil.userDetailPage(item.getUserId(), item.getFameId());
                mActivity.startActivity(intent);
            } else if (v.getId() == R.id.item_live_view && TravelboxApplication.getAppInstance().loginCheck()) {
                int pos = (int) v.getTag();
                LiveBean item = getItem(pos);
                JoinGroupLiveChatRequest request = new JoinGroupLiveChatRequest();
                request.setLiveId(item.getLiveId());
                BaseRequestJob job = new BaseRequestJob<>(request, new JoinGroupLiveResultEvent(), JoinGroupLiveChatRequest.class.getSimpleName());
                // The job carries the tapped LiveBean as its tag. The progress call that follows
                // casts mActivity, so the constructor's activity must be a BaseActivity.
                job.setTag(item);
                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
                ((BaseActivity) mActivity).showProgress("", false);
            }
        }
    };

    private Activity mActivity;

    @Override
    public void onBindViewHolder(LiveViewHolder holder, int pos, LiveBean data) {
        // The position goes on both the row and the avatar because each is a separate click target
        // that shares the same listener.
        holder.itemView.setTag(pos);
        holder.userIcon.setTag(pos);
        // A null or empty avatar URL falls back to the bundled default head drawable through a
        // resource URI.
        if (!TextUtils.isEmpty(data.getHeadPicurl())) {
            holder.userIcon.setImageURI(Uri.parse(data.getHeadPicurl()));
        } else {
            // 默认头像资源
            holder.userIcon.setImageURI(Uri.parse("res://sdf/" + R.drawable.default_head_icon));
        }

        // The flag is true for every fame id except the string "-1", including a null id.
        holder.userIcon.setDaren(!"-1".equals(data.getFameId()));
        holder.userName.setText(data.getNickName());
        holder.publishTime.setText(data.getDate());
        holder.livePic.setImageURI(data.getPicurl());
        holder.liveTitle.setText(data.getLiveName());
        holder.liveIntro.setText(data.getDescribe());
        holder.memberSum.setText(TravelboxApplication.getAppContext().getString(R.string.attent_num,data.getMemberSum()));
        // The blank image is hidden on every row of this list.
        holder.blank.setVisibility(View.GONE);
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached once per created holder rather than on each bind, and the
        // position tag keeps them pointing at the current item.
        LiveViewHolder viewHolder = new LiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_live, parent, false));
        viewHolder.itemView.setOnClickListener(mOnClickListener);
        viewHolder.userIcon.setOnClickListener(mOnClickListener);
        return viewHolder;
    }

    class LiveViewHolder extends RecyclerView.ViewHolder {
        HeaderImageView userIcon;
        SimpleDraweeView livePic;
        TextView userName;
        TextView publishTime;
        TextView liveTitle;
        TextView liveIntro;
        TextView memberSum;
        ImageView blank;

        public LiveViewHolder(View itemView) {
            super(itemView);
            userIcon = (HeaderImageView) itemView.findViewById(R.id.user_icon);
            livePic = (SimpleDraweeView) itemView.findViewById(R.id.live_img);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
            liveTitle = (TextView) itemView.findViewById(R.id.live_title);
            liveIntro = (TextView) itemView.findViewById(R.id.live_intro);
            memberSum = (TextView) itemView.findViewById(R.id.member_sum);
            blank = (ImageView) itemView.findViewById(R.id.blank);
        }
    }

}
