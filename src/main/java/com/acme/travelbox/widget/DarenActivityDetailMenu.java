/*
 * Builds a popup menu for an activity's detail screen with two actions: share and report. Report
 * opens a bottom menu of three fixed reasons. Picking one queues a background request job with the
 * activity id and the reason text, and shows progress on the parent. The parent must therefore be
 * a BaseActivity. The result comes back over EventBus on the main thread, which hides the progress
 * and shows a toast on success. The constructor registers on the bus, and clear unregisters.
 */
package com.acme.travelbox.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.BaseActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.JuBaoDarenActivityRequest;
import com.acme.travelbox.dao.DarenActivityDetailDao;
import com.acme.travelbox.event.JuBaoDarenActivityResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class DarenActivityDetailMenu {
    private Activity mParent;
    private String mActivityId;
    private PopupWindow mMenu;
    private DarenActivityDetailDao mDarenActivityDetailDao;
    private UMShareBroad mShareBroad;
    private BottomMenu mOptionMenu;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Share opens directly; this menu does not check for a login token.
            if (v.getId() == R.id.share) {
                openShareView();
            }else if (v.getId() == R.id.jubao) {
                AnalyticalProxy.onEvent(mParent,"97");
                // The reason menu and its listener are built on the first report tap and reused
                // afterwards.
                if (mOptionMenu == null) {
                    ArrayList<String> options = new ArrayList<String>();
                    // Each label is sent as the report comment exactly as written (through
                    // item.toString()), so editing a label changes what the request carries.
                    options.add("违法信息");
                    options.add("广告或垃圾信息");
                    options.add("色情、淫秽或低俗内容");
                    mOptionMenu = new BottomMenu(mParent, options);
                    mOptionMenu.setOnItemSelectedListener(new BottomMenu.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(Object item, int position) {
                            JuBaoDarenActivityRequest request = new JuBaoDarenActivityRequest();
                            request.setExactivity(mActivityId);
                            request.setReportcomment(item.toString());
                            // The job is tagged with the request class's simple name.
                            BaseRequestJob job = new BaseRequestJob<>(request,
                                    new JuBaoDarenActivityResultEvent(), JuBaoDarenActivityRequest.class.getSimpleName());
                            // The cast on the next line requires the parent to be a BaseActivity;
                            // any other Activity throws ClassCastException. The same cast appears
                            // in the result handler.
                            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
                            ((BaseActivity) mParent).showProgress("", false);
                        }
                    });
                }
                mOptionMenu.show();
            }
        }
    };

    public DarenActivityDetailMenu(Activity parent, DarenActivityDetailDao darenActivityDetailDao, String activityId) {
        mParent = parent;
        mActivityId = activityId;
        mDarenActivityDetailDao = darenActivityDetailDao;
        EventBus.getDefault().register(this);
    }

    /**
     * Creates the window on the first call and returns the same instance on every later call.
     */
    public PopupWindow getWindow() {
        if (mMenu == null) {
            mMenu = new PopupWindow(mParent);
            View view = LayoutInflater.from(mParent).inflate(R.layout.layout_daren_activity_detail_menu, null, false);
            view.findViewById(R.id.share)
                    .setOnClickListener(mOnClickListener);
            view.findViewById(R.id.jubao)
                    .setOnClickListener(mOnClickListener);
            mMenu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mMenu.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            mMenu.setFocusable(true);
            mMenu.update();
            mMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mMenu.setOutsideTouchable(true);
        }
        return mMenu;
    }

    /**
     * Both the title and the description come from the activity name. The board is filled only
     * when it is first created.
     */
    private void openShareView() {
        if (mShareBroad == null) {
            mShareBroad = new UMShareBroad(mParent, UMShareBroad.SHARE_FOR_ACTIVITY);
            mShareBroad.setTitle(mDarenActivityDetailDao.getName());
            mShareBroad.setDesc(mDarenActivityDetailDao.getName());
            mShareBroad.setTagUrl(mDarenActivityDetailDao.getShareurl());
            mShareBroad.setImageUrl(mDarenActivityDetailDao.getPicurl());
            mShareBroad.setId(mActivityId);
        }
        AnalyticalProxy.onEvent(mParent, "96");
        mShareBroad.show();
    }

    /**
     * Unregisters from the bus; after this, report results are no longer received, so the progress
     * shown for an unfinished report is not hidden.
     */
    public void clear() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onJubaoResultEvent(JuBaoDarenActivityResultEvent event) {
        ((BaseActivity) mParent).hideProgress();
        // Progress is hidden on every result. The success toast appears only when the shared
        // response helper returns true.
        if (CommonResponseProcessUtil.process(mParent, event)) {
            ToastUtil.showToast("举报提交成功");
        }
    }
}
