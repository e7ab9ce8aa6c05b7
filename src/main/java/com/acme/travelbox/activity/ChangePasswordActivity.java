/*
 * Changes the signed-in user's password using a verification code requested for the mobile number
 * in UserInfo. The send button queues GetVerfCodeJob and starts a Timer that posts a
 * CountDownEvent every second. The main-thread handler decrements delay, keeps the send button
 * disabled and shows the remaining seconds until it reaches zero. The save button validates both
 * fields, then queues ChangePasswrodJob with the mobile, the code and the MD5Util digest of the
 * new password. On success the stored user info is cleared and LoginActivity starts; otherwise a
 * toast shows the error. onDestroy unregisters from the bus, dismisses a visible dialog and
 * cancels the timer.
 */
package com.acme.travelbox.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.ChangePasswordRequest;
import com.acme.travelbox.bean.request.GetVerificationCodeRequest;
import com.acme.travelbox.controller.EditTextMsgController;
import com.acme.travelbox.event.ChangPasswordResultEvent;
import com.acme.travelbox.job.ChangePasswrodJob;
import com.acme.travelbox.job.GetVerfCodeJob;
import com.acme.travelbox.util.MD5Util;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.CTitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Timer;
import java.util.TimerTask;

public class ChangePasswordActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {

    /**
     * Fieldless tick event. Routing ticks through EventBus with MainThread mode moves them off the
     * Timer thread onto the thread where views may be changed.
     */
    static class CountDownEvent {
    }

    private EditText mNewPasswordEdit;
    private TextView mCountDownTextView;
    private EditText mVerfCodeEdit;
    private TextView mSendBtn;
    private View mSaveBtn;
    /**
     * Seconds left in the resend countdown, reset to 60 when it runs out. The first tick fires at
     * once and takes it to 59, so the label shows 59 immediately.
     */
    private int delay = 60;
    private Timer timer;
    private Dialog mProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_change_password);
        mNewPasswordEdit = (EditText) findViewById(R.id.new_password);
        mVerfCodeEdit = (EditText) findViewById(R.id.verfcode);
        mVerfCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Moves the cursor to the end of any code already typed when the field gains
                // focus.
                if (hasFocus && mVerfCodeEdit.length() > 0) {
                    mVerfCodeEdit.setSelection(mVerfCodeEdit.length());
                }
            }
        });
        mSendBtn = (TextView) findViewById(R.id.send_vercode);
        mCountDownTextView = (TextView) findViewById(R.id.count_down);
        mSendBtn.setOnClickListener(this);
        mSaveBtn = findViewById(R.id.save);
        mSaveBtn.setOnClickListener(this);
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.change_password_title);
        titleBar.setNoRightButton();
    }

    @Override
    public void onClick(View v) {
        if (v == mSendBtn) {
            senVerCode();
        } else if (v == mSaveBtn) {
            if (validCheck()) {
                changePassword();
            }
        }
    }

    private boolean validCheck() {
        if (mNewPasswordEdit.getText().length() == 0) {
            EditTextMsgController.getInstance().showMsg(mNewPasswordEdit, R.string.password_1_empty_message);
            return false;
        }

        // Passwords of 1 to 5 characters are rejected here; the empty case was caught above with
        // its own message.
        if (mNewPasswordEdit.length() < 6) {
            EditTextMsgController.getInstance().showMsg(mNewPasswordEdit, R.string.password_error_lenght);
            return false;
        }

        if (mVerfCodeEdit.getText().length() == 0) {
            EditTextMsgController.getInstance().showMsg(mVerfCodeEdit, R.string.verfcode_empty_message);
            return false;
        }

        // Codes of 1 to 3 characters fail; no upper bound or digit check is made here.
        if (mVerfCodeEdit.getText().length() < 4) {
            EditTextMsgController.getInstance().showMsg(mVerfCodeEdit, R.string.verfcode_format_error);
            return false;
        }
        return true;
    }

    private void senVerCode() {
        GetVerificationCodeRequest verfCodeReq = new GetVerificationCodeRequest();
        verfCodeReq.setMobile(UserInfo.getMobile());
        TravelboxApplication.getAppInstance().getJobManager().
                addJobInBackground(new GetVerfCodeJob(verfCodeReq));
        // The countdown starts as soon as the job is queued, independent of how the request later
        // turns out.
        startCountDown();
    }

    private void changePassword() {
        mProgressDialog = CProgressDialog.show(this, "", false);
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.setMobile(UserInfo.getMobile());
        request.setCheckCode(mVerfCodeEdit.getText().toString());
        // Only the MD5Util digest of the new password goes into the request, not the typed text.
        request.setPass(MD5Util.getMD5Str(mNewPasswordEdit.getEditableText().toString()));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new ChangePasswrodJob(request));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onVerfCodeCheckSuc(ChangPasswordResultEvent result) {
        mProgressDialog.dismiss();
        if (result.getState() == 0 && result.getResponse().getStatus().equals("0")) {
            // Clearing UserInfo before opening LoginActivity means the user must sign in again.
            UserInfo.clear();
            Intent i = new Intent();
            i.setClass(this, LoginActivity.class);
            startActivity(i);
            finish();
        } else {
            ToastUtil.showToast(result.getResponse() != null?
                    result.getResponse().getMsg() : result.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(CountDownEvent event) {
        String content = "";
        // Example: from 60, ticks show 59, 58 … 1 with the send button disabled. The tick that
        // reaches 0 cancels the timer, re-enables the button, blanks the label and resets delay to
        // 60.
        delay--;
        if (delay <= 0) {
            timer.cancel();
            mSendBtn.setEnabled(true);
            delay = 60;
        } else {
            mSendBtn.setEnabled(false);
            content = getResources().getString(R.string.count_down, delay);
        }
        mCountDownTextView.setText(content);
    }

    private void startCountDown() {
        // Cancelling an earlier timer leaves only one task posting ticks, so two timers never
        // decrement delay at the same time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new CountDownEvent());
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}
