/*
 * Lists the comments received on travel notes inside a TravelNoteMessageFragment. The title bar's
 * right button opens a confirm dialog. Confirming deletes every stored travel-note message and
 * refreshes the list. Page-start and page-end analytics use the screen title on resume and pause.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.fragment.SimpleAlertDialogFragment;
import com.acme.travelbox.fragment.TravelNoteMessageFragment;
import com.acme.travelbox.util.PushMessageUtils;
import com.acme.travelbox.widget.CTitleBar;

import java.util.List;

/**
 * 游记 收到的评论列表
 */
public class TravelNoteMessageActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_note_message);
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content, new TravelNoteMessageFragment())
                    .commit();
        }
    }

    /**
     * titlebar 初始化方法
     *
     * @param titleBar
     */
    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.travels_note_comment_message_title);
        Button btn = titleBar.getRightButton();
        btn.setText(R.string.clear_all);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog and its listener are created on the first tap and reused for later
                // taps.
                if (mDialogFragment == null) {
                    mDialogFragment = SimpleAlertDialogFragment.createInstance(
                            getString(R.string.clear_all_tip_message),
                            getString(R.string.clear_all_tip_positive),
                            getString(R.string.clear_all_tip_negative)
                    );
                    mDialogFragment.setOnDialogClickListener(new SimpleAlertDialogFragment.OnDialogClickListener() {
                        @Override
                        public void onClick(boolean positiveBtn) {
                            if (positiveBtn) {
                                // Deletes first, then refreshes, so the list reloads after the
                                // messages are gone.
                                PushMessageUtils.deteteAllTravelNoteTravelNoteMessage();
                                // Casts the first fragment in the manager, which relies on the
                                // list fragment being the only or first fragment added here.
                                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                                if (fragmentList != null && !fragmentList.isEmpty()) {
                                    ((TravelNoteMessageFragment) fragmentList.get(0)).refresh();
                                }
                            }
                        }
                    });
                }
                mDialogFragment.show(getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * Lazily created by the clear-all button and kept for the activity's lifetime.
     */
    SimpleAlertDialogFragment mDialogFragment;


    @Override
    public void onResume() {
        super.onResume();
        // The same string is used for start and end, so each start is paired with an end on pause.
        AnalyticalProxy.onPageStart(getString(R.string.travels_note_comment_message_title));
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd(getString(R.string.travels_note_comment_message_title));
    }

}
