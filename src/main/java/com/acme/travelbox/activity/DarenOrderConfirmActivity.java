/*
 * Hosts DarenOrderConfirmFragment for confirming a sign-up order, adding it without arguments and
 * only on a fresh start. DarenActivityDetailActivity launches this page with the "activityId" and
 * "activityDetail" extras on the intent.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.fragment.DarenOrderConfirmFragment;
import com.acme.travelbox.widget.CTitleBar;

public class DarenOrderConfirmActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daren_en_list);
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new DarenOrderConfirmFragment()).commit();
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar ctb) {
        ctb.setTitle("确认订单");
    }
}
