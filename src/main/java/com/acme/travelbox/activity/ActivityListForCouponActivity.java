/*
 * Shows a list of activities filtered by one coupon. The coupon id enters as an Intent extra
 * through jump, onCreate hands it to ActivityListForCouponFragment, and the activity closes at
 * once if the id is absent. The title bar shows a fixed title with no right button, and onResume
 * and onPause report the same page name, so analytics start and end calls come in pairs.
 */
package com.acme.travelbox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.fragment.ActivityListForCouponFragment;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.widget.CTitleBar;

public class ActivityListForCouponActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {
    /**
     * Starts this screen with the coupon id under the "couponId" extra, the same key onCreate
     * reads back.
     */
    public static void jump(Context context, String couponId) {
        Intent intent = new Intent(context, ActivityListForCouponActivity.class);
        intent.putExtra("couponId", couponId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String couponId = getIntent().getStringExtra("couponId");
        // A null or empty id closes the screen without setting any layout, so no fragment is ever
        // created for it.
        if (TextUtils.isEmpty(couponId)) {
            finish();
            AbLogUtil.e(getClass(), "couponId can not be empty");
        }else {
            setContentView(R.layout.activity_activity_list_for_coupon);
            // The fragment is added only on first creation; after recreation the fragment manager
            // restores the existing one, so adding again would stack a second copy.
            if(savedInstanceState == null){
                getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, ActivityListForCouponFragment.createInstance(couponId))
                    .commit();
            }
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar cTitleBar) {
        cTitleBar.setNoRightButton();
        cTitleBar.setTitle(R.string.activity_filter_by_coupon);
    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart(getString(R.string.activity_filter_by_coupon));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd(getString(R.string.activity_filter_by_coupon));
    }
}
