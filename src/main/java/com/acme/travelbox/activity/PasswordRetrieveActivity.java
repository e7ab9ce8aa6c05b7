/*
 * Resets a forgotten password through background jobs whose results come back as EventBus events
 * handled on the main thread. Asking for a code first checks that the phone number is registered.
 * Only then is a verification code requested, and a successful send starts a countdown of about 60
 * seconds that keeps the get-code view disabled. Submitting validates the whole form, shows a
 * progress dialog and sends the phone, the code and the password passed through MD5Util.getMD5Str.
 * A successful result closes the screen.
 */
package com.acme.travelbox.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.ChangePasswordRequest;
import com.acme.travelbox.bean.request.CheckMobileUsedRequest;
import com.acme.travelbox.bean.request.GetVerificationCodeRequest;
import com.acme.travelbox.controller.EditTextMsgController;
import com.acme.travelbox.event.ChangPasswordResultEvent;
import com.acme.travelbox.event.CheckMobileUsedResultEvent;
import com.acme.travelbox.event.GetVerfCodeResultEvent;
import com.acme.travelbox.job.ChangePasswrodJob;
import com.acme.travelbox.job.CheckMobileUsedJob;
import com.acme.travelbox.job.GetVerfCodeJob;
import com.acme.travelbox.util.MD5Util;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.CTitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Timer;
import java.util.TimerTask;

public class PasswordRetrieveActivity extends BaseActivity implements View.OnClickListener, CTitleBar.CTitleBarContainer {
    private EditText mPhoneEdit;
    private EditText mVerfCodeEdit;
    private EditText mPasswordEdit;
    private EditText mRepasswordEdit;
    private View mSubmitBtn;
    private TextView mGetCodeView;

    /**
     * timer drives the countdown; delay holds the seconds left, starts at 60 and is reset only
     * when the count reaches zero.
     */
    private Timer timer;
    private int delay = 60;

    private Dialog mProgressDialog;
    private View mBackBtn;
    private ScrollView mFormContianer;
    private TextView mCountDownTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, before any click can queue a job whose result event has to reach this
        // instance.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_password_retrieve);
        mPhoneEdit = (EditText) findViewById(R.id.phone);
        mVerfCodeEdit = (EditText) findViewById(R.id.password);
        mPasswordEdit = (EditText) findViewById(R.id.password_1);
        mRepasswordEdit = (EditText) findViewById(R.id.password_2);
        mSubmitBtn = findViewById(R.id.register);
        mSubmitBtn.setOnClickListener(this);
        mGetCodeView = (TextView) findViewById(R.id.retrieve_password);
        mBackBtn = findViewById(R.id.back_btn);
        mFormContianer = (ScrollView) findViewById(R.id.login_form);
        mCountDownTextView = (TextView) findViewById(R.id.count_down);
        // Tapping empty space hides the keyboard via the decor view's token and moves focus to the
        // scroll container, pulling it off whichever field had it.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                mFormContianer.requestFocus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            finish();
        } else if (v == mGetCodeView) {
            // Disabled at once so a second tap cannot queue another check while one is pending;
            // the result handlers turn it back on.
            mGetCodeView.setEnabled(false);
            checkPhoneRegisterAndGetVerfCode();
        } else if (v == mSubmitBtn) {
            if (validCheck()) {
                submit();
            }
        }
    }

    private boolean validCheck() {
        boolean result = false;
        if (mPhoneEdit.getText().length() == 0) {
            EditTextMsgController.getInstance().showMsg(mPhoneEdit, R.string.register_phone_hint);
        } else if (mPhoneEdit.getText().length() != 11 || !mPhoneEdit.getText().toString().startsWith("1")) {
            EditTextMsgController.getInstance().showMsg(mPhoneEdit, R.string.phone_mun_error);
        } else if (mVerfCodeEdit.getText().length() == 0) {
            EditTextMsgController.getInstance().showMsg(mVerfCodeEdit, R.string.register_verfcode_hint);
        } else if (mVerfCodeEdit.getText().length() < 4) {
            EditTextMsgController.getInstance().showMsg(mVerfCodeEdit, R.string.verfcode_format_error);
        } else if (mPasswordEdit.getText().length() == 0) {
            EditTextMsgController.getInstance().showMsg(mPasswordEdit, R.string.password_1_empty_message);
        } else if (mPasswordEdit.getText().length() < 6) {
            EditTextMsgController.getInstance().showMsg(mPasswordEdit, R.string.password_error_lenght);
            mPasswordEdit.requestFocus();
        } else if (mRepasswordEdit.getText().length() == 0) {
            EditTextMsgController.getInstance().showMsg(mRepasswordEdit, R.string.password_2_empty_message);
        } else if (mRepasswordEdit.getText().length() < 6) {
            EditTextMsgController.getInstance().showMsg(mRepasswordEdit, R.string.password_error_lenght);
        } else if (!mPasswordEdit.getText().toString().equals(mRepasswordEdit.getText().toString())) {
            EditTextMsgController.getInstance().showMsg(mRepasswordEdit, R.string.password_error_equals);
        } else {
            result = true;
        }
        return result;
    }


    /**
     * First step of getting a code: the result arrives in onCheckMobileUsedResultEvent, which
     * calls getVerfCode only for a registered number.
     */
    private void checkPhoneRegisterAndGetVerfCode() {
        CheckMobileUsedRequest request = new CheckMobileUsedRequest();
        request.setMobile(mPhoneEdit.getText().toString());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new CheckMobileUsedJob(request));
    }

    private void getVerfCode() {
        GetVerificationCodeRequest request = new GetVerificationCodeRequest();
        request.setMobile(mPhoneEdit.getText().toString());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetVerfCodeJob(request));
        // The view shows the sending text and stays disabled until onGetVerfCodeResultEvent resets
        // both.
        mGetCodeView.setText(R.string.sending);
        mGetCodeView.setEnabled(false);
    }


    /**
     * Any earlier timer is cancelled first so only one ever ticks; two would make the count drop
     * twice a second. The first tick fires at once, then one every 1000 ms, each posted from the
     * timer thread as a CountDownEvent.
     */
    private void startCountDown() {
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


    /**
     * Stops further CountDownEvents; the reference is kept, and cancelling an already-cancelled
     * Timer has no effect.
     */
    private void stopCountDown() {
        if (timer != null) {
            timer.cancel();
        }
    }


    private void submit() {
        mProgressDialog = CProgressDialog.show(this, "", false);
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.setMobile(mPhoneEdit.getText().toString());
        request.setCheckCode(mVerfCodeEdit.getText().toString());
        // What is sent is the output of MD5Util.getMD5Str on the first password field, not the
        // typed text.
        request.setPass(MD5Util.getMD5Str(mPasswordEdit.getEditableText().toString()));
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new ChangePasswrodJob(request));
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.retrieve_title);
        titleBar.setNoRightButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops result and countdown events reaching a destroyed activity, stopping
        // the timer ends the ticks, and a dialog still showing is dismissed so its window does not
        // outlive the activity.
        EventBus.getDefault().unregister(this);
        stopCountDown();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetVerfCodeResultEvent(GetVerfCodeResultEvent event) {
        mGetCodeView.setText("重新发送");
        mGetCodeView.setEnabled(true);
        // Success means state 0 with response status "0"; otherwise the toast shows the response's
        // msg when a response exists, or the event's own message. The view is re-enabled above,
        // but the countdown's immediate first tick disables it again.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            startCountDown();
        } else {
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangePasResult(ChangPasswordResultEvent e) {
        // Dismissed whatever the outcome; on failure the form stays open for another try.
        mProgressDialog.dismiss();
        if (e.getState() == 0 && e.getResponse().getStatus().equals("0")) {
            Toast.makeText(getApplicationContext(), "重置密码成功", Toast.LENGTH_LONG).show();
            finish();
        } else {
            ToastUtil.showToast(e.getResponse() == null ? e.getMessage() : e.getResponse().getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCheckMobileUsedResultEvent(CheckMobileUsedResultEvent event) {
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            // For an unregistered number no code is requested; a toast says so and the view is
            // enabled again.
            if (!event.getResponse().getIsMobileUsed()) {
                Toast.makeText(getApplicationContext(), R.string.mobile_unused, Toast.LENGTH_LONG).show();
                mGetCodeView.setEnabled(true);
            } else {
                getVerfCode();
            }
        } else {
            ToastUtil.showToast(event.getResponse() != null ? event.getResponse().getMsg() : event.getMessage());
            mGetCodeView.setEnabled(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(CountDownEvent event) {
        // Worked count: delay starts at 60, so the immediate first tick shows 59 and the tick
        // about 59 seconds later reaches 0. That tick cancels the timer, clears the text, restores
        // the get-code label and resets delay to 60 for the next send.
        delay--;
        String text = getResources().getString(R.string.count_down, delay);
        mCountDownTextView.setText(text);
        if (delay <= 0) {
            timer.cancel();
            mCountDownTextView.setText("");
            mGetCodeView.setEnabled(true);
            mGetCodeView.setText(R.string.send_verfcode);
            delay = 60;
        } else {
            mGetCodeView.setEnabled(false);
        }
    }

    /**
     * Empty marker posted once per timer tick; being static, it keeps no reference to the
     * activity.
     */
    static class CountDownEvent {
    }
}
