/*
 * Links a third-party login to a phone account by collecting a phone number, an SMS verification
 * code and a password. The send button validates the phone, queues a code-sending job and starts a
 * one-second timer whose ticks come back as CountDownEvent on the main thread. The submit button
 * validates all three fields and queues a code check; its result stores the token and queues a
 * mobile check carrying the MD5 of the password and the social UID and type. A response of type 0
 * saves the returned profile and finishes, while type 1 queues a registration whose own result
 * saves the profile and finishes. Every result arrives through EventBus, registered in onCreate
 * and unregistered in onDestroy.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.SocialCheckMobileDao;
import com.acme.travelbox.bean.SocialInfo;
import com.acme.travelbox.bean.request.CheckVerifyCodeRequest;
import com.acme.travelbox.bean.request.GetVerificationCodeRequest;
import com.acme.travelbox.bean.request.RegisterRequest;
import com.acme.travelbox.bean.request.SocialCheckMobileRequest;
import com.acme.travelbox.controller.EditTextMsgController;
import com.acme.travelbox.dao.DetailsUserInfoDao;
import com.acme.travelbox.event.CheckVerfCodeResultEvent;
import com.acme.travelbox.event.RegisterResultEvent;
import com.acme.travelbox.event.SocialCheckMobileResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.job.CheckVerifyCodeJob;
import com.acme.travelbox.job.GetVerfCodeJob;
import com.acme.travelbox.job.RegisterJob;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.MD5Util;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CTitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 第三方登录绑定手机页面
 */
public class SocialBindPhoneActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {
    private EditText mVerfCodeEdit;
    private EditText mPhoneEdit;
    private EditText mPassWordEdit;
    private TextView mSendBtn;
    private View mSaveBtn;
    private TextView mCountDownTextView;

    /**
     * Read from the "socialInfo" intent extra and not null-checked; bindPhone and register both
     * dereference it, so this screen needs that extra.
     */
    private SocialInfo mSocialInfo;
    /**
     * Set from the verification-code check response, then sent in the registration request and
     * saved as the login token after registration succeeds.
     */
    private String mToken;
    /**
     * Seconds left in the resend countdown; each CountDownEvent decrements it, and it is reset to
     * 60 once it reaches zero.
     */
    private int delay = 60;

    /**
     * At most one live timer; startCountDown cancels the previous one before creating a new one.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here lets the @Subscribe methods below receive job results and timer ticks
        // for as long as the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_social_bind_phone);
        mPhoneEdit = (EditText) findViewById(R.id.phone);
        mVerfCodeEdit = (EditText) findViewById(R.id.verfcode);
        mPassWordEdit = (EditText) findViewById(R.id.password);
        mSendBtn = (TextView) findViewById(R.id.send_vercode);
        mCountDownTextView = (TextView) findViewById(R.id.count_down);
        mSendBtn.setOnClickListener(this);
        mSaveBtn = findViewById(R.id.submit);
        mSaveBtn.setOnClickListener(this);

        mSocialInfo = (SocialInfo) getIntent().getSerializableExtra("socialInfo");

        // Tapping the background hides the keyboard and drops focus from the phone and code
        // fields; the password field is not cleared of focus.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                mPhoneEdit.clearFocus();
                mVerfCodeEdit.clearFocus();
            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setNoRightButton();
        titleBar.setTitle(R.string.social_bind_phone);
    }

    @Override
    public void onClick(View v) {
        if (v == mSendBtn) {
            if (isPhoneVaild()) {
                senVerCode();
            }

        } else if (v == mSaveBtn) {
            // The && chain short-circuits, so only the first failing field shows its message; an
            // invalid phone stops the code and password checks.
            if (isPhoneVaild() && isVercodeValid() && isPasswordValid()) {
                checkVerifyCode();
                // The progress stays up across the whole chain of jobs until a failure handler, an
                // unknown response type or a finished login hides it.
                showProgress("", false);
            }
        }
    }

    private boolean isPhoneVaild() {
        boolean vaild;
        // Valid means exactly 11 characters starting with "1"; the other characters are not
        // checked for being digits.
        if (mPhoneEdit.getText().length() == 11 && mPhoneEdit.getText().toString().startsWith("1")) {
            vaild = true;
        } else {
            EditTextMsgController.getInstance().showMsg(mPhoneEdit, R.string.phone_mun_error);
            vaild = false;
        }
        return vaild;
    }

    private boolean isPasswordValid() {
        boolean vaild = false;
        // Empty and too short get different messages; six or more characters pass.
        if (mPassWordEdit.getText().length() == 0) {
            EditTextMsgController.getInstance().showMsg(mPassWordEdit, R.string.password_1_empty_message);
        } else if (mPassWordEdit.getText().length() < 6) {
            EditTextMsgController.getInstance().showMsg(mPassWordEdit, R.string.password_error_lenght);
        } else {
            vaild = true;
        }
        return vaild;
    }

    private boolean isVercodeValid() {
        boolean isValid = false;
        // Four or more characters pass with no upper bound; one to three get the format error and
        // zero gets the empty error.
        if (mVerfCodeEdit.getText().length() >= 4) {
            isValid = true;
        } else if (mVerfCodeEdit.getText().length() == 0) {
            EditTextMsgController.getInstance().showMsg(mVerfCodeEdit, R.string.verfcode_empty_error);
        } else {
            EditTextMsgController.getInstance().showMsg(mVerfCodeEdit, R.string.verfcode_format_error);
        }
        return isValid;
    }

    private void senVerCode() {
        GetVerificationCodeRequest request = new GetVerificationCodeRequest();
        request.setMobile(mPhoneEdit.getText().toString());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetVerfCodeJob(request));
        // The countdown starts as soon as the job is queued, without waiting for the sending
        // result.
        startCountDown();
    }

    private void checkVerifyCode() {
        CheckVerifyCodeRequest checkVerifyCodeRequest = new CheckVerifyCodeRequest();
        checkVerifyCodeRequest.setMobile(mPhoneEdit.getText().toString());
        checkVerifyCodeRequest.setVerficationCode(mVerfCodeEdit.getText().toString());
        // The result comes back as CheckVerfCodeResultEvent and is handled in
        // onCheckCodeResultEvent, which continues to bindPhone.
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new CheckVerifyCodeJob(checkVerifyCodeRequest));
    }

    private void bindPhone() {
        showProgress("", false);
        SocialCheckMobileRequest request = new SocialCheckMobileRequest();
        request.setMobile(mPhoneEdit.getText().toString());
        // The password goes to the server as its MD5 hash. The result event type tells EventBus to
        // deliver it to onSocialCheckMocileResultEvent.
        request.setPassword(MD5Util.getMD5Str(mPassWordEdit.getText().toString()));
        request.setUID(mSocialInfo.getUID());
        request.setPlatformType(mSocialInfo.getType());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new BaseRequestJob(request, new SocialCheckMobileResultEvent(), SocialCheckMobileRequest.class.getSimpleName()));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSocialCheckMocileResultEvent(SocialCheckMobileResultEvent event) {
        // Success needs state 0 and status "0"; getResponse is only dereferenced here after state
        // is 0. Type 0 takes the returned profile as the logged-in user, type 1 moves on to
        // register() with the progress still shown, and any other type only logs and hides the
        // progress.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            if (event.getResponse().getType() == 0) {
                hideProgress();
                SocialCheckMobileDao loginDao = event.getResponse();
                saveInfo(loginDao);
                String username = loginDao.getUserId();
                String password = loginDao.getPassword();
                final Handler handler = new Handler();
                List<Activity> activities = TravelboxApplication.getAppInstance().runningActivitys();
                //运行中的页面不超过两个时启动MainActivity
                if (activities != null && activities.size() <= 2) {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
                // RESULT_OK tells the calling screen that the login finished.
                setResult(RESULT_OK);
                finish();
            } else if (event.getResponse().getType() == 1) {
                register();
            } else {
                AbLogUtil.d(getClass(), "unknown type!");
                hideProgress();
            }

        } else {
            // Prefers the server's message and falls back to the event's own message when no
            // response was parsed.
            String msg = null;
            if (event.getResponse() != null) {
                msg = event.getResponse().getMsg();
            } else {
                msg = event.getMessage();
            }
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            hideProgress();
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCheckCodeResultEvent(CheckVerfCodeResultEvent event) {
        // CommonResponseProcessUtil.process decides success. The token must be stored before
        // bindPhone, because a later register() call reads it.
        if (CommonResponseProcessUtil.process(this, event)) {
            mToken = event.getResponse().getToken();
            bindPhone();
        } else {
            hideProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(CountDownEvent event) {
        String text = null;
        delay--;
        if (delay <= 0) {
            text = "";
            timer.cancel();
            mSendBtn.setEnabled(true);
            delay = 60;
        } else {
            mSendBtn.setEnabled(false);
            text = getResources().getString(R.string.count_down, delay);
        }
        mCountDownTextView.setText(text);
    }


    private void startCountDown() {
        // Cancelling the old timer keeps two timers from both posting ticks, which would make
        // delay drop twice per second.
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
     * Carries no data; EventBus matches the subscriber by this type alone.
     */
    static class CountDownEvent {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks and detaches from EventBus so no events reach the destroyed
        // activity.
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the account from the social profile plus the typed phone, the plain password text and
     * mToken; the social UID is used for both appId and thirdPartyId.
     */
    private void register() {
        int sexual = mSocialInfo.getSexual();
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setSexual(String.valueOf(sexual));
        registerRequest.setNickName(mSocialInfo.getNickName());
        registerRequest.setPassword(mPassWordEdit.getText().toString());
        registerRequest.setMobile(mPhoneEdit.getText().toString());
        registerRequest.setToken(mToken);
        registerRequest.setAppId(mSocialInfo.getUID());
        registerRequest.setThirdPartyId(mSocialInfo.getUID());
        registerRequest.setThirdPartyType(mSocialInfo.getType());
        registerRequest.setHeadImgUrl(mSocialInfo.getHeadUrl());
        // Splits "province city" back into parts. Example: province "A" and city "B" give "A B",
        // which splits to ["A","B"], so province is A and city is B. Province "AB" and an empty
        // city give "AB ", and split drops the trailing empty part, so both are "AB". A
        // two-character string such as "A " fails the length test and is used whole for both.
        String area = mSocialInfo.getProvince() + " " + mSocialInfo.getCity();
        if (area.contains(" ") && area.length() > 2) {
            String[] arr = area.split(" ");
            //当出现***、**、**或者**、**时
            if (arr.length >= 2) {
                registerRequest.setCity(arr[1]);
                registerRequest.setProvince(arr[0]);
            } else {
                registerRequest.setCity(arr[0]);
                registerRequest.setProvince(arr[0]);
            }
        } else {
            registerRequest.setProvince(area);
            registerRequest.setCity(area);
        }
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new RegisterJob(registerRequest));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRegisterResultEvent(RegisterResultEvent event) {
        // On success this saves the token from the code check (mToken), not one from the response,
        // then refreshes UserInfo. The progress is not hidden because the activity is finishing.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            DetailsUserInfoDao loginDao = event.getResponse();
            List<Activity> activities = TravelboxApplication.getAppInstance().runningActivitys();
            if (activities != null && activities.size() <= 2) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
            setResult(RESULT_OK);
            finish();
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_MOBILE, loginDao.getMobile());
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_HEAD_URL, loginDao.getHeadUrl());
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_UID, loginDao.getUserId());
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_TOKEN, mToken);
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NICK_NAME, loginDao.getNickName());
            UserInfo.refresh();
        } else {
            hideProgress();
            String msg = null;
            if (event.getResponse() != null) {
                msg = event.getResponse().getMsg();
            } else {
                msg = event.getMessage();
            }
            ToastUtil.showToast(msg);
        }

    }

    /**
     * Copies the linked account's profile into preferences, then refreshes UserInfo so it reads
     * the new values. Empty counts become 0, while a non-numeric count makes Integer.parseInt
     * throw NumberFormatException. The mobile is taken from the input field rather than from the
     * response.
     */
    private void saveInfo(SocialCheckMobileDao loginDao) {
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NICK_NAME,
                loginDao.getNickName());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_TOKEN,
                loginDao.getToken());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_UID,
                loginDao.getUserId());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FAME_ID,
                loginDao.getFameId());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_MOBILE,
                mPhoneEdit.getText().toString());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_HEAD_URL,
                loginDao.getHeadUrl());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_BACKGROUND_URL,
                loginDao.getMybiobgpicurl());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FOLLOW_NUM,
                TextUtils.isEmpty(loginDao.getMyfriendnum()) ? 0 : Integer.parseInt(loginDao.getMyfriendnum()));
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FANS_NUM,
                TextUtils.isEmpty(loginDao.getMyfansnum()) ? 0 : Integer.parseInt(loginDao.getMyfansnum()));
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_COUPON_NUM,
                !TextUtils.isEmpty(loginDao.getCouponnum()) ? Integer.parseInt(loginDao.getCouponnum()) : 0);

        if (mPassWordEdit != null) {
            String pwd = mPassWordEdit.getText().toString();
            String md5Pwd = null;
            // An empty password yields no hash, and the second check means nothing is stored
            // unless a non-empty hash came back.
            if (!StrUtil.isEmpty(pwd)) {
                md5Pwd = MD5Util.getMD5Str(pwd);
            }
            if (!StrUtil.isEmpty(md5Pwd)) {
                PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_PWD,
                        md5Pwd);
            }
        }
        UserInfo.refresh();
    }

}
