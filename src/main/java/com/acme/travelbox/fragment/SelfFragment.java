package com.acme.travelbox.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.FansActivity;
import com.acme.travelbox.activity.FollowActivity;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.activity.MessageActivity;
import com.acme.travelbox.activity.MyCarRentalOrderActivity;
import com.acme.travelbox.activity.MyClubActivity;
import com.acme.travelbox.activity.MyCollectionActivity;
import com.acme.travelbox.activity.MyCouponsActivity;
import com.acme.travelbox.activity.MyFindActivity;
import com.acme.travelbox.activity.MyGonglueListActivity;
import com.acme.travelbox.activity.MyPointActivity;
import com.acme.travelbox.activity.MyTravelListActivity;
import com.acme.travelbox.activity.OrderListActivity;
import com.acme.travelbox.activity.SettingsActivity;
import com.acme.travelbox.activity.UserInfoActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.GetUserMessageStatusRequest;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.constants.Constants;
import com.acme.travelbox.controller.BackgroundImgDialogControl;
import com.acme.travelbox.controller.SelfHeadImgDialogControl;
import com.acme.travelbox.controller.SelfMenuAdapter;
import com.acme.travelbox.event.BackgroundImgChangeEvent;
import com.acme.travelbox.event.GetUserMessageStatusResultEvent;
import com.acme.travelbox.event.HeadImgChangeEvent;
import com.acme.travelbox.event.ReceiveNewPushMessageEvent;
import com.acme.travelbox.job.GetUserMessageStatusJob;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.util.PreferenceUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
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

import java.util.Random;

/**
 * 我的
 */
public class SelfFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, EMEventListener {

    private static final int REQUST_LOGIN = 100;

    private ListView mListView;
    private LinearLayout containerView;
    private SimpleDraweeView mHeadImgV;
    private TextView follow;
    private TextView fans;
    private ImageView ic_tip;
    private ImageView ic_fans_tip;
    private TextView couponNum;
    private String followNum;
    private String fansNum;
    private String couponNumText;
    private RelativeLayout myOrder;
    private RelativeLayout myMessage;
    private RelativeLayout myCoupons;
    private RelativeLayout myCarRentalOrder;

    private TextView mNickNameTV;
    private SimpleDraweeView background_pic;

    private SelfMenuAdapter mMenuAdapter; // ListView Adapter
    private View header; // 头部view

    private Dialog mProgressDialog;

    private BackgroundImgDialogControl mBackgroundImgDialogControl;
    private SelfHeadImgDialogControl mHeadImgDialogControl;

    private View fame_logo;
    private boolean isRegistered;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus stays registered from onCreate to onDestroy. Events can therefore arrive before
        // the header views exist or while the fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected ViewGroup createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = (LinearLayout) inflater.inflate(R.layout.fragment_self, container, false);
        mListView = (ListView) containerView.findViewById(R.id.listview);
        return containerView;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AnalyticalProxy.onEvent(getActivity(), "wode");
        if (mMenuAdapter == null) {
            mMenuAdapter = new SelfMenuAdapter(getContext());
        }
        initList();
        // These controls receive background_pic and mHeadImgV, so they must be created after
        // initList has assigned those views.
        mBackgroundImgDialogControl = new BackgroundImgDialogControl(getActivity(), this, background_pic);
        mHeadImgDialogControl = new SelfHeadImgDialogControl(getActivity(), this, mHeadImgV);
    }

    /**
     * The header is only built while the list has none, so calling this again never stacks a
     * second header. Field views such as follow, fans and mHeadImgV are assigned only on that
     * pass.
     */
    private void initList() {
        if (mListView.getHeaderViewsCount() == 0) {
            header = LayoutInflater.from(getContext()).inflate(R.layout.layout_self_header, mListView, false);
            follow = (TextView) header.findViewById(R.id.follow);
            fans = (TextView) header.findViewById(R.id.fans);
            myMessage = (RelativeLayout) header.findViewById(R.id.my_message);
            myOrder = (RelativeLayout) header.findViewById(R.id.my_order);
            myCarRentalOrder = (RelativeLayout) header.findViewById(R.id.my_carrental_order);
            myCoupons = (RelativeLayout) header.findViewById(R.id.my_coupons);
            ic_tip = (ImageView) header.findViewById(R.id.ic_consult_tip);
            ic_fans_tip = (ImageView) header.findViewById(R.id.ic_fans_tip);
            couponNum = (TextView) header.findViewById(R.id.coupon_num_text);
            followNum = getResources().getString(R.string.follow_num);
            fansNum = getResources().getString(R.string.fans_num);
            couponNumText = getResources().getString(R.string.my_coupons);
            follow.setText(String.format(followNum, UserInfo.getFollowNum()));
            fans.setText(String.format(fansNum, UserInfo.getFansNum()));
            if (UserInfo.getCouponNum() > 0) {
                couponNum.setText(String.format(couponNumText, UserInfo.getCouponNum()));
            } else {
                couponNum.setText(getResources().getString(R.string.coupon));
            }

            follow.setOnClickListener(this);
            fans.setOnClickListener(this);
            myMessage.setOnClickListener(this);
            myOrder.setOnClickListener(this);
            myCoupons.setOnClickListener(this);
            myCarRentalOrder.setOnClickListener(this);
            // mHeadImgV must be assigned before setHeadImg below, which reads its tag.
            mHeadImgV = (SimpleDraweeView) header.findViewById(R.id.user_icon);
            mHeadImgV.setOnClickListener(this);
            fame_logo = header.findViewById(R.id.fame_logo);

            if (!UserInfo.isDaren()) {
                fame_logo.setVisibility(View.GONE);
            }
            setHeadImg(UserInfo.getHeadUrl());
            mNickNameTV = (TextView) header.findViewById(R.id.user_nickname);
            background_pic = (SimpleDraweeView) header.findViewById(R.id.background_pic);
            background_pic.setImageURI(Uri.parse(UserInfo.getBackgroundUrl()));
            mNickNameTV.setText(UserInfo.getNickName());
            // The header is added as non-selectable and before setAdapter. Older ListView versions
            // reject addHeaderView once an adapter is set.
            mListView.addHeaderView(header, null, false);
        }
        mListView.setAdapter(mMenuAdapter);
        mListView.setOnItemClickListener(this);
        configureIpDialog();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Rows are matched by item id, not position, so the header offset does not matter. The
        // adapter's ids must equal these integer resources.
        if (id == getResources().getInteger(R.integer.action_self_menu_my_travl)) {
            AnalyticalProxy.onEvent(view.getContext(), "124");
            if (checkLogin()) {
                toravelListPage();
            }
        } else if (id == getResources().getInteger(R.integer.action_self_menu_my_vantages)) {
            AnalyticalProxy.onEvent(view.getContext(), "127");
            if (checkLogin()) {
                toPointPage();
            }
        } else if (id == getResources().getInteger(R.integer.action_self_menu_settings)) {
            AnalyticalProxy.onEvent(view.getContext(), "128");

            toSettingsPage();
        } else if (id == getResources().getInteger(R.integer.action_self_menu_user_info)) {
            AnalyticalProxy.onEvent(view.getContext(), "123");
            AnalyticalProxy.onEvent(view.getContext(), "myziliao");

            if (checkLogin()) {
                toUserInfoPage();
            }
        } else if (id == getResources().getInteger(R.integer.action_self_menu_my_collection)) {
            AnalyticalProxy.onEvent(view.getContext(), "126");

            AnalyticalProxy.onEvent(getContext(), "myshoucang");
            if (checkLogin()) {
                toCollectionPage();
            }
        } else if (id == getResources().getInteger(R.integer.action_self_menu_homepage)) {
            AnalyticalProxy.onEvent(view.getContext(), "122");
            AnalyticalProxy.onEvent(view.getContext(), "myzhuye");
            if (checkLogin()) {
                toMyHomepage();
            }
        } else if (id == getResources().getInteger(R.integer.action_self_menu_my_find)) {
            if (checkLogin()) {
                toMyFind();
            }
        } else if (id == getResources().getInteger(R.integer.action_self_menu_my_care)) {
            if (checkLogin()) {
                toMyCare();
            }
        } else if (id == getResources().getInteger(R.integer.action_self_menu_my_gonglue)) {
            if (checkLogin()) {
                toMyGonglue();
            }
        }
    }

    private void toMyHomepage() {
        Intent intent = JumpDelegateUtil.userDetailPage(UserInfo.getUId(), UserInfo.getFameId());
        startActivity(intent);
    }

    private void toMessagePage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MessageActivity.class);
        startActivity(intent);
    }

    private void showProgressDialog() {
        // The dialog is created once and reused on later calls.
        if (mProgressDialog == null) {
            mProgressDialog = CProgressDialog.show(getActivity(), "", false);
        } else {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void toUserInfoPage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), UserInfoActivity.class);
        startActivityForResult(intent, 1);
    }

    private void toOrderListage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), OrderListActivity.class);
        startActivity(intent);
    }

    public void toCarRenralOrder() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MyCarRentalOrderActivity.class);
        startActivity(intent);
    }

    private void toSettingsPage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), SettingsActivity.class);
        startActivity(intent);
    }

    private void toPointPage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MyPointActivity.class);
        startActivity(intent);
    }

    private void toMyFind() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MyFindActivity.class);
        startActivity(intent);
    }

    private void toMyCare() {
        Intent intent = new Intent();
        // FollowActivity reads the user id from the "userid" extra, the same as the follow label
        // click in onClick.
        intent.putExtra("userid", UserInfo.getUId());
        intent.setClass(getContext(), FollowActivity.class);
        startActivity(intent);
    }

    private void toMyGonglue() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MyGonglueListActivity.class);
        startActivity(intent);
    }

    private void toCollectionPage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MyCollectionActivity.class);
        startActivity(intent);
    }

    private void toravelListPage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MyTravelListActivity.class);
        startActivity(intent);
    }

    private void toCouponsPage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MyCouponsActivity.class);
        startActivity(intent);
    }

    private void toMyClubPage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MyClubActivity.class);
        startActivity(intent);
    }

    /**
     * An empty token opens the login page and returns false, so the caller skips its navigation. A
     * successful login is handled in onActivityResult under REQUST_LOGIN.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(UserInfo.getToken())) {
            Intent intent = new Intent(TravelboxApplication.getAppContext(),
                    LoginActivity.class);
            startActivityForResult(intent, REQUST_LOGIN);
            return false;
        }
        return true;
    }

    /**
     * Null is turned into "" so the tag comparison works. The tag holds the last URL shown, so an
     * unchanged URL does not reload the image. An empty URL shows the default head image.
     */
    private void setHeadImg(String url) {
        if (url == null) {
            url = "";
        }
        if (!url.equals(mHeadImgV.getTag())) {
            mHeadImgV
                    .setImageURI(TextUtils.isEmpty(url) ? Constants.defaultHeadImgUri
                            : Uri.parse(url));
            mHeadImgV.setTag(url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onBackgroundImgChangedEvent(final BackgroundImgChangeEvent event) {
        AnalyticalProxy.onEvent(getActivity(), "gerenbeijing");
        background_pic.setImageURI(Uri.parse(event.getBgImg()));
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_BACKGROUND_URL, event.getBgImg());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onHeadImgChangedEvent(final HeadImgChangeEvent event) {
        // The decode size is 60 dp square converted to pixels and truncated. At density 3.0 that
        // is 180 x 180 px.
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(event.getHeadImg()))
                .setAutoRotateEnabled(true)
                .setResizeOptions(new ResizeOptions((int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics())));

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(requestBuilder.build()).build();
        // The controller replaces the image without touching the view tag. setHeadImg keeps
        // comparing against the URL it last set itself.
        mHeadImgV.setController(controller);

        mHeadImgV.getHierarchy()
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        // Circle rounding and FIT_XY are set on the hierarchy after each change, so an avatar of
        // any aspect ratio fills the round frame.
        RoundingParams params = RoundingParams.asCircle();

        mHeadImgV.getHierarchy().setRoundingParams(params);

        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_HEAD_URL, event.getHeadImg());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mBackgroundImgDialogControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mHeadImgDialogControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserMessageStatus();

        AnalyticalProxy.onEvent(getActivity(), "wode");
        // Page timing is only counted while the fragment is visible. switchShowState and
        // switchHideState cover showing and hiding without a lifecycle change.
        if (!isHidden()) AnalyticalProxy.onPageStart("我的页面");
        // The flag keeps a pause/resume pair without onStop from registering the chat listener
        // twice.
        if (!isRegistered) {
            EMChatManager.getInstance().registerEventListener(this,
                    new EMNotifierEvent.Event[]{
                            EMNotifierEvent.Event.EventNewMessage});
            isRegistered = true;
        }
        refreshNewMessageDot();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) AnalyticalProxy.onPageEnd("我的页面");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener is dropped on every stop and the flag cleared, so the next onResume
        // registers it again.
        EMChatManager.getInstance().unregisterEventListener(this);
        isRegistered = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mBackgroundImgDialogControl.onActivityResult(requestCode, resultCode, data);
        mHeadImgDialogControl.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the user info page started in toUserInfoPage. Only a successful login also
        // reloads the background.
        if (requestCode == 1) {
            setHeadImg(UserInfo.getHeadUrl());
            mNickNameTV.setText(UserInfo.getNickName());
        } else if (requestCode == REQUST_LOGIN && resultCode == Activity.RESULT_OK) {
            setHeadImg(UserInfo.getHeadUrl());
            mNickNameTV.setText(UserInfo.getNickName());
            background_pic.setImageURI(Uri.parse(UserInfo.getBackgroundUrl()));
        }
        // Whatever the request code or result, the head image and nickname are refreshed again
        // here.
        setHeadImg(UserInfo.getHeadUrl());
        mNickNameTV.setText(UserInfo.getNickName());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetUserMessageStatusResult(final GetUserMessageStatusResultEvent event) {
        // Only a result with state 0 and response status "0" touches the views. Anything else
        // leaves the old counts shown.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            String recentCouponNum = event.getResponse().getCouponNum();
            // An empty coupon count means 0, which shows the plain coupon label instead of the
            // formatted count. A non-numeric count makes parseInt throw.
            int newCouponNum = TextUtils.isEmpty(recentCouponNum) ? 0 : Integer
                    .parseInt(recentCouponNum);
            if (couponNum != null) {
                if (newCouponNum > 0) {
                    couponNum.setText(String.format(couponNumText, newCouponNum));
                } else {
                    couponNum.setText(getResources().getString(R.string.coupon));
                }
            }
            int newFansNum = 0;
            if (!TextUtils.isEmpty(event.getResponse().getNewFansNum())) {
                newFansNum = Integer
                        .parseInt(event.getResponse().getNewFansNum());
            }
            int mFansNum = 0;
            if (!TextUtils.isEmpty(event.getResponse().getfansNum())) {
                mFansNum = Integer.parseInt(event.getResponse().getfansNum());
            }
            PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FANS_NUM, mFansNum);
            if (fans == null) {
                return;
            }
            fans.setText(String.format(fansNum, UserInfo.getFansNum()));
            // The fans dot follows any non-zero new-fans count. An empty value counts as 0 and
            // hides it.
            if (newFansNum != 0) {
                ic_fans_tip.setVisibility(View.VISIBLE);
            } else {
                ic_fans_tip.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNewPushMessage(final ReceiveNewPushMessageEvent event) {
        refreshNewMessageDot();
    }

    @Override
    protected void switchShowState() {
        AnalyticalProxy.onPageStart("我的页面");
        getUserMessageStatus();
    }

    /**
     * No job is queued without a login token. The result comes back through
     * onGetUserMessageStatusResult.
     */
    public void getUserMessageStatus() {
        if (!TextUtils.isEmpty(UserInfo.getToken())) {
            TravelboxApplication
                    .getAppInstance()
                    .getJobManager()
                    .addJobInBackground(
                            new GetUserMessageStatusJob(new GetUserMessageStatusRequest()));
        }
    }

    public void getUserMessageStatus(String tag) {
        if (!TextUtils.isEmpty(UserInfo.getToken())) {
            GetUserMessageStatusJob job = new GetUserMessageStatusJob(
                    new GetUserMessageStatusRequest());
            job.setTag(tag);
            TravelboxApplication.getAppInstance().getJobManager()
                    .addJobInBackground(job);
        }
    }

    @Override
    protected void switchHideState() {
        AnalyticalProxy.onPageEnd("我的页面");
    }

    @Override
    public void onStart() {
        super.onStart();
        follow.setText(String.format(followNum, UserInfo.getFollowNum()));
        fans.setText(String.format(fansNum, UserInfo.getFansNum()));
    }

    /**
     * The controls and the bus registration from onCreate are released here, after the views are
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBackgroundImgDialogControl.destroy();
        mHeadImgDialogControl.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onLoginSuccess() {
        background_pic.setImageURI(Uri.parse(UserInfo.getBackgroundUrl()));
        mNickNameTV.setText(UserInfo.getNickName());
        setHeadImg(UserInfo.getHeadUrl());
    }

    @Override
    public void onClick(final View v) {
        if (v == mHeadImgV) {
        } else if (v == follow) {
            AnalyticalProxy.onEvent(getContext(), "117");
            if (checkLogin()) {
                Intent intent = new Intent();
                intent.putExtra("userid", UserInfo.getUId());
                intent.setClass(getContext(), FollowActivity.class);
                startActivity(intent);
            }
        } else if (v == fans) {
            AnalyticalProxy.onEvent(getContext(), "118");
            if (checkLogin()) {
                Intent intent = new Intent();
                intent.putExtra("userid", UserInfo.getUId());
                intent.setClass(getContext(), FansActivity.class);
                startActivity(intent);
            }
        } else if (v == myMessage) {
            AnalyticalProxy.onEvent(getContext(), "wodexiaoxi");
            if (checkLogin()) {
                toMessagePage();
            }
        } else if (v == myOrder) {
            AnalyticalProxy.onEvent(getContext(), "120");
            AnalyticalProxy.onEvent(getContext(), "mydd");
            if (checkLogin()) {
                toOrderListage();
            }
        } else if (v == myCoupons) {
            AnalyticalProxy.onEvent(getContext(), "121");
            AnalyticalProxy.onEvent(getContext(), "youhuijuan");
            if (checkLogin()) {
                toCouponsPage();
            }
        } else if (v == myCarRentalOrder) {
            AnalyticalProxy.onEvent(getContext(), "zuchedd");
            if (checkLogin()) {
                toCarRenralOrder();
            }
        }
    }

    /**
     * Debug builds only. Long-pressing the last row three times opens the server address dialog.
     * The window is 10 s from the first press: presses at 0 s, 4 s and 9 s count 1, 2, 3 and open
     * it. A press at 11 s would instead reset the count to 1 and restart the window.
     */
    private void configureIpDialog() {
        if (Config._DEBUG_MODE) {
            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                long startMills;
                int longClickCount;
                final int effectiveMills = 10 * 1000;
                final int clickEffectCount = 3;

                @Override
                public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    // getCount() includes the header row, so this is the last menu item, not the
                    // header.
                    if (position == parent.getCount() - 1) {
                        long curMills = System.currentTimeMillis();
                        if (curMills - startMills > effectiveMills) {
                            longClickCount = 1;
                            startMills = curMills;
                        } else {
                            longClickCount++;
                            // The count goes back to 0 when the dialog opens, but startMills is
                            // kept, so further presses inside the same window count up from 0.
                            if (longClickCount == clickEffectCount) {
                                longClickCount = 0;
                                IPAddressConfigureDialog mDialog = new IPAddressConfigureDialog();
                                mDialog.setOnConfirmListener(new IPAddressConfigureDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(final String message) {
                                        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_IP_ADDRESS, message);
                                        ToastUtil.showToast("配置完成.重启应用!");
                                        // The address is saved first, then the app exits after a 1
                                        // s delay so the toast can show. The saved value only
                                        // takes effect on the next start.
                                        getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                getActivity().finish();
                                                System.exit(0);
                                            }
                                        }, 1000);

                                    }
                                });
                                mDialog.show(getActivity().getSupportFragmentManager(), "ip");
                            }
                        }
                        if (longClickCount != 0) {
                            ToastUtil.showToast(String.valueOf(new Random().nextInt()));
                        }
                    }
                    // Returning true consumes the long press, so no item click follows it, even on
                    // rows other than the last.
                    return true;
                }
            });
        }
    }

    @Override
    public void onEvent(final EMNotifierEvent event) {
        AbLogUtil.d(getClass(), String.valueOf(System.currentTimeMillis()));
        switch (event.getEvent()) {
            case EventNewMessage:
                // This tag marks jobs started by an incoming chat message.
                getUserMessageStatus("newmessage");
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshNewMessageDot();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateUserView();
        }
    }

    private void updateUserView() {
        // onHiddenChanged can run when no view exists. Without this check the header fields could
        // still be null.
        if (getView() != null) {
            setHeadImg(UserInfo.getHeadUrl());
            mNickNameTV.setText(UserInfo.getNickName());
            background_pic.setImageURI(Uri.parse(UserInfo.getBackgroundUrl()));
        }
    }


    /**
     * The null check covers events delivered before initList has run. The dot shows if the stored
     * notification flag is set or chat has any unread message.
     */
    private void refreshNewMessageDot() {
        if (ic_tip != null) {
            ic_tip
                    .setVisibility((PreferenceUtil
                                            .getInstance()
                                            .getBooleanPreference(
                                                    PreferenceUtil.KEY_NEW_MESSAGE,
                                                    false) || EMChatManager
                                            .getInstance()
                                            .getUnreadMsgsCount() > 0
                    ) ? View.VISIBLE
                            : View.GONE
                    );
        }
    }
}
