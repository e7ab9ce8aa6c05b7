/*
 * Signs the user in from two tabs, password and verification code, whose layouts come from view
 * stubs. The password layout is inflated in onCreate and the code layout only on its first
 * selection. The login button checks the visible tab, then starts a background LoginJob through
 * the application's job manager. The result comes back as an EventBus LoginResultEvent on the main
 * thread. onLoginResult then either hands the outcome to the code controller, sends a social login
 * on to phone binding, or saves the profile to preferences and finishes. Which tab is active is
 * judged everywhere by whether the password layout is visible. Registration with EventBus in
 * onCreate is balanced in onDestroy, which also cancels pending jobs by tag.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.SocialInfo;
import com.acme.travelbox.bean.request.LoginRequest;
import com.acme.travelbox.bean.request.WinXinInfoBean;
import com.acme.travelbox.controller.CodeLoginController;
import com.acme.travelbox.controller.EditTextMsgController;
import com.acme.travelbox.controller.SocialLoginController;
import com.acme.travelbox.dao.LoginInfoDao;
import com.acme.travelbox.dao.UserStatusDao;
import com.acme.travelbox.event.GetUserStatusResultEvent;
import com.acme.travelbox.event.LoginResultEvent;
import com.acme.travelbox.job.LoginJob;
import com.acme.travelbox.util.MD5Util;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CTitleBar;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * A login screen that offers login via mobile/password or verification code.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, CTitleBar.CTitleBarContainer {

    /**
     * Used both for RegisterActivity and for SocialBindPhoneActivity, so a RESULT_OK from either
     * finishes this screen in onActivityResult.
     */
    public final static int REQUEST_REGISTER = 1;
    public final static int REQUEST_FROM_WEB = 12;
    /**
     * Matched against the tag of a GetUserStatusResultEvent, so this screen only handles status
     * results that carry this tag.
     */
    public final static int LOGIN_PSW = 7;

    private EditText mAccountEdit;
    private EditText mPasswordEdit;

    private View mLoginBtn;
    private View mWeChatLogin;
    private View mMissingPassWord;

    private View mPassWordLoginView;
    private View mCodeLoginView;

    private CodeLoginController mCodeLoginController;

    private View mTabPassWordLoginView;
    private View mTabCodeLoginView;

    private SocialLoginController mSocialLoginController;

    /**
     * Static, so it is shared by every instance. onDestroy resets it to false.
     */
    public static boolean isWinXinlogin = false;

    private WinXinInfoBean bean;
    private Dialog mProgressDialog;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any job can start, so that the main-thread result handlers below
        // receive events.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_login);
        mTabPassWordLoginView = findViewById(R.id.password_login);
        mTabPassWordLoginView.setSelected(true);
        mTabPassWordLoginView.setOnClickListener(this);
        mTabCodeLoginView = findViewById(R.id.verify_code_login);
        mTabCodeLoginView.setOnClickListener(this);

        mSocialLoginController = new SocialLoginController(this);

        ViewStubCompat stubCompat = (ViewStubCompat) findViewById(R.id.stub_password_login);
        // Inflated at once because the findViewById calls just below need the password views to
        // exist.
        mPassWordLoginView = stubCompat.inflate();
        mContext = this;
        mAccountEdit = (EditText) findViewById(R.id.mobile);
        // Fills the account field in advance with the mobile number that UserInfo already holds.
        mAccountEdit.setText(UserInfo.getMobile());
        mPasswordEdit = (EditText) findViewById(R.id.password);
        mLoginBtn = findViewById(R.id.mobile_sign_in_button);
        mMissingPassWord = findViewById(R.id.missing_passw);
        mMissingPassWord.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        // Tapping empty space hides the keyboard for whichever field has focus, then clears focus
        // from both fields.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAccountEdit.isFocused() || mPasswordEdit.isFocused()) {
                    View view = mAccountEdit.isFocused() ? mAccountEdit : mPasswordEdit;
                    InputMethodManager imm = (InputMethodManager) LoginActivity.this.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    mAccountEdit.clearFocus();
                    mPasswordEdit.clearFocus();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v == mLoginBtn){
            // The first check only stops on an empty account or an invalid phone. The second
            // repeats the tab test to run the full validation and submit. The code tab is shown
            // only by the verify-code branch below, which also creates mCodeLoginController.
            if (mPassWordLoginView.getVisibility() == View.VISIBLE) {
                if (mAccountEdit.getText().length() <= 0) {
                    EditTextMsgController.getInstance().showMsg(mAccountEdit, R.string.login_id_empty_error);
                    return;
                }
            } else {
                if (mCodeLoginController != null && !mCodeLoginController.phoneValidCheck())
                    return;
            }
            if (mPassWordLoginView.getVisibility() == View.VISIBLE) {
                AnalyticalProxy.onEvent(this, "154");
                if (validCheck()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mAccountEdit.getWindowToken(), 0);
                    login(mAccountEdit.getText().toString(), mPasswordEdit.getText().toString());
                }
            } else {
                AnalyticalProxy.onEvent(this, "156");
                if (mCodeLoginController.validCheck()) {
                    mCodeLoginController.submit();
                }
            }
        }else if(v == mWeChatLogin){

        }else if(v == mMissingPassWord){
            AnalyticalProxy.onEvent(this, "wangjimima");
            missingPassw();
        }else if(v.getId() == R.id.password_login){
            AnalyticalProxy.onEvent(this, "150");
            // After inflate a view stub leaves the hierarchy, so each stub is inflated only while
            // its view field is still null.
            if (mPassWordLoginView == null) {
                ViewStubCompat stubCompat = (ViewStubCompat) findViewById(R.id.stub_password_login);
                mPassWordLoginView = stubCompat.inflate();
            }
            mPassWordLoginView.setVisibility(View.VISIBLE);
            if (mCodeLoginView != null)
                mCodeLoginView.setVisibility(View.GONE);
            mTabCodeLoginView.setSelected(false);
            mTabPassWordLoginView.setSelected(true);
        }else if(v.getId() == R.id.verify_code_login){
            AnalyticalProxy.onEvent(this, "yanzhengmadenglu");
            if (mCodeLoginView == null) {
                ViewStubCompat stubCompat = (ViewStubCompat) findViewById(R.id.stub_code_login);
                mCodeLoginView = stubCompat.inflate();
            }
            mCodeLoginView.setVisibility(View.VISIBLE);
            if (mPassWordLoginView != null)
                mPassWordLoginView.setVisibility(View.GONE);
            mTabCodeLoginView.setSelected(true);
            mTabPassWordLoginView.setSelected(false);
            // Created once, on the first switch to the code tab, and kept for later switches.
            if (mCodeLoginController == null) {
                mCodeLoginController = new CodeLoginController(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetUserStatusResultEvent(GetUserStatusResultEvent event) {
        // A status of "1" or "3" shows the server's message on the password tab, while the code
        // tab submits anyway. Any other status runs the same validation and login as the login
        // button. A failed request shows the response message when there is one and the event
        // message otherwise.
        if (LOGIN_PSW == (Integer)event.getTag()) {
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                UserStatusDao dao = event.getResponse();
                String status = dao.getUserStatus();
                String userMsg = dao.getUserMsg();
                if ("1".equals(status) || "3".equals(status) ) {
                    if (mPassWordLoginView.getVisibility() == View.VISIBLE) {
                        ToastUtil.showToast(userMsg);
                    } else {
                        mCodeLoginController.submit();
                    }
                } else {
                    if (mPassWordLoginView.getVisibility() == View.VISIBLE) {
                        AnalyticalProxy.onEvent(this, "154");
                        if (validCheck()) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mAccountEdit.getWindowToken(), 0);
                            login(mAccountEdit.getText().toString(), mPasswordEdit.getText().toString());
                        }
                    } else {
                        AnalyticalProxy.onEvent(this, "156");
                        if (mCodeLoginController.validCheck()) {
                            mCodeLoginController.submit();
                        }
                    }
                }
            } else {
                ToastUtil.showToast(event.getResponse()!=null ? event.getResponse().getMsg() : event.getMessage());
            }
        }
    }


    /**
     * Validates Log in form.
     */
    protected boolean validCheck() {

        boolean validSubmit = false;

        if (mAccountEdit.getText().length() == 0) {
            EditTextMsgController.getInstance().showMsg(mAccountEdit,R.string.login_id_empty_error);
        } else if (mPasswordEdit.getText().length() == 0) {
            EditTextMsgController.getInstance().showMsg(mPasswordEdit,R.string.login_password_empty_error);
        }else{
            validSubmit = true;
        }
        return validSubmit;
    }



    /**
     * Shows the progress dialog before queuing the job. onLoginResult hides it on every path.
     */
    protected void login(String account, String password){
        showProgressDialog();
        LoginRequest request = new LoginRequest();
        request.setMobile(account);
        request.setPassword(password);
        TravelboxApplication.getAppInstance().getJobManager()
                .addJobInBackground(new LoginJob(request));

    }

    /**
     * Passes the stored info as the "WeiXinInfo" extra only when it is set. It starts the screen
     * for a result so that a successful registration finishes this activity too.
     */
    private void register() {
        Intent toRegister = new Intent();
        toRegister.setClass(getApplicationContext(), RegisterActivity.class);
        if (null != bean) {
            toRegister.putExtra("WeiXinInfo", bean);
        }
        startActivityForResult(toRegister, REQUEST_REGISTER);
        AnalyticalProxy.onEvent(getApplicationContext(), "152");
    }

    private void missingPassw() {
        Intent toRegister = new Intent();
        toRegister.setClass(getApplicationContext(), PasswordRetrieveActivity.class);
        startActivity(toRegister);
        AnalyticalProxy.onEvent(getApplicationContext(), "153");
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.title_activity_login);
        titleBar.getRightButton().setText(R.string.register);
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticalProxy.onEvent(getApplicationContext(), "zhuce");
                register();
            }
        });
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isWinXinlogin = false;
        // With a single tag, ALL and ANY pick the same jobs. These cancel the login and
        // user-status requests still in flight.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ALL, "login_job_tag");
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_user_status_job_tag");
        // Unregistering keeps the event handlers from running on a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mCodeLoginController != null)
            mCodeLoginController.clear();
        if (mSocialLoginController != null)
            mSocialLoginController.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onResume(this);
        // Paired with onPageEnd in onPause under the same page name.
        AnalyticalProxy.onPageStart("登录页面");
    }

    /**
     * Used for every exit, so the caller always gets the given result code.
     */
    private void bufferFinish(int result) {
        setResult(result);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPause(this);
        AnalyticalProxy.onPageEnd("登录页面");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginResult(LoginResultEvent event){
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            LoginInfoDao loginDao = event.getResponse();
            // A tag that is not a SocialInfo means a password or code login. Type 1 shows a code
            // error and type 2 hands the token to the code controller; both stop there. Any other
            // type falls through and saves. For a social login, type 1 opens phone binding and
            // every other type saves.
            if(event.getTag() == null || !(event.getTag() instanceof SocialInfo)) {
                if (loginDao.getType() != 0) {
                    if(loginDao.getType() == 1){
                        ToastUtil.showToast("验证码错误");
                        hideProgressDialog();
                        return;
                    }else if(loginDao.getType() == 2){
                        mCodeLoginController.onVerfcodePass(loginDao.getToken());
                        hideProgressDialog();
                        return;
                    }
                }
            }else{
                if(loginDao.getType() == 1) {
                    Intent intent = new Intent();
                    intent.setClass(this, SocialBindPhoneActivity.class);
                    intent.putExtra("socialInfo", (SocialInfo)event.getTag());
                    startActivityForResult(intent,REQUEST_REGISTER);
                    hideProgressDialog();
                    return;
                }
            }

            saveInfo(loginDao);

            hideProgressDialog();

            List<Activity> runningActivitys = TravelboxApplication.getAppInstance().runningActivitys();
            // When this is the only running activity, for example when it was opened by toLogin
            // with nothing else in the task, MainActivity is started so that finishing does not
            // leave the app with no screen.
            if (runningActivitys != null && runningActivitys.size() == 1) {
               startActivity(new Intent(getApplicationContext(), MainActivity.class));
           }
            
            bufferFinish(RESULT_OK);
        } else {
            hideProgressDialog();
            ToastUtil.showToast(event.getResponse()!=null ? event.getResponse().getMsg() : event.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so the social controller can handle its own request codes.
        // REQUEST_REGISTER is then checked separately.
        if (mSocialLoginController != null) {
            mSocialLoginController.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_REGISTER) {
            if (resultCode == RESULT_OK) {
                bufferFinish(RESULT_OK);
            }
        }
    }

    private void saveInfo(LoginInfoDao dao) {

        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NICK_NAME, dao.getNickName());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_TOKEN, dao.getToken());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_UID, dao.getUserId());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FAME_ID, dao.getFameId());
        // The mobile number comes from the shown tab's field (account or code phone), not from the response.
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_MOBILE, mPassWordLoginView.getVisibility() == View.VISIBLE
                ? mAccountEdit.getText().toString() : mCodeLoginController.getPhone());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_HEAD_URL, dao.getHeadUrl());
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_BACKGROUND_URL, dao.getMybiobgpicurl());
        // An empty count is stored as 0, and otherwise the text is parsed, so "12" is stored as
        // 12.
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FOLLOW_NUM, TextUtils.isEmpty(dao.getMyfriendnum()) ? 0 : Integer.parseInt(dao.getMyfriendnum()) );
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FANS_NUM, TextUtils.isEmpty(dao.getMyfansnum()) ? 0 : Integer.parseInt(dao.getMyfansnum()) );
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_COUPON_NUM, TextUtils.isEmpty(dao.getCouponnum()) ? 0 : Integer.parseInt(dao.getCouponnum()) );
        // 密码不为空时，不管是否保存过，重新保存其MD5
        if (mPasswordEdit != null) {
            String pwd = mPasswordEdit.getText().toString();
            String md5Pwd = null;
            if (!StrUtil.isEmpty(pwd)) {
                md5Pwd = MD5Util.getMD5Str(pwd);
            }
            // On the code tab the password field may be empty, and then the hash saved earlier
            // stays unchanged.
            if (!StrUtil.isEmpty(md5Pwd)) {
                PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_PWD, md5Pwd);
            }

        }
        // Runs after every preference write so UserInfo picks up the new values.
        UserInfo.refresh();
    }


    private void showProgressDialog(){
        showProgress("",false);
    }

    private void hideProgressDialog() {

        hideProgress();
    }

    @Override
    public void onBackPressed() {
        // Back finishes with RESULT_OK, not RESULT_CANCELED, so callers cannot tell it apart from
        // a successful login.
        bufferFinish(RESULT_OK);
    }

    public static void toLogin(Context context) {
        // Clears the stored user info before the login screen opens, so the app starts signed out.
        UserInfo.clear();
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

}
