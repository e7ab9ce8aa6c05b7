/*
 * Binds TravelsBean items into a RecyclerView of travel posts and handles clicks on the post, the
 * author icon, the comment area and the like area. A like is queued as an AddTravelsLikeJob on the
 * application's job manager, with the bean as the job's tag. The adapter registers on the default
 * EventBus when constructed and receives the result event on the main thread. It then finds the
 * bean's current position in mObjects and updates its like state and count. A progress dialog
 * covers the pending request, and destory undoes the registration and cancels queued like jobs.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.TravelsDetailActivity;
import com.acme.travelbox.activity.TravelsQAActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.TravelsBean;
import com.acme.travelbox.bean.request.AddTravelsLikeRequest;
import com.acme.travelbox.event.AddTravelsLikeResultEvevnt;
import com.acme.travelbox.fragment.LoadingFragment;
import com.acme.travelbox.job.AddTravelsLikeJob;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.HeaderImageView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class TravelsAdapter extends ArrayRecyclerAdapter<TravelsAdapter.TravelsViewHolder, TravelsBean> {

    /**
     * Taken from the fragment at construction; used to start activities and to build the progress
     * dialog.
     */
    private Activity mActivity;
    /**
     * Created on the first like, then shown again for later likes; dismissed when any like result
     * arrives.
     */
    private Dialog mProgressDialog;
    private LoadingFragment fragment;


    public TravelsAdapter(LoadingFragment fragment) {
        super();
        // From here on this instance receives every AddTravelsLikeResultEvevnt posted on the
        // default bus, until destory unregisters it.
        EventBus.getDefault().register(this);
        this.fragment = fragment;
        mActivity = fragment.getActivity();
    }

    @Override
    public void onBindViewHolder(TravelsViewHolder holder, int position, TravelsBean data) {

        // The item, comment area and icon carry Integer positions, but the like area carries the
        // holder itself. The like click then reads holder.position, which is refreshed on every
        // bind.
        holder.itemView.setTag(position);
        holder.commentContainer.setTag(position);
        holder.favorContainer.setTag(holder);
        holder.userIcon.setTag(position);
        holder.position = position;

        if (!TextUtils.isEmpty(data.getHeadPicUrl())) {
            holder.userIcon.setImageURI(Uri.parse(data.getHeadPicUrl()));
        } else {
            holder.userIcon.setImageURI(Uri.parse("res://sdf/" + R.drawable.default_head_icon));
        }
        holder.userIcon.setDaren(!"-1".equals(data.getFameId()));
        holder.userName.setText(data.getNickName());
        holder.publishTime.setText(data.getDate());
        // Visibility is set in both branches because a reused holder may still be hidden from an
        // earlier row.
        if (TextUtils.isEmpty(data.getRemarks())) {
            holder.travelsContent.setVisibility(View.GONE);
        } else {
            holder.travelsContent.setVisibility(View.VISIBLE);
            holder.travelsContent.setText(data.getRemarks());
        }
        holder.commentNum.setText(data.getQaNum());
        holder.favorNum.setText(data.getFavorNum());
        // The fragment is cast to BGANinePhotoLayout.Delegate, so it must implement that interface
        // or a ClassCastException is thrown here.
        holder.ninePhotoLayout.init(fragment.getActivity());
        holder.ninePhotoLayout.setDelegate((BGANinePhotoLayout.Delegate) fragment);
        holder.ninePhotoLayout.setData(data.getTravelsDetailList(), true);
        holder.ninePhotoLayout.setTag(position);

        holder.favorIcon.setBackgroundResource(data.isLike() ? R.drawable.iv_favored : R.drawable.iv_favor);
    }


    @Override
    public TravelsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached once per holder, not per bind; they depend on the tags that
        // onBindViewHolder sets.
        TravelsViewHolder holder = new TravelsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_travels, parent, false));
        holder.itemView.setOnClickListener(mOnClickListener);
        holder.userIcon.setOnClickListener(mOnClickListener);
        holder.commentContainer.setOnClickListener(mOnClickListener);
        holder.favorContainer.setOnClickListener(mOnClickListener);
        return holder;
    }

    /**
     * Drops the grid's activity and delegate references when a holder leaves the screen;
     * onBindViewHolder sets them again on reuse.
     */
    @Override
    public void onViewRecycled(TravelsViewHolder holder) {
        super.onViewRecycled(holder);
        holder.ninePhotoLayout.init(null);
        holder.ninePhotoLayout.setDelegate(null);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.user_icon) {
                int position = (int) v.getTag();
                TravelsBean bean = getItem(position);
                Intent intent = JumpDelegateUtil.userDetailPage(bean.getUserId(), bean.getFameId());
                mActivity.startActivity(intent);
            } else if (v.getId() == R.id.item_travels_view) {
                int position = (int) v.getTag();
                TravelsBean bean = getItem(position);
                Intent intent = new Intent(mActivity, TravelsDetailActivity.class);
                intent.putExtra("travelsid", bean.getTravelsId());
                intent.putExtra("userid", bean.getUserId());
                intent.putExtra("shareurl", bean.getShareUrl());
                intent.putExtra("describe", bean.getRemarks());
                intent.putExtra("username", bean.getNickName());
                // Assumes the post has at least one photo, since get(0) on an empty list throws.
                intent.putExtra("imgurl", bean.getTravelsDetailList().get(0).getPicurl());
                intent.putExtra("position", position);
                mActivity.startActivity(intent);
            } else if (v.getId() == R.id.comment_container) {
                AnalyticalProxy.onEvent(mActivity, "youjipinglun");
                int position = (int) v.getTag();
                TravelsBean bean = getItem(position);
                Intent intent = new Intent(mActivity, TravelsQAActivity.class);
                intent.putExtra("travelsid", bean.getTravelsId());
                mActivity.startActivity(intent);
            } else if (v.getId() == R.id.favor_container) {
                // Only an item that is not yet liked sends a request; clicking an already liked
                // item does nothing here.
                AnalyticalProxy.onEvent(mActivity, "youjidianzan");

                TravelsViewHolder viewHolder = (TravelsViewHolder) v.getTag();
                int position = viewHolder.position;
                TravelsBean bean = getItem(position);
                if (!bean.isLike()) {
                    if (mProgressDialog == null) {
                        mProgressDialog = CProgressDialog.show(mActivity, "", false);
                    } else {
                        mProgressDialog.show();
                    }
                    AddTravelsLikeRequest request = new AddTravelsLikeRequest();
                    request.setTravelsId(bean.getTravelsId());
                    AddTravelsLikeJob job = new AddTravelsLikeJob(request);
                    // The job carries the item as its tag. The result event returns it so the
                    // right row is updated.
                    job.setTag(bean);
                    // The row is not updated here; the count and icon change only when the result
                    // event reports success.
                    TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
                }
            }
        }
    };

    /**
     * Runs on the main thread, so dismissing the dialog and notifyItemChanged touch views on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddTravelsQAResultEvevnt(AddTravelsLikeResultEvevnt event) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Success needs both state 0 and a response status of "0". Otherwise the toast shows the
        // response message, or the event's own message when there is no response.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            TravelsBean bean = (TravelsBean) event.getTag();
            // Looks the bean up by identity in the current list rather than trusting the clicked
            // position, since the list may have changed while the job ran. A result of -1 means
            // the item is gone, and nothing is updated. If it is found and the type is "0", a
            // count of "7" becomes "8".
            int position = mObjects.indexOf(bean);
            if (position >= 0 && "0".equals(event.getResponse().getType())) {
                bean.setIsLike(true);
                int num = Integer.parseInt(bean.getFavorNum());
                int newNum = num + 1;
                String newNumString = String.valueOf(newNum);
                bean.setFavorNum(newNumString);
                notifyItemChanged(position);
            }
        } else {
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    /**
     * Counterpart of the constructor: after this call the adapter stops receiving like results.
     */
    public void destory() {
        EventBus.getDefault().unregister(this);
        // Cancels every queued job that carries this tag string, across all tag constraints.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "add_travels_like_job_tag");
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding only sets
     * values.
     */
    class TravelsViewHolder extends RecyclerView.ViewHolder {
        public TravelsViewHolder(View itemView) {
            super(itemView);
            userIcon = (HeaderImageView) itemView.findViewById(R.id.user_icon);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
            travelsContent = (TextView) itemView.findViewById(R.id.item_travels_content);
            ninePhotoLayout = (BGANinePhotoLayout) itemView.findViewById(R.id.item_travels_photos);
            commentNum = (TextView) itemView.findViewById(R.id.comment_num);
            favorNum = (TextView) itemView.findViewById(R.id.favor_num);
            commentContainer = (LinearLayout) itemView.findViewById(R.id.comment_container);
            favorContainer = (LinearLayout) itemView.findViewById(R.id.favor_container);
            favorIcon = (ImageView) itemView.findViewById(R.id.iv_favor);
        }

        HeaderImageView userIcon;
        TextView userName;
        TextView publishTime;
        TextView travelsContent;
        BGANinePhotoLayout ninePhotoLayout;
        TextView commentNum;
        TextView favorNum;
        LinearLayout commentContainer;
        LinearLayout favorContainer;
        ImageView favorIcon;
        /**
         * Last bound position, written by onBindViewHolder and read by the like click handler.
         */
        int position;
    }
}
