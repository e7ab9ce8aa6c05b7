/*
 * Feeds a RecyclerView with a mixed list of moments (travel notes, live broadcasts and
 * activities), choosing a row layout from each item's type and sending taps either to detail
 * screens or to background jobs. Live taps and like taps queue jobs on the application's job
 * manager and show one shared progress dialog. Their results come back as event-bus events on the
 * main thread, which close that dialog and then start a player, open a chat or update the liked
 * item in place. Positions stored in view tags and job tags tie clicks and results back to list
 * items. The constructors register on the default event bus, so destory must be called when the
 * host is done with the adapter.
 */
package com.acme.travelbox.controller;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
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
import com.acme.travelbox.activity.DarenActivityDetailActivity;
import com.acme.travelbox.activity.LiveDateActivity;
import com.acme.travelbox.activity.LivePlayerActivity;
import com.acme.travelbox.activity.LiveVideoActivity;
import com.acme.travelbox.activity.TravelsDetailActivity;
import com.acme.travelbox.activity.TravelsQAActivity;
import com.acme.travelbox.bean.MomentBean;
import com.acme.travelbox.bean.request.AddTravelsLikeRequest;
import com.acme.travelbox.bean.request.GetIoUrlRequest;
import com.acme.travelbox.chat.ui.ChatActivity;
import com.acme.travelbox.dao.IoUrlDao;
import com.acme.travelbox.event.AddTravelsLikeResultEvevnt;
import com.acme.travelbox.event.GetIoUrlResultEvevnt;
import com.acme.travelbox.event.JoinGroupLiveResultEvent;
import com.acme.travelbox.fragment.LoadingFragment;
import com.acme.travelbox.job.AddTravelsLikeJob;
import com.acme.travelbox.job.GetIoUrlJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.HeaderImageView;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.facebook.drawee.view.SimpleDraweeView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MomentLiveAdapter extends ArrayRecyclerAdapter<RecyclerView.ViewHolder, MomentBean> {
    /**
     * These are the view types onCreateViewHolder inflates a layout for. getItemViewType passes
     * each item's type through unchanged, so every MomentBean type must be one of these three
     * values.
     */
    public static final int TYPE_TRAVELS = 2;
    public static final int TYPE_LIVE = 3;
    public static final int TYPE_ACTIVITY = 1;

    /**
     * A single dialog is created on first use and then reused by both live lookups and likes.
     * Every result handler dismisses it before it checks the response, so it also closes on
     * failure.
     */
    private Dialog mProgressDialog;

    /**
     * Forwarded to the player, detail and chat screens. On a reserved live tap it is compared with
     * the logged-in id to decide whether to open the date screen or fetch a play URL.
     */
    private String userId;
    /**
     * Supplies the context and activity and starts every screen this adapter opens.
     * onBindViewHolder casts it to BGANinePhotoLayout.Delegate, so the fragment must implement
     * that interface.
     */
    private LoadingFragment fragment;

    /**
     * Sent as the "isconcern" extra to both player screens. It is false when the two-argument
     * constructor is used, and setIsConcern changes it for later launches.
     */
    private boolean isConcern;

    /**
     * Labels indexed by live status minus one, loaded once from app resources. For example, status
     * "3" shows liveStatus[2].
     */
    private String[] liveStatus;

    /**
     * Registering here means the bus holds a reference to this adapter, and through it to the
     * fragment, until destory unregisters it.
     */
    public MomentLiveAdapter(LoadingFragment fragment, String userId) {
        this.fragment = fragment;
        this.userId = userId;
        EventBus.getDefault().register(this);

        Resources res = TravelboxApplication.getAppContext().getResources();
        liveStatus = res.getStringArray(R.array.live_status);

    }

    public MomentLiveAdapter(LoadingFragment fragment, String userId, boolean isConcern) {
        this.fragment = fragment;
        this.userId = userId;
        this.isConcern = isConcern;
        EventBus.getDefault().register(this);
        Resources res = TravelboxApplication.getAppContext().getResources();
        liveStatus = res.getStringArray(R.array.live_status);

    }

    /**
     * Queues a background job that asks for the play URL of this live, then shows the progress
     * dialog. The result is handled in onGetIoUrlResultEvevnt.
     */
    public void getIoUrl(MomentBean bean) {
        GetIoUrlRequest request = new GetIoUrlRequest();
        request.setLiveId(bean.getId());

        GetIoUrlJob job = new GetIoUrlJob(request);
        // The job is tagged with the bean itself rather than a position, so the result handler
        // gets back the exact item that was tapped.
        job.setTag(bean);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);

        if (mProgressDialog == null) {
            mProgressDialog = CProgressDialog.show(fragment.getActivity(), "", false);
        } else {
            mProgressDialog.show();
        }
    }

    /**
     * Handles the play-URL result. It dismisses the dialog first and stops if the common response
     * check fails. It then dispatches on the returned type: "2" opens the live video screen with
     * the live id, "3" opens the playback player or shows a toast when the URL is empty, and "4"
     * shows a not-started toast. Any other type does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetIoUrlResultEvevnt(GetIoUrlResultEvevnt event) {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        if (!CommonResponseProcessUtil.process(fragment.getContext(), event))
            return;

        IoUrlDao dao = event.getResponse();
        final MomentBean bean = (MomentBean) event.getTag();

        final String url = dao.getUrl();
        String type = dao.getType();
        if ("2".equals(type)) {
            Intent intent = new Intent(fragment.getContext(), LiveVideoActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("liveid", bean.getId());
            intent.putExtra("icon", bean.getHeadPicurl());
            intent.putExtra("name", bean.getNickName());
            intent.putExtra("isconcern", isConcern);
            intent.putExtra("userid", userId);
            // True unless the fame id is exactly "-1". A null fame id therefore also counts as
            // true.
            intent.putExtra("isdaren", !"-1".equals(bean.getFameId()));
            fragment.startActivity(intent);
        } else if ("3".equals(type)) {
            if (TextUtils.isEmpty(url)) {
                ToastUtil.showToast("视频暂未生成，请稍后查看。");
            } else {
                Intent intent = new Intent(fragment.getContext(), LivePlayerActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("icon", bean.getHeadPicurl());
                intent.putExtra("name", bean.getNickName());
                intent.putExtra("isconcern", isConcern);
                intent.putExtra("userid", userId);
                intent.putExtra("isdaren", !"-1".equals(bean.getFameId()));

                fragment.startActivity(intent);
            }
        } else if ("4".equals(type)) { // 未开始
            ToastUtil.showToast("直播尚未开始，开始时间请参考预约时间。");
        }

    }


    /**
     * Branches on the holder's class, not on the item's type, so the holder built in
     * onCreateViewHolder decides which fields get filled. Each branch stores the position in tags
     * for the shared click listener.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, MomentBean data) {
        if (holder instanceof TravelsViewHolder) {
            final TravelsViewHolder viewHolder = (TravelsViewHolder) holder;

            // The item view, favor container and comment container are separate click targets, so
            // each one carries the position that onClickListener reads back.
            viewHolder.itemView.setTag(position);
            viewHolder.favorContainer.setTag(position);
            viewHolder.commentContainer.setTag(position);

            // The icon reflects isLike. After a successful like, the result handler flips the flag
            // and calls notifyItemChanged, which re-runs this line.
            viewHolder.favorIcon.setBackgroundResource(data.isLike() ? R.drawable.iv_favored : R.drawable.iv_favor);
            viewHolder.userIcon.setImageURI(data.getHeadPicurl());
            viewHolder.userIcon.setDaren(!"-1".equals(data.getFameId()));
            viewHolder.userName.setText(data.getNickName());
            viewHolder.publishTime.setText(data.getDate());
            viewHolder.commentNum.setText(data.getQaNum());
            viewHolder.favorNum.setText(data.getCount());

            if (TextUtils.isEmpty(data.getDescribe())) {
                viewHolder.travelsContent.setVisibility(View.GONE);
            } else {
                viewHolder.travelsContent.setVisibility(View.VISIBLE);
                viewHolder.travelsContent.setText(data.getDescribe());
            }
            // The photo layout gets the activity and the fragment delegate on every bind, because
            // onViewRecycled clears both when the row leaves the screen.
            viewHolder.ninePhotoLayout.init(fragment.getActivity());
            viewHolder.ninePhotoLayout.setDelegate((BGANinePhotoLayout.Delegate) fragment);
            viewHolder.ninePhotoLayout.setData(data.getTravelsDetailList(), true);
            viewHolder.ninePhotoLayout.setTag(position);

        } else if (holder instanceof LiveViewHolder) {
            LiveViewHolder viewHolder = (LiveViewHolder) holder;

            viewHolder.itemView.setTag(position);

            viewHolder.userIcon.setImageURI(data.getHeadPicurl());
            viewHolder.userName.setText(data.getNickName());
            viewHolder.publishTime.setText(data.getDate());
            viewHolder.userIcon.setDaren(!"-1".equals(data.getFameId()));
            viewHolder.livePic.setImageURI(data.getPicurl());
            viewHolder.liveTitle.setText(data.getTitle());
            viewHolder.liveIntro.setText(data.getDescribe());
            // Status "-1" clears the label. Any other value must parse as an integer from 1 to
            // liveStatus.length, or parseInt or the array index throws.
            if (!"-1".equals(data.getLiveStatus())) {
                viewHolder.mLiveStatus.setText(liveStatus[Integer.parseInt(data.getLiveStatus()) - 1]);
            } else {
                viewHolder.mLiveStatus.setText("");
            }
            // Only status "2" shows the order time. Other statuses use INVISIBLE rather than GONE,
            // so the container keeps its space and the row height stays the same.
            if ("2".equals(data.getLiveStatus())) { // 预约状态
                viewHolder.dateTimeContainer.setVisibility(View.VISIBLE);
                viewHolder.orderTime.setText(data.getLiveDate());
            } else {
                viewHolder.dateTimeContainer.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof ActivityViewHolder) {
            ActivityViewHolder viewHolder = (ActivityViewHolder) holder;

            viewHolder.itemView.setTag(position);

            viewHolder.userIcon.setImageURI(data.getHeadPicurl());
            viewHolder.userIcon.setDaren(!"-1".equals(data.getFameId()));
            viewHolder.userName.setText(data.getNickName());
            viewHolder.publishTime.setText(data.getDate());

            // The offline marker shows only when the online status is exactly "0". equals is
            // called on the value, so it must not be null.
            viewHolder.offLineImage.setVisibility(data.getOnlineStatus().equals("0") ? View.VISIBLE : View.INVISIBLE);

            viewHolder.actiTitle.setText(data.getTitle());
            // The departure and the day count are inserted into format strings from app resources
            // rather than shown raw.
            viewHolder.actiDepart.setText(TravelboxApplication.getAppContext().getString(R.string.format_place_of_departure,data.getDeparture()));
            viewHolder.actiDays.setText(TravelboxApplication.getAppContext().getString(R.string.format_theme_travel_days,data.getCount()));
            viewHolder.actiPrice.setText(data.getPrice());
            viewHolder.actiPic.setImageURI(data.getPicurl());
        }

    }


    /**
     * Inflates with attachToRoot false, because RecyclerView adds the view itself. Every item view
     * gets the shared listener, which tells rows apart by the root view's id.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_TRAVELS) {
            holder = new TravelsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_travels, parent, false));
        } else if (viewType == TYPE_LIVE) {
            holder = new LiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live, parent, false));
        } else if (viewType == TYPE_ACTIVITY) {
            holder = new ActivityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_activity, parent, false));
        }
        // Travel rows also attach this listener to their favor and comment containers in the
        // TravelsViewHolder constructor.
        holder.itemView.setOnClickListener(onClickListener);
        return holder;
    }


    public void setIsConcern(boolean isConcern) {
        this.isConcern = isConcern;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the bean's raw type, which onCreateViewHolder matches against the TYPE_
        // constants.
        return getItem(position).getType();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof TravelsViewHolder) {
            TravelsViewHolder viewHolder = (TravelsViewHolder) holder;
            viewHolder.ninePhotoLayout.init(null);
            viewHolder.ninePhotoLayout.setDelegate(null);
        }
    }

    /**
     * One listener serves every clickable view in every row. It reads the position tag and then
     * tests the view id against each target in turn. Each target opens its own screen, except the
     * favor container, which queues a like job.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the Integer stored in onBindViewHolder. The cast unboxes it, so a view
            // clicked before it is bound would fail here.
            int position = (int) view.getTag();

            if (view.getId() == R.id.item_travels_view) { // 点击游记
                MomentBean momentBean = getItem(position);
                Intent intent = new Intent(fragment.getContext(), TravelsDetailActivity.class);
                intent.putExtra("travelsid", momentBean.getId());
                intent.putExtra("userid", userId);
                intent.putExtra("shareurl", momentBean.getShareUrl());
                intent.putExtra("describe", momentBean.getDescribe());
                // The first photo becomes the share image, so a travel item needs at least one
                // entry in its detail list.
                intent.putExtra("imgurl", momentBean.getTravelsDetailList().get(0).getPicurl());
                intent.putExtra("username", momentBean.getNickName());
                intent.putExtra("position", position);
                fragment.startActivity(intent);
            }

            // Thanks to short-circuit evaluation, loginCheck runs only for live rows. If it fails,
            // the tap does nothing further here.
            if (view.getId() == R.id.item_live_view && TravelboxApplication.getAppInstance().loginCheck()) {
                MomentBean bean = getItem(position);
                // If the viewed user is the logged-in user, a reserved live opens the date screen
                // with the live's details. Anyone else viewing it gets a URL lookup, as for
                // statuses "1" and "3". Any other status, such as "-1", is ignored.
                if ("2".equals(bean.getLiveStatus())) {
                    if (userId.equals(UserInfo.getUId())) {
                        Intent intent = new Intent(fragment.getContext(), LiveDateActivity.class);
                        intent.putExtra("liveid", bean.getId());
                        intent.putExtra("publishtime", bean.getDate());
                        intent.putExtra("ordertime", bean.getLiveDate());
                        intent.putExtra("comment", bean.getDescribe());
                        intent.putExtra("title", bean.getTitle());
                        intent.putExtra("pic", bean.getPicurl());
                        fragment.startActivity(intent);
                    } else {
                        getIoUrl(bean);
                    }
                } else if ("1".equals(bean.getLiveStatus())) {
                    getIoUrl(bean);
                } else if ("3".equals(bean.getLiveStatus())) {
                    getIoUrl(bean);
                }
            }

            if (view.getId() == R.id.item_moment_activity_view) {//点击活动
                MomentBean momentBean = getItem(position);
                Intent intent = new Intent(fragment.getContext(), DarenActivityDetailActivity.class);
                intent.putExtra("activityId", momentBean.getId());
                fragment.startActivity(intent);
            }

            if (view.getId() == R.id.comment_container) { // 点击评论
                MomentBean momentBean = getItem(position);
                Intent intent = new Intent(fragment.getContext(), TravelsQAActivity.class);
                intent.putExtra("travelsid", momentBean.getId());
                fragment.startActivity(intent);
            }

            // A like is sent only when the item is not yet liked, and no request is made to undo a
            // like. The job carries the position so the result handler can find the item again.
            if (view.getId() == R.id.favor_container) { // 点击点赞
                MomentBean momentBean = getItem(position);
                if (!momentBean.isLike()) {
                    if (mProgressDialog == null) {
                        mProgressDialog = CProgressDialog.show(fragment.getActivity(), "", false);
                    } else {
                        mProgressDialog.show();
                    }

                    AddTravelsLikeRequest request = new AddTravelsLikeRequest();
                    request.setTravelsId(momentBean.getId());

                    AddTravelsLikeJob job = new AddTravelsLikeJob(request);
                    job.setTag(position);
                    TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
                }
            }
        }
    };

    /**
     * Looks up child views once per row. The favor and comment containers get the shared listener
     * here, while onCreateViewHolder attaches it to the item view.
     */
    class TravelsViewHolder extends RecyclerView.ViewHolder {
        HeaderImageView userIcon;
        TextView userName;
        TextView publishTime;
        TextView travelsContent;
        BGANinePhotoLayout ninePhotoLayout;
        TextView commentNum;
        TextView favorNum;
        LinearLayout favorContainer;
        LinearLayout commentContainer;
        ImageView favorIcon;
        ImageView blank;

        public TravelsViewHolder(View itemView) {
            super(itemView);
            userIcon = (HeaderImageView) itemView.findViewById(R.id.user_icon);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
            travelsContent = (TextView) itemView.findViewById(R.id.item_travels_content);
            ninePhotoLayout = (BGANinePhotoLayout) itemView.findViewById(R.id.item_travels_photos);
            commentNum = (TextView) itemView.findViewById(R.id.comment_num);
            favorNum = (TextView) itemView.findViewById(R.id.favor_num);
            favorContainer = (LinearLayout) itemView.findViewById(R.id.favor_container);
            commentContainer = (LinearLayout) itemView.findViewById(R.id.comment_container);
            favorIcon = (ImageView) itemView.findViewById(R.id.iv_favor);
            blank = (ImageView) itemView.findViewById(R.id.blank);

            favorContainer.setOnClickListener(onClickListener);
            commentContainer.setOnClickListener(onClickListener);
        }
    }

    /**
     * Only the item view of a live row is clickable; the listener reads its status at tap time.
     */
    class LiveViewHolder extends RecyclerView.ViewHolder {
        HeaderImageView userIcon;
        TextView publishTime;
        TextView orderTime;
        TextView liveTitle;
        TextView liveIntro;
        SimpleDraweeView livePic;
        TextView userName;
        TextView mLiveStatus;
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
            dateTimeContainer = (LinearLayout) itemView.findViewById(R.id.date_time_container);
        }
    }

    /**
     * Holds the activity row's views. Taps on the whole row open the activity detail screen by
     * item id.
     */
    class ActivityViewHolder extends RecyclerView.ViewHolder {
        HeaderImageView userIcon;
        TextView publishTime;
        SimpleDraweeView actiPic;
        TextView userName;
        TextView actiTitle;
        TextView actiDepart;
        TextView actiDays;
        TextView actiPrice;
        ImageView offLineImage;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            userIcon = (HeaderImageView) itemView.findViewById(R.id.user_icon);
            actiPic = (SimpleDraweeView) itemView.findViewById(R.id.acti_pic);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
            actiTitle = (TextView) itemView.findViewById(R.id.acti_title);
            actiDepart = (TextView) itemView.findViewById(R.id.acti_from);
            actiDays = (TextView) itemView.findViewById(R.id.acti_day);
            actiPrice = (TextView) itemView.findViewById(R.id.discount_price);
            offLineImage = (ImageView) itemView.findViewById(R.id.off_line_image);
        }
    }

    /**
     * A like counts as successful only when the event state is 0 and the response status is "0".
     * Otherwise it shows the response message, or the event message when there is no response. On
     * response type "0" it marks the item liked and adds one to its count, for example "12"
     * becomes "13", then redraws that row.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddTravelsQAResultEvevnt(AddTravelsLikeResultEvevnt event) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (!(event.getState() == 0 && event.getResponse().getStatus().equals("0"))) {
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
            return;
        }

        // The position comes from the job tag set at click time, so the list must still hold the
        // same item at that position.
        int position = (int) event.getTag();
        MomentBean bean = getItem(position);

        if ("0".equals(event.getResponse().getType())) { // 点赞成功
            bean.setIsLike(true);
            // The count must be plain decimal text, otherwise parseInt throws.
            int num = Integer.parseInt(bean.getCount());
            String newNum = String.valueOf(++num);
            bean.setCount(newNum);
            notifyItemChanged(position);
        }

    }

    /**
     * On response type "0", it opens a group chat. The group id goes in as the recipient, and a
     * parcelable group description carries the live id, the owner's id, nickname and avatar. Any
     * other type shows a join-failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onJoinLiveResultEvent(JoinGroupLiveResultEvent event) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        // A null context is passed to the common check here, unlike the URL handler, which passes
        // the fragment's context.
        if (!CommonResponseProcessUtil.process(null, event))
            return;

        if ("0".equals(event.getResponse().getType())) {
            MomentBean bean = (MomentBean) event.getTag();
            Intent intent = new Intent(fragment.getContext(), ChatActivity.class);
            Bundle bundle = new Bundle();
            ChatGroupNickName chatGroupNickName = new ChatGroupNickName();
            chatGroupNickName.setCurUserId(UserInfo.getUId());
            chatGroupNickName.setGroupSourceId(bean.getId());
            chatGroupNickName.setGroupType(EaseConstant.TO_CHAT_LIVE_TYPE);
            chatGroupNickName.setUserId(userId);
            chatGroupNickName.setGroupNickName(bean.getNickName());
            chatGroupNickName.setGroupAvtar(bean.getHeadPicurl());
            chatGroupNickName.setGroupId(bean.getHxgroupId());
            intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
            intent.putExtra(EaseConstant.EXTRA_USER_ID, bean.getHxgroupId());
            bundle.putParcelable(EaseConstant.EXTRA_CHAT_GROUP_INFO_KEY, chatGroupNickName);
            intent.putExtras(bundle);
            fragment.startActivity(intent);
        } else {
            ToastUtil.showToast(fragment.getContext(), R.string.join_group_live_chat_fail_text);
        }
    }

    /**
     * Unregisters from the bus so events stop reaching this adapter. It then cancels background
     * jobs carrying the "add_travels_like_job_tag" tag, whatever their other tags.
     */
    public void destory() {
        EventBus.getDefault().unregister(this);
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY,"add_travels_like_job_tag");
    }
}
