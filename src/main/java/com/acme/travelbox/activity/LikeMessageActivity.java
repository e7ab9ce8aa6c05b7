/*
 * Hosts LikeMessageFragment and, as a title-bar container, gives the bar a fixed title and a
 * clear-all button. The button opens a confirmation dialog. On a positive answer, all like
 * messages are deleted through PushMessageUtils and the hosted fragment is told to refresh. Page
 * start and end are reported to AnalyticalProxy in onResume and onPause.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.fragment.LikeMessageFragment;
import com.acme.travelbox.fragment.SimpleAlertDialogFragment;
import com.acme.travelbox.util.PushMessageUtils;
import com.acme.travelbox.widget.CTitleBar;

import java.util.List;

public class LikeMessageActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    /**
     * Created lazily on the first clear-all tap and reused for later taps, along with the listener
     * attached at creation.
     */
    SimpleAlertDialogFragment mDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_message);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new LikeMessageFragment()).commit();
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("获赞通知");
        titleBar.setNoRightButton();

        Button button = titleBar.getRightButton();
        button.setText(R.string.clear_all);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDialogFragment == null) {
                    mDialogFragment = SimpleAlertDialogFragment.createInstance(getString(R.string.clear_all_tip_message), getString(R.string.clear_all_tip_positive),
                            getString(R.string.clear_all_tip_negative));

                    mDialogFragment.setOnDialogClickListener(new SimpleAlertDialogFragment.OnDialogClickListener() {
                        @Override
                        public void onClick(boolean result) {

                            // true means the positive button was chosen; a negative choice does
                            // nothing.
                            if (result) {
                                PushMessageUtils.deteteAllZanMessage();


                                // The first managed fragment is cast to the LikeMessageFragment
                                // added in onCreate. The null and empty checks guard the case
                                // where the manager holds no fragments.
                                List<Fragment> fragments = getSupportFragmentManager().getFragments();

                                if (fragments != null && !fragments.isEmpty()) {
                                    ((LikeMessageFragment) fragments.get(0)).refresh();
                                }
                            }
                        }
                    });
                }

                // The same dialog instance is shown with an empty tag each time the button is
                // tapped.
                mDialogFragment.show(getSupportFragmentManager(), "");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("获赞通知");

    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("获赞通知");
    }

}
