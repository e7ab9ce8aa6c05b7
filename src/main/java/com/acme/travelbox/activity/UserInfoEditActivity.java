/*
 * Collects nickname, gender and area to finish a registration, using the password, token, phone
 * and optional third-party profile passed in the launching intent. The submit button validates the
 * form and then queues a nickname check. That check's result event either stops with a toast or
 * calls submitInfo(true) to queue a RegisterJob. The title bar's right button skips the form and
 * registers with empty profile fields. A successful RegisterResultEvent opens MainActivity,
 * finishes with RESULT_OK and caches the returned account values in PreferenceUtil.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.CheckNickNameRequest;
import com.acme.travelbox.bean.request.RegisterRequest;
import com.acme.travelbox.bean.request.WinXinInfoBean;
import com.acme.travelbox.controller.EditTextMsgController;
import com.acme.travelbox.dao.DetailsUserInfoDao;
import com.acme.travelbox.event.CheckNickNameJob;
import com.acme.travelbox.event.CheckNickNameResultEvent;
import com.acme.travelbox.event.RegisterResultEvent;
import com.acme.travelbox.job.RegisterJob;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.CTitleBar;
import com.acme.travelbox.widget.NameFilter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class UserInfoEditActivity extends BaseActivity implements View.OnClickListener , CTitleBar.CTitleBarContainer {

    private EditText mNickNameEdit;
    private TextView mAreaTextView;
    private TextView mSubmitBtn;
    private RadioGroup mSexualGroup;
    /**
     * mPassword, mToken and mPhone are read from intent extras in onCreate and copied into every
     * RegisterRequest, whether or not the form is used.
     */
    private String    mPassword;
    private String    mToken;
    private int mSexual=0;
    private String mArea;
    /**
     * Non-null only when the intent carried a "weixin" extra. It prefills the form and adds
     * third-party fields to the request.
     */
    private WinXinInfoBean mWeixinInfo;
    private Dialog mProgressDialog;
    private CTitleBar mTitleBar;
    private String mPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any job can be queued, so the nickname-check and register results
        // reach this subscriber.
        EventBus.getDefault().register(this);
        mPassword= getIntent().getStringExtra("password");
        mToken=getIntent().getStringExtra("token");
        mPhone=getIntent().getStringExtra("phone");
        mWeixinInfo=(WinXinInfoBean)getIntent().getSerializableExtra("weixin");
        setContentView(R.layout.activity_user_info_edit);
        mNickNameEdit=(EditText)findViewById(R.id.nickname);
        mSexualGroup=(RadioGroup) findViewById(R.id.radiog_sexual);
        mAreaTextView=(TextView) findViewById(R.id.area);
        mSubmitBtn=(TextView)findViewById(R.id.userinfo_submit);
        // Nickname input passes through NameFilter and is then capped at 20 characters by
        // LengthFilter.
        mNickNameEdit.setFilters(new InputFilter[] {new NameFilter(),new InputFilter.LengthFilter(20)});
        mSubmitBtn.setOnClickListener(this);
        // Tapping anywhere on the root view hides the keyboard and clears focus, but only when the
        // nickname field has focus.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mNickNameEdit.isFocused()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mNickNameEdit.getWindowToken(), 0);
                    mNickNameEdit.clearFocus();
                }
            }
        });
        if(mWeixinInfo!=null){
            mNickNameEdit.setText(mWeixinInfo.getNickname());
            // The area text is the province alone, or the province and city joined by a space when
            // the city is non-empty. This matches the form that submitInfo splits.
            mAreaTextView.setText(mWeixinInfo.getProvince()+(TextUtils.isEmpty(mWeixinInfo.getCity())?"":(" "+mWeixinInfo.getCity())));
            if(!TextUtils.isEmpty(mWeixinInfo.getSex())){
                // Sex "1" checks male, and any other non-empty value checks female. A null or
                // empty sex leaves the layout's default selection.
                RadioButton radioButton=(RadioButton)findViewById((mWeixinInfo.getSex().equals("1")?R.id.radio_male:R.id.radio_female));
                radioButton.setChecked(true);
            }
        }
        else {
            // Without third-party data, the area defaults to a fixed province and city pair in the
            // same space-separated form.
            mAreaTextView.setText("北京市 北京市");
        }

    }

    /**
     * Checks the nickname before the area and stops at the first empty one. The error message is
     * attached to that view and false is returned.
     */
    private boolean validCheck(){
        if (mNickNameEdit.getText().length()==0){
            EditTextMsgController.getInstance().showMsg(mNickNameEdit,R.string.nickname_empty_error);
            return false;
        }
        else if(mAreaTextView.getText().length()==0){
            EditTextMsgController.getInstance().showMsg(mAreaTextView,R.string.area_empty_error);
            return false;
        }
        return true;
    }
    /**
     * When needInfoDetai is true, the form values are sent. When it is false, as from the skip
     * button, gender, nickname, province and city are sent as empty strings. Credentials and
     * third-party fields are added in both cases.
     */
    private void submitInfo(boolean needInfoDetai){
        // radio_male gives 1. Any other id, including no selection, gives 0.
        int sexual=((mSexualGroup.getCheckedRadioButtonId()==R.id.radio_male)? 1:0);
        RegisterRequest registerRequest=new RegisterRequest();
        if(needInfoDetai){
            registerRequest.setSexual(String.valueOf(sexual));
            registerRequest.setNickName(mNickNameEdit.getText().toString());
            String area= (mAreaTextView.getText().toString());
            // For example, "Zhejiang Hangzhou" gives province Zhejiang and city Hangzhou. A value
            // with no space is sent as both province and city.
            if (area.contains(" ")){
                String[] arr=area.split(" ");
                registerRequest.setCity(arr[1]);
                registerRequest.setProvince(arr[0]);
            }else {
                registerRequest.setProvince(area);
                registerRequest.setCity(area);
            }
        }else{
            registerRequest.setSexual("");
            registerRequest.setNickName("");
            registerRequest.setProvince("");
            registerRequest.setCity("");
        }
        registerRequest.setPassword(mPassword);
        registerRequest.setMobile(mPhone);
        registerRequest.setToken(mToken);
        // A third-party registration adds the app id, the openid as the third-party id with type
        // "1", and the head image URL only when one is present.
        if(mWeixinInfo!=null){
            registerRequest.setAppId("YOUR_WECHAT_APP_ID");
            registerRequest.setThirdPartyId(mWeixinInfo.getOpenid());
            registerRequest.setThirdPartyType("1");
            if(!TextUtils.isEmpty(mWeixinInfo.getHeadimgurl())){
                registerRequest.setHeadImgUrl(mWeixinInfo.getHeadimgurl());
            }
        }
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new RegisterJob(registerRequest));
    }
    @Override
    public void onClick(View v) {
        // Submit validates, logs an analytics event and then starts the nickname check.
        // Registration itself waits for onCheckNickNameEvent.
        if(v==mSubmitBtn){
            if(validCheck()){
                AnalyticalProxy.onEvent(this,"163");
                checkNickNameAndRegister();
            }
        }else if(v.getId()==R.id.back_btn){
            finish();
        }else if(v.getId()==R.id.area_contianer){
            Intent intent=new Intent(getApplicationContext(),CityChooseActivity1.class);
            // Request code 0 is the only one onActivityResult handles, as the area result.
            startActivityForResult(intent,0);
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        mTitleBar=titleBar;
        titleBar.setTitle(R.string.userinfo_title);
        titleBar.getRightButton().setText(R.string.userinfo_to_next);
        // Disables itself after queuing registration so it cannot be pressed twice.
        // onRegisterResultEvent enables it again on failure.
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInfo(false);
                mTitleBar.getRightButton().setClickable(false);
            }
        });
    }
    /**
     * Creates a progress dialog that stays up through the nickname check and, if the name is free,
     * through registration. Every failure path dismisses it.
     */
    private void checkNickNameAndRegister(){
        mProgressDialog=CProgressDialog.show(this,"",false);
        CheckNickNameRequest request=new CheckNickNameRequest();
        request.setNickname(mNickNameEdit.getText().toString());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new CheckNickNameJob(request));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCheckNickNameEvent(CheckNickNameResultEvent event){
        if(event.getState()==0&& event.getResponse().getStatus().equals("0")){
            // A taken name dismisses the dialog and returns focus to the field. A free name goes
            // straight to submitInfo(true) with the dialog still showing.
            if(event.getResponse().isUsed()){
                ToastUtil.showToast(getString(R.string.nickname_used));
                if(mProgressDialog!=null){
                    mProgressDialog.dismiss();
                }
                mNickNameEdit.requestFocus();
            }else {
                submitInfo(true);
            }
        }else {
            if(mProgressDialog!=null){
                mProgressDialog.dismiss();
            }
            ToastUtil.showToast(event.getResponse()!=null?event.getResponse().getMsg():event.getMessage());
        }
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRegisterResultEvent(RegisterResultEvent event){
        if(event.getState()==0&& event.getResponse().getStatus().equals("0")) {
            DetailsUserInfoDao dao = event.getResponse();
            // Starts MainActivity and finishes with RESULT_OK before the cached values are
            // written. The writes still run, because finish only schedules the close and does not
            // leave this method.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            setResult(Activity.RESULT_OK);
            finish();

            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_MOBILE, dao.getMobile());
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_HEAD_URL, dao.getHeadUrl());
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_UID, dao.getUserId());
            // The saved token comes from the launching intent, not from the response.
            // UserInfo.refresh runs after every key has been written.
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_TOKEN, mToken);
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NICK_NAME, dao.getNickName());
            UserInfo.refresh();
        }else {
            if(mProgressDialog!=null){
                mProgressDialog.dismiss();
            }
            String s=event.getResponse()!=null?event.getResponse().getMsg():event.getMessage();
            mTitleBar.getRightButton().setClickable(true);
            ToastUtil.showToast(s);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the area chooser result: request code 0, RESULT_OK and non-null data. The
        // returned string replaces the area text unchanged.
        if(requestCode==0&&resultCode==Activity.RESULT_OK&&data!=null){
            mAreaTextView.setText(data.getStringExtra(CityChooseActivity.TAG_RESULT_CITY));
        }
    }
}
