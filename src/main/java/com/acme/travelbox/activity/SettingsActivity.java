/*
 * Shows the settings screen with entries for the about page, message silencing and logout. The
 * logout and silencing entries are shown only when UserInfo holds a token. Logout runs as a
 * LogoutJob through the application's job manager, and its LogoutResultEvent is handled on the
 * main thread through EventBus. On success the chat session is logged out as well, before toLogin
 * clears user data and restarts at LoginActivity. A progress dialog opened on the tap is dismissed
 * before toLogin or any error toast.
 */
package com.acme.travelbox.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.LogoutRequest;
import com.acme.travelbox.chat.ChatHelper;
import com.acme.travelbox.chat.ui.MessageSilentActivity;
import com.acme.travelbox.event.LogoutResultEvent;
import com.acme.travelbox.job.LogoutJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.CTitleBar;
import com.easemob.EMCallBack;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SettingsActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    /**
     * Created anew on each logout tap; dismissed by onLogoutResult or the chat logout callback.
     */
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_settings);

        findViewById(R.id.action_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticalProxy.onEvent(v.getContext(), "guanyuwomen");
                Intent intent = new Intent();
                intent.setClass(SettingsActivity.this.getApplicationContext(), AboutActivity.class);
                SettingsActivity.this.startActivity(intent);
            }
        });

        // Visibility is decided once, in onCreate, from the stored token. INVISIBLE keeps the
        // button's space, while the silencing row uses GONE and collapses.
        findViewById(R.id.sign_out_button).setVisibility(
                TextUtils.isEmpty(UserInfo.getToken()) ? View.INVISIBLE: View.VISIBLE
        );
        findViewById(R.id.sign_out_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticalProxy.onEvent(v.getContext(), "tuichudenglu");
                // The dialog stays up until the logout outcome is handled in onLogoutResult.
                mProgressDialog = CProgressDialog.show(SettingsActivity.this, "", false);

                // process logout
                LogoutRequest logoutRequest = new LogoutRequest();
                // The request carries only the current user id and is queued as a background job,
                // so the click returns at once.
                logoutRequest.setUserId(UserInfo.getUId());
                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new LogoutJob(logoutRequest));
            }
        });

        findViewById(R.id.message_silent_layout).setVisibility(
                TextUtils.isEmpty(UserInfo.getToken()) ? View.GONE : View.VISIBLE
        );
        findViewById(R.id.message_silent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingsActivity.this.getApplicationContext(), MessageSilentActivity.class);
                SettingsActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar cTitleBar) {
        cTitleBar.setTitle(R.string.action_settings);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onResume(this);
        AnalyticalProxy.onPageStart("设置页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPause(this);
        AnalyticalProxy.onPageEnd("设置页面");
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLogoutResult(LogoutResultEvent event){
        // State 0 with a response body means the server answered; only then is its status checked,
        // and only status "0" signs the user out locally.
        if (event.getState() == 0 && event.getResponse() != null) {
            if (event.getResponse().getStatus().equals("0")) {
                // 退出环信登陆
                if (ChatHelper.getInstance().isLoggedIn()) {
                    // tryTimes lives in this callback instance, and onError passes the same
                    // instance to each retry, so the count spans attempts. Failures one to four
                    // retry, while the fifth gives up and goes to login anyway, for at most five
                    // logout calls.
                    EMCallBack callBack = new EMCallBack() {//回调
                        int tryTimes = 0;

                        @Override
                        public void onSuccess() {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            toLogin();
                        }

                        @Override
                        public void onProgress (int i, String s){
                        }

                        @Override
                        public void onError ( int i, String s){
                            tryTimes++;

                            // 尝试5次logout
                            if (tryTimes < 5) {
                                ChatHelper.getInstance().logout(false, this);
                            } else {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                toLogin();
                            }
                        }
                    };

                    ChatHelper.getInstance().logout(false, callBack);
                } else {
                    // With no chat session there is nothing to log out, so the flow goes straight
                    // to login.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    toLogin();
                }

            } else {
                // The server refused the logout, so the user stays signed in and sees its message.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                ToastUtil.showToast(
                        event.getResponse() != null ? event.getResponse().getMsg() : event
                                .getMessage());
            }
        } else {
            // logout request failed: hide the non-cancelable progress dialog
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            ToastUtil.showToast(
                    event.getResponse() != null ? event.getResponse().getMsg() : event
                            .getMessage());
        }
    }

    /**
     * Clears stored user info, then starts LoginActivity with NEW_TASK and CLEAR_TASK, which
     * removes the task's existing activities so back cannot return to signed-in screens.
     */
    private void toLogin() {
        UserInfo.clear();

        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
