/*
 * Pops up an action menu for one travelogue, where the signed-in owner sees only a delete entry
 * and others see only a report entry. Clicks queue background jobs on the application job manager
 * and show a progress indicator. Results arrive as EventBus events that hide the indicator and
 * toast; after a delete they also broadcast the removal and close the host activity. The
 * constructor registers on the bus and clear cancels pending jobs and unregisters, so each
 * instance runs construct, getWindow, clicks, then clear.
 */
package com.acme.travelbox.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.BaseActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.DeleteTravelsRequest;
import com.acme.travelbox.bean.request.ReportTravelsRequest;
import com.acme.travelbox.event.DeleteTravelsResultEvevnt;
import com.acme.travelbox.event.ReportTravelsResultEvevnt;
import com.acme.travelbox.event.TravelsDeleteSuccEvent;
import com.acme.travelbox.job.DeleteTravelsJob;
import com.acme.travelbox.job.ReportTravelsJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**
 * The host activity must be a BaseActivity, since progress display and result handling cast it to
 * one.
 */
public class TravelsReportMenu {
    private PopupWindow mMenu;
    private Activity mParent;
    /**
     * Report reason picker, built on the first report click and reused on every later one.
     */
    private BottomMenu mOptionMenu;
    private String mTravelsId;
    private  String userId;

    /**
     * Serves both menu entries and dispatches by view id; getWindow makes only one of the two
     * visible.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.jubao) {
                AnalyticalProxy.onEvent(mParent, "youjijubao");
                if (mOptionMenu == null) {
                    ArrayList<String> infoTypes = new ArrayList<>();
                    infoTypes.add("违法信息");
                    infoTypes.add("广告或垃圾信息");
                    infoTypes.add("色情、淫秽或低俗内容");

                    mOptionMenu = new BottomMenu(mParent, infoTypes);
                    mOptionMenu.setOnItemSelectedListener(new BottomMenu.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(Object item, int position) {
                            ReportTravelsRequest request = new ReportTravelsRequest();
                            request.setTravelsId(mTravelsId);
                            // The selected reason label itself becomes the report comment text.
                            request.setReportComment(item.toString());
                            ReportTravelsJob reportTravelsJob = new ReportTravelsJob(request);

                            // Progress is shown after queueing and stays up until
                            // onReportTravelsResultEvevnt hides it.
                            TravelboxApplication.getAppInstance().getJobManager()
                                    .addJobInBackground(reportTravelsJob);
                            ((BaseActivity) mParent).showProgress("", false);
                        }
                    });
                }
                mOptionMenu.show();


            } else if (v.getId() == R.id.delete) {
                String message = mParent.getString(R.string.delete_travels_alert);
                new DeleteTravelsDialog(mParent, null, message, null,
                        new DeleteTravelsDialog.OnConfirmListener() {
                            @Override
                            public void onResult(boolean confirmed, Bundle resultBundle) {
                                // Dismissing without confirming does nothing; only a confirmed
                                // delete shows progress and queues the job.
                                if (confirmed) {
                                    ((BaseActivity) mParent).showProgress("", false);
                                    DeleteTravelsRequest request = new DeleteTravelsRequest();
                                    request.setTravelsId(mTravelsId);
                                    DeleteTravelsJob deleteTravelsJob = new DeleteTravelsJob(request);

                                    TravelboxApplication.getAppInstance().getJobManager()
                                            .addJobInBackground(deleteTravelsJob);
                                }
                            }
                        }, true).show();
            }
        }
    };

    /**
     * Registering here means every instance must later be released through clear, or the bus keeps
     * holding it and its activity.
     */
    public TravelsReportMenu(Activity parent, String id,String userId) {
        mParent = parent;
        mTravelsId = id;
        this.userId=userId;
        EventBus.getDefault().register(this);
    }

    public PopupWindow getWindow() {
        // Built on the first call and returned unchanged afterwards, so entry visibility reflects
        // the ownership check made at that first call.
        if (mMenu == null) {
            mMenu = new PopupWindow(mParent);
            LayoutInflater inflater = LayoutInflater.from(mParent);
            View root = inflater.inflate(R.layout.travels_report_menu, null, false);
            View jubao = root.findViewById(R.id.jubao);
            View delete = root.findViewById(R.id.delete);
            // userId must be non-null because equals is called on it; a match with the signed-in
            // id shows delete and hides report.
            if (userId.equals(UserInfo.getUId())){//是用户自己
                jubao.setVisibility(View.GONE);
                delete.setVisibility(View.VISIBLE);
            }else {
                jubao.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
            }
            jubao.setOnClickListener(mOnClickListener);
            delete.setOnClickListener(mOnClickListener);
            mMenu = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // Transparent background with focusable and outside-touchable set lets a tap outside
            // the menu close it.
            mMenu.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            mMenu.setFocusable(true);
            mMenu.update();
            mMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mMenu.setOutsideTouchable(true);
        }
        return mMenu;
    }

    /**
     * Cancels queued jobs under both tags, then unregisters, so results that arrive afterwards
     * reach no handler here.
     */
    public void clear() {
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null,
                TagConstraint.ANY,
                "delete_travels_job_tag");
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null,
                TagConstraint.ANY,
                "report_travels_job_tag");
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onReportTravelsResultEvevnt(ReportTravelsResultEvevnt resultEvevnt) {
        ((BaseActivity) mParent).hideProgress();
        // The success toast appears only when process returns true for this result.
        if (CommonResponseProcessUtil.process(mParent, resultEvevnt)) {

            ToastUtil.showToast("举报提交成功");
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDeleteTravelsResultEvevnt(DeleteTravelsResultEvevnt resultEvevnt) {
        ((BaseActivity) mParent).hideProgress();
        if (CommonResponseProcessUtil.process(mParent, resultEvevnt)) {

            ToastUtil.showToast("删除成功");
            // Other subscribers learn which travelogue was removed before the host activity
            // finishes.
            EventBus.getDefault().post(new TravelsDeleteSuccEvent(mTravelsId));
            mParent.finish();
        }
    }
}
