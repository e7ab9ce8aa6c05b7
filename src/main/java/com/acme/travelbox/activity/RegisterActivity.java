/*
 * Drives the first step of phone registration: the user enters a mobile number, asks for an SMS
 * verification code, then submits the code for checking. Each network step is queued as a
 * background job on the application's job manager. Its result comes back as an EventBus event
 * handled on the main thread, so the activity must stay registered on the bus from onCreate to
 * onDestroy. Sending a code takes two hops, a used-number check and then the code request, and a
 * successful request starts a one-second countdown. A passed code check opens the password screen,
 * and when that screen returns OK this one finishes with OK too.
 */
package com.acme.travelbox.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.CheckMobileUsedRequest;
import com.acme.travelbox.bean.request.CheckVerifyCodeRequest;
import com.acme.travelbox.bean.request.GetVerificationCodeRequest;
import com.acme.travelbox.bean.request.WinXinInfoBean;
import com.acme.travelbox.controller.EditTextMsgController;
import com.acme.travelbox.event.CheckMobileUsedResultEvent;
import com.acme.travelbox.event.CheckVerfCodeResultEvent;
import com.acme.travelbox.event.GetVerfCodeResultEvent;
import com.acme.travelbox.job.CheckMobileUsedJob;
import com.acme.travelbox.job.CheckVerifyCodeJob;
import com.acme.travelbox.job.GetVerfCodeJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.CTitleBar;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, CTitleBar.CTitleBarContainer {
    private final String TAG = "Register";

    private EditText mMobileEdit;                   // 手机号码EditText
    private EditText mVerfCodeEdit;                 // 验证码EditText
    private TextView mSubmitBtn;                    // 提交按钮
    private TextView mSendVrefcodeBtn;              // 发送验证码按钮
    private TextView mCountDownTextView;            // 发送验证码,倒计时
    /**
     * Repeating timer whose task only posts CountDownEvent; all UI work happens in the event
     * handler on the main thread. A new instance replaces the old one for each countdown.
     */
    private Timer timer;                            // 定时器
    /**
     * Created on the first submit and reused afterwards; dismissed by the code-check result
     * handler and in onDestroy.
     */
    private Dialog mProgressDialog;
    private boolean isThirdPartLogin = false;       // 是否第三方登录
    /**
     * Read from the "WeiXinInfo" intent extra; null when the screen was opened without it, and
     * forwarded to the password screen as "weixin".
     */
    private WinXinInfoBean mWeiXinInfo = null;      // 如果是第三方登录，就设置为微信信息


    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end analytics calls are paired across onResume and onPause so each visit
        // is recorded as one page view.
        AnalyticalProxy.onPageStart("注册页面");
        AnalyticalProxy.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("注册页面");
        AnalyticalProxy.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any job can be queued so that the jobs' result events reach the
        // handlers below; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_register);

        mMobileEdit = (EditText) findViewById(R.id.phone);
        // Pre-fills the mobile number held by UserInfo.
        mMobileEdit.setText(UserInfo.getMobile());

        mVerfCodeEdit = (EditText) findViewById(R.id.password);

        mSendVrefcodeBtn = (TextView) findViewById(R.id.retrieve_password);
        mSendVrefcodeBtn.setOnClickListener(this);

        mCountDownTextView = (TextView) findViewById(R.id.count_down);

        mSubmitBtn = (TextView) findViewById(R.id.register);
        mSubmitBtn.setOnClickListener(this);

        // 如果是微信登录，进到这个界面，就需要设置微信数据
        mWeiXinInfo = (WinXinInfoBean) getIntent().getSerializableExtra("WeiXinInfo");

        // Tapping the background hides the soft keyboard and drops focus from both fields, but
        // only when one of them is focused.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mMobileEdit.isFocused() || mVerfCodeEdit.isFocused()) {

                    InputMethodManager imm = (InputMethodManager) RegisterActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(RegisterActivity.this.getWindow().getDecorView().getWindowToken(), 0);

                    mMobileEdit.clearFocus();
                    mVerfCodeEdit.clearFocus();
                }

            }

        });

        // 你已经阅读并同意《服务条款》部分增加超连接 跳转协议页面
        TextView protocolTextView = (TextView) findViewById(R.id.user_protol);
        String accStr = getString(R.string.user_protocol);
        SpannableString accSpanbleStr = new SpannableString(accStr);
        // The link, size and colour spans all run from the start of this marker to the end of the
        // string, so the resource text is expected to contain the marker, and any text after it is
        // styled as part of the link.
        final int index = accStr.indexOf("《服务条款》");
        accSpanbleStr.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {// 单击的响应事件
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), ProtocolActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {// 对TextPaint进行设置
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);    //去除超链接的下划线

            }
        }, index, accStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        //设置字体
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        // 13sp is converted to pixels with the display's scaled density, for example 13 × 2.0 = 26
        // px, then truncated to int for AbsoluteSizeSpan.
        accSpanbleStr.setSpan(new AbsoluteSizeSpan((int) size), index, accStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // 设置字体颜色
        accSpanbleStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa940")), index, accStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
        protocolTextView.setText(accSpanbleStr);

    }

    @Override
    public void onBackPressed() {

        if (isThirdPartLogin) {
            isThirdPartLogin = false;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // The send button is disabled at once so repeated taps cannot queue several checks; every
        // branch of the later result handlers re-enables it.
        if (v == mSendVrefcodeBtn && phoneValidCheck()) {
            AnalyticalProxy.onEvent(this, "fasongyanzhengma");
            v.setEnabled(false);
            checkPhoneRegisterAndGetVerfCode();
        } else if (v == mSubmitBtn && phoneValidCheck() && verfValidCheck()) {
            AnalyticalProxy.onEvent(this, "161");
            submit();
        }
    }

    private boolean phoneValidCheck() {

        boolean ret = true;

        // Accepts exactly 11 characters beginning with "1": 13812345678 passes, while 23812345678
        // or a 10-character number fails. The remaining characters are not checked here.
        if (mMobileEdit.getText().length() != 11 || !mMobileEdit.getText().toString().startsWith("1")) {
            ret = false;
            EditTextMsgController.getInstance().showMsg(mMobileEdit, R.string.phone_mun_error);
        }

        return ret;
    }

    private boolean verfValidCheck() {

        boolean ret = true;

        // Only a minimum length of 4 is enforced; an empty field gets its own message and 1 to 3
        // characters get the format message.
        if (mVerfCodeEdit.getText().length() < 4) {
            ret = false;
            EditTextMsgController.getInstance().showMsg(mVerfCodeEdit, mVerfCodeEdit.length() == 0 ? R.string.verfcode_empty_message : R.string.verfcode_format_error);
        }

        return ret;
    }

    /**
     * 检查电话号码是否注册
     */
    private void checkPhoneRegisterAndGetVerfCode() {

        CheckMobileUsedRequest request = new CheckMobileUsedRequest();
        request.setMobile(mMobileEdit.getText().toString());
        // The result arrives as CheckMobileUsedResultEvent, whose handler calls getVerfcode only
        // for a number not yet used.
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new CheckMobileUsedJob(request));

    }

    private void getVerfcode() {
        GetVerificationCodeRequest request = new GetVerificationCodeRequest();
        request.setMobile(mMobileEdit.getText().toString());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetVerfCodeJob(request));

        // The button shows a sending label and stays disabled until onGetVerfCodeResultEvent
        // resets it.
        mSendVrefcodeBtn.setText(R.string.sending);
        mSendVrefcodeBtn.setEnabled(false);
    }

    private void submit() {

        CheckVerifyCodeRequest request = new CheckVerifyCodeRequest();
        request.setMobile(mMobileEdit.getText().toString());
        request.setVerficationCode(mVerfCodeEdit.getText().toString());

        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new CheckVerifyCodeJob(request));

        if (mProgressDialog == null) {
            mProgressDialog = CProgressDialog.show(this, "", false);
        } else {
            mProgressDialog.show();
        }

    }

    private void onVerfcodePass(String token) {
        Intent intent = new Intent();
        intent.putExtra("token", token);
        intent.putExtra("phone", mMobileEdit.getText().toString());
        intent.putExtra("weixin", mWeiXinInfo);
        intent.setClass(getApplicationContext(), PassWordActivity.class);
        // Request code 1 is matched in onActivityResult, so an OK result from the password screen
        // also closes this screen.
        startActivityForResult(intent, 1);

    }

    /**
     * Seconds left in the countdown; decremented before display and reset to 60 when it reaches
     * zero.
     */
    private int delay = 60;

    private void startCountDown() {
        // Cancelling any earlier timer keeps a single schedule posting ticks.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick fires immediately and then every 1000 ms, so the label shows 59 at once
        // and reaches 0 after 59 more seconds.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Stops posting once finish() has been called, before onDestroy cancels the timer.
                if (!isFinishing()) {
                    EventBus.getDefault().post(new CountDownEvent());
                }
            }
        }, 0, 1000);
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.register_activity_title);
        titleBar.setNoRightButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isThirdPartLogin = false;
        // Drops queued jobs carrying these tags so they do not run for a closed screen;
        // unregistering next stops late result events from reaching this activity.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ALL, "get_verf_code_job_tag");
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ALL, "check_verf_code_job_tag");
        EventBus.getDefault().unregister(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetVerfCodeResultEvent(GetVerfCodeResultEvent event) {
        mSendVrefcodeBtn.setText("重新发送");
        mSendVrefcodeBtn.setEnabled(true);
        // Success needs both a job state of 0 and a server status of "0". Otherwise the toast
        // shows the server message when a response exists, or else the event's own message.
        if (event.getState() == 0 &&
                event.getResponse().getStatus().equals("0")) {
            startCountDown();
        } else {
            ToastUtil.showToast(event.getResponse() != null ? event.getResponse().getMsg() : event.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(CountDownEvent event) {
        // Decrement comes first, so a fresh count of 60 displays 59. At 0 the timer stops, the
        // label clears, the send button returns to its normal text and enabled state, and delay is
        // reset for the next round.
        delay--;
        String text = getResources().getString(R.string.count_down, delay);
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

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onVerfCodeCheckResultEvent(CheckVerfCodeResultEvent event) {

        // Dismissed before branching, so the progress dialog closes on success and on failure
        // alike.
        mProgressDialog.dismiss();

        if (event.getState() == 0 &&
                event.getResponse().getStatus().equals("0")) {
            onVerfcodePass(event.getResponse().getToken());
        } else {
            ToastUtil.showToast(event.getResponse() != null ? event.getResponse().getMsg() : event.getMessage());
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCheckMobileUsedResultEvent(CheckMobileUsedResultEvent event) {
        if (event.getState() == 0 &&
                event.getResponse().getStatus().equals("0")) {
            // A used number re-enables the send button and shows a long toast; an unused one moves
            // on to requesting the code.
            if (event.getResponse().getIsMobileUsed()) {
                Toast.makeText(getApplicationContext(), R.string.mobile_used, Toast.LENGTH_LONG).show();
                mSendVrefcodeBtn.setEnabled(true);
            } else {
                getVerfcode();
            }

        } else {
            // 检查失败时恢复发送按钮，允许重试
            mSendVrefcodeBtn.setEnabled(true);
            ToastUtil.showToast(event.getResponse() != null ? event.getResponse().getMsg() : event.getMessage());
        }
    }


    /**
     * Empty marker type posted by the countdown timer so each tick is delivered on the main thread
     * through the MainThread subscription.
     */
    static class CountDownEvent {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the request-1 password screen is passed up; any other result
        // leaves the user here to retry.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
