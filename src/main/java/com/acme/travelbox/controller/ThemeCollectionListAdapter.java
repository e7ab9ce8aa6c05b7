/*
 * Lists themes with a collect toggle icon on each row and sends collect or uncollect requests
 * through the application's job manager. The constructor registers the adapter with the default
 * EventBus. A tap on the icon shows a progress dialog and queues a SetCollectJob carrying a map
 * tag. The result event, handled on the main thread, flips the bean's flag and repaints the icon.
 * destory must be called to unregister from the bus and cancel queued jobs.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.SubjectBean;
import com.acme.travelbox.bean.request.SetCollectRequest;
import com.acme.travelbox.event.SetCollectResultEvent;
import com.acme.travelbox.fragment.SubjectCollectionFragment;
import com.acme.travelbox.job.SetCollectJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class ThemeCollectionListAdapter extends ArrayAdapter<SubjectBean> {

    private MyClickListener listener = new MyClickListener();
    private int mCompatH = 0;
    private float mPicScale = 2.7f;

    static class ViewHolder {
        SimpleDraweeView picture;
        TextView describe;
        ImageView collect;
        /**
         * Updated on every bind, so the listener and the result handler can map a recycled row
         * back to the item it now shows.
         */
        int position;
    }

    /**
     * One field serves all taps, so it holds the dialog from the latest click, and that is the one
     * the result handler dismisses.
     */
    private Dialog mProgressDialog;
    private Activity mContext;
    private SubjectCollectionFragment mFragment;

    public ThemeCollectionListAdapter(Activity context, SubjectCollectionFragment fragment) {
        super();
        mContext = context;
        mFragment = fragment;
        EventBus.getDefault().register(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_promotion, parent, false);
            holder = new ViewHolder();
            holder.picture = (SimpleDraweeView) convertView.findViewById(R.id.promotion_pic);
            holder.collect = (ImageView) convertView.findViewById(R.id.collect);
            holder.describe = (TextView) convertView.findViewById(R.id.promotion_describe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SubjectBean item = getItem(position);
        if (!TextUtils.isEmpty(item.getPicurl())) {
            holder.picture.setImageURI(Uri.parse(item.getPicurl()));
        } else {
            holder.picture.setImageURI((Uri) null);
        }
        holder.position = position;
        holder.collect.setVisibility(View.VISIBLE);
        holder.collect.setImageResource(item.isConcern() ? R.drawable.sch : R.drawable.schx);
        // One listener instance serves every row.
        holder.collect.setOnClickListener(listener);
        holder.describe.setText(item.getName());
        return convertView;
    }


    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The icon's direct parent must be the row root tagged with the ViewHolder, otherwise
            // this cast fails.
            ViewHolder vh = (ViewHolder) ((View) v.getParent()).getTag();
            // Key "0" holds the row holder, "1" the marker "1" that the result handler checks, and
            // "2" the bean being toggled.
            HashMap<String, Object> tag = new HashMap<>();
            SubjectBean bean = getItem(vh.position);
            tag.put("0", vh);
            tag.put("1", "1");
            tag.put("2", bean);
            switch (v.getId()) {
                case R.id.collect:
                    AnalyticalProxy.onEvent(mContext, "zhuantishoucang");
                    mProgressDialog = CProgressDialog.show(mContext, "", false);
                    // The request asks for the opposite of the current state: a collected theme is
                    // sent with isCollect false, and an uncollected one with true.
                    if (bean.isConcern()) {
                        SetCollectRequest setCollectRequest = new SetCollectRequest();
                        setCollectRequest.setId(bean.getSubjectid());
                        setCollectRequest.setType("1");
                        setCollectRequest.setUID(UserInfo.getUId());
                        setCollectRequest.setIsCollect(false);

                        SetCollectJob setCollectJob = new SetCollectJob(setCollectRequest);
                        setCollectJob.setTag(tag);
                        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(setCollectJob);
                    } else {
                        SetCollectRequest setCollectRequest = new SetCollectRequest();
                        setCollectRequest.setId(bean.getSubjectid());
                        setCollectRequest.setType("1");
                        setCollectRequest.setUID(UserInfo.getUId());
                        setCollectRequest.setIsCollect(true);

                        SetCollectJob setCollectJob = new SetCollectJob(setCollectRequest);
                        setCollectJob.setTag(tag);
                        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(setCollectJob);
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSetCollectResultEvent(SetCollectResultEvent event) {
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }
        String info = null;
        // Events whose marker is not "1" are ignored after the dialog is closed.
        HashMap<String, Object> tag = (HashMap<String, Object>) event.getTag();
        String type = (String) tag.get("1");
        if ("1".equals(type)) {
            // Success needs both state 0 and a response status of "0". A non-zero state
            // short-circuits before the response is read.
            if ((event.getState() == 0) && event.getResponse().getStatus().equals("0")) {
                mFragment.setFromTime(null);
                ViewHolder holder = (ViewHolder) tag.get("0");
                SubjectBean bean = (SubjectBean) tag.get("2");

                bean.setConcern(!bean.isConcern());
                // The flag changes on the bean in every success case, but the icon is repainted
                // only if the row still shows that same bean instance. Otherwise a recycled row
                // would get the wrong icon.
                if (getItem(holder.position) == bean) {
                    if (bean.isConcern()) {
                        holder.collect.setImageResource(R.drawable.sch);
                    } else {
                        holder.collect.setImageResource(R.drawable.schx);
                    }
                }
            } else {
                // On failure, the response message is preferred, and the event's own message is
                // used when there is no response. The toast shows only if the message is
                // non-empty.
                if (null != event.getResponse()) {
                    info = event.getResponse().getMsg();
                } else {
                    info = event.getMessage();
                }
            }

            if (!TextUtils.isEmpty(info)) {
                ToastUtil.showToast(info);
            }

            return;
        }
    }

    public void destory() {
        EventBus.getDefault().unregister(this);
        // Cancels queued jobs carrying this tag without blocking the caller.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "set_collect_job_tag");
    }
}
