/*
 * Shows one travel post in a fragment picked by the intent's type: type 3 gets
 * TravelsStrategyDetailFragment and any other value gets TravelNoteDetailFragment1. The activity
 * owns the title bar, whose back, share and more-menu buttons are wired in initView. While
 * registered on the default EventBus, from onCreate to onDestroy, the two result handlers copy the
 * author id, share url, name, description, image and nickname out of successful detail responses
 * into fields. showMenu later reads the travels id and author id from those fields. The static
 * instance field lets other code reach the live activity.
 */
package com.acme.travelbox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;


import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.StrategyDetailBean;
import com.acme.travelbox.dao.TravelsDetailDao;
import com.acme.travelbox.event.GetStrategyDetailResultEvevnt;
import com.acme.travelbox.event.GetTravelsDetailResultEvevnt;
import com.acme.travelbox.fragment.TravelNoteDetailFragment1;
import com.acme.travelbox.fragment.TravelsStrategyDetailFragment;
import com.acme.travelbox.widget.TravelsReportMenu;
import com.acme.travelbox.widget.UMShareBroad;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class TravelsDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private ImageButton backBtn, shareBtn, moreMenuBtn;

    private UMShareBroad mShareBroad;
    private TravelsReportMenu mMenu;
    private String mTravelsId, mUserId, mShareUrl, mImgurl, mName, mDescribe, mUserName;

    /**
     * Holds either the strategy fragment or the note fragment. onClick casts it using the same
     * type == 3 test as onCreate, so the two tests must stay in step.
     */
    private Fragment fragment;
    /**
     * Picks both the fragment and the title text. It is 1 when the intent has no "type" extra.
     */
    private int type;
    private View appBarLayout;
    private AppBarLayout appBarLayoutCon;
    CoordinatorLayout coordinatorLayout;

    /**
     * Points at the most recently created instance until that instance is destroyed.
     */
    public static TravelsDetailActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_travels_detail);
        EventBus.getDefault().register(this);
        appBarLayout = findViewById(R.id.holder_title_bar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.scroll_layout);
        appBarLayoutCon = (AppBarLayout) findViewById(R.id.appBar);
        // The cast relies on the layout giving the app bar an AppBarLayout.Behavior. The drag
        // callback always returns true, so touches can always drag the app bar.
        CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayoutCon.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) coordinatorLayoutParams.getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
        mTravelsId = getIntent().getStringExtra("travelsid");
        type = getIntent().getIntExtra("type", 1);
        // On first creation a new fragment is added. After recreation the fragment manager has
        // already restored it, so it is looked up by container id instead, which avoids stacking a
        // second copy.
        if (savedInstanceState == null) {
            if (type == 3) {
                fragment = new TravelsStrategyDetailFragment();
            } else {
                fragment = new TravelNoteDetailFragment1();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        } else {
            fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        }

        initView();

    }

    private void initView() {
        // Built before any result event is handled, so it receives the intent's travels id and
        // whatever mUserId holds now; showMenu builds it again with the author the detail named.
        mMenu = new TravelsReportMenu(this, mTravelsId, mUserId);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        moreMenuBtn = (ImageButton) findViewById(R.id.more_menu);
        shareBtn = (ImageButton) findViewById(R.id.share);
        title = (TextView) findViewById(R.id.title);
        // A type outside 1 to 4 leaves the layout's own title text in place.
        if (type == 1) {
            title.setText("图片游记详情");
        } else if (type == 2) {
            title.setText("短视频详情");
        } else if (type == 3) {
            title.setText("攻略详情");
        } else if (type == 4) {
            title.setText("详情");
        }

        backBtn.setOnClickListener(this);
        moreMenuBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetTravelsDetailResultEvevnt(GetTravelsDetailResultEvevnt event) {
        // Only state 0 with status "0" counts as success. Any other result is ignored and the
        // fields keep their earlier values.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            TravelsDetailDao dao = event.getResponse();

            // Fields are filled only while no image is known. If a response yields no image, for
            // example a null video cover and an empty detail list, mImgurl stays empty and the
            // next successful response overwrites everything again.
            if (TextUtils.isEmpty(mImgurl)) {
                mTravelsId = dao.getTravelsId();
                mUserId = dao.getUserId();
                mShareUrl = dao.getShareUrl();
                mName = dao.getRemarks();
                mDescribe = dao.getRemarks();
                // The image prefers the video cover. Otherwise it takes the picture url of the
                // first detail entry.
                if (dao.getVideopicurl() != null)
                    mImgurl = dao.getVideopicurl();
                else if (dao.getTravelsDetailList().size() > 0)
                    mImgurl = dao.getTravelsDetailList().get(0).getPicurl();
                mUserName = dao.getNickName();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetStrategyDetailResultEvevnt(GetStrategyDetailResultEvevnt event) {
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            StrategyDetailBean strategyDao = event.getResponse();

            // Unlike the travels handler, this one overwrites the fields on every success and
            // leaves mTravelsId at the intent's value.
            mUserId = strategyDao.getUserId();
            mShareUrl = strategyDao.getShareUrl();
            mName = strategyDao.getStrategyName();
            mDescribe = strategyDao.getDesc();
            mImgurl = strategyDao.getPicUrl();
            mUserName = strategyDao.getNickName();

        }
    }

    private void openShareView() {
        if (mShareBroad == null) {
            mShareBroad = new UMShareBroad(this, UMShareBroad.SHARE_FOR_TRAVELS);
            mShareBroad.setTitle(mDescribe);
            mShareBroad.setTravelsUserName(mUserName);
            mShareBroad.setTitle(mName);
            mShareBroad.setDesc(mDescribe);
            mShareBroad.setTagUrl(mShareUrl);
            mShareBroad.setImageUrl(mImgurl);
        }
        mShareBroad.show();
    }

    /**
     * The old menu is cleared and a new one is built, so it carries the author id from the latest
     * detail response instead of the one captured in initView. The drop-down sits 2dp below the
     * button, converted to pixels with the app's display metrics.
     */
    private void showMenu() {
        mMenu.clear();
        mMenu = new TravelsReportMenu(this, mTravelsId, mUserId);
        mMenu.getWindow().showAsDropDown(moreMenuBtn, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, TravelboxApplication.getAppContext().getResources().getDisplayMetrics()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onResume(this);
        Log.e("onResume", "onResumeAC" + type);
        if (type == 2) {
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the fields set in initView.
        if (v == backBtn) {
            finish();
        } else if (v == shareBtn) {
            // Sharing is handed to the fragment, which opens its own share view.
            AnalyticalProxy.onEvent(this, "59");
            if (type == 3) {
                ((TravelsStrategyDetailFragment) fragment).openShareView();
            } else {
                ((TravelNoteDetailFragment1) fragment).openShareView();
            }
        } else if (v == moreMenuBtn) {
            showMenu();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only while it still points here. That way, destroying an older
        // instance after a newer one was created does not null the newer reference.
        if (instance == this) {
            instance = null;
        }
        // mMenu is non-null here because initView always builds it during onCreate.
        mMenu.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The "type" and "travelsid" extras are the keys onCreate reads back. FLAG_ACTIVITY_NEW_TASK
     * lets a non-activity context, such as the application, start this screen.
     */
    public static void jump(Context mContext, String guid, int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("travelsid", guid);
        intent.setClass(mContext, TravelsDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

}
