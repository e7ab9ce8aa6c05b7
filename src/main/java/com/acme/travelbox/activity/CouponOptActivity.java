/*
 * Lets the user pick coupons for an order inside a fragment. builderParams packs the order id, the
 * point flag and the candidate coupons into an intent. onCreate unpacks the order id and coupons
 * and builds the fragment once.
 */
package com.acme.travelbox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.CouponsBean;
import com.acme.travelbox.fragment.CouponOptFragment;
import com.acme.travelbox.widget.CTitleBar;

import java.util.ArrayList;

public class CouponOptActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {
    /**
     * Fills the caller's intent when one is given, so extras it already carries are kept;
     * otherwise it creates an intent that targets this activity. The caller still has to start it.
     */
    public static Intent builderParams (@NonNull Context context, @Nullable Intent intent,
                            @NonNull String orderId, @Nullable ArrayList<CouponsBean> couponss, boolean isUsePoint) {
        if (null == intent) {
            intent = new Intent(context, CouponOptActivity.class);
        }

        intent.putExtra("orderId", orderId);
        intent.putExtra("isUsePoint", isUsePoint);
        // Null and empty lists are both left out, so on the receiving side both arrive as null
        // from getParcelableArrayListExtra.
        if (null != couponss && !couponss.isEmpty()) {
            intent.putParcelableArrayListExtra("coupons", couponss);
        }

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_opt);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the one it already holds.
        if (null == savedInstanceState) {
            String orderId = getIntent().getStringExtra("orderId");
            ArrayList<CouponsBean> lists = getIntent().getParcelableArrayListExtra("coupons");
            getSupportFragmentManager().beginTransaction().add(R.id.content, CouponOptFragment.createInstance(orderId, lists)).commit();
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar ctb) {
        ctb.setNoRightButton();
        ctb.setTitle(R.string.coupon_option);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end is reported in onPause, while page start is reported in onResume.
        AnalyticalProxy.onPageEnd(getString(R.string.coupon_option));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart(getString(R.string.coupon_option));
    }
}
