/*
 * Adapts a list of live-stream entries for a RecyclerView and routes taps on rows or avatars to
 * the right screen. Row and avatar views carry their adapter position as a tag, which the single
 * shared click listener reads to find the LiveBean. For most statuses a tap queues a GetIoUrlJob
 * tagged with the bean, and the EventBus result comes back to onGetIoUrlResultEvevnt on the main
 * thread, which opens a video or player screen according to the returned type. The constructor
 * registers the adapter with EventBus, so destory must be called to unregister it and cancel
 * pending jobs.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.BaseActivity;
import com.acme.travelbox.activity.LiveDateActivity;
import com.acme.travelbox.activity.LivePlayerActivity;
import com.acme.travelbox.activity.LiveVideoActivity;
import com.acme.travelbox.bean.LiveBean;
import com.acme.travelbox.bean.request.GetIoUrlRequest;
import com.acme.travelbox.dao.IoUrlDao;
import com.acme.travelbox.event.GetIoUrlResultEvevnt;
import com.acme.travelbox.job.GetIoUrlJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.HeaderImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LiveAdapter extends ArrayRecyclerAdapter<LiveAdapter.LiveViewHolder, LiveBean> {

    /**
     * Looks up each row child once, when the row is created, so binding does not call findViewById
     * again.
     */
    class LiveViewHolder extends RecyclerView.ViewHolder {
        HeaderImageView userIcon;
        SimpleDraweeView livePic;
        TextView userName;
        TextView publishTime;
        TextView liveTitle;
        TextView liveIntro;
        TextView orderTime;
        TextView mLiveStatus;
        ImageView blank;
        LinearLayout dateTimeContainer;
        public LiveViewHolder(View itemView) {
            super(itemView);
            userIcon = (HeaderImageView) itemView.findViewById(R.id.user_icon);
            livePic = (SimpleDraweeView) itemView.findViewById(R.id.live_img);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
            liveTitle = (TextView) itemView.findViewById(R.id.live_title);
            liveIntro = (TextView) itemView.findViewById(R.id.live_intro);
            orderTime = (TextView) itemView.findViewById(R.id.order_time);
            mLiveStatus = (TextView) itemView.findViewById(R.id.live_status);
            blank = (ImageView) itemView.findViewById(R.id.blank);
            dateTimeContainer = (LinearLayout) itemView.findViewById(R.id.date_time_container);
        }
    }

    /**
     * One listener serves both the avatar and the whole row; it tells them apart by view id and
     * reads the adapter position from the tag set in onBindViewHolder.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.user_icon) {
                // The tag is the position from the last bind, so it matches the current item only
                // while the data has not changed since then.
                int position = (int) v.getTag();
                LiveBean bean = getItem(position);
                Intent intent = JumpDelegateUtil.userDetailPage(bean.getUserId(), bean.getFameId());
                mActivity.startActivity(intent);
            }else if(v.getId()==R.id.item_live_view){
                TravelboxApplication application = TravelboxApplication.getAppInstance();
                // When loginCheck returns false, the tap does nothing more in this method.
                if (application.loginCheck()) {
                    int position = (int) v.getTag();
                    LiveBean bean = getItem(position);
                    // Marks the bean so that onGetIoUrlResultEvevnt acts only on results whose tag
                    // bean carries "adapter".
                    bean.setMTag("adapter");
                    // Status "2" opens the date screen when the current user owns the entry and
                    // otherwise fetches a stream URL; "1" and "3" always fetch one; any other
                    // status ignores the tap.
                    if ("2".equals(bean.getLiveStatus())) {
                        if (bean.getUserId().equals(UserInfo.getUId())) {
                            // The owner goes straight to the date screen with the entry's fields
                            // as extras, and no URL request is made.
                            Intent intent = new Intent(mActivity, LiveDateActivity.class);
                            intent.putExtra("liveid", bean.getLiveId());
                            intent.putExtra("publishtime", bean.getDate());
                            intent.putExtra("ordertime", bean.getLiveDate());
                            intent.putExtra("comment", bean.getDescribe());
                            intent.putExtra("title", bean.getLiveName());
                            intent.putExtra("pic", bean.getPicurl());
                            mActivity.startActivity(intent);
                        } else {
                            // 请求ioUrl
                            getIoUrl(bean);
                        }
                    } else if ("1".equals(bean.getLiveStatus())) {
                        // 请求ioUrl
                        getIoUrl(bean);
                    } else if ("3".equals(bean.getLiveStatus())) {
                        getIoUrl(bean);
                    }
                }
            }
        }
    };
    /**
     * Must be a BaseActivity, because getIoUrl and the result handler cast it to show and hide
     * progress.
     */
    private Activity mActivity;
    /**
     * Status labels indexed by numeric status minus one, loaded once from resources.
     */
    private String[] liveStatus;

    public LiveAdapter(Activity activity) {
        // Registration starts here and ends only in destory.
        EventBus.getDefault().register(this);
        mActivity = activity;
        liveStatus = TravelboxApplication.getAppContext().getResources().getStringArray(R.array.live_status);
    }

    public void getIoUrl(LiveBean bean) {
        GetIoUrlRequest request = new GetIoUrlRequest();
        request.setLiveId(bean.getLiveId());
        GetIoUrlJob getIoUrlJob = new GetIoUrlJob(request);
        // The bean rides on the job as its tag and comes back through the result event's getTag,
        // so the handler knows which entry was tapped.
        getIoUrlJob.setTag(bean);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(getIoUrlJob);
        ((BaseActivity)mActivity).showProgress("", false);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetIoUrlResultEvevnt(GetIoUrlResultEvevnt event) {
        // Events without a bean tag, or whose bean was not marked "adapter" by the click listener,
        // are ignored and leave any progress shown by getIoUrl in place.
        LiveBean bean = (LiveBean) event.getTag();
        if (bean == null || !"adapter".equals(bean.getMTag()))
            return;
        ((BaseActivity)mActivity).hideProgress();

        // Only a result that CommonResponseProcessUtil.process accepts goes on to start a screen.
        if (CommonResponseProcessUtil.process(mActivity, event)) {
            IoUrlDao ioUrlDao = event.getResponse();
            String url = ioUrlDao.getUrl();
            String type = ioUrlDao.getType();
            // Type "2" opens LiveVideoActivity and is the only branch that passes the live id; "3"
            // opens LivePlayerActivity; "4" only shows a toast that the stream has not started
            // yet; any other type does nothing.
            if ("2".equals(type)) {
                Intent intent = new Intent(mActivity, LiveVideoActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("liveid", bean.getLiveId());
                intent.putExtra("icon", bean.getHeadPicurl());
                intent.putExtra("name", bean.getNickName());
                intent.putExtra("isconcern", bean.IsConcern());
                intent.putExtra("userid", bean.getUserId());
                // isdaren is true for every fame id except "-1".
                intent.putExtra("isdaren", !"-1".equals(bean.getFameId()));
                mActivity.startActivity(intent);
            } else if ("3".equals(type)) {
                Intent intent = new Intent(mActivity, LivePlayerActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("icon", bean.getHeadPicurl());
                intent.putExtra("name", bean.getNickName());
                intent.putExtra("isconcern", bean.IsConcern());
                intent.putExtra("userid", bean.getUserId());
                intent.putExtra("isdaren", !"-1".equals(bean.getFameId()));
                mActivity.startActivity(intent);
            } else if ("4".equals(type)) {
                ToastUtil.showToast("直播尚未开始，开始时间请参考预约时间。");
            }
        }
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, int position, LiveBean data) {
        // Both tags hold the bound position so the shared click listener can call getItem with it.
        holder.itemView.setTag(position);
        holder.userIcon.setTag(position);
        if (!TextUtils.isEmpty(data.getHeadPicurl())) {
            holder.userIcon.setImageURI(Uri.parse(data.getHeadPicurl()));
        } else {
            // With no head picture URL, the avatar falls back to the bundled default head icon
            // resource.
            holder.userIcon.setImageURI(Uri.parse("res://sdf/" + R.drawable.default_head_icon));
        }
        holder.userIcon.setDaren(!"-1".equals(data.getFameId()));
        holder.userName.setText(data.getNickName());
        holder.publishTime.setText(data.getDate());
        holder.livePic.setImageURI(data.getPicurl());
        holder.liveTitle.setText(data.getLiveName());
        holder.liveIntro.setText(data.getDescribe());
        // The status must be a numeric string from 1 to the label array's length; for example "2"
        // selects index 1.
        holder.mLiveStatus.setText(liveStatus[Integer.parseInt(data.getLiveStatus()) - 1]);

        // The booked time shows only for status "2"; INVISIBLE keeps the container's space, so
        // rows line up across statuses.
        if ("2".equals(data.getLiveStatus())) {
            holder.dateTimeContainer.setVisibility(View.VISIBLE);
            holder.orderTime.setText(data.getLiveDate());
        } else {
            holder.dateTimeContainer.setVisibility(View.INVISIBLE);
        }

        holder.blank.setVisibility(View.GONE);
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params; listeners are set once here rather than on every bind.
        LiveViewHolder liveViewHolder = new LiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live, parent, false));
        liveViewHolder.itemView.setOnClickListener(mOnClickListener);
        liveViewHolder.userIcon.setOnClickListener(mOnClickListener);
        return liveViewHolder;
    }

    /**
     * Cancels queued jobs carrying that tag and unregisters from EventBus; call it when the owning
     * screen goes away.
     */
    public void destory() {
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_io_url_job_tag");
        EventBus.getDefault().unregister(this);
    }

}
