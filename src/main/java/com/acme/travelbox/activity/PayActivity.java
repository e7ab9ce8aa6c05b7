/*
 * Runs the payment screen for one order passed in through an intent bundle. The user can pick a
 * coupon, toggle point payment, and pay with Alipay or WeChat. Every server call runs as a
 * background job on the application's job manager, and each result comes back as an EventBus event
 * handled on the main thread. The pay button first asks the server to check the order; the payment
 * SDK's result is confirmed with the server again before the result screen opens. A countdown task
 * keyed by order id drives the remaining-time label, and coupon and point changes both replace the
 * order's discount price and redraw it through refreshPrice.
 */
package com.acme.travelbox.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ViewStubCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.CouponsBean;
import com.acme.travelbox.bean.OrderMemberInfo;
import com.acme.travelbox.bean.request.CheckOrderPayResultRequest;
import com.acme.travelbox.bean.request.CheckOrderStatusRequest;
import com.acme.travelbox.bean.request.GetCouponByOrderRequest;
import com.acme.travelbox.bean.request.TogglePointPayRequest;
import com.acme.travelbox.chat.widget.EaseSwitchButton;
import com.acme.travelbox.dao.CheckCouponStatusDao;
import com.acme.travelbox.dao.CouponListWithOrderDao;
import com.acme.travelbox.dao.OrderDetailsDao;
import com.acme.travelbox.event.CheckOrderStatusResultEvent;
import com.acme.travelbox.event.CheckPayReqeustResultEvent;
import com.acme.travelbox.event.GetCouponByOrderResultEvent;
import com.acme.travelbox.event.PayRequestResultEvent;
import com.acme.travelbox.event.PayResultEvent;
import com.acme.travelbox.event.TogglePointPayResultEvent;
import com.acme.travelbox.fragment.OrderSetDetailsDialog;
import com.acme.travelbox.job.AliPayJob;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.job.CheckOrderPayResultJob;
import com.acme.travelbox.job.WeChatPay;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.OrderCountDownManager;
import com.acme.travelbox.util.SpanUtil;
import com.acme.travelbox.util.TimeUtils;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.CProgressDialog;
import com.acme.travelbox.widget.CTitleBar;
import com.easemob.easeui.constants.EaseConstant;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.easemob.easeui.utils.EaseUserUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**
 * Registers with EventBus for its whole lifetime. Its order-check and payment handlers skip events
 * whose tag differs from this instance's hashid. The coupon, point-toggle and WeChat-error
 * handlers do no such check.
 */
public class PayActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    /**
     * Key for the order bean inside the "orderInfo" bundle; buildOrderParams writes it and
     * onCreate reads it back.
     */
    public static final String KEY_ORDER_DETAILS_INFO = "tag_order_details_info";
    /**
     * onActivityResult only acts on results that carry this code, which is used to start
     * CouponOptActivity.
     */
    private static final int REQUEST_CODE_COUPON_OPT = 1000;
    /**
     * checkOrder creates this dialog on first use and reuses it after that. onPayResult replaces
     * it on success, and pay() tags it "weChat_pay" so onResume can dismiss it.
     */
    private Dialog mProgressDialog;
    /**
     * This instance's toString() value, set as the tag on order-check, payment and confirmation
     * jobs so handlers can tell their own results from those of another PayActivity.
     */
    private String hashid;
    /**
     * Remaining payment time in milliseconds, first taken from the order and then overwritten on
     * each countdown tick.
     */
    private long mLeftTime;
    /**
     * Parsed from the order and added to the remaining seconds to form the Alipay timeout in
     * pay().
     */
    private long mValidPayInterval;

    private TextView mCouponTextView;
    private TextView mPriceTextView;
    private TextView mPayTimeCountView;
    /**
     * Set when the countdown finishes; if that happens while paused, onResume uses it to show the
     * canceled dialog.
     */
    private boolean mOrderCanceled;


    /**
     * 积分抵用部分
     */
    private View mPointPayView;
    private EaseSwitchButton mPointPayBtn;

    /**
     * onCreate expects exactly this layout, a Bundle under "orderInfo" holding the bean under
     * KEY_ORDER_DETAILS_INFO, and reads it without a null check.
     */
    public static void buildOrderParams(@NonNull Intent intent, final OrderDetailsDao info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ORDER_DETAILS_INFO, info);
        intent.putExtra("orderInfo", bundle);
    }

    private OrderDetailsDao mOrderDetailsBean;
    private CouponsBean mCoupon;
    /**
     * Amount the points deduct. It is read from the order, replaced by the coupon screen's result,
     * and passed to the set-details dialog only while the switch is open.
     */
    private float mCreditPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any job is queued below, so the coupon result from getAvailableCoupon
        // can reach this instance.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_pay);
        hashid = toString();
        mOrderDetailsBean = (OrderDetailsDao) getIntent().getBundleExtra("orderInfo").getSerializable(KEY_ORDER_DETAILS_INFO);
        // The credit price must be numeric text, or parsing throws and onCreate fails.
        mCreditPrice = Float.parseFloat(mOrderDetailsBean.getCreditPrice());
        TextView activityName = (TextView) findViewById(R.id.pay_activity_name);
        activityName.setText(mOrderDetailsBean.getActivityName());
        TextView clubName = (TextView) findViewById(R.id.pay_club_name);
        clubName.setText(mOrderDetailsBean.getSellerName());
        TextView travelDays = (TextView) findViewById(R.id.pay_travel_days);
        travelDays.setText(mOrderDetailsBean.getTravelDays());
        TextView departureTime = (TextView) findViewById(R.id.pay_start_date);
        departureTime.setText(mOrderDetailsBean.getTravelStartTime());

        // The member block is hidden unless both identity and name are non-empty; the phone may be
        // empty.
        if (TextUtils.isEmpty(mOrderDetailsBean.getCustomerIdentity()) || TextUtils.isEmpty(mOrderDetailsBean.getCustomerName())) {
            findViewById(R.id.pay_identify_parent).setVisibility(View.GONE);
        } else {
            OrderMemberInfo item = new OrderMemberInfo();
            item.setName(mOrderDetailsBean.getCustomerName());
            item.setIdentity(mOrderDetailsBean.getCustomerIdentity());
            item.setPhone(mOrderDetailsBean.getCustomerPhone());
            ((TextView) findViewById(R.id.member_name)).setText(item.getName());
            ((TextView) findViewById(R.id.member_id)).setText(item.getIdentity());
            ((TextView) findViewById(R.id.member_telephone)).setText(item.getPhone());
            findViewById(R.id.pay_identify_parent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderIdentifyListActivity.jump(v.getContext(), mOrderDetailsBean.getOrderId());
                }
            });
        }

        TextView payCount = (TextView) findViewById(R.id.pay_count);
        payCount.setText(mOrderDetailsBean.getCount());

        final TextView setDetail = (TextView) findViewById(R.id.order_detail_text);
        // The set-details link is hidden when the set list is null or empty, so the dialog can
        // only open when there are sets.
        if (mOrderDetailsBean.getSetList() == null || mOrderDetailsBean.getSetList().size() <= 0) {
            setDetail.setVisibility(View.GONE);

        } else {
            setDetail.setText(Html.fromHtml(getString(R.string.pay_order_set_details)));
            findViewById(R.id.order_detail_parent).setOnClickListener(new View.OnClickListener() {
                OrderSetDetailsDialog dialog;

                @Override
                public void onClick(View v) {
                    // The dialog is rebuilt on each click so it reflects the coupon, discount
                    // price and point state at that moment.
                    dialog = OrderSetDetailsDialog.createInstance((ArrayList) mOrderDetailsBean.getSetList(), Double.parseDouble(mOrderDetailsBean.getDisCountPrice()));
                    dialog.setCoupon(mCoupon);
                    if (mPointPayBtn != null) {
                        // When point payment is not offered, the switch is null and no point price
                        // is set on the dialog.
                        dialog.setPointPayPrice(mPointPayBtn.isSwitchOpen() ? mCreditPrice : 0.0);
                    }
                    dialog.setTotalPrice(Float.parseFloat(mOrderDetailsBean.getDisCountPrice()));
                    dialog.show(getSupportFragmentManager(), "");
                }
            });
        }

        // At this point mCoupon is still null, so refreshPrice only draws the price and does not
        // touch mCouponTextView, which is assigned below.
        refreshPrice();
        TextView payBtn = (TextView) findViewById(R.id.pay);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticalProxy.onEvent(v.getContext(), "querenzhifu");
                // Payment does not start here: checkOrder asks the server first, and
                // onCheckOrderStatusResultEvent decides whether to call pay().
                checkOrder();
            }
        });


        // Must be assigned before the coupon request is sent, because the coupon result handler
        // and refreshPrice write to it.
        mCouponTextView = (TextView) findViewById(R.id.coupon_count);
        getAvailableCoupon();

        mPayTimeCountView = (TextView) findViewById(R.id.pay_left_time);
        // The order's left time is in seconds, possibly fractional; for example "90.5" becomes
        // 90500 ms.
        mLeftTime = (long) (Float.parseFloat(mOrderDetailsBean.getLeftTime()) * 1000);
        mValidPayInterval = Long.parseLong(mOrderDetailsBean.getValidPayInterval());
        // An existing task for this order is reused, so screens on the same order share one timer.
        // A new task starts from mLeftTime only when none exists.
        OrderCountDownManager.OrderCountDownTask task = OrderCountDownManager.findTask(mOrderDetailsBean.getOrderId());
        if (task == null) {
            task = OrderCountDownManager.newTask(mOrderDetailsBean.getOrderId(), mLeftTime);
        }
        // Added after mPayTimeCountView is assigned, since every tick writes to that view.
        task.addListener(mCountDownListener);


        // The point stub is inflated only for orders with valid credit; elsewhere a null
        // mPointPayView or mPointPayBtn means point payment is absent.
        if (mOrderDetailsBean.isCreditValid()) {
            ViewStubCompat viewStubCompat = (ViewStubCompat) findViewById(R.id.stub_point_pay);
            mPointPayView = viewStubCompat.inflate();
            TextView desc = (TextView) mPointPayView.findViewById(R.id.point_pay_desc);
            desc.setText(mOrderDetailsBean.getPointMSG());
            mPointPayBtn = (EaseSwitchButton) mPointPayView.findViewById(R.id.switch_btn);
            mPointPayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TogglePointPayRequest request = new TogglePointPayRequest();
                    request.setOrderNo(mOrderDetailsBean.getOrderId());
                    // Asks for the opposite of the current switch state. The switch is not flipped
                    // here but in onTogglePointPayResultEvent once the server accepts.
                    request.setUse(!mPointPayBtn.isSwitchOpen());
                    if (mCoupon != null) {
                        request.setCouponno(mCoupon.getCouponno());
                    }
                    // This job carries no tag, and its handler does not filter by tag.
                    BaseRequestJob job = new BaseRequestJob(request, new TogglePointPayResultEvent(), TogglePointPayRequest.class.getSimpleName());
                    TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
                    showProgress("", false);
                    // The analytics event is chosen from the switch state before the toggle takes
                    // effect.
                    AnalyticalProxy.onEvent(PayActivity.this.getApplicationContext(), mPointPayBtn.isSwitchOpen() ? "quxiaoshiyongjifen" : "shiyongjifen");

                }
            });
        }

    }


    private OrderCountDownManager.CountDownListener mCountDownListener = new OrderCountDownManager.SimpleCountDownListener() {

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps mLeftTime current so pay() computes the Alipay timeout from the real remaining
            // time.
            mLeftTime = millisUntilFinished;
            String timeStr = TravelboxApplication.getAppInstance().getString(R.string.pay_left_time_count_format, TimeUtils.timeLeft(millisUntilFinished));
            mPayTimeCountView.setText(timeStr);
        }

        @Override
        public void onFinish() {
            mPayTimeCountView.setText(R.string.order_canceled);
            mOrderCanceled = true;
            // While paused, the dialog is deferred; onResume shows it because mOrderCanceled is
            // now true.
            if (!inVisible) {
                showOrderCanceledDialog();
            }
        }
    };

    /**
     * True from onPause until the next onResume.
     */
    private boolean inVisible;

    /**
     * Both the OK button and any other dismissal, including back since the dialog is cancelable,
     * close the activity.
     */
    private void showOrderCanceledDialog() {
        new AlertDialog.Builder(PayActivity.this).setCancelable(true).setMessage(R.string.order_canceled).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PayActivity.this.finish();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PayActivity.this.finish();
            }
        }).create().show();
    }


    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.pay_title);
        titleBar.setNoRightButton();
    }

    /**
     * Only reached from onCheckOrderStatusResultEvent after checkOrder has created
     * mProgressDialog. The checked radio button picks the payment job.
     */
    protected void pay() {
        RadioGroup group = (RadioGroup) findViewById(R.id.payment);
        int id = group.getCheckedRadioButtonId();
        if (id == R.id.alipay) {
            AliPayJob ali = new AliPayJob(this,
                    mOrderDetailsBean.getOrderId(),
                    mOrderDetailsBean.getActivityName(),
                    mOrderDetailsBean.getActivityName(),
                    mOrderDetailsBean.getDisCountPrice());

            // Timeout in whole seconds: remaining milliseconds divided by 1000 plus
            // mValidPayInterval. For example, 90500 ms and an interval of 30 give 120.
            ali.setTimeOut((int) (mLeftTime / 1000 + mValidPayInterval));
            // The tag lets onPayResult match this job's PayResultEvent to this screen.
            ali.settag(hashid);
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(ali);
        } else if (id == R.id.wechatpay) {
            WeChatPay.WeChatPayInfo wechatInfo = new WeChatPay.WeChatPayInfo();
            wechatInfo.setActivityName(mOrderDetailsBean.getActivityName());
            wechatInfo.setOrderId(mOrderDetailsBean.getOrderId());
            wechatInfo.setPrice(mOrderDetailsBean.getDisCountPrice());
            wechatInfo.settag(hashid);
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new WeChatPay(this, wechatInfo));
            // Marks the still-visible progress dialog so onResume dismisses it when the user
            // returns from WeChat.
            mProgressDialog.getWindow().getDecorView().setTag("weChat_pay");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only this screen's listener is removed. The shared task is destroyed only when no
        // listener remains, so other screens on the same order keep counting.
        OrderCountDownManager.OrderCountDownTask task = OrderCountDownManager.findTask(mOrderDetailsBean.getOrderId());
        if (task != null) {
            task.remove(mCountDownListener);
            if (task.listenerCount() == 0) {
                OrderCountDownManager.destoryTask(mOrderDetailsBean.getOrderId());
            }
        }
    }

    private void checkOrder() {
        if (mProgressDialog == null) {
            mProgressDialog = CProgressDialog.show(this, "", false);
        } else {
            mProgressDialog.show();
        }
        CheckOrderStatusRequest request = new CheckOrderStatusRequest();
        String orderNumFromIntent = mOrderDetailsBean.getOrderId();
        request.setOrderId(orderNumFromIntent);

        // When a coupon is chosen, its number is sent with the status check.
        if (mCoupon != null) {
            request.setCouponId(mCoupon.getCouponno());
        }

        BaseRequestJob job = new BaseRequestJob(request, new CheckOrderStatusResultEvent(), CheckOrderStatusRequest.class.getSimpleName());
        // Tagged with hashid so onCheckOrderStatusResultEvent handles only this screen's check.
        job.setTag(hashid);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCheckOrderStatusResultEvent(CheckOrderStatusResultEvent event) {
        String tag = (String) event.getTag();
        if (!hashid.equals(tag)) return;

        // Failure means a non-zero job state or a response status other than "0". The toast uses
        // the event message when there is no response, otherwise the server message.
        if (event.getState() != 0 || !event.getResponse().getStatus().equals("0")) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
            return;
        }

        if (event.getResponse().canPay()) {
            // When ispass is set, no payment SDK is launched. The result screen opens directly
            // with PAY_SUCCESS.
            if (event.getResponse().ispass()) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), PayResultActivity.class);
                ChatGroupNickName chatGroupNickName = new ChatGroupNickName();
                chatGroupNickName.setGroupId(mOrderDetailsBean.getHXGroupId());
                chatGroupNickName.setUserId(EaseUserUtils.getCurrUserInfo().getUserId());
                chatGroupNickName.setGroupType(EaseConstant.TO_GROUP_SOURCE_TYPE_ACTIVITY);
                chatGroupNickName.setGroupSourceId(mOrderDetailsBean.getActivityId());
                chatGroupNickName.setCurUserId(EaseUserUtils.getCurrUserInfo().getUserId());
                PayResultActivity.buildResultParams(intent, PayResultEvent.PAY_SUCCESS, "0", mOrderDetailsBean.getOrderId(), chatGroupNickName);
                setResult(RESULT_OK);
                startActivity(intent);
                finish();
            } else {
                pay();
            }
        } else {
            // When the order cannot be paid, the server's message is shown, or the order-expired
            // text if that message is empty.
            String tips = event.getResponse().getMsg();
            if (TextUtils.isEmpty(tips)) {
                tips = getString(R.string.order_expired);
            }
            ToastUtil.showToast(tips);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onWeChatPayError(PayRequestResultEvent event) {
        // Only non-zero states are handled: the dialog is dismissed and the error message is shown
        // in a long toast.
        if (event.getState() != 0) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), event.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onTogglePointPayResultEvent(TogglePointPayResultEvent event) {
        // The progress dialog is hidden whatever the outcome; price and switch change only when
        // processing succeeds.
        hideProgress();
        if (CommonResponseProcessUtil.process(this, event)) {
            // The server returns the new total, which replaces the discount price that
            // refreshPrice and the payment jobs use.
            mOrderDetailsBean.setDisCountPrice(event.getResponse().getZprice());
            // Flipping the switch only here keeps its state in step with what the server accepted.
            if (mPointPayBtn.isSwitchOpen()) {
                mPointPayBtn.closeSwitch();
            } else {
                mPointPayBtn.openSwitch();
            }
            refreshPrice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPayResult(PayResultEvent result) {
        if (!hashid.equals(result.getTag())) return;

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        // PAY_SUCCESS is not trusted alone. It is confirmed with the server first, under a new
        // progress dialog. PAY_CANCEL opens nothing. Any other value opens the result screen with
        // that code.
        if (result.getPayResult() == PayResultEvent.PAY_SUCCESS) {
            // The old dialog was dismissed above and the field now holds the new one, which
            // onCheckOrderPayStatusResultEvent dismisses.
            mProgressDialog = CProgressDialog.show(this, R.string.check_pay_result_text, false);
            CheckOrderPayResultRequest payResultRequest = new CheckOrderPayResultRequest(result.getPayType());
            payResultRequest.setOrderNum(result.getOrderId());
            CheckOrderPayResultJob job = new CheckOrderPayResultJob(payResultRequest);
            // Tagged with hashid so onCheckOrderPayStatusResultEvent accepts this confirmation.
            job.setTag(hashid);
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);

        } else if (result.getPayResult() != PayResultEvent.PAY_CANCEL) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), PayResultActivity.class);
            // Failure codes open the result screen with the order id but without chat group data.
            PayResultActivity.buildResultParams(intent, result.getPayResult(), "0", mOrderDetailsBean.getOrderId());
            startActivity(intent);
            if (result.getPayResult() == PayResultEvent.PAY_SUCCESS) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inVisible = true;
        AnalyticalProxy.onPause(this);
        AnalyticalProxy.onPageEnd("支付页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        inVisible = false;
        AnalyticalProxy.onResume(this);
        AnalyticalProxy.onPageStart("支付页面");
        if (mProgressDialog != null) {
            // Only a dialog tagged by the WeChat branch of pay() is dismissed on resume; the
            // Alipay and confirmation dialogs stay up.
            if ("weChat_pay".equals(mProgressDialog.getWindow().getDecorView().getTag())) {
                mProgressDialog.dismiss();
            }
        }
        // Shows the canceled dialog deferred from onFinish while the screen was paused.
        if (mOrderCanceled) {
            showOrderCanceledDialog();
        }
    }

    private void refreshPrice() {
        // The price view is looked up once, on the first call.
        if (mPriceTextView == null) {
            mPriceTextView = (TextView) findViewById(R.id.pay_sums_text);
        }
        if (mCoupon != null) {
            // Once a coupon is chosen, its amount replaces the available-count text with a minus
            // sign; for example, an amount of 20 shows as "-20".
            mCouponTextView.setText("-" + mCoupon.getAmount());
        }
        // The current discount price is drawn through SpanUtil, so this reflects any coupon or
        // point change written to the bean.
        mPriceTextView.setText(SpanUtil.toSpannablePrice(this, 13, 19, mOrderDetailsBean.getDisCountPrice()));
    }

    private void getAvailableCoupon() {
        GetCouponByOrderRequest request = new GetCouponByOrderRequest();
        request.setOrderId(mOrderDetailsBean.getOrderId());
        // This job carries no tag, and onGetCouponByOrderResultEvent handles any such event.
        BaseRequestJob<GetCouponByOrderRequest, GetCouponByOrderResultEvent> job = new BaseRequestJob<>(request, new GetCouponByOrderResultEvent(),
                GetCouponByOrderRequest.class.getSimpleName());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetCouponByOrderResultEvent(GetCouponByOrderResultEvent event) {
        if (CommonResponseProcessUtil.process(this, event)) {
            CouponListWithOrderDao dao = event.getResponse();
            // The cast assumes the response's list is an ArrayList.
            final ArrayList<CouponsBean> couponsList = (ArrayList<CouponsBean>) dao.getCouponsBeanList();
            // A null or empty list shows the no-coupon text, but the container is still made
            // clickable below.
            boolean hasAvailableCoupon = couponsList != null && !couponsList.isEmpty();
            if (hasAvailableCoupon) {
                mCouponTextView.setText(getString(R.string.pay_available_coupon_count, couponsList.size()));
            } else {
                mCouponTextView.setText(R.string.no_available_coupon);
            }
            findViewById(R.id.coupon_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The point flag is true only when the point stub was inflated and the switch
                    // is open.
                    startActivityForResult(CouponOptActivity.builderParams(PayActivity.this, null, mOrderDetailsBean.getOrderId(), couponsList,
                            mPointPayView != null && mPointPayBtn.isSwitchOpen()), REQUEST_CODE_COUPON_OPT);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCheckOrderPayStatusResultEvent(CheckPayReqeustResultEvent event) {
        // Only this screen's confirmation job, tagged in onPayResult, passes this check.
        String tag = (String) event.getTag();
        if (!hashid.equals(tag)) return;

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), PayResultActivity.class);
        ChatGroupNickName chatGroupNickName = new ChatGroupNickName();
        chatGroupNickName.setGroupId(mOrderDetailsBean.getHXGroupId());
        chatGroupNickName.setUserId(EaseUserUtils.getCurrUserInfo().getUserId());
        chatGroupNickName.setGroupType(EaseConstant.TO_GROUP_SOURCE_TYPE_ACTIVITY);
        chatGroupNickName.setGroupSourceId(mOrderDetailsBean.getActivityId());
        chatGroupNickName.setCurUserId(EaseUserUtils.getCurrUserInfo().getUserId());
        // A confirmed check maps to PAY_SUCCESS, and any failed check maps to PAY_FAIL.
        PayResultActivity.buildResultParams(intent, event.getState() == 0 ? PayResultEvent.PAY_SUCCESS : PayResultEvent.PAY_FAIL, "0", mOrderDetailsBean.getOrderId(), chatGroupNickName);
        // RESULT_OK is set for both outcomes before the result screen opens and this screen
        // closes.
        setResult(RESULT_OK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results and results without data are ignored.
        if (requestCode == REQUEST_CODE_COUPON_OPT && resultCode == RESULT_OK && data != null) {
            CouponsBean couponsBean = data.getParcelableExtra("opt");
            String disCountPrice = data.getStringExtra("disCountPrice");
            CheckCouponStatusDao pointDao = data.getParcelableExtra("pointExtra");
            // The result must carry "pointExtra", since it is also read below without a null
            // check.
            if (mPointPayView != null) {
                TextView desc = (TextView) mPointPayView.findViewById(R.id.point_pay_desc);
                desc.setText(pointDao.getPointMsg());
            }
            // The discount price is replaced even when no coupon comes back.
            mOrderDetailsBean.setDisCountPrice(disCountPrice);
            // A null coupon keeps the previously chosen coupon rather than clearing it.
            if (couponsBean != null) {
                mCoupon = couponsBean;
            }
            refreshPrice();
            // The point deduction is updated after the price redraw; the set-details dialog reads
            // it on its next opening.
            mCreditPrice = Float.parseFloat(pointDao.getCreditPrice());
        }
    }
}
