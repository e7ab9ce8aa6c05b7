/*
 * Loads and shows the details of one order. It reads the order id and activity id from the host
 * intent and sends a detail request job once the activity is created. The main-thread
 * GetOrderDetailResultEvent handler stores the response and fills three view groups: the activity
 * summary, the status and count, and the order and seller info. The loading state is cleared only
 * after a response is accepted. Tapping the activity block opens DarenActivityDetailActivity, and
 * tapping a non-empty seller phone opens the dialer.
 */
package com.acme.travelbox.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.DarenActivityDetailActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.request.GetDarenOrderDetailRequest;
import com.acme.travelbox.constants.OrderStatus;
import com.acme.travelbox.dao.OrderDetailsDao;
import com.acme.travelbox.event.GetOrderDetailResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class DarenOrderDetailFragment extends LoadingFragment {

    /**
     * Set only from an accepted response. The init methods and the phone click listener all read
     * it afterwards.
     */
    OrderDetailsDao mOrderDetailsDao;
    private String mOrderId;
    private String mActivityId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate means the subscriber is in place before onActivityCreated sends
        // the request.
        EventBus.getDefault().register(this);
        mOrderId = getActivity().getIntent().getStringExtra("orderId");
        mActivityId = getActivity().getIntent().getStringExtra("activityId");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daren_order_detail, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sent once the activity is created. The response later fills views found through
        // getView().
        getOrderDetail();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetOrderDetailResultEvent(GetOrderDetailResultEvent result) {

        // If the result is rejected, the views stay unfilled and the loading state is not cleared.
        if (CommonResponseProcessUtil.process(getActivity(), result)) {
            mOrderDetailsDao = result.getResponse();
            initActivityInfo();
            initPaymentInfo();
            initOrderInfo();

            // Loading ends only after all three sections are filled.
            setLoading(false);
        }
    }

    private void getOrderDetail() {
        GetDarenOrderDetailRequest request = new GetDarenOrderDetailRequest();
        // The order id from the intent is sent as orderno.
        request.setOrderno(mOrderId);
        final BaseRequestJob job = new BaseRequestJob(request, new GetOrderDetailResultEvent(), GetDarenOrderDetailRequest.class.getSimpleName());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    /**
     * Package-private shorthand that goes through getView(), so it only works while the fragment's
     * view exists.
     */
    View findViewById(int id) {
        return getView().findViewById(id);
    }

    /**
     * 初始化活动信息
     */
    private void initActivityInfo() {
        SimpleDraweeView travelPic = (SimpleDraweeView) findViewById(R.id.activity_pic);
        // The image is requested only when the URL is non-empty; otherwise the view keeps its
        // layout default.
        if (!TextUtils.isEmpty(mOrderDetailsDao.getActivityPicUrl())) {

            travelPic.setImageURI(Uri.parse(mOrderDetailsDao.getActivityPicUrl()));

        }

        TextView travelTitle = (TextView) findViewById(R.id.activity_title);
        travelTitle.setText(mOrderDetailsDao.getActivityName());

        TextView departureTime = (TextView) findViewById(R.id.departure_time);
        departureTime.setText(getString(R.string.activity_departure_time, mOrderDetailsDao.getTravelStartTime()));

        TextView travelDays = (TextView) findViewById(R.id.travel_days);
        travelDays.setText(getString(R.string.activity_travel_days, mOrderDetailsDao.getTravelDays()));

        findViewById(R.id.action_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), DarenActivityDetailActivity.class);
                // Uses the activity id from the intent, not one from the response.
                intent.putExtra("activityId", mActivityId);
                startActivity(intent);

            }
        });

    }

    /**
     * 配置订单的支付状态
     */
    private void initPaymentInfo() {

        final OrderStatus orderStatus = mOrderDetailsDao.getOrderStatus();

        TextView orderState = (TextView) findViewById(R.id.order_status);
        // The status label is the name the OrderStatus value returns.
        orderState.setText(orderStatus.getName());

        TextView enlistCount = (TextView) findViewById(R.id.enlist_count);
        enlistCount.setText(mOrderDetailsDao.getCount());

    }


    /**
     * @Description: 订单相关信息
     */
    private void initOrderInfo() {
        TextView orderId = (TextView) findViewById(R.id.text_order_id);
        // Shows the id passed in through the intent rather than a value from the response.
        orderId.setText(mOrderId);

        TextView orderClubName = (TextView) findViewById(R.id.text_club_name);
        orderClubName.setText(mOrderDetailsDao.getSellerName());

        TextView orderClubTelephone = (TextView) findViewById(R.id.text_club_telephone);


        // The phone number is shown and made clickable only when non-empty; otherwise the layout's
        // default text stays and tapping does nothing.
        if (!TextUtils.isEmpty(mOrderDetailsDao.getSellerTelePhone())) {
            orderClubTelephone.setText(mOrderDetailsDao.getSellerTelePhone());
            orderClubTelephone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is sent before the dial attempt, so it is recorded even
                    // if dialing fails.
                    AnalyticalProxy.onEvent(v.getContext(), "bodajulebudianhua");
                    try {
                        Intent intent = new Intent();
                        // ACTION_DIAL only opens the dialer with the number filled in; it does not
                        // place the call.
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + mOrderDetailsDao.getSellerTelePhone()));
                        startActivity(intent);
                    } catch (Exception e) {
                        // Any failure to start the dialer, such as no app handling the intent, is
                        // only logged at debug level.
                        AbLogUtil.d(getClass(), e.toString());
                    }
                }
            });
        }
        TextView orderCreateTime = (TextView) findViewById(R.id.text_order_submit_time);
        orderCreateTime.setText(mOrderDetailsDao.getOrderCreateTime());
    }
}
