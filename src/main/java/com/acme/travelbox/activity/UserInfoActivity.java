/*
 * Shows and edits the signed-in user's profile, with rows for head image, nickname, phone, area,
 * gender, password and introduction. On create it registers with the default EventBus and queues a
 * GetUserDetailJob. The resulting GetUserDetailsResultEvent fills the views and caches the values
 * in PreferenceUtil. Nickname, phone and area are edited in child activities started for a result
 * and read back in onActivityResult. Area and gender changes queue background jobs, show a shared
 * progress dialog, and update or revert the views when the matching result event arrives on the
 * main thread. HeadImgDialogControl receives every activity result and every permission result,
 * and is destroyed with the activity.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.ChangeCityRequest;
import com.acme.travelbox.bean.request.ChangeGenderRequest;
import com.acme.travelbox.bean.request.GetUserDetailRequest;
import com.acme.travelbox.controller.HeadImgDialogControl;
import com.acme.travelbox.dao.UserDetailsDao;
import com.acme.travelbox.event.ChangeCityResultEvent;
import com.acme.travelbox.event.ChangeGenderResultEvent;
import com.acme.travelbox.event.ChangePhoneSuccEvent;
import com.acme.travelbox.event.GetUserDetailsResultEvent;
import com.acme.travelbox.event.HeadImgChangeEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.job.ChangeGenderJob;
import com.acme.travelbox.job.GetUserDetailJob;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.CTitleBar;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Acts as its own click listener for the profile rows and as the gender group's checked-change
 * listener. That second listener is attached only after details load successfully.
 */
public class UserInfoActivity extends BaseActivity  implements  CTitleBar.CTitleBarContainer, View.OnClickListener, RadioGroup.OnCheckedChangeListener  {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. They must
     * stay distinct from each other.
     */
    static final int NICK_NAME_REQUEST_CODE=1;
    static final int AREA_REQUEST_CODE=0;
    static final int BIND_PHONE_REQUEST_CODE=3;
    private View              mHeadImgContainer;
    private SimpleDraweeView  mHeadImg;
    private View              mNickName;
    private View              mPassWord;
    private View              mTelePhone;
    private View              mArea;
    private TextView mNickNameTv,mAreaTv,mTelePhoneTv;
    private View mIntroduction;
    private HeadImgDialogControl mHeadImgDialogControl;
    /**
     * Shared by the area and gender flows. It is created on first use, reused after that, and
     * dismissed by the matching result events.
     */
    private Dialog mProgressDialog;
    private RadioGroup mSexualGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before getUserDetails queues its job, so the details result cannot arrive
        // before this subscriber exists. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_user_info);
        mHeadImgContainer=findViewById(R.id.user_icon_container);
        mHeadImgContainer.setOnClickListener(this);
        mHeadImg=(SimpleDraweeView)findViewById(R.id.user_icon);
        mNickName=findViewById(R.id.user_nickname_container);
        mNickNameTv=(TextView)mNickName.findViewById(R.id.user_nickname);
        mNickName.setOnClickListener(this);
        mPassWord=findViewById(R.id.user_password_container);
        mPassWord.setOnClickListener(this);
        mTelePhone=findViewById(R.id.user_phone_container);
        mTelePhoneTv=(TextView)mTelePhone.findViewById(R.id.user_phone_num);
        mTelePhone.setOnClickListener(this);
        mIntroduction=findViewById(R.id.user_introduction);
        mIntroduction.setOnClickListener(this);

        mArea=findViewById(R.id.user_location);
        mAreaTv=(TextView)mArea.findViewById(R.id.location);
        mArea.setOnClickListener(this);
        // The head-image controller is given the head-image row and the title bar. It is fed
        // activity and permission results further down.
        mHeadImgDialogControl=new HeadImgDialogControl(this,mHeadImgContainer,findViewById(R.id.title_bar));
        mSexualGroup=(RadioGroup) findViewById(R.id.grounp_sexual);
        // Until onGetUserDetailsResult runs, the views show only what the layout defines.
        getUserDetails();

    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.self_info);
        titleBar.setNoRightButton();
    }

    /**
     * Runs the fetch through the application's job manager, off the calling thread. The outcome
     * arrives later as a GetUserDetailsResultEvent, not as a return value. Also called from
     * onLoginSuccess.
     */
    private void getUserDetails(){
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetUserDetailJob(new GetUserDetailRequest()));
    }

    /**
     * Dispatches by comparing against the stored row views. Nickname, phone and area open child
     * screens for a result so that onActivityResult can refresh them. Password and introduction
     * are started without a request code, so nothing here refreshes after they close.
     */
    @Override
    public void onClick(View v) {
        if(mHeadImgContainer==v){
            openPicPickUpDialog();
        }else if(mNickName==v){
            Intent intent=new Intent();
            intent.setClass(getApplicationContext(), ChangeNickNameActivity.class);
            startActivityForResult(intent,NICK_NAME_REQUEST_CODE);
        }else if(mPassWord==v){
            Intent intent=new Intent();
            intent.setClass(getApplicationContext(), ChangePasswordActivity.class);
            startActivity(intent);
        }else if(mTelePhone==v){
            Intent intent =new Intent(getApplicationContext(),MyPhoneActivity.class);
            startActivityForResult(intent,BIND_PHONE_REQUEST_CODE);
        }else if(mArea==v){
            Intent intent=new Intent();
            intent.setClass(getApplicationContext(),CityChooseActivity1.class);
            startActivityForResult(intent,AREA_REQUEST_CODE);
        }else if(mIntroduction==v){
            AnalyticalProxy.onEvent(v.getContext(),"136");
                Intent intent=new Intent();
                intent.setClass(getApplicationContext(), EditIntroductionActivity.class);
                startActivity(intent);
        }
    }

    private void openPicPickUpDialog(){
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mHeadImgDialogControl.onActivityResult(requestCode,resultCode,data);
        if(resultCode== Activity.RESULT_OK){
            if(requestCode==AREA_REQUEST_CODE&&data!=null){
                ChangeCityRequest request=new ChangeCityRequest();
                // The chooser returns "province city" separated by a space. For example, "Zhejiang
                // Hangzhou" splits into province Zhejiang and city Hangzhou. A value without a
                // space, such as "Shanghai", becomes the province with an empty city.
                String cityAndProvince=data.getStringExtra(CityChooseActivity.TAG_RESULT_CITY);
                if (cityAndProvince.contains(" ")){
                    String[] array=cityAndProvince.split(" ");
                    request.setProvince(array[0]);
                    if(array.length>1){
                        request.setCity(array[1]);
                    }
                    else {
                        request.setCity("");
                    }
                }else {
                    request.setProvince(cityAndProvince);
                    request.setCity("");
                }
                // Creates the progress dialog once and reuses it afterwards.
                // onChangeCityResultEvent dismisses it.
                if(mProgressDialog==null)
                {
                    mProgressDialog= CProgressDialog.show(this,"",false);
                }
                else {
                    mProgressDialog.show();
                }
                // The chooser string is set as the job's tag. On success, onChangeCityResultEvent
                // shows the event's tag as the area text, so the label changes only after the
                // server accepts the change.
                BaseRequestJob job=new BaseRequestJob(request,new ChangeCityResultEvent(),"");
                job.setTag(cityAndProvince);
                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
            }else if(requestCode==NICK_NAME_REQUEST_CODE){
                // Nickname and phone are read back from UserInfo rather than from the result
                // intent.
                mNickNameTv.setText(UserInfo.getNickName());
            }else if(requestCode==BIND_PHONE_REQUEST_CODE){
                mTelePhoneTv.setText(UserInfo.getMobile());
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that result events from jobs still running after the activity closes are
        // not delivered to it.
        EventBus.getDefault().unregister(this);
        mHeadImgDialogControl.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mHeadImgDialogControl.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * Runs on the main thread because it touches views. The dialog is dismissed whatever the
     * outcome. Success needs both state 0 and response status "0". Otherwise the toast shows the
     * response message, or the event message when there is no response.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeCityResultEvent(ChangeCityResultEvent event){
        if(mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
        if(event.getState()==0&& event.getResponse().getStatus().equals("0")){
            ((TextView)mArea.findViewById(R.id.location)).setText(event.getTag().toString());
        }else {
            ToastUtil.showToast(event.getResponse()==null?event.getMessage():event.getResponse().getMsg());
        }
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetUserDetailsResult(GetUserDetailsResultEvent event){
        // Uses the same success test as the other handlers: state 0 and response status "0". A
        // head URL is applied only when it is non-empty.
        if(event.getState()==0&&event.getResponse().getStatus().equals("0")){
            UserDetailsDao dao=event.getResponse();
            if(!TextUtils.isEmpty(dao.getHeadPicUrl())){
                mHeadImg.setImageURI(Uri.parse(dao.getHeadPicUrl()));
            }
            // Joins province and city with a space, the same form that onActivityResult splits.
            mAreaTv.setText(dao.getProvince()+" "+dao.getCity());
            mNickNameTv.setText(dao.getNickName());
            mTelePhoneTv.setText(dao.getMobile());
            // Gender "0" selects female and any other value selects male. The listener is detached
            // during this check and attached after it, so showing the loaded value sends no change
            // request. Until the first successful load, taps on the group send nothing.
            mSexualGroup.setOnCheckedChangeListener(null);
            mSexualGroup.check((dao.getGender().equals("0")?R.id.radio_female:R.id.radio_male));
            mSexualGroup.setOnCheckedChangeListener(this);

            // Cached under these preference keys. KEY_HEAD_URL is also rewritten when the head image
            // changes.
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NICK_NAME,dao.getNickName());
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_HEAD_URL,dao.getHeadPicUrl());
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_MOBILE,dao.getMobile());
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_INTRODUCTION,dao.getIntroduce());
        }else {
            ToastUtil.showToast(event.getResponse()==null?event.getMessage():event.getResponse().getMsg());
        }
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangePhoneSuccEvent(ChangePhoneSuccEvent event){
        // Updates the phone label straight from the event, separately from the
        // BIND_PHONE_REQUEST_CODE result path.
        mTelePhoneTv.setText(event.getNewPhoneNum());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPause(this);
        // onPause ends and onResume starts the same analytics page name, so the two strings must
        // stay identical.
        AnalyticalProxy.onPageEnd("\u6211\u7684\u8d44\u6599\u9875\u9762");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onResume(this);
        AnalyticalProxy.onPageStart("\u6211\u7684\u8d44\u6599\u9875\u9762");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(mProgressDialog==null)
        {
            mProgressDialog= CProgressDialog.show(this,"",false);
        }
        else {
            mProgressDialog.show();
        }
        ChangeGenderRequest request=new ChangeGenderRequest();
        request.setGender(checkedId==R.id.radio_male?"1":"0");
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new ChangeGenderJob(request));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onHeadImgChangedEvent(HeadImgChangeEvent event){
        // Loads the new head image through Fresco with auto-rotation and a decode size of 60dp
        // square, converted to pixels for this display. At density 3.0, for example, that is
        // 180x180 pixels. The image is then stretched FIT_XY into the view and clipped to a
        // circle.
        ImageRequestBuilder imageRequestBuilder=ImageRequestBuilder.newBuilderWithSource(Uri.parse(event.getHeadImg()))
        .setAutoRotateEnabled(true).setResizeOptions(new ResizeOptions(
                        (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,60,getResources().getDisplayMetrics()),
                        (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,60,getResources().getDisplayMetrics())));
        DraweeController draweeController=Fresco.newDraweeControllerBuilder().setImageRequest(imageRequestBuilder.build()).build();
        mHeadImg.setController(draweeController);
        mHeadImg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        RoundingParams roundingParams = RoundingParams.asCircle();
        mHeadImg.getHierarchy().setRoundingParams(roundingParams);
        // Written under the same KEY_HEAD_URL key that is saved after loading details.
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_HEAD_URL,event.getHeadImg());
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeGenderResultEvent(ChangeGenderResultEvent event){
        if(mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
        String tip=null;
        // On failure, the error text comes from the response, or from the event when there is no
        // response.
        if(event.getState()==0&& event.getResponse().getStatus().equals("0")){
            tip=getString(R.string.modify_success);
        }else {
            tip=event.getResponse()==null?event.getMessage():event.getResponse().getMsg();
            // Revert the selection without triggering another change request
            mSexualGroup.setOnCheckedChangeListener(null);

            // Flips the current selection: radio_male checked becomes radio_female, and anything
            // else becomes radio_male. This restores the choice from before the failed tap.
            mSexualGroup.check((mSexualGroup.getCheckedRadioButtonId()==R.id.radio_male)?R.id.radio_female:R.id.radio_male);
            mSexualGroup.setOnCheckedChangeListener(this);
        }
        ToastUtil.showToast(tip);
    }

    @Override
    protected void onLoginSuccess() {
        getUserDetails();
    }
}
