/*
 * Shows the user's collected clubs as list rows and handles removing a club from the collection.
 * Rows whose online status is "0" show an overdue overlay, and tapping one asks for confirmation
 * before a SetCollectJob is submitted with collect set to false. Other rows open
 * ClubDetailsActivity through the fragment so the fragment receives the result. Each job carries a
 * map tag with the row holder, a type marker and the clicked bean. That tag comes back on
 * SetCollectResultEvent, where a successful result removes the bean from the adapter. destory must
 * be called to unregister from the bus and cancel queued jobs tagged "set_collect_job_tag".
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ClubDetailsActivity;
import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.bean.ClubCollectionBean;
import com.acme.travelbox.bean.request.SetCollectRequest;
import com.acme.travelbox.event.SetCollectResultEvent;
import com.acme.travelbox.fragment.ClubCollectionFragment;
import com.acme.travelbox.job.SetCollectJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.ProperRatingBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class ClubCollectionAdapter extends ArrayAdapter<ClubCollectionBean> {

    private Activity mContext;
    private ClubCollectionFragment mFragment;
    private Dialog mProgressDialog;

    public ClubCollectionAdapter(ClubCollectionFragment fragment) {
        mFragment = fragment;
        // Takes the fragment's activity at construction, so the fragment must already be attached
        // at that point.
        mContext = fragment.getActivity();
        EventBus.getDefault().register(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.agent_list_item, null);
            mHolder = new ViewHolder();
            mHolder.agentTitle = (TextView) convertView.findViewById(R.id.agent_title);
            mHolder.scanCount = (TextView) convertView.findViewById(R.id.scan_count);
            mHolder.scanCountImg = (ImageView) convertView.findViewById(R.id.scan_count_img);
            mHolder.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
            mHolder.memberCount = (TextView) convertView.findViewById(R.id.member_count);
            mHolder.desc = (TextView) convertView.findViewById(R.id.agent_desc);
            mHolder.clubOverdueView = (RelativeLayout) convertView.findViewById(R.id.club_overdue);
            mHolder.agentAvatar = (SimpleDraweeView) convertView.findViewById(R.id.agentAvatar);
            mHolder.lowerRatingBar = (ProperRatingBar)convertView.findViewById(R.id.lowerRatingBar);

            // The holder is stored on the row view itself. Both click listeners are set on that
            // same view, so v.getTag() in them returns this holder.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        ClubCollectionBean clubCollectionBean = getItem(position);

        mHolder.agentAvatar.setImageURI(Uri.parse(clubCollectionBean.getPicurl()));
        mHolder.agentTitle.setText(clubCollectionBean.getSellerName());
        // The overlay is made INVISIBLE rather than GONE, so the row keeps the same layout whether
        // or not the overlay shows.
        mHolder.clubOverdueView.setVisibility(clubCollectionBean.getOnlinestatus().equals("0") ? View.VISIBLE : View.INVISIBLE);
        if(clubCollectionBean.getOnlinestatus().equals("0") ){
            convertView.setOnClickListener(listener);
        } else {
            convertView.setOnClickListener(jumpListener);
        }

        // Updated on every bind, so a recycled row's click resolves to the item it currently
        // shows.
        mHolder.position = position;
        // The point string is parsed as a whole number. A value such as "4" sets a rating of 4.
        mHolder.lowerRatingBar.setRating(Integer.parseInt(clubCollectionBean.getPoint()));
        mHolder.scanCount.setVisibility(View.GONE);
        mHolder.scanCountImg.setVisibility(View.GONE);
        // The count is inserted as text. For example, a comment sum of "12" shows as "12次评论", and
        // the member line works the same way.
        mHolder.commentCount.setText(String.format("%s次评论",clubCollectionBean.getCommentsum()));
        mHolder.memberCount.setText(String.format("%s成员",clubCollectionBean.getMembersum()));
        mHolder.desc.setText(clubCollectionBean.getDesc());



        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView agentAvatar;  //头像
        TextView agentTitle;
        TextView scanCount;
        ImageView scanCountImg;
        TextView commentCount;
        TextView memberCount;
        TextView desc;
        RelativeLayout clubOverdueView;
        int position;
        ProperRatingBar lowerRatingBar;
    }

    /**
     * Each listener is a single instance shared by all rows. The row is identified only through
     * the holder tag.
     */
    private MyClickListener listener = new MyClickListener();
    private MyJumpClickListener jumpListener = new MyJumpClickListener();

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final ViewHolder viewHolder = (ViewHolder) v.getTag();
            final ClubCollectionBean clubCollectionBean = getItem(viewHolder.position);
            // The keys "0", "1" and "2" are read back in onSetCollectResultEvent. The "1" entry of
            // "2" is the marker that handler checks before acting.
            final HashMap<Object,Object> map = new HashMap<Object,Object>();
            map.put("0",viewHolder);
            map.put("1", "2");
            map.put("2", clubCollectionBean);
            AlertDialog.Builder builder;
            // The translucent no-title style is passed only from Honeycomb onward. Older versions
            // use the default dialog theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                builder = new AlertDialog.Builder(mContext, R.style.Translucent_NoTitle);
            } else {
                builder = new AlertDialog.Builder(mContext);
            }

            final View dlgLL = View.inflate(mContext, R.layout.layout_club_overdue_dialog, null);
            builder.setView(dlgLL);
            final Dialog dialog = builder.create();

            dlgLL.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each confirm replaces this field, so the result handler dismisses the most
                    // recently shown progress dialog.
                    mProgressDialog  =  CProgressDialog.show(mContext, "", false);
                    SetCollectRequest setCollectRequest = new SetCollectRequest();
                    setCollectRequest.setId(clubCollectionBean.getSellerId());
                    setCollectRequest.setType("2");
                    setCollectRequest.setUID(UserInfo.getUId());
                    setCollectRequest.setIsCollect(false);

                    SetCollectJob addCollectJob = new SetCollectJob(setCollectRequest);
                    addCollectJob.setTag(map);
                    TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(addCollectJob);

                    dialog.dismiss();
                }
            });
            // Only the OK button in the custom layout closes the dialog this way.
            dialog.setCanceledOnTouchOutside(false); //防止点击外部关闭
            dialog.show();
        }
    }

    class MyJumpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            ClubCollectionBean clubCollectionBean = getItem(viewHolder.position);

            AgentBean item = new AgentBean();
            item.setmId(clubCollectionBean.getSellerId());
            Intent intent = new Intent();
            intent.setClass(mContext, ClubDetailsActivity.class);
            intent.putExtra("club", item);
            // Started from the fragment with request code 0, so the result is delivered to the
            // fragment rather than the activity.
            mFragment.startActivityForResult(intent, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSetCollectResultEvent(SetCollectResultEvent setCollectResultEvent) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        String message = null;
        // Every SetCollectResultEvent received must carry a HashMap tag because of this direct
        // cast. Events whose "1" entry is not "2" are otherwise ignored.
        HashMap<Object,Object> map = (HashMap<Object,Object>) setCollectResultEvent.getTag();
        String type = (String)map.get("1");
        if("2".equals(type)){
            if (setCollectResultEvent.getState() == 0 && setCollectResultEvent.getResponse().getStatus().equals("0")) {
                ViewHolder viewHolder = (ViewHolder)map.get("0");
                // The item is the one captured when the row was clicked.
                ClubCollectionBean clubCollectionBean = (ClubCollectionBean) map.get("2");
                // Removal is by object rather than index, and notifyDataSetChanged then refreshes
                // the list.
                remove(clubCollectionBean);
                notifyDataSetChanged();


            } else {
                // A message is set only on failure, so a successful removal shows no toast.
                message = (setCollectResultEvent.getResponse() != null ? setCollectResultEvent.getResponse().getMsg() : setCollectResultEvent.getMessage());
            }

            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(message);
            }
        }

    }

    public void destory() {
        EventBus.getDefault().unregister(this);
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "set_collect_job_tag");
    }
}
