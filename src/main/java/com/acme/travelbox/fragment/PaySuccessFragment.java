/*
 * Shows the result screen after an activity is paid for or enlisted in, and sends the user on to
 * either the order details or the activity's group chat. Arguments set through createInstance
 * supply the pay type, order id and an optional chat group. onCreate registers on the EventBus and
 * starts a user-status lookup, whose result event sets the banned flag and message that the chat
 * button checks. Opening the chat first logs in to the chat service when needed. When the order
 * detail or chat screen returns, toHomePage sets RESULT_OK and closes every activity except the
 * home page; onResume does the same when restartToHomePage is set.
 */
package com.acme.travelbox.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.DarenOrderDetailActivity;
import com.acme.travelbox.activity.LoginActivity;
import com.acme.travelbox.activity.OrderDetailsActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.chat.ChatHelper;
import com.acme.travelbox.chat.ui.ChatActivity;
import com.acme.travelbox.chat.util.ChatLoginManager;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.dao.UserStatusDao;
import com.acme.travelbox.event.GetUserStatusResultEvent;
import com.acme.travelbox.util.HomePageJumpUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.util.VerifyUtil;
import com.acme.travelbox.widget.CProgressDialog;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 支付成功页面
 */
public class PaySuccessFragment extends Fragment implements View.OnClickListener {

    /**
     * Both request codes are handled identically in onActivityResult: either one returning sends
     * the user to the home page.
     */
    private static final int REQUEST_GROUP_CHAT = 1001;
    private static final int REQUEST_ORDER_DETAIL = 1002;


    //true,需要回到首页
    boolean restartToHomePage = false;
    /**
     * A null group means this order has no group chat, so the chat entry is hidden and order
     * details open in DarenOrderDetailActivity instead of OrderDetailsActivity.
     */
    private ChatGroupNickName mChatGroupInfo;
    private String mPayType;
    private String mOrderId;
    private Dialog mProgressDialog;
    /**
     * Set only by onGetUserStatusResultEvent, and never reset to false, so a chat tap made before
     * the status lookup answers is not blocked.
     */
    private boolean banned;
    private String userMsg;


    /**
     * The bundle keys must match the ones read back in onCreate; chatGroupInfo may be null, which
     * selects the no-chat layout and the DarenOrderDetailActivity path.
     */
    public static PaySuccessFragment createInstance(String paytype, String orderId, ChatGroupNickName chatGroupInfo) {
        PaySuccessFragment instance = new PaySuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("payType", paytype);
        bundle.putString("orderId", orderId);
        bundle.putParcelable("chatGroupInfo", chatGroupInfo);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The status lookup answers through GetUserStatusResultEvent, so the subscriber has to be
        // registered on the line above before the request starts.
        VerifyUtil.getUserStatusByUserId(UserInfo.getUId());
        if (getArguments() != null) {
            mPayType = getArguments().getString("payType");
            mOrderId = getArguments().getString("orderId");
            mChatGroupInfo = getArguments().getParcelable("chatGroupInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_success, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The chat button only gets a click listener when a group exists, which keeps
        // jumpToChatActivity from ever running with a null group.
        if (mChatGroupInfo != null) {
            getView().findViewById(R.id.activity_group_chat).setOnClickListener(this);
        } else {
            getView().findViewById(R.id.activity_group_chat).setVisibility(View.GONE);
        }

        getView().findViewById(R.id.order_detail).setOnClickListener(this);
        // Pay type "1" gets the paid-enlistment texts and "2" the free-enlistment message; any
        // other value, null included, keeps the layout's default texts.
        if (!TextUtils.isEmpty(mPayType) && mPayType.equals("1")) {//支付成功
            ((TextView) getView().findViewById(R.id.message)).setText(R.string.enlist_success_message);
            ((TextView) getView().findViewById(R.id.detail_message)).setText(R.string.msg_enlist_success_navigation);
        } else if (!TextUtils.isEmpty(mPayType) && mPayType.equals("2")) {//报名成功
            ((TextView) getView().findViewById(R.id.message)).setText(R.string.enlist_free_success_message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail: {
                AnalyticalProxy.onEvent(v.getContext(), "dingdanxiangqing");
                // With a group, activityId comes from the group's source id; without one, it is
                // copied from the "activityId" extra of the hosting activity's intent.
                if (mChatGroupInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(TravelboxApplication.getAppContext(), OrderDetailsActivity.class);
                    intent.putExtra("orderId", mOrderId);
                    intent.putExtra("activityId", mChatGroupInfo.getGroupSourceId());
                    startActivityForResult(intent, REQUEST_ORDER_DETAIL);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(TravelboxApplication.getAppContext(), DarenOrderDetailActivity.class);
                    intent.putExtra("orderId", mOrderId);
                    intent.putExtra("activityId", getActivity().getIntent().getStringExtra("activityId"));
                    startActivityForResult(intent, REQUEST_ORDER_DETAIL);
                }
                break;
            }

            case R.id.activity_group_chat: {
                // A banned user sees the server-provided userMsg and the chat does not open.
                if (banned) {
                    ToastUtil.showToast(userMsg);
                    return;
                }
                // When the chat service is not logged in, a progress dialog is shown and login
                // runs with the stored uid and password; the chat opens only from onSuccess.
                if (!ChatHelper.getInstance().isLoggedIn()) {
                    showProgressDialog();
                    ChatLoginManager.login(UserInfo.getUId(), UserInfo.getPwd(), new ChatLoginManager.LoginResultListener() {
                        @Override
                        public void onSuccess() {
                            hideProgressDialog();
                            jumpToChatActivity();
                        }

                        @Override
                        public void onFail() {
                            // Failure handling is posted to the UI thread because it dismisses the
                            // dialog, shows a toast and starts LoginActivity.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressDialog();
                                    ToastUtil.showToast(TravelboxApplication.getAppContext(), R.string.chat_relogin_fail);

                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    });

                    // Returning here keeps the chat from opening before the asynchronous login has
                    // finished.
                    return;
                }
                jumpToChatActivity();
                break;
            }
        }
    }

    /**
     * Opens the group chat, passing the group id as the chat user id plus the whole group info
     * parcelable.
     */
    private void jumpToChatActivity() {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
        intent.putExtra(EaseConstant.EXTRA_USER_ID, mChatGroupInfo.getGroupId());
        Bundle bundle = new Bundle();
        bundle.putParcelable(EaseConstant.EXTRA_CHAT_GROUP_INFO_KEY, mChatGroupInfo);
        intent.putExtras(bundle);
        // On API 20 (KITKAT_WATCH) and above the chat is started for a result and onActivityResult
        // leads home. Below that, the flag is set instead, so the next onResume after the chat
        // closes leads home.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            startActivityForResult(intent, REQUEST_GROUP_CHAT);
        } else {
            restartToHomePage = true;
            startActivity(intent);
        }
    }

    /**
     * Reuses the dialog after the first call instead of creating a new one each time.
     */
    private void showProgressDialog() {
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


    @Override
    public void onPause() {
        super.onPause();
        AnalyticalProxy.onPageEnd("支付成功");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticalProxy.onPageStart("支付成功");
        // Set by jumpToChatActivity on older API levels, so coming back from the chat ends on the
        // home page.
        if (restartToHomePage) {
            toHomePage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetUserStatusResultEvent(GetUserStatusResultEvent event) {

        // Only state 0 with response status "0" counts as an answer. userMsg is stored on every
        // such answer, but only a user status of "2" sets banned.
        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
            UserStatusDao response = event.getResponse();
            String basicStatus = response.getUserStatus();
            userMsg = response.getUserMsg();
            if ("2".equals(basicStatus)) {
                banned = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels queued jobs carrying the user-status tag before unregistering, so the lookup
        // started in onCreate is dropped when the fragment goes away.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_user_status_job_tag");
        EventBus.getDefault().unregister(this);
        super.onDestroy();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // resultCode is not checked, so returning from either screen by any means goes home; other
        // request codes are ignored.
        if (requestCode == REQUEST_GROUP_CHAT || requestCode == REQUEST_ORDER_DETAIL) {
            toHomePage();
        }

    }

    /**
     * Records the return-home event, marks the host activity RESULT_OK, then finishes every
     * activity except the home page, passing the last index of Config.MAIN_CONTENT_FRAGMENT.
     */
    private void toHomePage() {
        AnalyticalProxy.onEvent(getContext(), "fanhuishouye");
        getActivity().setResult(Activity.RESULT_OK);
        HomePageJumpUtil.finishAllActivityExceptHomePage(getActivity(), Config.MAIN_CONTENT_FRAGMENT.length - 1);
    }

}
