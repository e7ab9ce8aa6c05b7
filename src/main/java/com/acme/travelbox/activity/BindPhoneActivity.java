/*
 * Binds a new phone number to the account using a texted verification code and the user's
 * password. Sending a code and binding both run as background jobs, and their results come back as
 * EventBus events handled on the main thread. While the 60-second timer runs, the send button
 * stays disabled, and it is enabled again when the timer ends. A successful bind stores the new
 * number, refreshes UserInfo, posts ChangePhoneSuccEvent and closes with RESULT_OK. The activity
 * registers with EventBus in onCreate, and onDestroy stops the timer, closes the dialog, cancels
 * the jobs and unregisters.
 */
package com.acme.travelbox.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.GetVerificationCodeRequest;
import com.acme.travelbox.bean.request.NewChangePhoneRequest;
import com.acme.travelbox.controller.EditTextMsgController;
import com.acme.travelbox.event.ChangePhoneSuccEvent;
import com.acme.travelbox.event.GetVerfCodeResultEvent;
import com.acme.travelbox.event.NewChangePhoneResultEvent;
import com.acme.travelbox.job.GetVerfCodeJob;
import com.acme.travelbox.job.NewChangePhoneJob;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private View backBtn;
    private TextView titleText;
    private EditText mPhoneEdit;
    private EditText mVerfCodeEdit;
    private TextView mPasswordEdit;
    private TextView mSendBtn;
    private TextView mCountDownTextView;
    private TextView bindBtn;
    /**
     * Set on every tick and cleared on finish; nothing in this class reads it.
     */
    private boolean isRunning;
    private String text;
    private Dialog mProgressDialog;

    /**
     * Counts down 60 seconds in 1-second steps once a code has been sent.
     */
    private CountDownTimer timer = new CountDownTimer(60*1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

            isRunning = true;
            // Shows the whole seconds left minus one; for example, with 30000 ms remaining the
            // text shows 29.
            text = getResources().getString(R.string.count_down, (millisUntilFinished / 1000) - 1);
            mCountDownTextView.setText(text);
        }

        @Override
        public void onFinish() {
            isRunning = false;
            // The countdown has its own TextView, so only here does the send button get its label
            // back and become clickable again.
            mSendBtn.setText(R.string.send_verfcode);
            mCountDownTextView.setText("");
            mSendBtn.setEnabled(true);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_bind_phone);
        mPhoneEdit = (EditText) findViewById(R.id.phone);
        mVerfCodeEdit = (EditText) findViewById(R.id.verfcode);
        mPasswordEdit = (EditText) findViewById(R.id.password);
        mSendBtn = (TextView) findViewById(R.id.send_vercode);
        mCountDownTextView = (TextView) findViewById(R.id.count_down);
        backBtn =  findViewById(R.id.back_img);
        titleText =  (TextView) findViewById(R.id.title_text);
        bindBtn =  (TextView) findViewById(R.id.bind_btn);
        mSendBtn.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        titleText.setText(getString(R.string.social_bind_phone));
        // Tapping the empty page area hides the keyboard and clears focus from all three fields.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                        0);

                mPhoneEdit.clearFocus();
                mVerfCodeEdit.clearFocus();
                mPasswordEdit.clearFocus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mSendBtn) {
            if (isPhoneVaild()) {
                senVerCode();
            }
        } else if (v == bindBtn) {
            // All three checks run only while the earlier ones pass, so one tap shows at most one
            // field error message.
            if(isPhoneVaild()&&isVercodeValid()&&isPasswordValid()){
                bindNewPhone();
            }
        } else if (v == backBtn) {
            finish();
        }
    }

    private boolean isPhoneVaild() {
        boolean isValid = true;
        // Accepts exactly 11 characters beginning with "1"; a 10-character entry or one starting
        // with "2" shows the phone error.
        if (mPhoneEdit.getText().length() != 11 || !mPhoneEdit.getText().toString().startsWith("1")) {
            isValid = false;
            EditTextMsgController.getInstance().showMsg(mPhoneEdit, R.string.phone_mun_error);
        }
        return isValid;
    }

    private boolean isVercodeValid() {
        boolean isValid = true;

        // Only the length is checked: "1234" passes and "123" fails.
        if (mVerfCodeEdit.getText().length() < 4) {
            isValid = false;
            EditTextMsgController.getInstance().showMsg(mVerfCodeEdit, R.string.verfcode_format_error);
        }

        return isValid;
    }

    private boolean isPasswordValid() {
        boolean isValid = true;

        if(mPasswordEdit.getText().length() == 0) {
            isValid = false;
            EditTextMsgController.getInstance().showMsg(mPasswordEdit, R.string.login_password_empty_error);
        }
        return isValid;
    }
    private void senVerCode() {
        // The button stays disabled until onGetVerfCodeResultEvent decides whether a retry is
        // allowed.
        mSendBtn.setText(R.string.sending);
        mSendBtn.setEnabled(false);
        GetVerificationCodeRequest request = new GetVerificationCodeRequest();
        request.setMobile(mPhoneEdit.getText().toString());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetVerfCodeJob(request));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetVerfCodeResultEvent(GetVerfCodeResultEvent event) {
        // On success the button stays disabled for the whole countdown, and the timer's onFinish
        // is what enables it again.
        mSendBtn.setEnabled(false);
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            startCountDown();
        } else {
            mSendBtn.setText("重新发送");
            mSendBtn.setEnabled(true);
            // When there is no response, the event's own message is shown in its place.
            ToastUtil.showToast(event.getResponse() == null? event.getMessage(): event.getResponse().getMsg());
        }
    }

    private void bindNewPhone() {
        // The dialog is created on the first bind and only shown again on later ones; the result
        // handler dismisses it.
        if (mProgressDialog == null) {
            mProgressDialog = CProgressDialog.show(this, "", false);
        } else {
            mProgressDialog.show();
        }
        NewChangePhoneRequest request = new NewChangePhoneRequest();
        request.setCheckCode(mVerfCodeEdit.getText().toString());
        request.setNewPhoneNum(mPhoneEdit.getText().toString());
        request.setOldPhoneNum(UserInfo.getMobile());
        request.setPassword(mPasswordEdit.getText().toString());
        NewChangePhoneJob job = new NewChangePhoneJob(request);
        // The request itself is the job's tag; the result handler casts event.getTag() back to it
        // to read the new number.
        job.setTag(request);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangePhoneResultEvent(NewChangePhoneResultEvent event) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            NewChangePhoneRequest request = (NewChangePhoneRequest)event.getTag();
            String type = event.getResponse().getType();
            // Response type "0" means the bind succeeded, "1" a wrong code and "2" a number
            // already in use; any other type does nothing.
            if ("0".equals(type)) {
                PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_MOBILE, mPhoneEdit.getText().toString());
                UserInfo.refresh();
                ToastUtil.showToast(getString(R.string.modify_success));
                setResult(RESULT_OK);
                EventBus.getDefault().post(new ChangePhoneSuccEvent(request.getNewPhoneNum()));
                PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_MOBILE, request.getNewPhoneNum());
                finish();
            } else if ("1".equals(type)) {
                ToastUtil.showToast(getString(R.string.verfcode_error));
            } else if ("2".equals(type)) {
                ToastUtil.showToast(getString(R.string.mobile_used));
            }
        } else {
            String message = event.getResponse() == null? event.getMessage(): event.getResponse().getMsg();
            Toast.makeText(getApplicationContext(),message, Toast.LENGTH_LONG).show();
        }
    }

    private void startCountDown() {

        // Starting the shared timer restarts it from 60 seconds.
        timer.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cancels any queued jobs carrying these tags so that no result arrives for an activity
        // that is being destroyed.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "new_change_phone_job_tag");
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_verf_code_job_tag");

        EventBus.getDefault().unregister(this);

    }

}
