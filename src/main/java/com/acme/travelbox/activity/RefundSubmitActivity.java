package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.acme.travelbox.fragment.RefundSubmitFragment;

/**
 * 申请退款。The extras orderId, clubName and clubTelephone go on to RefundSubmitFragment as arguments;
 * it finishes this activity with RESULT_OK once the refund is submitted.
 */
public class RefundSubmitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            Fragment fragment = new RefundSubmitFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
