/*
 * Drives a phone-plus-SMS-code login screen: it binds the phone field, code field, send button and
 * countdown label from the given activity, validates input, and enqueues background jobs to send
 * the code and to log in. Results come back as EventBus events handled on the main thread. A
 * successful send starts a Timer whose one-second ticks are posted as CountDownEvent and counted
 * down in delay. The owner must call clear() to unregister and stop the timer.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.BaseActivity;
import com.acme.travelbox.activity.UserInfoEditActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.CodeLoginRequest;
import com.acme.travelbox.bean.request.GetVerificationCodeRequest;
import com.acme.travelbox.event.GetVerfCodeResultEvent;
import com.acme.travelbox.event.LoginResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.job.GetVerfCodeJob;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码登陆逻辑层
 */
public class CodeLoginController implements View.OnClickListener {

    // 验证码倒数时间(秒)
    private int delay = 60;
    private TextView mSendVrefcodeBtn;
    private EditText mMobileEdit;
    private EditText mVerfCodeEdit;
    private BaseActivity mParent;
    private TextView mCountDownTextView;
    /**
     * Created anew by each startCountDown call, and cancelled either when the countdown reaches
     * zero or in clear().
     */
    private Timer timer;

    public CodeLoginController(Activity parent) {
        // Registration comes first so the result and countdown handlers are live as soon as the
        // controller exists; clear() undoes it.
        EventBus.getDefault().register(this);
        mMobileEdit = ((EditText) parent.findViewById(R.id.code_phone));
        mMobileEdit.setText(UserInfo.getMobile());
        mVerfCodeEdit = (EditText) parent.findViewById(R.id.verify_code);
        mSendVrefcodeBtn = ((TextView) parent.findViewById(R.id.send_code));
        mSendVrefcodeBtn.setOnClickListener(this);
        // The cast means the parent must be a BaseActivity, which supplies the showProgress used
        // by submit().
        mParent = (BaseActivity) parent;
        mCountDownTextView = (TextView) parent.findViewById(R.id.count_down);
    }

    @Override
    public void onClick(View v) {
        if (v == mSendVrefcodeBtn) {
            if (phoneValidCheck()) {
                // Disabled before the request so repeated taps cannot enqueue several code jobs;
                // onGetVerfCodeResultEvent re-enables it.
                v.setEnabled(false);
                getVerfcode();

                //统计事件
                AnalyticalProxy.onEvent(v.getContext(), "155");
            }
        }
    }

    public String getPhone() {
        return mMobileEdit.getText().toString();
    }

    // 验证手机号码和验证码
    public boolean validCheck() {
        return phoneValidCheck() && verfValidCheck();
    }

    public boolean phoneValidCheck() {
        // Accepts exactly 11 characters beginning with "1", so "13800000000" passes, while a
        // 10-digit number or one starting with "2" shows the phone error next to the field.
        if (mMobileEdit.getText().length() != 11 || !mMobileEdit.getText().toString().startsWith("1")) {
            EditTextMsgController.getInstance().showMsg(mMobileEdit, R.string.phone_mun_error);
            return false;
        }
        return true;
    }

    private boolean verfValidCheck() {
        // Codes of 3 characters or fewer are rejected: an empty field gets the empty-code message,
        // and 1 to 3 characters get the format-error message.
        if (mVerfCodeEdit.getText().length() <= 3) {
            EditTextMsgController.getInstance().showMsg(this.mVerfCodeEdit,
                    mVerfCodeEdit.length() == 0 ? R.string.verfcode_empty_message : R.string.verfcode_format_error);
            return false;
        }
        return true;
    }

    /**
     * 发送验证码
     */
    private void getVerfcode() {
        GetVerificationCodeRequest ar = new GetVerificationCodeRequest();
        ar.setMobile(mMobileEdit.getText().toString());
        // The job runs off the main thread, and its outcome arrives later as a
        // GetVerfCodeResultEvent.
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetVerfCodeJob(ar));
        mSendVrefcodeBtn.setText(R.string.sending);
        mSendVrefcodeBtn.setEnabled(false);
    }

    /**
     * 提交登陆请求
     */
    public void submit() {
        CodeLoginRequest ar = new CodeLoginRequest();
        ar.setMobile(mMobileEdit.getText().toString());
        ar.setCheckCode(mVerfCodeEdit.getText().toString());
        TravelboxApplication.getAppInstance().getJobManager()
                .addJobInBackground(new BaseRequestJob<>(ar, new LoginResultEvent(), LoginResultEvent.class.getSimpleName()));
        mParent.showProgress("", false);
    }

    public void onVerfcodePass(String token) {

        Intent intent = new Intent();
        // Sends a random 10-character string as the password along with the token and phone; the
        // result returns to the parent under request code 1.
        intent.putExtra("password", StrUtil.getRandomString(10));
        intent.putExtra("token", token);
        intent.putExtra("phone", mMobileEdit.getText().toString());
        intent.setClass(mParent, UserInfoEditActivity.class);
        mParent.startActivityForResult(intent, 1);
    }

    private void startCountDown() {
        timer = new Timer();
        // The first run is immediate (delay 0), then one every 1000 ms on the Timer's own thread;
        // the tick is only posted through EventBus, and the UI work happens in the main-thread
        // handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Stops posting ticks once the parent is finishing, although the timer itself
                // keeps running until cancelled.
                if (!mParent.isFinishing()) {
                    EventBus.getDefault().post(new CountDownEvent());
                }
            }
        }, 0, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetVerfCodeResultEvent(GetVerfCodeResultEvent event) {
        // Re-enables the button whatever the outcome; on success the first countdown tick, fired
        // right away, disables it again.
        mSendVrefcodeBtn.setText("重新发送");
        mSendVrefcodeBtn.setEnabled(true);
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            startCountDown();
        } else {

            // Prefers the server's message when a response exists, and falls back to the event's
            // own message otherwise.
            ToastUtil.showToast(event.getResponse() != null ? event.getResponse().getMsg() : event.getMessage());
        }
    }

    /**
     * The event carries no source, so every registered controller receives every posted
     * CountDownEvent.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(CountDownEvent event) {
        // Trace: delay starts at 60, so the immediate first tick shows 59. The sixtieth tick
        // brings it to 0, cancels the timer, clears the label, restores the send button and resets
        // delay to 60 for the next send.
        delay--;
        String text = mParent.getString(R.string.count_down, delay);
        mCountDownTextView.setText(text);
        if (delay <= 0) {
            timer.cancel();
            mCountDownTextView.setText("");
            mSendVrefcodeBtn.setEnabled(true);
            mSendVrefcodeBtn.setText(R.string.send_verfcode);
            delay = 60;
        } else {
            mSendVrefcodeBtn.setEnabled(false);
        }

    }

    /**
     * 清理资源
     */
    public void clear() {
        // Call this when the screen goes away: EventBus keeps a reference to this controller until
        // it is unregistered, and a running Timer would keep ticking.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Empty marker event whose type alone routes a timer tick to onEventMainThread.
     */
    static class CountDownEvent {
    }
}
