/*
 * Hosts DarenOrderDetailFragment for a Daren activity order. It adds the fragment only on a fresh
 * start, so recreation reuses the restored fragment, and the title bar shows the order details
 * title.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.fragment.DarenOrderDetailFragment;
import com.acme.travelbox.widget.CTitleBar;

/**
 * 达人活动订单详情页
 */
public class DarenOrderDetailActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daren_order_detail);

        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new DarenOrderDetailFragment()).commit();
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar ctb) {
        ctb.setTitle(R.string.order_details);
    }
}
