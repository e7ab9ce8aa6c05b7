/*
 * Shows the booking confirmation screen for one activity and creates the order. It reads the
 * activity detail and id from the host activity's intent, fills the summary views, and lets the
 * user pick a count through OrderCountController. The total price is recomputed on each count
 * change. Tapping the create-order view queues a background request job. The result comes back
 * through EventBus as CreateDarenOrderResultEvent on the main thread; on success it opens
 * PayResultActivity and finishes the host. The EventBus registration in onCreate and the
 * unregistration in onDestroy mark the span in which that result can be received.
 */
package com.acme.travelbox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.PayResultActivity;
import com.acme.travelbox.bean.request.CreateDarenOrderRequest;
import com.acme.travelbox.controller.OrderConfirmMemberInfoController;
import com.acme.travelbox.controller.OrderCountController;
import com.acme.travelbox.dao.DarenActivityDetailDao;
import com.acme.travelbox.event.CreateDarenOrderResultEvent;
import com.acme.travelbox.event.PayResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.SpanUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;

public class DarenOrderConfirmFragment extends LoadingFragment implements OrderConfirmMemberInfoController.OnMemberCountChangeListener, View.OnClickListener {

    OrderCountController mOrderCountController;
    DarenActivityDetailDao mDarenActivityDetailDao;

    /**
     * Unit price, parsed once in onCreate from the detail's price string and multiplied by the
     * chosen count to get the total.
     */
    float mPrice;
    String mActivityId;
    /**
     * Always gives two decimals, e.g. 3 × 99.5 formats as "298.50".
     */
    private DecimalFormat mPriceFormatter = new DecimalFormat("0.00");
    TextView mCreateOrderView;
    TextView mPriceTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host intent must carry a serializable "activityDetail" extra, because the next line
        // dereferences it. Its price string must parse as a float, or Float.parseFloat throws
        // NumberFormatException.
        mDarenActivityDetailDao = (DarenActivityDetailDao) getActivity().getIntent().getSerializableExtra("activityDetail");
        mPrice = Float.parseFloat(mDarenActivityDetailDao.getPrice());
        mActivityId = getActivity().getIntent().getStringExtra("activityId");
        // Registered here so that order-creation results reach onCreateDarenOrder.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daren_order_confirm, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The detail's remaining-places string must be an integer; it is passed to the count
        // controller as maxCount.
        int maxCount = Integer.parseInt(mDarenActivityDetailDao.getLeftpplsum());
        mPriceTv = (TextView) getView().findViewById(R.id.price);
        mOrderCountController = new OrderCountController(getView(), maxCount, "1");
        // With this listener set, every count change re-prices the total through
        // onMemberCountChange.
        mOrderCountController.setOnMemberCountChangeListener(this);
        mCreateOrderView = (TextView) getView().findViewById(R.id.create_order);
        mCreateOrderView.setOnClickListener(this);
        // init and the lookups above need getView(), so they run here, after the content view
        // exists, rather than in onCreate.
        init();
        setLoading(false);
    }

    @Override
    public void onMemberCountChange(int oldCount, int newCount, int leftCount) {
        mPriceTv.setText(
                SpanUtil.toSpannablePrice(TravelboxApplication.getAppContext(), 13, 16, mPriceFormatter.format(newCount * mPrice))
        );
    }

    private void init() {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) getView().findViewById(R.id.activity_pic);
        simpleDraweeView.setImageURI(Uri.parse(mDarenActivityDetailDao.getPicurl()));
        TextView title = (TextView) getView().findViewById(R.id.activity_title);
        title.setText(mDarenActivityDetailDao.getName());
        TextView sellerName = (TextView) getView().findViewById(R.id.activity_seller_name);
        sellerName.setText(mDarenActivityDetailDao.getNickname());
        TextView travelDays = (TextView) getView().findViewById(R.id.activity_travel_days);
        travelDays.setText(TravelboxApplication.getAppInstance().getString(R.string.order_confirm_travel_days_format, String.valueOf(mDarenActivityDetailDao.getDays())));
        TextView startDate = (TextView) getView().findViewById(R.id.activity_start_date);
        // If the departure time contains a space, only the text before the first space is shown;
        // otherwise the whole string is shown.
        startDate.setText(TravelboxApplication.getAppInstance().getString(R.string.order_confirm_travel_department_time,
                mDarenActivityDetailDao.getDeparttime().contains(" ") ? mDarenActivityDetailDao.getDeparttime().split(" ")[0] : mDarenActivityDetailDao.getDeparttime()));
        TextView price = (TextView) getView().findViewById(R.id.activity_price);
        // The per-person price is shown straight from the detail string, without passing through
        // mPriceFormatter.
        final SpannableStringBuilder builder = SpanUtil.toSpannablePrice(TravelboxApplication.getAppContext(), 14, 16, mDarenActivityDetailDao.getPrice());
        price.setText(builder);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

        if (v == mCreateOrderView) {

            // The count is read at click time, so the request carries whatever the selector shows
            // at that moment.
            final int activityCount = mOrderCountController.getCount();
            CreateDarenOrderRequest request = new CreateDarenOrderRequest();
            request.setActiid(mActivityId);
            request.setCount(String.valueOf(activityCount));
            final BaseRequestJob job = new BaseRequestJob(request, new CreateDarenOrderResultEvent(), CreateDarenOrderRequest.class.getSimpleName());
            TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
            // The progress indicator stays up until onCreateDarenOrder hides it.
            showProgress("", false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCreateDarenOrder(CreateDarenOrderResultEvent result) {
        // Progress is hidden for every result, before the response is checked.
        hideProgress();
        // Navigation only happens when CommonResponseProcessUtil.process accepts the result;
        // otherwise the user stays on this screen.
        if (CommonResponseProcessUtil.process(getActivity(), result)) {
            final Intent intent = new Intent(getActivity(), PayResultActivity.class);
            // The result screen gets PAY_SUCCESS and the order number taken from the response.
            PayResultActivity.buildResultParams(intent, PayResultEvent.PAY_SUCCESS, "1", result.getResponse().getOrderno());
            intent.putExtra("isDarenActivity", true);
            intent.putExtra("activityId", mActivityId);
            startActivity(intent);
            // RESULT_OK is set before finish() so that the caller's onActivityResult sees that an
            // order was created.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
