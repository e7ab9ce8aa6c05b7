/*
 * Shows up to three questions and answers for one activity in a footer added to a ListView.
 * getConsultationData queues a background job tagged with the activity id. onGetQAResult receives
 * the result on the main thread and fills the footer through createChildView, reusing its rows.
 * The footer buttons open the full consultation screen or the question dialog. setActivityId must
 * come first, and clear unregisters from EventBus and cancels queued jobs.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ConsultationActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.QABean;
import com.acme.travelbox.bean.QADao;
import com.acme.travelbox.bean.request.GetActivityQARequest;
import com.acme.travelbox.event.GetQAListResultEvent;
import com.acme.travelbox.job.GetQAJob;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.HeaderImageView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class ActivityConsultationListController {

    /**
     * Footer holding the buttons and the answer rows. It is built lazily and replaced by
     * initActivityConsultationView.
     */
    private View mConsultationView;
    private ListView mContainer;
    private final Activity mParent;
    private ConsultationDialogController mConsultationDialogController;
    /**
     * Must be set through setActivityId before any result event arrives, because onGetQAResult
     * calls equals on it.
     */
    private String mActivityId;

    public ActivityConsultationListController(Activity parent, ListView container) {
        mParent = parent;
        mContainer = container;
        mConsultationDialogController = new ConsultationDialogController(parent);
        EventBus.getDefault().register(this);
    }

    /**
     * Shared by both footer buttons. One opens the full consultation screen for the activity, and
     * the other logs an analytics event and shows the question dialog.
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.action_consultation) {
                Intent consultationIntent = new Intent();
                consultationIntent.setClass(mParent, ConsultationActivity.class);
                consultationIntent.putExtra("activityId", mActivityId);
                mParent.startActivity(consultationIntent);
            } else if (v.getId() == R.id.action_start_consultation) {
                AnalyticalProxy.onEvent(mParent, "woyaozixun");
                mConsultationDialogController.show();
            }
        }
    };
    /**
     * Removes any earlier footer first, so repeated calls replace the footer instead of stacking
     * another. Inflating against the list with attachToRoot false gives the view the list's layout
     * params before addFooterView.
     */
    public void initActivityConsultationView() {
        if (mConsultationView != null) {
            mContainer.removeFooterView(mConsultationView);
        }
        mConsultationView = LayoutInflater.from(mContainer.getContext()).inflate(R.layout.layout_activity_detatils_consultation, mContainer, false);
        mConsultationView.findViewById(R.id.action_consultation).setOnClickListener(mOnclickListener);
        mConsultationView.findViewById(R.id.action_start_consultation).setOnClickListener(mOnclickListener);
        mContainer.addFooterView(mConsultationView);
    }

    /**
     * Binds at most three entries into the footer's row container. It reuses existing rows by
     * index, inflates only the missing ones, then removes rows past the count. For 5 entries and 1
     * row, row 0 is rebound and rows 1 and 2 are inflated and added. For 1 entry and 3 rows, row 0
     * is rebound and 2 rows are removed from index 1.
     */
    private View createChildView(List<QABean> questionsAnswersList) {
        if (mConsultationView == null) {
            initActivityConsultationView();
        }
        ViewGroup consultationContainer = (ViewGroup) mConsultationView.findViewById(R.id.comments_container);
        int consultationCount = questionsAnswersList.size() > 3 ? 3 : questionsAnswersList.size();
        for (int i = 0; i < consultationCount; i++) {
            QABean answerBean = questionsAnswersList.get(i);
            View mConsultationChildView = null;
            if (consultationContainer.getChildCount() > i) {
                mConsultationChildView = consultationContainer.getChildAt(i);
            } else {
                mConsultationChildView = LayoutInflater.from(consultationContainer.getContext()).inflate(R.layout.item_activity_consultation, consultationContainer, false);
            }
            HeaderImageView user_icon = (HeaderImageView) mConsultationChildView.findViewById(R.id.user_icon);
            TextView user_name = (TextView) mConsultationChildView.findViewById(R.id.user_name);
            TextView user_comment = (TextView) mConsultationChildView.findViewById(R.id.user_comment);
            TextView QTime = (TextView) mConsultationChildView.findViewById(R.id.comment_time);
            TextView seller_name = (TextView) mConsultationChildView.findViewById(R.id.seller_name);//商家名字
            TextView seller_comment = (TextView) mConsultationChildView.findViewById(R.id.seller_comment);
            TextView ATime = (TextView) mConsultationChildView.findViewById(R.id.seller_comment_time);
            View AParent = mConsultationChildView.findViewById(R.id.response_container);


            user_icon.setImageURI(Uri.parse(answerBean.getQUserHeaderPic()));

            // Held in a final local so the click listener opens this entry's user page.
            final QABean finalBean = answerBean;
            user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mParent.startActivity(JumpDelegateUtil.userDetailPage(finalBean.getQuserid(), finalBean.getDarenId()));
                }
            });
            user_icon.setDaren(answerBean.QisDaren());
            user_name.setText(answerBean.getQUserNickName());
            user_comment.setText(answerBean.getQuestion());
            QTime.setText(answerBean.getQTime2Now());

            // The answer part is shown only when an answering user id is present. Otherwise it is
            // hidden, so a reused row does not keep an earlier answer.
            if (!TextUtils.isEmpty(answerBean.getAUserId())) {
                AParent.setVisibility(View.VISIBLE);
                seller_name.setText(mConsultationChildView.getContext().getString(R.string.consultation_seller_name_format, answerBean.getAUserNickName()));
                seller_comment.setText(answerBean.getAnswer());
                ATime.setText(answerBean.getATime2Now());
            } else {
                AParent.setVisibility(View.GONE);
            }

            // Only rows inflated in this pass are added, since a reused row is already in the
            // container.
            if (consultationContainer.getChildCount() <= i) {
                consultationContainer.addView(mConsultationChildView);
            }
        }
        if (consultationContainer.getChildCount() > consultationCount) {
            consultationContainer.removeViews(consultationCount, consultationContainer.getChildCount() - consultationCount);
        }
        return mConsultationView;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetQAResult(GetQAListResultEvent event) {
        // Handles results tagged with this controller's activity id or with tag_refresh. Other
        // tags are ignored.
        if (mActivityId.equals(event.getTag()) || "tag_refresh".equals(event.getTag())) {
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                QADao dao = event.getResponse();
                createChildView(dao.getQAList());
            } else {
                // The server message is preferred, and the event message is used when no response
                // came back.
                String toast = event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg();
                ToastUtil.showToast(toast);
            }
        }
    }

    /**
     * 查询咨询接口
     */
    public void getConsultationData() {
        // Requests the first page of three entries, matching the three-row limit in
        // createChildView. The job tag routes the result back to onGetQAResult.
        GetActivityQARequest request = new GetActivityQARequest();
        request.setActivityId(mActivityId);
        request.setPageCount(3);
        request.setPageIndex(0);
        GetQAJob job = new GetQAJob(request);
        job.setTag(mActivityId);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    /**
     * Also passes the id to the dialog controller, so both work with the same activity.
     */
    public void setActivityId(String activityId) {
        this.mConsultationDialogController.setActivityId(activityId);
        mActivityId = activityId;
    }

    /**
     * Clears the dialog controller, unregisters from EventBus and cancels queued jobs carrying the
     * get_qa_list_job_tag tag.
     */
    public void clear() {
        mConsultationDialogController.clear();
        EventBus.getDefault().unregister(this);
        TravelboxApplication.getAppInstance().getJobManager().
                cancelJobsInBackground(null, TagConstraint.ANY, "get_qa_list_job_tag");
    }


}
