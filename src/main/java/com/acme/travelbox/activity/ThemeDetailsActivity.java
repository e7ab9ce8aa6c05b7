/*
 * Shows one theme passed in the intent, either as a native details fragment or, when the theme has
 * a link URL, as a web page. It then fills the title bar and queues a background detail request.
 * Detail-result events arrive on the main thread through EventBus. They copy fields into the
 * shared mTheme, set the favour state and reveal the favour and share buttons. Favour taps go
 * through a lazily built FavorController. On back, the click position and final favour state are
 * handed back to the caller. The activity stays registered on EventBus from onCreate to onDestroy.
 */
package com.acme.travelbox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.Theme;
import com.acme.travelbox.bean.request.GetActivityThemeDetailRequest;
import com.acme.travelbox.constants.Constants;
import com.acme.travelbox.controller.FavorController;
import com.acme.travelbox.event.GetActivityThemeDetailResultEvent;
import com.acme.travelbox.event.GetOtherThemeDetailResultEvent;
import com.acme.travelbox.fragment.ThemeDetailsFragment;
import com.acme.travelbox.fragment.WebFragment;
import com.acme.travelbox.job.GetActivityThemeDetailJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.UMShareBroad;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 主题详情界面<br>
 * 可以处理外链
 */
public class ThemeDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the Parcelable Theme; onCreate finishes at once when it is missing.
     */
    public static final String TAG_THEME = "theme";
    /**
     * 点击第几个外链, 默认 -1
     */
    private int position;

    /**
     * Reuses the given intent so its existing extras are kept, or starts a fresh one. It retargets
     * the intent to this activity through the application context and adds the theme and the jump
     * tag under "jumpType".
     */
    public static Intent buildParams(@Nullable Intent intent, @NonNull Theme theme, @Constants.JUMP_TAG int jumpTag) {
        Intent i = intent;
        if (i == null) {
            i = new Intent();
        }
        i.setClass(TravelboxApplication.getAppContext(), ThemeDetailsActivity.class);
        i.putExtra(TAG_THEME, theme);
        i.putExtra("jumpType", jumpTag);
        return i;
    }

    /**
     * Defaults the jump tag to 3, the same fallback onCreate uses when "jumpType" is absent.
     */
    public static Intent buildParams(@Nullable Intent intent, @NonNull Theme theme) {
        return buildParams(intent, theme, 3);
    }

    public static void jump (Context context, @NonNull Theme theme) {
        context.startActivity(buildParams(null, theme, 3));
    }

    public static void jump (Context context, @NonNull Theme theme, @Constants.JUMP_TAG int jumpTag) {
        context.startActivity(buildParams(null, theme, jumpTag));
    }

    private Theme mTheme;
    private FavorController mFavorController;
    private boolean mIsFavor;
    private ImageView mFavorView;
    private ImageView mShareView;
    private UMShareBroad mShareBroad;

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the null check so that the unconditional unregister in onDestroy always
        // has a matching registration, even when the activity finishes straight away.
        EventBus.getDefault().register(this);

        mTheme = getIntent().getParcelableExtra(TAG_THEME);
        if (mTheme == null) {
            this.finish();
        } else {
            // The position comes from the caller's intent, -1 if absent, and is echoed back
            // unchanged in onBackPressed.
            position = getIntent().getIntExtra("position", -1);
            setContentView(R.layout.activity_theme_deatails);
            // Adds the fragment only on first creation; after recreation the FragmentManager
            // restores it, and adding again would stack a second copy.
            if (savedInstanceState == null) {
                Fragment fragment;
                // An empty link URL selects the native fragment, which gets the jump tag.
                // Otherwise a WebFragment loads the link.
                if (TextUtils.isEmpty(mTheme.getLinkurl())) {
                    fragment = ThemeDetailsFragment.createInstance(mTheme, getIntent().getIntExtra("jumpType", 3));
                } else {
                    fragment = WebFragment.createInstance(mTheme.getLinkurl());
                }
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.content, fragment)
                        .commit();
            }

            // Must follow setContentView because initTitle looks up views from the layout.
            initTitle();

            // Page index and count are both 0. The position field carries the jump tag as text,
            // for example 3 becomes "3".
            GetActivityThemeDetailRequest request = new GetActivityThemeDetailRequest();
            request.setThemeId(mTheme.getId());
            request.setPageIndex(0);
            request.setPageCount(0);
            if (mTheme != null) {
                request.setTemplateno(mTheme.getTemplateNo());
            }
            request.setPosition(String.valueOf(getIntent().getIntExtra("jumpType", 3)));
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetActivityThemeDetailJob(request));
        }
    }

    /**
     * Without a link URL, the favour and share buttons stay hidden until a successful detail
     * result shows them. With a link, the icon and mIsFavor start from the theme's iscollect flag.
     */
    private void initTitle () {
        findViewById(R.id.back_btn).setOnClickListener(this);
        mFavorView = (ImageView) findViewById(R.id.favor);
        mFavorView.setOnClickListener(this);
        mFavorView.setVisibility(TextUtils.isEmpty(mTheme.getLinkurl()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(mTheme.getLinkurl())) {
            mFavorView.setImageResource(mTheme.getIscollect() ? R.drawable.ic_favor : R.drawable.ic_un_favor);
            mIsFavor = mTheme.getIscollect();
        }
        mShareView = (ImageView) findViewById(R.id.share);
        mShareView.setOnClickListener(this);
        mShareView.setVisibility(TextUtils.isEmpty(mTheme.getLinkurl()) ? View.GONE : View.VISIBLE);
    }

    @Subscribe (threadMode = ThreadMode.MainThread)
    public void onGetDetailResult(GetOtherThemeDetailResultEvent event) {
        // Acts only when state is 0 and status is "0"; any other result leaves the screen
        // unchanged. The share URL is written into linkurl, so afterwards onBackPressed sees a
        // link and returns data.
        if (event.getState() == 0 &&
                event.getResponse().getStatus().equals("0")
                ) {
            mIsFavor = event.getResponse().getIsFavor();
            mTheme.setLinkurl(event.getResponse().getShareUrl());
            mTheme.setPicurl(event.getResponse().getThemePicUrl());
            mTheme.setName(event.getResponse().getName());
            mTheme.setDesc(event.getResponse().getDesc());
            mFavorView.setVisibility(View.VISIBLE);
            mFavorView.setImageResource(mIsFavor ? R.drawable.ic_favor : R.drawable.ic_un_favor);
            mShareView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe (threadMode = ThreadMode.MainThread)
    public void onGetDetailResult(GetActivityThemeDetailResultEvent event) {
        if (event.getState() == 0 &&
                event.getResponse().getStatus().equals("0")
                ) {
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
            // Controller and listener are built once. The listener ignores results whose id is not
            // this theme's.
            if (mFavorController == null) {
                mFavorController = new FavorController(this);
                mFavorController.setOnSuccessListener(new FavorController.OnSuccessListener() {
                    @Override
                    public void onSuccess(String id, boolean favorResult) {
                        if (id.equals(mTheme.getId())) {
                            mIsFavor = favorResult;
                            mFavorView.setImageResource(mIsFavor ? R.drawable.ic_favor : R.drawable.ic_un_favor);
                            ToastUtil.showToast(getString(mIsFavor ? R.string.favor_success : R.string.remove_favor_success));
                        }
                    }
                });
            }
            // Requests the opposite of mIsFavor. That flag only changes in the success callback,
            // so taps made before a reply all send the same request.
            mFavorController.favor("1", mTheme.getId(), !mIsFavor);
        } else if (id == R.id.share) {
            // The share board copies the theme fields on the first tap only, so values set later
            // by a detail result are not picked up.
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
        // A result is set only when a link URL exists: code 0 with "position" and "iscollect".
        if (!TextUtils.isEmpty(mTheme.getLinkurl())) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("iscollect", mIsFavor);
            setResult(0, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only present if favour was tapped at least once.
        if (mFavorController != null) {
            mFavorController.clear();
        }
    }
}
