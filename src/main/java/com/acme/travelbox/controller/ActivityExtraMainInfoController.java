/*
 * Builds the secondary header of an activity-details page, showing the departure date, seller,
 * partner avatars and, for price type "3", a live countdown. The view is inflated by
 * createExtraView and reused by both the ListView header path and the standalone path. Taps on the
 * date row open a reusable DateSelectorWindow, which fills from a background GetPriceJob whose
 * result returns through EventBus to onGetPriceResult. The countdown is a task in
 * OrderCountDownManager, keyed by activity id and shared with other listeners. The constructor
 * registers with EventBus, so clear must be called to unregister it and to detach or destroy the
 * countdown.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ClubDetailsActivity;
import com.acme.travelbox.activity.PartnerListActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.bean.PartnerBean;
import com.acme.travelbox.bean.request.GetPriceRequest;
import com.acme.travelbox.dao.PriceDao;
import com.acme.travelbox.event.GetPriceResultEvent;
import com.acme.travelbox.job.GetPriceJob;
import com.acme.travelbox.util.OrderCountDownManager;
import com.acme.travelbox.widget.DateSelectorWindow;
import com.acme.travelbox.widget.HeaderImageView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * Only one extra header is kept at a time: mExtraMainInfoView is replaced on each bind. lastTaskId
 * holds "0" until a countdown starts, and that value marks that there is nothing to detach.
 */
public class ActivityExtraMainInfoController {
    private final Activity mBindActivity;
    private View mExtraMainInfoView;
    private View timeSelectorContianer;
    private ActivityDetailBean mDetailBean;
    private String mActivityId;
    private final boolean isHistoryMode;
    private boolean mChangeDateEnable;
    private boolean mChatEnable;
    private DateSelectorWindow mDateSelectorWindow;
    private DateSelectorWindow.OnDateSelectedListener mDateSelectedListener;
    private TextView actiDateText;
    private long mLeftTime;
    private String mCouponId;
    private PriceDao mPriceDao;
    private Boolean mIsOverDue=false;
    private String lastTaskId = "0";
    /**
     * A single listener serves the date row, the partner row and the seller name by dispatching on
     * view id, so each of those views must be given this listener to react.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.time_selector_contianer:
                    AnalyticalProxy.onEvent(mBindActivity, "hdxuanzechufashijian");
                    toDateSelectorPage();
                    break;
                case R.id.partener_contianer:
                    AnalyticalProxy.onEvent(mBindActivity, "hdtongxinghuoban");
                    toPartnerListPage();
                    break;
                case R.id.text_club_name:
                    toSellerPage();
                    break;
            }
        }
    };

    /**
     * Writes each tick into actiDateText and keeps mLeftTime current, so a later startCountDown
     * that has to create a new task resumes from the last remaining time.
     */
    private OrderCountDownManager.CountDownListener mCountDownListener = new OrderCountDownManager.SimpleCountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            mLeftTime = millisUntilFinished;
            actiDateText.setText(secondToMin(millisUntilFinished));
        }

        @Override
        public void onFinish() {
        }

        // Splits milliseconds into days, hours, minutes and seconds. For example, 90061000 ms
        // gives 90061 s, that is 1 day, 3661 s left, 1 hour, 61 s, 1 minute and 1 second, so the
        // text is "01:01:01:01".
        private String secondToMin(long mills) {
            long seconds = mills / 1000;
            return String.format("%02d:%02d:%02d:%02d", seconds / 86400, seconds % 86400 / 3600,
                    seconds % 3600 / 60, seconds % 60);
        }
    };

    /**
     * Registers this instance with EventBus straight away, so price results can arrive before any
     * view exists.
     */
    public ActivityExtraMainInfoController(Activity pageContext, String activityId, String couponId, Boolean isOverDue,
                                           DateSelectorWindow.OnDateSelectedListener listener, boolean history, boolean changeDate) {
        EventBus.getDefault().register(this);
        mIsOverDue = isOverDue;
        mBindActivity = pageContext;
        mActivityId = activityId;
        isHistoryMode = history;
        mChangeDateEnable = changeDate;
        mDateSelectedListener = listener;
        mCouponId = couponId;
    }

    /**
     * Removes any previously added header before adding the new one, so binding the same ListView
     * again does not stack duplicate headers.
     */
    public void bindExtraMainInfo2ListView(ListView listView, ActivityDetailBean detailBean) {
        mDetailBean = detailBean;
        removeChild(listView);
        mExtraMainInfoView = createExtraView(detailBean);
        listView.addHeaderView(mExtraMainInfoView);
    }

    /**
     * Builds the same view as the ListView path but leaves it to the caller to attach it;
     * mExtraMainInfoView is not updated, so removeChild will not detach this view.
     */
    public View createView(ActivityDetailBean detailBean) {
        mDetailBean = detailBean;
        return createExtraView(detailBean);
    }

    public void setChatEnable(boolean chatEnable) {
        this.mChatEnable = chatEnable;
    }

    public void removeChild(ListView listView) {
        if (mExtraMainInfoView != null) {
            listView.removeHeaderView(mExtraMainInfoView);
            mExtraMainInfoView = null;
        }
    }

    public void clear() {
        EventBus.getDefault().unregister(this);
        removeCountDown();
    }

    /**
     * Reuses an existing task for the id so that several screens share one countdown; mLeftTime
     * only seeds a task that is newly created here.
     */
    public void startCountDown(String activityId) {
        lastTaskId = activityId;
        OrderCountDownManager.OrderCountDownTask task = OrderCountDownManager.findTask(activityId);
        if (task == null) {
            task = OrderCountDownManager.newTask(activityId, mLeftTime);
        }
        task.addListener(mCountDownListener);
    }

    /**
     * Destroys the shared task only when this was its last listener, so other screens that observe
     * the same id keep ticking.
     */
    public void removeCountDown() {
        OrderCountDownManager.OrderCountDownTask task = OrderCountDownManager.findTask(lastTaskId);
        if (task != null) {
            task.remove(mCountDownListener);
            if (task.listenerCount() == 0) {
                OrderCountDownManager.destoryTask(lastTaskId);
            }
        }

        // Also cancels background jobs tagged "get_price_job_tag", which stops pending price loads
        // when the controller is torn down or the countdown restarts.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY,
                "get_price_job_tag");
    }

    private View createExtraView(ActivityDetailBean detailBean) {
        View detailInfoHeader = mBindActivity.getLayoutInflater().inflate(
                R.layout.layout_travel_details_simple_info, null, false);

        TextView time_text = (TextView) detailInfoHeader.findViewById(R.id.start_time_text);
        time_text.setText(isHistoryMode ? R.string.travel_start_time : R.string.activty_select_start_time);

        TextView startDate = (TextView) detailInfoHeader.findViewById(R.id.travel_start_date);
        if (!TextUtils.isEmpty(detailBean.getDeparttime())) {
            // Shows only the text before the first space, so "X Y" displays "X".
            String[] split = detailBean.getDeparttime().split(" ");
            startDate.setText(split[0]);
        }
        TextView club = (TextView) detailInfoHeader.findViewById(R.id.text_club_name);
        club.setText(detailBean.getSellername());
        club.setOnClickListener(mOnClickListener);

        RelativeLayout actiDateContainer = (RelativeLayout) detailInfoHeader.findViewById(R.id.acti_date_contianer);
        //价格类型为3时显示倒计时并隐藏同行伙伴
        RelativeLayout partnerContainer = (RelativeLayout) detailInfoHeader.findViewById(R.id.partener_contianer);
        actiDateText = (TextView) detailInfoHeader.findViewById(R.id.actity_date);
        // Each rebuild of the view for price type "3" restarts the countdown.
        if ("3".equals(detailBean.getPriceType())) {
            actiDateContainer.setVisibility(View.VISIBLE);
            partnerContainer.setVisibility(View.GONE);

            // getRemainingTime must be a numeric string in seconds, or Float.parseFloat throws.
            // For example, "1.5" becomes 1500 ms.
            mLeftTime = (long) (Float.parseFloat(detailBean.getRemainingTime()) * 1000);
            // Detaches from the previously started task first, so a rebuild does not leave this
            // listener on an old task.
            if (!"0".equals(lastTaskId)) {
                removeCountDown();
            }
            startCountDown(mActivityId);
        } else {
            actiDateContainer.setVisibility(View.GONE);
            partnerContainer.setVisibility(View.VISIBLE);
        }

        // The date row is clickable only outside history mode, when date changes are enabled and
        // the activity is not overdue; when overdue the arrow stays but taps do nothing.
        if (isHistoryMode || !mChangeDateEnable) {
            //隐藏箭头
            detailInfoHeader.findViewById(R.id.start_time_arrow_ic).setVisibility(View.GONE);
        } else {
            timeSelectorContianer = detailInfoHeader.findViewById(R.id.time_selector_contianer);
            //未过期时才可选择日期
            if (!mIsOverDue) {
                timeSelectorContianer.setOnClickListener(mOnClickListener);
            }
        }
        // The partner row gets the click listener even when price type "3" has hidden it.
        detailInfoHeader.findViewById(R.id.partener_contianer).setOnClickListener(mOnClickListener);
        initPartner(detailInfoHeader, detailBean.getPartnerList());

        return detailInfoHeader;
    }

    /**
     * Clears any earlier avatars, then inflates at most three. For example, a list of five
     * partners shows the first three, and a null list shows none.
     */
    private void initPartner(View view, List<PartnerBean> list) {
        LinearLayout partenerPicContainer = (LinearLayout) view.findViewById(R.id.partener_pic_contianer);
        partenerPicContainer.removeAllViews();
        if (list != null) {
            int index = list.size() > 3 ? 3 : list.size();
            for (int i = 0; i < index; i++) {
                PartnerBean bean = list.get(i);
                HeaderImageView avatar = (HeaderImageView) LayoutInflater.from(view.getContext()).inflate(
                        R.layout.activity_details_partener_headimg, (ViewGroup) view, false);
                if (!TextUtils.isEmpty(bean.getHeadUrl())) {
                    avatar.setImageURI(bean.getHeadUrl());
                }
                avatar.setDaren(bean.isDaren());
                partenerPicContainer.addView(avatar);
            }
        }
    }

    private void toPartnerListPage() {
        PartnerListActivity.jump(mBindActivity, mActivityId, mDetailBean, mChatEnable);
    }

    /**
     * The popup is created once and reused. The price request is sent only while the window has no
     * data, and its result fills the window through onGetPriceResult.
     */
    private void toDateSelectorPage() {
        if (mDateSelectorWindow == null) {
            mDateSelectorWindow = new DateSelectorWindow(mBindActivity);
        }
        mDateSelectorWindow.setOnDateSelectedListener(mDateSelectedListener);
        if (mDateSelectorWindow.isEmpty()) {
            GetPriceRequest request = new GetPriceRequest();
            request.setPageIndex(0);
            request.setPageCount(-1);
            request.setActiId(mActivityId);
            request.setCouponId(mCouponId);
            request.setDepartTime("");
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetPriceJob(request));
        }
        // Showing a popup on a finishing activity would fail, so the show is skipped then; the
        // request still runs.
        if (mBindActivity != null && !mBindActivity.isFinishing()) {
            mDateSelectorWindow.show();
        }
    }

    private void toSellerPage() {
        //跳转到club
        AgentBean bean = new AgentBean();
        bean.setmId(mDetailBean.getSellerid());
        bean.setmName(mDetailBean.getSellername());
        ClubDetailsActivity.jump(mBindActivity, bean);
    }

    /**
     * Runs on the main thread because it touches the popup and shows a Toast. Success needs both a
     * zero event state and response status "0".
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetPriceResult(GetPriceResultEvent event) {
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            mPriceDao = event.getResponse();
            if (mDateSelectorWindow != null) {
                mDateSelectorWindow.onLoadComplete();
                mDateSelectorWindow.setDate(event.getResponse().getDatelist());
            }
        } else {
            // Falls back to the event message when there is no response body to take the error
            // text from.
            String msg = event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg();
            Toast.makeText(TravelboxApplication.getAppInstance(), msg, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * The new id applies to later price requests and partner navigation, and to countdowns started
     * after this call.
     */
    public void setActivityId(String mActivityId) {
        this.mActivityId = mActivityId;
    }
}
