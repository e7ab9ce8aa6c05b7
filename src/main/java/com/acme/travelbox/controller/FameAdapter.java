/*
 * Binds a list of FameBean rows to item_fame views and lets the user follow or unfollow each
 * person from the row. A follow tap queues a SetCollectJob whose tag is a map holding the row
 * holder, this adapter's tag, the bean and the direction. The result comes back as a
 * SetCollectResultEvent on the main thread, and only events whose map carries this adapter's tag
 * are applied. FameFansChangedEvent, posted by FameBottomTabController with the bean's stored
 * position, adjusts that row's follow flag and fan count. Either constructor registers the adapter
 * with EventBus, so destory must be called to unregister it and cancel queued collect jobs.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.FameActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.bean.request.SetCollectRequest;
import com.acme.travelbox.event.FameFansChangedEvent;
import com.acme.travelbox.event.SetCollectResultEvent;
import com.acme.travelbox.fragment.FameListFragment;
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

public class FameAdapter extends ArrayAdapter<FameBean> {
    private Activity mContext;
    /**
     * Identifies this adapter's requests; result events whose map entry "1" differs are ignored,
     * so several adapters can listen on the same bus.
     */
    private String tag;
    /**
     * Format string for the fan count line, filled with the bean's fan total in getView.
     */
    private String fansNum = TravelboxApplication.getAppContext().getResources().getString(R.string.fans_num_text);
    /**
     * When true, a successful request removes the row from the list instead of switching its
     * button image.
     */
    private boolean isMySelf = false;
    /**
     * One listener instance of each kind serves every row; each finds its row through view tags
     * rather than captured positions.
     */
    MyClickListener listener = new MyClickListener();
    MyJumpListener jumpListener = new MyJumpListener();
    /**
     * Shown when a follow request starts and dismissed on every result event, before the tag
     * check, so results meant for other adapters dismiss it too.
     */
    public Dialog mProgressDialog;
    private FameListFragment fragment;

    public FameAdapter(Activity context, String tag) {
        this.mContext = context;
        this.tag = tag;
        register();
    }

    /**
     * The activity is taken from the fragment, so the fragment must already be attached when this
     * runs, or mContext is null.
     */
    public FameAdapter(FameListFragment context, String tag) {
        this.fragment = context;
        this.tag = tag;
        this.mContext = fragment.getActivity();
        register();
    }

    public void setMySelf(boolean isMySelf) {
        this.isMySelf = isMySelf;
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up only for a new row; recycled rows reuse the holder stored in
        // their tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_fame,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.fameIcon = (SimpleDraweeView) convertView.findViewById(R.id.fame_icon);
            viewHolder.fameName = (TextView) convertView.findViewById(R.id.fame_name);
            viewHolder.fameFans = (TextView) convertView.findViewById(R.id.fame_fans_num);
            viewHolder.fameClub = (TextView) convertView.findViewById(R.id.fame_club);
            viewHolder.fameIntroduce = (TextView) convertView.findViewById(R.id.introduce_content);
            viewHolder.follow = (ImageView) convertView.findViewById(R.id.follow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set on every bind because a recycled view may have shown any position
        // before.
        convertView.setOnClickListener(jumpListener);
        FameBean item = getItem(position);
        // The position is written back into the bean so that a FameFansChangedEvent built from it
        // can find this row again with getItem.
        item.position = position;
        // Records which bean the row shows now; the result handler compares against it so a row
        // recycled for another person is not repainted.
        viewHolder.fameBean = item;
        viewHolder.fameName.setText(item.getFameName());
        viewHolder.fameFans.setText(String.format(fansNum, item.getFansSum()));
        viewHolder.fameClub.setText(item.getSellName());
        viewHolder.fameIntroduce.setText(item.getContent());
        viewHolder.position = position;
        // An empty picture URL falls back to a resource URI built from the default head drawable's
        // id.
        viewHolder.fameIcon.setImageURI(!TextUtils.isEmpty(item.getPicurl()) ? Uri.parse(item.getPicurl()) : Uri.parse("res://sdf/" + R.drawable.default_head_icon));
        // A followed person shows the unfollow image, and a person not followed shows the follow
        // image.
        if (item.isConcern()) {
            viewHolder.follow.setBackgroundResource(R.drawable.unfollow);
        } else {
            viewHolder.follow.setBackgroundResource(R.drawable.follow);
        }
        viewHolder.follow.setOnClickListener(listener);
        return convertView;
    }

    /**
     * Builds the collect request with the current user's id and queues it in the background; obj
     * becomes the job tag so the result event can carry it back. flag true asks to follow, false
     * to unfollow.
     */
    public void doFollowJob(FameBean fameBean, HashMap obj, boolean flag) {
        SetCollectRequest request = new SetCollectRequest();
        request.setId(fameBean.getFameUserId());//明人id
        request.setType("3");//type 3表示明人
        request.setUID(UserInfo.getUId());
        request.setIsCollect(flag);
        SetCollectJob job = new SetCollectJob(request);
        job.setTag(obj);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSetCollectResultEvent(SetCollectResultEvent event) {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        String message = null;
        // Map keys: "0" row holder, "1" adapter tag, "2" direction ("0" unfollow, "1" follow), "3"
        // bean.
        HashMap item = (HashMap) event.getTag();
        String checkTag = (String) item.get("1");
        if (this.tag.equals(checkTag)) {
            // Success needs both a zero state and a response status of "0"; anything else takes
            // the error message path.
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                ViewHolder viewHolder = (ViewHolder) item.get("0");
                FameBean bean = (FameBean) item.get("3");
                if (!isMySelf) {
                    String tag = (String) item.get("2");
                    // Direction "0" was an unfollow, so the bean becomes not followed; the button
                    // is repainted only if the holder still shows this same bean object.
                    if ("0".equals(tag)) {
                        bean.setIsConcern("0");
                        if (viewHolder.fameBean == bean)
                            viewHolder.follow.setBackgroundResource(R.drawable.follow);
                    } else {
                        bean.setIsConcern("1");
                        if (viewHolder.fameBean == bean)
                            viewHolder.follow.setBackgroundResource(R.drawable.unfollow);
                    }
                }

                if (isMySelf) {
                    // The bean is looked up again because positions may have shifted while the
                    // request ran; -1 means it is already gone and nothing is removed.
                    int index = indexOfItem(bean);
                    if (index >= 0) {
                        this.remove(index);
                        this.notifyDataSetChanged();
                    }
                }
            } else {
                // The server message is preferred, and without a response the event's own message
                // is used; an empty message shows no toast.
                if (event.getResponse() != null) {
                    message = event.getResponse().getMsg();
                } else {
                    message = event.getMessage();
                }
            }
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onFameFansChangedEventResult(FameFansChangedEvent event) {
        // Uses the position carried in the event, so it relies on getView having set the bean's
        // position and on the list not having changed since.
        Boolean isFavorite = event.getFollowState();
        int position = event.getPosition();
        FameBean bean = getItem(position);
        if (isFavorite) {
            bean.setIsConcern("1");
            // Fan counts are kept as strings, so they are parsed, moved by one and written back;
            // e.g. "12" becomes "13" on follow and "11" on unfollow. A non-numeric count throws
            // NumberFormatException.
            int num = Integer.valueOf(bean.getFansSum()).intValue() + 1;
            bean.setFansSum(num + "");
        } else {
            bean.setIsConcern("0");
            int num = Integer.valueOf(bean.getFansSum()).intValue() - 1;
            bean.setFansSum(num + "");
        }
    }


    /**
     * Must be called when the owner is done with the adapter: it unregisters from EventBus and
     * cancels queued jobs tagged "set_collect_job_tag".
     */
    public void destory() {
        EventBus.getDefault().unregister(this);
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "set_collect_job_tag");
    }

    /**
     * Compares by reference, not equals, so only the very object stored in the result map matches.
     */
    private int indexOfItem(FameBean bean) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) == bean) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Row cache kept in the row view's tag; position and fameBean are overwritten on every bind.
     */
    class ViewHolder {
        public int position;
        SimpleDraweeView fameIcon;
        TextView fameName;
        TextView fameFans;
        TextView fameClub;
        TextView fameIntroduce;
        ImageView follow;
        FameBean fameBean;
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The follow button's direct parent must be the row root, because that view holds the
            // ViewHolder tag.
            View parent = (View) v.getParent();
            ViewHolder viewHolder = (ViewHolder) parent.getTag();
            FameBean bean = getItem(viewHolder.position);
            // A fresh map per tap becomes the job tag; the result handler reads it back by its
            // string keys.
            HashMap<Object, Object> tag = new HashMap<Object, Object>();
            tag.put("0", viewHolder);
            tag.put("1", FameAdapter.this.tag);
            tag.put("3", bean);
            switch (v.getId()) {
                case R.layout.item_fame:
                    Intent intent = new Intent(mContext, FameActivity.class);
                    intent.putExtra("famebean", viewHolder.fameBean);
                    mContext.startActivity(intent);
                    break;
                case R.id.follow: {
                    AnalyticalProxy.onEvent(mContext, "liebiaoguanzhudaren");
                    mProgressDialog = CProgressDialog.show(mContext, "", false);
                    // A followed person is unfollowed (flag false, direction "0") and one not
                    // followed is followed (flag true, direction "1"); the direction entry goes
                    // into the same map object already handed to the job.
                    if (bean.isConcern()) {
                        AnalyticalProxy.onEvent(mContext, "darenquxiaoguanzhu");
                        doFollowJob(bean, tag, false);
                        tag.put("2", "0");
                    } else {
                        AnalyticalProxy.onEvent(mContext, "79");
                        doFollowJob(bean, tag, true);
                        tag.put("2", "1");
                    }
                }
                default:
                    break;
            }
        }

    }

    class MyJumpListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The row view's tag is its ViewHolder, and the bean is read at the holder's current
            // position.
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            FameBean bean = getItem(viewHolder.position);
            Intent intent = new Intent(mContext, FameActivity.class);
            intent.putExtra("famebean", bean);
            mContext.startActivity(intent);
        }

    }


}
