/*
 * Shows push notification messages in a RecyclerView and sends taps, by message type, to activity
 * detail, statistics, Q&A or live screens. A row can be swiped away with an undo snackbar. The
 * stored message is deleted only when that snackbar closes without undo. A live message runs two
 * background jobs in turn, with results coming back through EventBus. The first looks up the live
 * by its id; the second, started unless the current user is the host, fetches a stream url and
 * carries the LiveBean as its tag. The constructor registers with EventBus, so destory must be
 * called to unregister.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ActivityDetailActivity;
import com.acme.travelbox.activity.ActivityStatisticActivity;
import com.acme.travelbox.activity.FameQAActivity;
import com.acme.travelbox.activity.LiveDateActivity;
import com.acme.travelbox.activity.LivePlayerActivity;
import com.acme.travelbox.activity.LiveVideoActivity;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.bean.LiveBean;
import com.acme.travelbox.bean.PushMessage.BaseNotificationMessage;
import com.acme.travelbox.bean.request.GetIoUrlRequest;
import com.acme.travelbox.bean.request.GetLiveListRequest;
import com.acme.travelbox.controller.activityDetailEdit.ItemDragHelperCallback;
import com.acme.travelbox.dao.IoUrlDao;
import com.acme.travelbox.event.GetIoUrlResultEvevnt;
import com.acme.travelbox.event.GetLiveListResultEvevnt;
import com.acme.travelbox.job.GetIoUrlJob;
import com.acme.travelbox.job.GetLiveListJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.PushMessageUtils;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationMessageAdapter extends ArrayRecyclerAdapter<NotificationMessageAdapter.ViewHolder, BaseNotificationMessage> implements ItemDragHelperCallback.ItemTouchHelperAdapter {
    /**
     * Formats creation times to the minute in the device's default time zone; it is used only from
     * bind on the main thread.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    String userId;
    //point to the android Context
    Context mContext;
    /**
     * Created on the first live tap and reused for later ones.
     */
    private CProgressDialog mProgressDialog;
    // The live id of the lookup this adapter started, or null when none is pending.
    private String mPendingLiveId;

    /**
     * Types 1 to 4 each open something. Any other type, including 0, does nothing on tap.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseNotificationMessage data = (BaseNotificationMessage) v.getTag();
            if(data.getType() == 1){
                ActivityDetailActivity.jump(mContext, data.getObjid());
            }else if(data.getType() == 2){
                Intent intent = new Intent(mContext, ActivityStatisticActivity.class);
                intent.putExtra("activityId", data.getObjid());
                mContext.startActivity(intent);
            }
            else if(data.getType() == 3){
                Intent intent = new Intent(mContext, FameQAActivity.class);
                // The Q&A screen receives a FameBean built from the message's object id and the
                // sender's user id.
                FameBean fameBean = new FameBean();
                fameBean.setFameId(data.getObjid());
                fameBean.setFameUserId(data.getUserid());
                intent.putExtra("famebean",fameBean);
                mContext.startActivity(intent);
            }
            else if (data.getType() == 4) {
                userId = data.getUserid();
                // Queues the live lookup before showing the dialog; onSearchResult dismisses the
                // dialog when the matching result arrives.
                getLiveDetail(data.getObjid());
                if (mProgressDialog == null) {
                    mProgressDialog = CProgressDialog.show(mContext, "", false);
                } else {
                    mProgressDialog.show();
                }
            }

        }
    };

    /**
     * From here on the adapter receives result events, until destory unregisters it.
     */
    public NotificationMessageAdapter(Context context) {
        EventBus.getDefault().register(this);
        mContext = context;
    }

    /**
     * 直播详情
     */
    public void getLiveDetail(final String liveId) {
        GetLiveListRequest request = new GetLiveListRequest();
        request.setLiveName("");
        request.setLiveId(liveId);
        request.setPageCount(-1);
        request.setPageIndex(0);
        // Set before queuing so even a fast result finds it. A second tap overwrites it, and the
        // earlier lookup's result is then ignored.
        mPendingLiveId = liveId;
        // liveId is also handed to the job; onSearchResult accepts only a result whose tag equals
        // mPendingLiveId.
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetLiveListJob(request, liveId));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(parent.getContext(), parent);
        // The shared listener casts the row's tag back to the message, which onBindViewHolder sets
        // each time.
        viewHolder.itemView.setOnClickListener(mOnClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, BaseNotificationMessage data) {
        // The Date constructor treats getCreatedate as milliseconds since the epoch.
        holder.time.setText(mSimpleDateFormat.format(new Date(data.getCreatedate())));
        holder.kind.setText(data.getMsg());
        holder.itemView.setTag(data);
        // Type 0 hides the detail icon but keeps its space, matching the listener's no-op for that
        // type.
        if(data.getType()==0){
            holder.message_detail.setVisibility(View.INVISIBLE);

        }else{
            holder.message_detail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
    }


    /**
     * Only the last dismissed item and its position are kept for undo.
     */
    BaseNotificationMessage mDeleteItem;
    int mDeleteItempositon;
    @Override
    public void onItemDismiss(int position) {
        // remove returns the item it took out; it is kept with its position so undo can put it
        // back in the same place.
        mDeleteItem = remove(position);
        mDeleteItempositon = position;
        notifyItemRemoved(position);
        showSnackBar();
    }

    /**
     * If the context is not an Activity, no snackbar appears: the row stays removed from the list,
     * and the stored message is not deleted.
     */
    public void showSnackBar() {
        if (mContext instanceof Activity) {
            // Captured per snackbar, so the dismiss callback deletes the message this snackbar was
            // for, even after a later swipe replaces mDeleteItem.
            final BaseNotificationMessage deleteItem = mDeleteItem;
            Snackbar snackBar = Snackbar.make(((Activity) mContext).getWindow().getDecorView(), R.string.recall_message, Snackbar.LENGTH_LONG);
            snackBar.setAction(R.string.recall, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Undo reinserts from the fields, which hold the most recent dismissal.
                    add(mDeleteItempositon, mDeleteItem);
                    notifyItemInserted(mDeleteItempositon);
                    mDeleteItem = null;
                    mDeleteItempositon = -1;
                }
            });
            snackBar.setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    // Pressing undo (an action dismissal) never deletes. A swipe, a timeout, or
                    // replacement by another snackbar makes the removal permanent. E.g. swiping
                    // two rows quickly closes the first snackbar as CONSECUTIVE, which deletes the
                    // first message.
                    if (event == Snackbar.Callback.DISMISS_EVENT_SWIPE || event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT
                            || event == Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE) {
                        // A message without a msg id is only removed from the list.
                        if (!TextUtils.isEmpty(deleteItem.getMsgId())) {
                            PushMessageUtils.deleteByMsgId(deleteItem.getMsgId());
                        }
                    }
                }
            });
            snackBar.show();
        }
    }

    public void destory(){
        // EventBus holds registered subscribers, so until this runs it keeps this adapter and its
        // context reachable.
        EventBus.getDefault().unregister(this);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView kind;
        ImageView message_detail;

        public ViewHolder(Context context, ViewGroup parent) {
            // Inflates the row from the given context and parent without attaching it;
            // RecyclerView attaches it.
            super(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
            time = (TextView) itemView.findViewById(R.id.time);
            kind = (TextView) itemView.findViewById(R.id.kind);
            message_detail= (ImageView)itemView.findViewById(R.id.message_detail);
        }
    }

    /**
     * get io url from live id
     * @param live data
     */
    public void getIoUrl(final LiveBean live) {
        GetIoUrlRequest request = new GetIoUrlRequest();
        request.setLiveId(live.getLiveId());
        GetIoUrlJob job = new GetIoUrlJob(request);
        // The LiveBean is the job's tag, so the result handler can read the host's details for the
        // player screen.
        job.setTag(live);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSearchResult(GetLiveListResultEvevnt result) {
        // Ignores any result whose tag is not the pending live id, e.g. one from an earlier tap
        // that a later tap replaced.
        if (mPendingLiveId == null || !mPendingLiveId.equals(result.getTag())) {
            return;
        }
        // Cleared so that a repeated result for the same id is handled only once.
        mPendingLiveId = null;
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Success needs state 0 and response status "0". Otherwise the toast shows the response's
        // msg, or the event's message when there is no response.
        if (result.getState() == 0) {
            if (result.getResponse().getStatus().equals("0")) {
                // An empty list ends quietly; the dialog has already been dismissed.
                if (result.getResponse().getLiveList().isEmpty()) {
                    return;
                }
                LiveBean live = result.getResponse().getLiveList().get(0);
                // Marks the bean so onGetIoUrlResultEvevnt handles only url results for lookups
                // started here.
                live.setMTag("msglist");
                String liveStutus = live.getLiveStatus();
                String liveId = (String) result.getTag();
                // Status "-1" only shows an expiry toast; any other status goes on to the host
                // check.
                if("-1".equals(liveStutus)){
                    ToastUtil.showToast("您预约的直播已过期，系统已自动为您取消");
                }else{
                    //主播本人进入预约页面，其他人获取播放地址
                    if(UserInfo.getUId().equals(live.getUserId())){
                        Intent intent = new Intent(mContext, LiveDateActivity.class);
                        intent.putExtra("liveid", liveId);
                        intent.putExtra("publishtime", live.getDate());
                        intent.putExtra("ordertime", live.getLiveDate());
                        intent.putExtra("comment", live.getDescribe());
                        intent.putExtra("title", live.getLiveName());
                        intent.putExtra("pic", live.getPicurl());
                        mContext.startActivity(intent);
                    }else{
                        // The dialog was dismissed above and is not shown again while this second
                        // job runs.
                        getIoUrl(live);
                    }
                }
            } else {
                ToastUtil.showToast(result.getResponse() == null ? result.getMessage() : result.getResponse().getMsg());
            }
        } else {
            ToastUtil.showToast(result.getResponse() == null ? result.getMessage() : result.getResponse().getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetIoUrlResultEvevnt(GetIoUrlResultEvevnt event) {
        // Casts the job tag back to the LiveBean set in getIoUrl.
        LiveBean tag = (LiveBean) event.getTag();
        // Url results whose bean lacks the "msglist" mark are left alone, dialog included.
        if("msglist".equals(tag.getMTag())){
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // CommonResponseProcessUtil.process decides success; the url is used only when it
            // returns true.
            if (CommonResponseProcessUtil.process(mContext, event)) {
                IoUrlDao resp = event.getResponse();
                String url = resp.getUrl();
                String type = resp.getType();
                // Type "2" opens the live stream screen with the live id. "3" opens the replay
                // player only if a url exists. "4" only shows a toast. Any other type does
                // nothing.
                if ("2".equals(type)) {
                    Intent intent = new Intent(mContext, LiveVideoActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("liveid", tag.getLiveId());
                    intent.putExtra("icon", tag.getHeadPicurl());
                    intent.putExtra("name", tag.getNickName());
                    intent.putExtra("isconcern", tag.IsConcern());
                    intent.putExtra("userid", tag.getUserId());
                    // isdaren is false only when the fame id is "-1"; any other value, including
                    // null, gives true.
                    intent.putExtra("isdaren","-1".equals(tag.getFameId())? false: true);
                    mContext.startActivity(intent);
                } else if ("3".equals(type)) {
                    if(TextUtils.isEmpty(url)){
                        ToastUtil.showToast("视频暂未生成，请稍后查看。");
                    }else{
                        Intent intent = new Intent(mContext, LivePlayerActivity.class);
                        intent.putExtra("url",url);
                        intent.putExtra("icon", tag.getHeadPicurl());
                        intent.putExtra("name", tag.getNickName());
                        intent.putExtra("isconcern", tag.IsConcern());
                        intent.putExtra("userid", tag.getUserId());
                        intent.putExtra("isdaren","-1".equals(tag.getFameId())? false: true);
                        mContext.startActivity(intent);
                    }
                } else if ("4".equals(type)) {
                    ToastUtil.showToast("直播尚未开始，开始时间请参考预约时间。");
                }
            }
        }
    }

}
