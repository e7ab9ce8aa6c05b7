/*
 * Lets the user write a guide entry in a GongLueAddFragment and send it as an AddStrategyRequest
 * through a background AddStrategyJob. The title bar's right button publishes it, sending status
 * "1" and the name with job type "1". The bottom popup's save button sends the header URL with job
 * type "2". Both paths run valueCheck first and show a progress indicator. The result comes back
 * as an AddStrategyResultEvent, and only state 0 closes the screen. The back key and the title
 * bar's left button do not leave directly; they open the popup, whose delete item finishes the
 * screen.
 */
package com.acme.travelbox.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.AddStrategyRequest;
import com.acme.travelbox.bean.request.CreateActivityRequestBeanForGonglueAdd;
import com.acme.travelbox.event.AddStrategyResultEvevnt;
import com.acme.travelbox.fragment.GongLueAddFragment;
import com.acme.travelbox.job.AddStrategyJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.CTitleBar;
import com.path.android.jobqueue.Job;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class GongLueAddActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, OnClickListener {
    /**
     * Taken from the fragment manager on recreation, so it refers to the fragment that holds the
     * user's input.
     */
    GongLueAddFragment mGongLueAddFragment;
    /**
     * Created lazily by setUp the first time the back key or the left button is used, then reused.
     */
    private PopupWindow menu;
    /**
     * The "objId" extra; when it is non-empty it is sent as the parent id of the new entry.
     */
    private String strategyId;
    /**
     * Starts true, and onDestroy records an analytics event while it is true.
     */
    boolean cancelCreate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_create_group_live_chat_for_gonglue);
        strategyId = getIntent().getStringExtra("objId");
        if (savedInstanceState == null) {
            mGongLueAddFragment = new GongLueAddFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content, mGongLueAddFragment).commit();
        } else {
            // Takes the first fragment in the manager's list, which relies on the fragment added
            // above being the only one.
            mGongLueAddFragment = (GongLueAddFragment) getSupportFragmentManager().getFragments().get(0);
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("攻略");
        Button rightBtn = titleBar.getRightButton();
        rightBtn.setText(R.string.create_group_live_chat_create_text);
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticalProxy.onEvent(v.getContext(), "fabuzhibo");
                // Nothing is sent unless a picture, a title and at least one detail item are
                // present.
                if (valueCheck()) {
                    CreateActivityRequestBeanForGonglueAdd createActivityRequestBean = mGongLueAddFragment.getmCreateActivityRequestBean();
                    AddStrategyRequest addStrategyRequest = new AddStrategyRequest();
                    // Publishing sets status "1" and the name; the save path in onClick sets
                    // neither and sends the header URL instead.
                    addStrategyRequest.setStatus("1");
                    addStrategyRequest.setActivityDetail(createActivityRequestBean.getActivityDetail());
                    addStrategyRequest.setmHeaderPicPath(createActivityRequestBean.getmHeaderPicPath());
                    addStrategyRequest.setName(createActivityRequestBean.getName());
                    if (!TextUtils.isEmpty(strategyId)) {
                        addStrategyRequest.setParentid(strategyId);
                    }
                    // The last argument is "1" here and "2" on the save path, so the job knows
                    // which of the two requests it is running.
                    Job addStrategyJob = new AddStrategyJob(addStrategyRequest, mGongLueAddFragment.getTitle(), "1");
                    TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(addStrategyJob);
                    showProgress("", false);
                }
            }
        });
        titleBar.setOnLeftBtnClicked(new CTitleBar.ClickListner() {
            @Override
            public void onLeftClicked() {
                // The popup is built the first time it is needed, whether from the left button or
                // the back key.
                if (menu == null) {
                    setUp();
                }
                menu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so leaving the screen has to go through the
        // popup's choices.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menu == null) {
                setUp();
            }
            menu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void setUp() {
        View menuView = LayoutInflater.from(this).inflate(R.layout.view_save_travels_choser, null);
        // A tap anywhere on the popup's full-screen view outside its buttons dismisses the popup.
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
            }
        });
        menuView.findViewById(R.id.save_editor).setOnClickListener(this);
        menuView.findViewById(R.id.delete_editor).setOnClickListener(this);
        menuView.findViewById(R.id.cancel).setOnClickListener(this);
        // The popup fills the whole window and is made focusable, so it receives touches and the
        // back key while it is shown.
        menu = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
        menu.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
        menu.setOutsideTouchable(true);
        menu.setFocusable(true);
        menu.setContentView(menuView);
    }

    /**
     * Checks run in order and stop at the first failure, which shows one toast. An empty detail
     * list fails in the same way as a null one.
     */
    private boolean valueCheck() {
        boolean checkResult = false;
        if (TextUtils.isEmpty(mGongLueAddFragment.getSelectPic())) {
            ToastUtil.showToast("请选择图片");
        } else if (TextUtils.isEmpty(mGongLueAddFragment.getTitle())) {
            ToastUtil.showToast("标题不能为空");
        } else if (mGongLueAddFragment.getmCreateActivityRequestBean().getActivityDetail() == null) {
            ToastUtil.showToast("请添加内容");
        } else if (mGongLueAddFragment.getmCreateActivityRequestBean().getActivityDetail().size() == 0) {
            ToastUtil.showToast("请添加内容");
        } else {
            checkResult = true;
        }
        return checkResult;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddStrategyResultEvevnt(AddStrategyResultEvevnt event) {
        // Runs for any state, so the progress indicator never stays up after a result arrives.
        hideProgress();
        // Any other state leaves the screen open so the user can try again.
        if (0 == event.getState()) {
            ToastUtil.showToast("操作成功");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("创建群聊直播");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("创建群聊直播");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // cancelCreate is not changed anywhere in this class, so the event is recorded on every
        // destroy.
        if (cancelCreate) {
            AnalyticalProxy.onEvent(this, "54");
        }
    }

    @Override
    public void onClick(View v) {
        // onClick handles only the three popup buttons registered in setUp.
        if (R.id.cancel == v.getId()) {
            AnalyticalProxy.onEvent(v.getContext(), "youjiquxiao");
            menu.dismiss();
        } else if (R.id.save_editor == v.getId()) {
            AnalyticalProxy.onEvent(v.getContext(), "fabuzhibo");
            if (valueCheck()) {
                CreateActivityRequestBeanForGonglueAdd createActivityRequestBean = mGongLueAddFragment.getmCreateActivityRequestBean();
                AddStrategyRequest addStrategyRequest = new AddStrategyRequest();
                addStrategyRequest.setHeaderUrl(createActivityRequestBean.getHeaderUrl());
                addStrategyRequest.setActivityDetail(createActivityRequestBean.getActivityDetail());
                addStrategyRequest.setmHeaderPicPath(createActivityRequestBean.getmHeaderPicPath());
                if (!TextUtils.isEmpty(strategyId)) {
                    addStrategyRequest.setParentid(strategyId);
                }
                Job addStrategyJob = new AddStrategyJob(addStrategyRequest, mGongLueAddFragment.getTitle(), "2");
                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(addStrategyJob);
                showProgress("", false);
            }
            // Dismissed whether or not the check passed, so a failed check leaves the user back in
            // the editor with the toast.
            menu.dismiss();
        } else if (R.id.delete_editor == v.getId()) {
            // Delete closes the screen without sending anything.
            finish();
            menu.dismiss();
        }
    }
}
