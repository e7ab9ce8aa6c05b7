package com.acme.travelbox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.constants.Constants;
import com.acme.travelbox.event.GetActivityDetailResultEvent;
import com.acme.travelbox.fragment.activityDetail.ActivityDetailTabFragment;
import com.acme.travelbox.util.ViewUtil;
import com.acme.travelbox.widget.CTitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 活动详情. Hosts ActivityDetailTabFragment (header, tabs and the detail request) above the buy
 * button R.id.buy, which the fragment hides and shows with its tabs. The intent's extras are the
 * fragment's arguments: activityId, jumpTag, isoverdue, couponId, changActivityDate, shareUID.
 * Once the detail has loaded, the button opens the order confirm screen: SetOrderConfirmActivity
 * for an activity sold in packages, OrderConfirmActivity otherwise. A paid order closes this
 * screen as well.
 */
public class ActivityDetailActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {
    private static final int REQUEST_PAY = 10001;

    private ActivityDetailBean mDetailBean;
    private TextView mBuyButton;

    /**
     * Fills the given intent, or a new one, for this activity. jumpTag tells the server where the
     * user came from.
     */
    public static Intent buildParams(Context context, @Nullable Intent intent, String activityId,
                                     @Constants.JUMP_TAG int jumpTag) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(context, ActivityDetailActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("jumpTag", jumpTag);
        return intent;
    }

    /**
     * isOverDue: the activity can no longer be booked; couponId: the coupon the user came with.
     */
    public static Intent buildParams(Context context, @Nullable Intent intent, boolean isOverDue, String activityId,
                                     String couponId, @Constants.JUMP_TAG int jumpTag) {
        intent = buildParams(context, intent, activityId, jumpTag);
        intent.putExtra("isoverdue", isOverDue);
        intent.putExtra("couponId", couponId);
        return intent;
    }

    public static void jump(Context context, String activityId) {
        context.startActivity(new Intent(context, ActivityDetailActivity.class).putExtra("activityId", activityId));
    }

    public static void jump(Context context, String activityId, @Constants.JUMP_TAG int jumpTag) {
        context.startActivity(buildParams(context, null, activityId, jumpTag));
    }

    public static void jump(Context context, String activityId, boolean isOverDue) {
        context.startActivity(new Intent(context, ActivityDetailActivity.class).putExtra("activityId", activityId)
                .putExtra("isoverdue", isOverDue));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The fragment looks the buy button up on this activity when it attaches, so the content
        // is set before the fragment is added.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // the app's title bar: its arrow leaves the screen
        layout.addView(new CTitleBar(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.content);
        layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mBuyButton = new TextView(this);
        mBuyButton.setId(R.id.buy);
        mBuyButton.setGravity(Gravity.CENTER);
        mBuyButton.setText(R.string.enlist);
        mBuyButton.setTextColor(getResources().getColor(R.color.bg_color_white));
        mBuyButton.setBackgroundResource(R.drawable.btn_pay_order);
        // Enabled once the detail has loaded.
        mBuyButton.setEnabled(false);
        mBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TravelboxApplication.getAppInstance().loginCheck()) {
                    toOrderConfirm();
                }
            }
        });
        LinearLayout.LayoutParams buyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(this, 44));
        buyParams.setMargins(ViewUtil.dip2px(this, 12), ViewUtil.dip2px(this, 8), ViewUtil.dip2px(this, 12), ViewUtil.dip2px(this, 8));
        layout.addView(mBuyButton, buyParams);
        setContentView(layout);

        if (savedInstanceState == null) {
            Fragment fragment = new ActivityDetailTabFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.activity_details_title);
    }

    private void toOrderConfirm() {
        Intent intent;
        if (mDetailBean.isSet()) {
            intent = SetOrderConfirmActivity.buildParams(this, mDetailBean, null);
        } else {
            intent = new Intent(this, OrderConfirmActivity.class);
            intent.putExtra(OrderConfirmActivity.KEY_ACTIVITY_BEAN, mDetailBean);
            intent.putExtra("activityId", mDetailBean.getActibaseinfoid());
        }
        startActivityForResult(intent, REQUEST_PAY);
    }

    /**
     * The fragment tags its detail request with this activity's hashCode, so only this screen's
     * results arrive here. A date picked in the header shows a progress dialog until its detail
     * has come back.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetActivityDetailResult(GetActivityDetailResultEvent event) {
        if (!String.valueOf(hashCode()).equals(event.getTag())) {
            return;
        }
        hideProgress();
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            mDetailBean = event.getResponse();
            // The order carries the user who shared the link, if any.
            mDetailBean.setShareUID(getIntent().getStringExtra("shareUID"));
            mBuyButton.setEnabled(!getIntent().getBooleanExtra("isoverdue", false));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
