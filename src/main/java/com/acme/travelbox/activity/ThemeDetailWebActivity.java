/*
 * Shows a theme's web page in a WebFragment and fetches the theme's detail to enable favouriting
 * and sharing. onCreate reads the "theme" parcel and finishes at once without it. When the theme
 * has an id, a detail job tagged with this instance's hashCode is queued, and two subscribers
 * accept only results carrying that tag. They copy the share URL, picture, name and description
 * into mTheme and show the favour and share buttons. Favour taps go through a lazily created
 * FavorController, sharing uses a UMShareBroad built on the first tap, and pressing back reports
 * the favour state to the caller.
 */
package com.acme.travelbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.Theme;
import com.acme.travelbox.bean.request.GetActivityThemeDetailRequest;
import com.acme.travelbox.controller.FavorController;
import com.acme.travelbox.event.GetActivityThemeDetailResultEvent;
import com.acme.travelbox.event.GetOtherThemeDetailResultEvent;
import com.acme.travelbox.fragment.WebFragment;
import com.acme.travelbox.job.GetActivityThemeDetailJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.UMShareBroad;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ThemeDetailWebActivity extends BaseActivity implements View.OnClickListener {


    private Theme mTheme;
    private ImageView mFavorView;
    private ImageView mShareView;
    private UMShareBroad mShareBroad;
    private boolean mIsFavor;
    private FavorController mFavorController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTheme = getIntent().getParcelableExtra("theme");
        // Registered even when the theme is missing and the activity is finishing; onDestroy
        // unregisters in both cases.
        EventBus.getDefault().register(this);
        if (mTheme == null) {
            finish();
        } else {
            setContentView(R.layout.activity_theme_deatails);
            // Only added on first creation; after a recreation the fragment manager restores the
            // fragment, so adding it again would duplicate it.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.content, WebFragment.createInstance(mTheme.getLinkurl())).commit();
            }
            if (!TextUtils.isEmpty(mTheme.getId())) {
                GetActivityThemeDetailRequest request = new GetActivityThemeDetailRequest();
                request.setThemeId(mTheme.getId());
                request.setPageIndex(0);
                request.setPageCount(0);
                request.setTemplateno(mTheme.getTemplateNo());
                // The "jumpType" extra, default 3, is sent as a string.
                request.setPosition(String.valueOf(getIntent().getIntExtra("jumpType", 3)));
                GetActivityThemeDetailJob job = new GetActivityThemeDetailJob(request);
                // The tag lets the result subscribers ignore detail results meant for another open
                // instance of this screen.
                job.setTag(String.valueOf(hashCode()));
                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(
                        job);
            }
            initTitle();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("专题详情");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("专题详情");
    }

    private void initTitle() {

        View backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        mFavorView = (ImageView) findViewById(R.id.favor);
        mFavorView.setOnClickListener(this);
        // Without an id the favour button starts hidden, and mIsFavor is taken from the theme's
        // own collect flag when it has a link. With an id, visibility is left to the layout until
        // a detail result shows the button.
        if (TextUtils.isEmpty(mTheme.getId())) {
            mFavorView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mTheme.getLinkurl())) {
                mFavorView.setImageResource(mTheme.getIscollect() ? R.drawable.ic_favor : R.drawable.ic_un_favor);
                mIsFavor = mTheme.getIscollect();
            } else {
                mFavorView.setVisibility(TextUtils.isEmpty(mTheme.getLinkurl()) || TextUtils.isEmpty(mTheme.getPicurl()) ? View.GONE : View.VISIBLE);
            }
        }

        mShareView = (ImageView) findViewById(R.id.share);
        mShareView.setOnClickListener(this);
        // Share stays hidden without an id; with an id it needs a link URL, and a successful
        // detail result shows it anyway.
        if (TextUtils.isEmpty(mTheme.getId())) {
            mShareView.setVisibility(View.GONE);
        } else {
            mShareView.setVisibility(TextUtils.isEmpty(mTheme.getLinkurl()) ? View.GONE : View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mTheme.getmSubtitle())) {
            TextView title = (TextView) findViewById(R.id.title);
            title.setText(mTheme.getmSubtitle());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetDetailResult(GetOtherThemeDetailResultEvent event) {
        // The tag is compared first; the response is only dereferenced once state is 0.
        if (String.valueOf(hashCode()).equals(event.getTag()) && event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            mIsFavor = event.getResponse().getIsFavor();
            // The link URL is replaced by the share URL, which onBackPressed and the share board
            // then read.
            mTheme.setLinkurl(event.getResponse().getShareUrl());
            mTheme.setPicurl(event.getResponse().getThemePicUrl());
            mTheme.setName(event.getResponse().getName());
            mTheme.setDesc(event.getResponse().getDesc());
            mFavorView.setVisibility(View.VISIBLE);
            mFavorView.setImageResource(mIsFavor ? R.drawable.ic_favor : R.drawable.ic_un_favor);
            mShareView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetDetailResult(GetActivityThemeDetailResultEvent event) {
        // Same handling as the other result type, taking the favour flag from isCollect and the
        // name from getTitle.
        if (String.valueOf(hashCode()).equals(event.getTag()) && event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            mIsFavor = event.getResponse().isCollect();
            mTheme.setLinkurl(event.getResponse().getShareUrl());
            mTheme.setPicurl(event.getResponse().getThemePicUrl());
            mTheme.setName(event.getResponse().getTitle());
            mTheme.setDesc(event.getResponse().getDesc());
            mFavorView.setVisibility(View.VISIBLE);
            mFavorView.setImageResource(mIsFavor ? R.drawable.ic_favor : R.drawable.ic_un_favor);
            mShareView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.favor) {
            AnalyticalProxy.onEvent(v.getContext(), "zhuantishoucang");
            // The controller is created once. Its listener ignores results whose aid differs from
            // this theme's id, and mIsFavor changes only when a request succeeds.
            if (mFavorController == null) {
                mFavorController = new FavorController(this);
                mFavorController.setOnSuccessListener(new FavorController.OnSuccessListener() {
                    @Override
                    public void onSuccess(String aid, boolean isFavor) {
                        if (aid.equals(mTheme.getId())) {
                            mIsFavor = isFavor;
                            mFavorView.setImageResource(mIsFavor ? R.drawable.ic_favor : R.drawable.ic_un_favor);
                            ToastUtil.showToast(getString(mIsFavor ? R.string.favor_success : R.string.remove_favor_success));
                        }
                    }
                });
            }
            // Asks for the opposite of the current favour state.
            mFavorController.favor("1", mTheme.getId(), !mIsFavor);

        } else if (id == R.id.share) {
            AnalyticalProxy.onEvent(v.getContext(), "43");
            // The share board is built from mTheme on the first tap only; later changes to mTheme
            // are not passed to it.
            if (mShareBroad == null) {
                mShareBroad = new UMShareBroad(this, UMShareBroad.SHARE_FOR_THEME);
                mShareBroad.setTitle(mTheme.getName());
                mShareBroad.setDesc(mTheme.getDesc());
                mShareBroad.setTagUrl(mTheme.getLinkurl());
                mShareBroad.setId(mTheme.getId());
                mShareBroad.setImageUrl(mTheme.getPicurl());
            }
            mShareBroad.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The "iscollect" result is set only when the theme has a link URL, with result code 0,
        // which equals RESULT_CANCELED.
        if (!TextUtils.isEmpty(mTheme.getLinkurl())) {
            Intent intent1 = new Intent();
            intent1.putExtra("iscollect", mIsFavor);
            setResult(0, intent1);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mFavorController != null) {
            // Clears the favour controller, which exists only if favour was tapped.
            mFavorController.clear();
        }
    }
}
