/*
 * Lets the user switch message alerts on or off. The switch starts from the KEY_MESSAGE_ALERT
 * preference, which counts as on when it was never saved. Each tap on the row flips the switch and
 * writes its new state back to that preference. The title bar is set through the CTitleBar
 * container callback, and page timing is tracked across resume and pause.
 */
package com.acme.travelbox.chat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.chat.widget.EaseSwitchButton;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.widget.CTitleBar;

/**
 * 免打扰设置
 */
public class MessageSilentActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    private EaseSwitchButton mMessageAlertSwitchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_alert);
        mMessageAlertSwitchButton = (EaseSwitchButton) findViewById(R.id.switch_btn);
        boolean flag = PreferenceUtil.getInstance().getBooleanPreference(PreferenceUtil.KEY_MESSAGE_ALERT, true);
        if(flag){
            mMessageAlertSwitchButton.openSwitch();
        } else {
            mMessageAlertSwitchButton.closeSwitch();
        }

        RelativeLayout messageSilentLayout = (RelativeLayout) findViewById(R.id.message_silent_layout);
        messageSilentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is flipped first and its resulting state is then saved, so the stored
                // value always matches what the switch shows.
                if(mMessageAlertSwitchButton.isSwitchOpen()){
                    mMessageAlertSwitchButton.closeSwitch();
                } else {
                    mMessageAlertSwitchButton.openSwitch();
                }

                PreferenceUtil.getInstance().saveBooleanPreference(PreferenceUtil.KEY_MESSAGE_ALERT, mMessageAlertSwitchButton.isSwitchOpen());
            }
        });

    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.message_silent_click_item_text);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("设置-通知提醒");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page timing under the name that onPause ends.
        AnalyticalProxy.onPageStart("设置-通知提醒");
    }
}
