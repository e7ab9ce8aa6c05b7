/*
 * Shows the details of one order. It requests them by order number through a background job and
 * receives the result as an EventBus event on the main thread. On success it fills the activity,
 * payment, order and traveller sections from the returned OrderDetailsDao. The request is started
 * from onActivityCreated, on login success, from refreshOrder and from the error retry button. The
 * init methods all read mOrderDetailsDao, so they run only after a successful result. For an order
 * awaiting payment it listens to a countdown task shared per order id; when that task finishes, a
 * cancellation dialog appears at once, or at the next onResume if the page was paused.
 */
package com.acme.travelbox.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ViewStubCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ActivityDetailActivity;
import com.acme.travelbox.activity.OrderIdentifyListActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.OrderPrice;
import com.acme.travelbox.bean.request.GetOrderDetailRequest;
import com.acme.travelbox.constants.OrderStatus;
import com.acme.travelbox.dao.OrderDetailsDao;
import com.acme.travelbox.event.GetOrderDetailResultEvent;
import com.acme.travelbox.job.GetOrderDetailJob;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.OrderCountDownManager;
import com.acme.travelbox.util.SpanUtil;
import com.acme.travelbox.util.TimeUtils;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.util.ZXingUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.WriterException;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class OrderDetailsFragment extends LoadingFragment {

    /**
     * Bundle keys shared by createInstance and onCreate; both sides must use the same constant or
     * the value comes back empty.
     */
    private final static String ORDER_ID_ARGUMENT = "orderId";
    private final static String ORDER_ACTIVITY_ID = "activityId";
    private final static String IS_VALID = "isinvalid";
    private String mOrderId;
    private String mActivityId;
    private OrderDetailsDao mOrderDetailsDao;
    /**
     * When true, an order still in WAIT_FOR_PAYMENT is labelled expired instead of showing its
     * status name (see initPaymentInfo).
     */
    private Boolean isInValid;

    private TextView mPayTimeCountView;
    private boolean inVisible; // 页面不可见(onPause之后)时为true
    private boolean mOrderCanceled = false; // 页面是不可见时订单过期，visibleToUser时弹出过期提示

    /**
     * isInValid is auto-unboxed by putBoolean, so callers must not pass null.
     */
    public static OrderDetailsFragment createInstance(String orderId, Boolean isInValid, String activityId) {
        OrderDetailsFragment fragment = new OrderDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ORDER_ID_ARGUMENT, orderId);
        bundle.putString(ORDER_ACTIVITY_ID, activityId);
        bundle.putBoolean(IS_VALID, isInValid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onGetOrderDetailResult to receive results; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        if (null != getArguments()) {
            mOrderId = getArguments().getString(ORDER_ID_ARGUMENT);
            isInValid = getArguments().getBoolean(IS_VALID);
            mActivityId = getArguments().getString(ORDER_ACTIVITY_ID);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_details, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch starts only once the view exists, because the result handler ignores events
        // while getView() is null.
        getOrderDetails();
    }

    /**
     * Runs after every successful result, including refreshes, so each section must cope with
     * being filled a second time; initPaymentInfo does this by removing old rows first.
     */
    private void initView() {
        initActivityInfo();
        initPaymentInfo();
        initOrderInfo();
        initIdentifyInfo();

    }

    private void initActivityInfo() {
        //initActivityInfo
        SimpleDraweeView travelPic = (SimpleDraweeView) findViewById(R.id.activity_pic);
        // With no picture URL the view is left as it is instead of being given an empty URI.
        if (!TextUtils.isEmpty(mOrderDetailsDao.getActivityPicUrl())) {
            travelPic.setImageURI(Uri.parse(mOrderDetailsDao.getActivityPicUrl()));
        }

        TextView travelTitle = (TextView) findViewById(R.id.activity_title);
        travelTitle.setText(mOrderDetailsDao.getActivityName());

        TextView departureTime = (TextView) findViewById(R.id.departure_time);
        departureTime.setText(getString(R.string.activity_departure_time, mOrderDetailsDao.getTravelStartTime()));

        TextView travelDays = (TextView) findViewById(R.id.travel_days);
        travelDays.setText(getString(R.string.activity_travel_days, mOrderDetailsDao.getTravelDays()));

        //initClickListener
        findViewById(R.id.action_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // Uses the activity id passed in the arguments, not a value from the order
                  // response.
                  ActivityDetailActivity.jump(getActivity(), mActivityId);
            }
        });
    }

    private void initPaymentInfo() {
        OrderStatus orderStatus = mOrderDetailsDao.getOrderStatus();

        TextView orderState = (TextView) findViewById(R.id.order_status);
        if (isInValid && orderStatus == OrderStatus.WAIT_FOR_PAYMENT) {
            orderState.setText(R.string.expired);
        } else {
            orderState.setText(orderStatus.getName());
        }


        ViewGroup parent = (ViewGroup) findViewById(R.id.pay_info_content);
        // Keeps child 0 and removes every later row, so a refresh does not duplicate rows; with 4
        // children it removes indices 3, 2 and 1 in that order.
        if (parent.getChildCount() > 1) {
            for (int i = parent.getChildCount() - 1; i > 0; i--) {
                parent.removeViewAt(i);
            }
        }

        // Signed orders show only the enlisted count; no prices or totals are built for them.
        if (orderStatus == OrderStatus.SIGNED || orderStatus == OrderStatus.FREE_SIGNED) {
            createContentItem(parent, getString(R.string.order_enlist_count), mOrderDetailsDao.getCount());
        } else {
            List<OrderPrice> sets = mOrderDetailsDao.getSetList();
            // containSet is true only for a non-null, non-empty set list.
            boolean containSet = null != sets && sets.size() > 0;
            Float price = Float.parseFloat(mOrderDetailsDao.getSinglePrice());
            // A non-empty pay time counts as the order having gone through payment, whatever its
            // status.
            boolean hasPayProcess = !TextUtils.isEmpty(mOrderDetailsDao.getPayTime());
            if (containSet) {
                for (int i = 0; i < sets.size(); i++) {
                    OrderPrice set = sets.get(i);
                    // Builds "price + count" per set: bold covers the price part and a smaller
                    // normal-weight span covers the appended count. For example, a 5-char price
                    // and a 4-char count give bold on 0..5 and size/normal on 5..9.
                    SpannableStringBuilder builder = SpanUtil.toSpannablePrice(getActivity(), 11, 15, set.getSetPrice());
                    String count = getString(R.string.order_set_select_count, set.getCount());
                    builder.append(count);
                    builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length() - count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen._6)), builder.length() - count.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.setSpan(new StyleSpan(Typeface.NORMAL), builder.length() - count.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView content = (TextView) createContentItem(parent, set.getSetName(), builder).findViewById(R.id.content);

                    // Resets the row's typeface so only the bold span, not the whole text view,
                    // makes the price bold.
                    content.setTypeface(Typeface.DEFAULT);
                }
            } else {
                createContentItem(parent, getString(R.string.order_activity_count), mOrderDetailsDao.getCount());
                // The single-price row is added only for paid or waiting orders, or when a pay
                // time exists.
                if (orderStatus == OrderStatus.ALREADY_PAY || orderStatus == OrderStatus.WAIT_FOR_PAYMENT || hasPayProcess) {
                    createContentItem(parent, getString(R.string.order_single_activity_price), SpanUtil.toSpannablePrice(getActivity(), 11, 15, mOrderDetailsDao.getSinglePrice()));
                }
            }
            // ViewStubCompat replaces itself when inflated, so on a later refresh this lookup
            // returns null and the code below falls back to the already inflated total views in
            // the fragment's view.
            ViewStubCompat stubCompat = (ViewStubCompat) findViewById(R.id.stub_total);
            if (orderStatus == OrderStatus.WAIT_FOR_PAYMENT) {
                View totalView = stubCompat != null ? stubCompat.inflate() : getView();


                TextView totalLabel = (TextView) totalView.findViewById(R.id.total_price_title);
                TextView totalPrice = (TextView) totalView.findViewById(R.id.total_price);

                totalLabel.setText(R.string.order_total_price);
                totalPrice.setText(SpanUtil.toSpannablePrice(getActivity(), 11, 15, mOrderDetailsDao.getPricesum()));
            } else if ((orderStatus == OrderStatus.ALREADY_PAY || orderStatus == OrderStatus.FINISH || orderStatus == OrderStatus.REFUNDED) && (hasPayProcess || price != 0.0f)) {
                if (hasPayProcess) {
                    View totalView = stubCompat != null ? stubCompat.inflate() : null;
                    TextView label = (totalView == null ? (TextView) findViewById(R.id.total_price_title) : (TextView) totalView.findViewById(R.id.total_price_title));
                    TextView price2 = (totalView == null ? (TextView) findViewById(R.id.total_price) : (TextView) totalView.findViewById(R.id.total_price));
                    label.setText(R.string.actually_pay_price);
                    // The discount price is shown as the amount actually paid.
                    price2.setText(SpanUtil.toSpannablePrice(getActivity(), 11, 15, mOrderDetailsDao.getDisCountPrice()));


                    // A coupon row appears only when the total differs from the paid amount and a
                    // coupon number is present.
                    if (!mOrderDetailsDao.getPricesum().equals(mOrderDetailsDao.getDisCountPrice())) { // 优惠券和体贴币的使用情况
                        if (!TextUtils.isEmpty(mOrderDetailsDao.getCouponNo()))
                            createContentItem(parent, getString(R.string.coupon), "-" + mOrderDetailsDao.getCouponValue());
                    }

                    // A credit row appears only when the credit is valid and its amount parses to
                    // a positive number; a value that fails to parse leaves the row out.
                    if (mOrderDetailsDao.isCreditValid()) { // 判断体贴币是否有效
                        try {
                            if (Float.parseFloat(mOrderDetailsDao.getCreditPrice()) > 0f)
                                createContentItem(parent, getString(R.string.point_to_money), "-" + mOrderDetailsDao.getCreditPrice());
                        } catch (Exception e) {
                        }
                    }
                    // The refund note is shown only for refunded orders that have a refund time.
                    if (orderStatus == OrderStatus.REFUNDED && !TextUtils.isEmpty(mOrderDetailsDao.getRefundTime())) {
                        findViewById(R.id.refund_text_view).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void initOrderInfo() {

        // init Time
        OrderStatus orderStatus = mOrderDetailsDao.getOrderStatus();
        TextView orderId = (TextView) findViewById(R.id.text_order_id);
        orderId.setText(mOrderId);

        TextView orderClubName = (TextView) findViewById(R.id.text_club_name);
        orderClubName.setText(mOrderDetailsDao.getSellerName());

        TextView orderClubTelephone = (TextView) findViewById(R.id.text_club_telephone);
        if (!TextUtils.isEmpty(mOrderDetailsDao.getSellerTelePhone())) {
            orderClubTelephone.setText(mOrderDetailsDao.getSellerTelePhone());
            orderClubTelephone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticalProxy.onEvent(getActivity(), "bodajulebudianhua");
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + mOrderDetailsDao.getSellerTelePhone());
                        intent.setData(data);
                        startActivity(intent);
                    } catch (Exception e) {
                        AbLogUtil.e(getActivity().getClass(), e.toString());
                    }
                }
            });
        }

        TextView orderCreateTime = (TextView) findViewById(R.id.text_order_submit_time);
        orderCreateTime.setText(mOrderDetailsDao.getOrderCreateTime());
        // Every status except WAIT_FOR_PAYMENT shows times and maybe a verification code; the else
        // branch shows the payment countdown instead.
        if (orderStatus != OrderStatus.WAIT_FOR_PAYMENT) {
            TextView payTime = (TextView) findViewById(R.id.text_order_pay_time);
            TextView verifyTime = (TextView) findViewById(R.id.text_order_verify_time);
            // verify qr code
            if (orderStatus == OrderStatus.ALREADY_PAY || orderStatus == OrderStatus.REFUNDED || TextUtils.isEmpty(mOrderDetailsDao.get2dCode())) {
                findViewById(R.id.verify_parent).setVisibility(View.GONE);
            } else {
                TextView orderQRId = (TextView) findViewById(R.id.qr_code);
                orderQRId.setText(getString(R.string.qr_code_format, mOrderDetailsDao.get2dCode()));
                ImageView qrImg = (ImageView) findViewById(R.id.verify_qr);
                Bitmap bitmap = null;
                try {
                    System.out.println(System.currentTimeMillis());
                    bitmap = ZXingUtil.Create2DCode(mOrderDetailsDao.get2dCode());
                    System.out.println(System.currentTimeMillis());
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                qrImg.setImageBitmap(bitmap);
            }

            // The pay time row is hidden only when a non-ALREADY_PAY order has no pay time.
            if (orderStatus == OrderStatus.ALREADY_PAY) {
                payTime.setText(mOrderDetailsDao.getPayTime());
            } else if (TextUtils.isEmpty(mOrderDetailsDao.getPayTime())) {
                findViewById(R.id.pay_time_parent).setVisibility(View.GONE);
            } else {
                payTime.setText(mOrderDetailsDao.getPayTime());
            }
            // The verify time is shown only for finished orders.
            if (orderStatus == OrderStatus.FINISH) {
                verifyTime.setText(mOrderDetailsDao.getVerifyTime());
            } else {
                findViewById(R.id.verify_time_parent).setVisibility(View.GONE);
            }
            if (orderStatus == OrderStatus.REFUNDED) {
                findViewById(R.id.refund_time_parent).setVisibility(View.VISIBLE);
                TextView refundTime = (TextView) findViewById(R.id.text_order_refund_time);
                refundTime.setText(mOrderDetailsDao.getRefundTime());
            }

            TextView tip = (TextView) findViewById(R.id.pay_left_time);
            // The "wait for club confirmation" tip shares the pay_left_time view with the
            // countdown; it is shown only for ALREADY_PAY.
            if (mOrderDetailsDao.getOrderStatus() == OrderStatus.ALREADY_PAY) {
                tip.setVisibility(View.VISIBLE);
                tip.setText(R.string.wait_club_confirm_text);
            } else {
                tip.setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.pay_time_parent).setVisibility(View.GONE);
            findViewById(R.id.verify_time_parent).setVisibility(View.GONE);
            findViewById(R.id.verify_parent).setVisibility(View.GONE);

            mPayTimeCountView = (TextView) findViewById(R.id.pay_left_time);
            mPayTimeCountView.setVisibility(View.VISIBLE);
            // The left time arrives as seconds, possibly fractional, and is converted to
            // milliseconds; "12.5" gives 12500.
            long leftTime = (long) (Float.parseFloat(mOrderDetailsDao.getLeftTime()) * 1000);


            if (leftTime > 5 * 1000L) { // 小于5秒的不做倒计时，直接取消
                // Reuses an existing task for this order id so the countdown keeps running across
                // fragment re-creation; otherwise it starts a new one with the computed time.
                OrderCountDownManager.OrderCountDownTask task = OrderCountDownManager.findTask(mOrderId);

                if (null == task) {
                    task = OrderCountDownManager.newTask(mOrderId, leftTime);
                }

                // The listener drives the text and the cancel dialog. The task itself is destroyed
                // in onDestroy.
                task.addListener(mCountDownListener);
            } else {
                // With 5 s or less left, for example 3000 ms, the order is shown as canceled at
                // once, with no task, no dialog and mOrderCanceled left false.
                mPayTimeCountView.setText(R.string.order_canceled);
            }
        }
    }

    /**
     * The identity section is shown only when both name and identity are non-empty; the phone may
     * still be empty.
     */
    private void initIdentifyInfo() {
        View identifyParent = findViewById(R.id.identity_parent);
        if (TextUtils.isEmpty(mOrderDetailsDao.getCustomerName()) || TextUtils.isEmpty(mOrderDetailsDao.getCustomerIdentity())) {
            identifyParent.setVisibility(View.GONE);
        } else {
            TextView name = (TextView) findViewById(R.id.text_user_name);
            name.setText(mOrderDetailsDao.getCustomerName());

            TextView identity = (TextView) findViewById(R.id.identity_text);
            identity.setText(mOrderDetailsDao.getCustomerIdentity());

            TextView phone = (TextView) findViewById(R.id.phone_text);
            phone.setText(mOrderDetailsDao.getCustomerPhone());


            identifyParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderIdentifyListActivity.jump(v.getContext(), mOrderId);
                }
            });
        }

    }

    private View createContentItem(ViewGroup parent, CharSequence title, CharSequence content) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.order_detail_content_item, parent, false);

        TextView titleView = (TextView) contentView.findViewById(R.id.title);
        titleView.setText(title);

        TextView contentTextView = (TextView) contentView.findViewById(R.id.content);
        contentTextView.setText(content);
        parent.addView(contentView);
        return contentView;
    }

    /**
     * Delegates to the fragment's root view, so it is only usable between view creation and
     * destruction.
     */
    View findViewById(int resId) {
        return getView().findViewById(resId);
    }


    private OrderCountDownManager.CountDownListener mCountDownListener = new OrderCountDownManager.SimpleCountDownListener() {

        @Override
        public void onTick(long leftTime) {
            // Stores whole seconds back into the DAO, for example 65999 ms becomes "65", so a
            // later re-render of initOrderInfo starts from the current time left.
            mOrderDetailsDao.setLeftTime(String.valueOf(leftTime / 1000));
            String text = TravelboxApplication.getAppInstance().getString(R.string.pay_left_time_count_format, TimeUtils.timeLeft(leftTime));
            mPayTimeCountView.setText(text);
        }

        @Override
        public void onFinish() {
            mPayTimeCountView.setText(R.string.order_canceled);
            // The flag lets onResume show the dialog if the countdown ended while the page was
            // paused.
            mOrderCanceled = true;
            if (!inVisible) {
                showOrderCanceledDialog();
            }
        }
    };

    private void showOrderCanceledDialog() {
        // Confirming and dismissing both finish the host activity, so any way of closing the
        // dialog, including back, leaves the page.
        new AlertDialog.Builder(getActivity()).setCancelable(true).setMessage(R.string.order_canceled).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getActivity().finish();
            }
        }).create().show();
    }

    private void getOrderDetails() {
        GetOrderDetailRequest request = new GetOrderDetailRequest();
        request.setOrderNo(mOrderId);
        GetOrderDetailJob job = new GetOrderDetailJob(request);
        // The tag is the order id, which onGetOrderDetailResult compares so that results for other
        // orders are ignored.
        job.setTag(mOrderId);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    public void refreshOrder() {
        // Refreshes only while the view exists, and shows the loading state until the result
        // arrives.
        if (null != getView()) {
            getOrderDetails();
            setLoading(true);
        }
    }

    @Override
    protected void onLoginSuccess() {
        // Re-requests the details after a successful login.
        getOrderDetails();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetOrderDetailResult(GetOrderDetailResultEvent event) {
        if (mOrderId.equals(event.getTag()) && null != getView()) {
            // Success needs both a zero event state and a response status of "0"; anything else
            // goes to the error path.
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                mOrderDetailsDao = event.getResponse();
                // Copies the argument's activity id into the response object.
                mOrderDetailsDao.setActivityId(mActivityId);
                initView();
                setLoading(false);
            } else {
                // Shows the server message when a response exists, otherwise the event's own
                // message, then offers a retry that re-sends the request.
                ToastUtil.showToast(event.getResponse() != null ? event.getResponse().getMsg() : event.getMessage());
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getOrderDetails();
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        inVisible = false;
        // Shows a cancellation that happened while the page was paused, as recorded by the
        // countdown listener.
        if (mOrderCanceled) {
            showOrderCanceledDialog();
        }
        AnalyticalProxy.onPageStart("订单详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        inVisible = true;
        AnalyticalProxy.onPageEnd("订单详情");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the countdown task for this order; a later page for the same order would create
        // a new one.
        OrderCountDownManager.destoryTask(mOrderId);
        EventBus.getDefault().unregister(this);
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_order_detail_job_tag");


    }

}
