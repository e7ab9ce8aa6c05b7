/*
 * Backs a list of collected activities, showing each item's title, price, departure city, days,
 * picture, labels, overdue state and collect icon. getView binds the rows, and one click listener
 * handles taps on them. A picture tap opens the detail screen. A collect-icon tap queues a
 * background job that toggles the collection. The result comes back as an EventBus event on the
 * main thread, and the row's holder and item, carried in the job tag, are updated from it. Each
 * adapter registers with EventBus when built, so destory must be called to unregister it and
 * cancel queued collect jobs.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ActivityDetailActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ActivityCollectionBean;
import com.acme.travelbox.bean.request.SetCollectRequest;
import com.acme.travelbox.event.SetCollectResultEvent;
import com.acme.travelbox.fragment.ActivityCollectionFragment;
import com.acme.travelbox.job.SetCollectJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.FlowLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityCollectListAdapter extends BaseAdapter {
    /**
     * Format templates are read once from app resources. getView fills them with each item's
     * departure city and day count.
     */
    String mFindFineLineWhereFrom = TravelboxApplication.getAppContext().getString(R.string.find_fineline_where_from_text);
    String mFindFineLineDays = TravelboxApplication.getAppContext().getString(R.string.find_fineline_day_text);
    /**
     * Shown when the collect icon is tapped. It is dismissed when the result event arrives,
     * whatever the outcome.
     */
    private Dialog mProgressDialog;

    /**
     * Backing list for all rows. refreshData, onLoadMore, resetData and clearData change it in
     * place.
     */
    public List<ActivityCollectionBean> mActivityCollectionList = new ArrayList<ActivityCollectionBean>();
    private LayoutInflater mLayoutInflater = LayoutInflater.from(TravelboxApplication.getAppContext());
    private Activity mContext = null;
    /**
     * One listener instance is shared by every row and tells the picture and the collect icon
     * apart by view id.
     */
    MyClickListener listener = new MyClickListener();
    /**
     * Set only by the two-argument constructor. Picture taps and successful collect results call
     * into it.
     */
    private ActivityCollectionFragment mFragment;

    public ActivityCollectListAdapter(Activity context) {
        // Registering lets onSetCollectResultEvent receive results. The bus keeps a reference to
        // this adapter until destory unregisters it.
        EventBus.getDefault().register(this);
        this.mContext = context;
    }

    public ActivityCollectListAdapter(Activity context, ActivityCollectionFragment mFragment) {
        this.mContext = context;
        this.mFragment = mFragment;
        EventBus.getDefault().register(this);
    }

    /**
     * Replaces the whole list with the given items and redraws. The argument must not be null,
     * because ArrayList.addAll throws on null.
     */
    public void refreshData(List<ActivityCollectionBean> pActivityCollectionBeens) {
        if (mActivityCollectionList != null && mActivityCollectionList.size() > 0) {
            mActivityCollectionList.clear();
        }

        mActivityCollectionList.addAll(pActivityCollectionBeens);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the current items, so earlier rows keep their positions.
     */
    public synchronized void onLoadMore(List<ActivityCollectionBean> pActivityCollectionBeens) {
        mActivityCollectionList.addAll(pActivityCollectionBeens);
        notifyDataSetChanged();
    }

    /**
     * Unlike clearData, this skips notifyDataSetChanged. The attached list view only learns of the
     * change when a later refresh or load notifies it.
     */
    public void resetData() {
        mActivityCollectionList.clear();
    }

    public void clearData() {
        mActivityCollectionList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mActivityCollectionList.size();
    }

    @Override
    public ActivityCollectionBean getItem(int position) {
        return mActivityCollectionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so after a refresh the same id can refer to a different item.
        return position;
    }

    /**
     * Builds the price text from a currency sign, the low price and, when isQiNeed is set, one
     * suffix character. For lowPrice 199 with the suffix, tempLow has 5 characters. The color
     * covers 0 to 5. The sign at 0 to 1 gets 20sp. The digits and suffix at 1 to 5 get 25sp and
     * bold. The suffix at 4 to 5 also gets a 12sp span.
     */
    private SpannableStringBuilder createPriceSpannableString(Context context, String lowPrice, String highPrice, boolean isQiNeed) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String tempHigh = "￥" + highPrice;
        String tempLow = "￥" + lowPrice;
        if (isQiNeed) {
            tempLow = tempLow + "起";
        }

        builder.append(tempLow);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffa940)),
                0, tempLow.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Converts 25sp to pixels with the current display metrics, and the int cast drops any
        // fraction.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                25, context.getResources().getDisplayMetrics());
        builder.setSpan(new AbsoluteSizeSpan(size), 1, tempLow.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                20, context.getResources().getDisplayMetrics());
        builder.setSpan(new AbsoluteSizeSpan(size), 0, 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        builder.setSpan(new StyleSpan(Typeface.BOLD), 1, tempLow.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        if (isQiNeed) {
            size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    12, context.getResources().getDisplayMetrics());
            builder.setSpan(new AbsoluteSizeSpan(size), tempLow.length() - 1, tempLow.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return builder;
    }

    /**
     * Builds a new row or reuses convertView through its ViewHolder, then binds the item at
     * position. A reused row still shows the previous item's data, so each visible field is set
     * again on every call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityCollectionBean activityCollectionBean = mActivityCollectionList.get(position);

        View view = null;
        if (null != activityCollectionBean) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent. The holder is stored as the row's tag, and
                // MyClickListener reads it back through the tapped view's parent. So the picture
                // and the collect icon must be direct children of the row root.
                view = mLayoutInflater.inflate(R.layout.find_fineline_listview_item, null);
                holder.mContainerView = view;
                holder.mFindFineLineTitleTextView = (TextView) view.findViewById(R.id.find_fineline_item_title);
                holder.mFindFineLinePriceTextView = (TextView) view.findViewById(R.id.find_fineline_item_price);
                holder.mFindFineLineDayTextView = (TextView) view.findViewById(R.id.find_fineline_day);
                holder.mFindFineLineWhereFromTextView = (TextView) view.findViewById(R.id.find_fineline_item_wherefrom);
                holder.priceSign = (ImageView) view.findViewById(R.id.price_type);
                holder.catagoryView = (FlowLayout) view.findViewById(R.id.catagory);
                holder.collect = (ImageView) view.findViewById(R.id.collect);
                holder.activityOverdueView = (RelativeLayout) view.findViewById(R.id.activity_overdue);
                holder.mFindFineLineImageView = (SimpleDraweeView) view.findViewById(R.id.listview_item_image);
                holder.blank = view.findViewById(R.id.blank);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Every row in a collection list starts as collected. Reused rows may still show the
            // icon of another item, so the icon is set from this item's state here.
            holder.collect.setVisibility(View.VISIBLE);
            holder.collect.setImageResource(activityCollectionBean.isConcern() ? R.drawable.sch : R.drawable.schx);

            // The picture's tag holds the position the picture click uses to look up its item.
            // holder.position does the same for the collect icon.
            holder.mFindFineLineImageView.setTag(position);
            holder.position = position;
            // An online status of "0" shows the overdue overlay. The picture click passes the same
            // check on as the isoverdue extra.
            holder.activityOverdueView.setVisibility("0".equals(activityCollectionBean.getIsOnlinestatus()) ? View.VISIBLE : View.GONE);
            holder.collect.setOnClickListener(listener);
            holder.mFindFineLineImageView.setOnClickListener(listener);

            holder.mFindFineLineTitleTextView.setText(activityCollectionBean.getActivityName());
            // Only the low price is shown, and highPrice is passed as null.
            holder.mFindFineLinePriceTextView.setText(createPriceSpannableString(mContext,
                    activityCollectionBean.getPrice(), null, activityCollectionBean.isQiNeed()));

            holder.mFindFineLineWhereFromTextView.setText(String.format(mFindFineLineWhereFrom, activityCollectionBean.getDepartcity()));
            // The price sign icon is shown only for price type "3".
            holder.priceSign.setVisibility("3".equals(activityCollectionBean.getPriceType()) ? View.VISIBLE : View.GONE);
            holder.mFindFineLineDayTextView.setText(String.format(mFindFineLineDays, activityCollectionBean.getDays()));
            holder.mFindFineLineImageView.setImageURI(Uri.parse(activityCollectionBean.getPicurl()));
            // The first row hides its top spacer, and every other row shows it.
            holder.blank.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

            // Labels arrive as one comma-separated string, and each entry becomes one chip. Old
            // chips are removed first because a reused row still holds the last item's labels. An
            // empty string adds no chips, and split drops trailing empty parts, so "a,b," yields
            // two chips.
            String str = activityCollectionBean.getLabelList();
            holder.catagoryView.removeAllViews();
            if (!str.equals("")) {
                String[] strs = str.split(",");
                if (strs.length > 0) {
                    for (int i = 0; i < strs.length; i++) {
                        // A new chip view is inflated on every bind, and chips are not reused.
                        View flowView = LayoutInflater.from(mContext).inflate(R.layout.catagory_item, null);
                        ((TextView) flowView.findViewById(R.id.tv)).setText(strs[i]);
                        holder.catagoryView.addView(flowView);
                    }

                }
            }
        }

        return view;
    }

    /**
     * Receives collect results on the main thread. The event tag is the map built in
     * MyClickListener. Key "0" holds the row's ViewHolder, "1" a type and "2" the item, and only
     * type "0" is handled here.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSetCollectResultEvent(SetCollectResultEvent event) {
        // Dismissed before the outcome is checked, so the dialog closes on success and on failure
        // alike.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        HashMap<Object, Object> tag = (HashMap<Object, Object>) event.getTag();
        String type = (String) tag.get("1");
        if ("0".equals(type)) {
            String toast = null;
            // Success needs both a zero event state and a response status of "0".
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                mFragment.setFromTime(null);

                ViewHolder holder = (ViewHolder) tag.get("0");
                // The item is the one captured when the row was clicked.
                ActivityCollectionBean pActivityCollectionBean = (ActivityCollectionBean) tag.get("2");

                // Flips the item's collected flag locally and sets the icon from it instead of
                // reloading the list. The icons match the ones getView picks for the same flag.
                pActivityCollectionBean.setConcern(!pActivityCollectionBean.isConcern());

                if (pActivityCollectionBean.isConcern()) {
                    holder.collect.setImageResource(R.drawable.sch);
                } else {
                    holder.collect.setImageResource(R.drawable.schx);
                }
            } else {
                // On failure the server's message is preferred, and the event message is used when
                // no response came back. Nothing is shown if the text is empty.
                if (event.getResponse() != null) {
                    toast = event.getResponse().getMsg();
                } else {
                    toast = event.getMessage();
                }
            }
            if (!TextUtils.isEmpty(toast)) {
                ToastUtil.showToast(toast);
            }
        }
    }

    /**
     * Holds a row's views and its current position. It is stored as the row view's tag and rebound
     * on each getView call.
     */
    public class ViewHolder {
        public View mContainerView;
        public TextView mFindFineLineTitleTextView;
        public TextView mFindFineLinePriceTextView;
        public TextView mFindFineLineWhereFromTextView;
        public ImageView priceSign;
        public TextView mFindFineLineDayTextView;
        public SimpleDraweeView mGotoFineLineDetail;
        public SimpleDraweeView mFindFineLineImageView;
        public ImageView collect;
        public FlowLayout catagoryView;
        public RelativeLayout activityOverdueView;
        public int position;
        public View blank;
    }

    private class GoToFineLineDetailLinstener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            if (mActivityCollectionList.size() > 0) {
                ActivityCollectionBean pActivityCollectionBean = mActivityCollectionList.get((Integer) v.getTag());
                if (pActivityCollectionBean != null && mContext != null) {
                    Intent intent = new Intent(mContext, ActivityDetailActivity.class);
                    intent.putExtra("activityId", pActivityCollectionBean.getActivityId());
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * Unregisters from EventBus and cancels queued jobs carrying the set_collect_job_tag tag.
     */
    public void destory() {
        EventBus.getDefault().unregister(this);
        TravelboxApplication.getAppInstance().getJobManager().
                cancelJobsInBackground(null, TagConstraint.ANY, "set_collect_job_tag");
    }

    /**
     * Shared by all rows. It finds the row's ViewHolder through the tapped view's parent, then
     * acts on the view id.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            View mParentView = (View) v.getParent();
            final ViewHolder holder = (ViewHolder) mParentView.getTag();
            switch (v.getId()) {
                //点击图片
                case R.id.listview_item_image:
                    // Opens the detail screen through the fragment with request code 0, passing
                    // the activity id and whether the overdue overlay applies.
                    if (mActivityCollectionList.size() > 0) {
                        ActivityCollectionBean pActivityCollectionBean = mActivityCollectionList.get((Integer) v.getTag());
                        if (pActivityCollectionBean != null && mContext != null) {
                            Intent intent = new Intent(mContext, ActivityDetailActivity.class);
                            intent.putExtra("activityId", pActivityCollectionBean.getActivityId());
                            intent.putExtra("isoverdue", "0".equals(pActivityCollectionBean.getIsOnlinestatus()));
                            mFragment.startActivityForResult(intent, 0);
                        }
                    }
                    break;
                case R.id.collect:
                    // Logs an analytics event, then takes the item from holder.position, the
                    // position last bound to this row.
                    AnalyticalProxy.onEvent(mContext, "huodongshoucang");
                    //增加或者取消收藏
                    final ActivityCollectionBean pActivityCollectionBean = getItem(holder.position);
                    // The progress dialog stays up until onSetCollectResultEvent dismisses it.
                    mProgressDialog = CProgressDialog.show(mContext, "", false);

                    //取消收藏
                    if (pActivityCollectionBean.isConcern()) {
                        // Both branches build the same request and tag map. Only isCollect
                        // differs, set to the opposite of the item's current flag so the server
                        // toggles it.
                        SetCollectRequest request = new SetCollectRequest();
                        request.setId(pActivityCollectionBean.getActivityId());
                        request.setType("0");
                        request.setUID(UserInfo.getUId());
                        request.setIsCollect(false);
                        SetCollectJob pSetCollectJob = new SetCollectJob(request);
                        // Keys "0", "1" and "2" carry the holder, the type and the item to
                        // onSetCollectResultEvent, which reads them back by the same keys.
                        HashMap<Object, Object> maps = new HashMap<>();
                        maps.put("0", holder);
                        maps.put("1", "0");
                        maps.put("2", pActivityCollectionBean);
                        pSetCollectJob.setTag(maps);
                        // The job runs off the main thread, and its result returns as a
                        // SetCollectResultEvent.
                        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(pSetCollectJob);
                    } else {
                        SetCollectRequest request = new SetCollectRequest();
                        request.setId(pActivityCollectionBean.getActivityId());
                        request.setType("0");
                        request.setUID(UserInfo.getUId());
                        request.setIsCollect(true);
                        SetCollectJob pSetCollectJob = new SetCollectJob(request);
                        HashMap<Object, Object> maps = new HashMap<>();
                        maps.put("0", holder);
                        maps.put("1", "0");
                        maps.put("2", pActivityCollectionBean);
                        pSetCollectJob.setTag(maps);
                        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(pSetCollectJob);
                    }
                    break;
            }
        }
    }

}
