/*
 * Loads one activity's details by the id in the fragment arguments and shows them in a single list
 * that several controllers fill in turn. ActivityDetailsController sends the request, and
 * onGetActivityDetailResult receives the result on the main thread through EventBus. On success it
 * binds the main info, extra info and details info, then the consultation list unless in history
 * mode. Choosing another date through the extra-info controller swaps mActivityId and reloads
 * everything. The controllers are built in createContentView, so the date listener, the event
 * handlers and onDestroy all rely on the view having been created.
 */
package com.acme.travelbox.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.bean.PriceDateBean;
import com.acme.travelbox.controller.ActivityConsultationListController;
import com.acme.travelbox.controller.ActivityDetailsController;
import com.acme.travelbox.controller.ActivityDetailsInfoController;
import com.acme.travelbox.controller.ActivityExtraMainInfoController;
import com.acme.travelbox.controller.ActivityMainInfoController;
import com.acme.travelbox.controller.CreateOrderController;
import com.acme.travelbox.event.GetActivityDetailResultEvent;
import com.acme.travelbox.event.SubmitActivityQuestionResultEvent;
import com.acme.travelbox.widget.DateSelectorWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ActivityDetailFragment extends LoadingFragment {
    /**
     * Request code compared in onActivityResult; a RESULT_OK reply for it finishes the host
     * activity.
     */
    private final static int REQUEST_PAY = 10001;
    private PullToRefreshListView mDetailsListView;
    private ActivityDetailBean mDetailBean;
    private ActivityDetailsController mActivityDetailsController;
    private ActivityMainInfoController mActivityMainInfoController;
    private ActivityExtraMainInfoController mActivityExtraMainInfoController;
    private ActivityDetailsInfoController mActivityDetailsInfoController;
    private CreateOrderController mCreateOrderController;
    private ActivityConsultationListController mActivityConsultationListController;
    private boolean mIsHistory;

    /**
     * Current activity id; it also serves as the tag that incoming detail results must match, so
     * it decides which responses are accepted.
     */
    private String mActivityId;
    /**
     * True only between onResume and onPause; it keeps consultation refreshes from running while
     * the fragment is in the background.
     */
    private boolean isVisible;
    private Dialog mProgressDialog;
    private Boolean mIsOverDue = false;
    private String mCouponId;
    /**
     * Read from the arguments with a default of 3 and passed unchanged with every details request.
     */
    private int mJumpTag;

    private boolean mChangeDateEnable;
    /**
     * Handed to the extra-info controller; runs when the user picks another date from its date
     * selector.
     */
    private DateSelectorWindow.OnDateSelectedListener mOnDateSelectedListener = new DateSelectorWindow.OnDateSelectedListener() {
        @Override
        public void onDateSelected(PriceDateBean day) {

            // The id is replaced before the new request is sent, so a late response still tagged
            // with the old id fails the tag check in onGetActivityDetailResult and is dropped.
            mActivityId = day.getActivityId();

            // The host activity gets the chosen date too, but only if it implements the listener
            // itself.
            if (getActivity() instanceof DateSelectorWindow.OnDateSelectedListener) {
                ((DateSelectorWindow.OnDateSelectedListener) getActivity()).onDateSelected(day);
            }

            mActivityDetailsController.getActivityDetails(mActivityId, mJumpTag);
            // The consultation list and the extra-info controller must follow the new id;
            // otherwise they would keep querying the previous date's activity.
            mActivityConsultationListController.setActivityId(mActivityId);


            if (mActivityExtraMainInfoController != null) {
                mActivityExtraMainInfoController.setActivityId(mActivityId);
            }

            // Shows the loading state again until the matching result clears it.
            setLoading(true);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mActivityId = getArguments().getString("activityId");
        mIsOverDue = getArguments().getBoolean("isoverdue");
        mIsHistory = getArguments().getBoolean("isHistory");
        // The key is read exactly as spelled, and date changing stays enabled when the argument is
        // absent.
        mChangeDateEnable = getArguments().getBoolean("changActivityDate", true);
        mCouponId = getArguments().getString("couponId");

        mJumpTag = getArguments().getInt("jumpTag", 3);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDetailsListView = (PullToRefreshListView) inflater.inflate(R.layout.fragment_activity_detail, container, false);
        // Pulling is turned off, so the widget only serves as the list that all the controllers
        // bind rows into.
        mDetailsListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mDetailsListView.setShowIndicator(false);
        mActivityDetailsController = new ActivityDetailsController();

        mActivityDetailsInfoController = new ActivityDetailsInfoController(mIsHistory);
        // 活动信息b部分
        mActivityExtraMainInfoController = new ActivityExtraMainInfoController(getActivity(), mActivityId, mCouponId, mIsOverDue, mOnDateSelectedListener, mIsHistory, mChangeDateEnable);
        mActivityExtraMainInfoController.setChatEnable(getArguments().getBoolean("chatEnable", true));
        // 活动信息a部分
        mActivityMainInfoController = new ActivityMainInfoController(getActivity(), mIsHistory);
        mCreateOrderController = new CreateOrderController();
        // Shares the same inner ListView as the other controllers, so its rows appear below theirs
        // in one scrolling list.
        mActivityConsultationListController = new ActivityConsultationListController(getActivity(), mDetailsListView.getRefreshableView());
        mActivityConsultationListController.setActivityId(mActivityId);
        return mDetailsListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load; it runs here because createContentView has already created the controller.
        mActivityDetailsController.getActivityDetails(mActivityId, mJumpTag);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetActivityDetailResult(GetActivityDetailResultEvent event) {
        // Results for other ids are ignored. For example, after switching from id A to id B, a
        // slow response tagged A no longer equals mActivityId.
        if (mActivityId.equals(event.getTag())) {
            // Success needs both a transport state of 0 and a server status of "0"; any other
            // combination goes to the error view.
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                mDetailBean = event.getResponse();
                mActivityMainInfoController.bindActivityMainInfo2ListView(mDetailsListView.getRefreshableView(), mDetailBean);
                mActivityExtraMainInfoController.bindExtraMainInfo2ListView(mDetailsListView.getRefreshableView(), mDetailBean);
                mActivityDetailsInfoController.initActivityDetailsInfo(mDetailsListView.getRefreshableView(), mDetailBean);
                // History mode skips the consultation section entirely.
                if (!mIsHistory) {
                    mActivityConsultationListController.initActivityConsultationView();
                    mActivityConsultationListController.getConsultationData();
                }

                setLoading(false);
            } else {
                // The retry handler re-sends the request with whatever id and jump tag are current
                // when it is tapped.
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivityDetailsController.getActivityDetails(mActivityId, mJumpTag);
                    }
                });

                String message;
                // Without a response body, the event's own message is used; otherwise the server's
                // msg is used. A toast appears only when that text is non-empty, and it uses the
                // application context.
                if (event.getResponse() == null) {
                    message = event.getMessage();
                } else {
                    message = event.getResponse().getMsg();
                }
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(TravelboxApplication.getAppInstance(), message, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCreateQuestionResultEvent(SubmitActivityQuestionResultEvent event) {
        // Reloads the consultation list only after a question was submitted successfully while
        // this fragment is resumed.
        if (isVisible && event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            mActivityConsultationListController.getConsultationData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking start, paired with the matching end call in onPause.
        AnalyticalProxy.onPageStart("\u6d3b\u52a8\u8be6\u60c5");
        isVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("\u6d3b\u52a8\u8be6\u60c5");
        isVisible = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops further events from reaching handlers whose controllers are
        // about to be cancelled or cleared.
        EventBus.getDefault().unregister(this);
        mActivityDetailsController.cancel();
        mActivityExtraMainInfoController.clear();
        mCreateOrderController.cancel();
        mActivityConsultationListController.clear();
    }

    @Override
    protected void onLoginSuccess() {
        setLoading(true);
        if (mActivityDetailsController != null) {
            mActivityDetailsController.getActivityDetails(mActivityId, mJumpTag);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
