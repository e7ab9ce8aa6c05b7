/*
 * Shows the refund success screen. On first creation the "refundTime" extra is copied into a
 * RefundSuccessFragment's arguments and the fragment is added to R.id.content. The title bar shows
 * the refund title with no right button.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.acme.travelbox.R;
import com.acme.travelbox.fragment.RefundSuccessFragment;
import com.acme.travelbox.widget.CTitleBar;

public class RefundResultActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_result);

        // On recreation the restored fragment keeps its arguments, so nothing is added again.
        if (savedInstanceState == null) {
            Fragment fragment = new RefundSuccessFragment();
            Bundle bundle = new Bundle();
            // A missing extra gives null, which the fragment receives as is.
            bundle.putString("refundTime", getIntent().getStringExtra("refundTime"));
            fragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.refund);
        titleBar.setNoRightButton();
    }

}
