package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.acme.travelbox.R;
import com.acme.travelbox.fragment.RefundSubmitFragment;
import com.acme.travelbox.widget.CTitleBar;

/**
 * 申请退款。The extras orderId, clubName and clubTelephone go on to RefundSubmitFragment as arguments;
 * it finishes this activity with RESULT_OK once the refund is submitted.
 */
public class RefundSubmitActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_bar_content);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            Fragment fragment = new RefundSubmitFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.refund);
    }
}
