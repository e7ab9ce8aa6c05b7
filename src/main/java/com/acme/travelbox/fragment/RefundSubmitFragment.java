/*
 * Lets the user pick a refund reason and submit a refund for an order. Both network calls run as
 * background request jobs, and their results come back as EventBus events handled on the main
 * thread. Tapping the reason row fetches the options once and builds a BottomMenu, which later
 * taps reuse. Choosing a menu item records the reason, and submitting is refused until one is
 * chosen. A successful refund opens the result screen, sets RESULT_OK and finishes the host
 * activity.
 */
package com.acme.travelbox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.BaseActivity;
import com.acme.travelbox.activity.RefundResultActivity;
import com.acme.travelbox.bean.RefundReason;
import com.acme.travelbox.bean.request.GetRefundReasonOptionRequest;
import com.acme.travelbox.bean.request.RefundOrderRequest;
import com.acme.travelbox.dao.RefundReasonOptionDao;
import com.acme.travelbox.event.GetRefundReasonOptionEvent;
import com.acme.travelbox.event.RefundOrderEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.CommonResponseProcessUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.BottomMenu;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class RefundSubmitFragment extends LoadingFragment implements View.OnClickListener, BottomMenu.OnItemSelectedListener {

    EditText mExtraCause;

    private TextView mRefundCause;

    /**
     * Null until the first successful options response; onClick uses null to decide between
     * requesting the options and showing the cached menu.
     */
    BottomMenu mOptionMenu;
    String mOrderId;
    /**
     * Set only by onItemSelected; checkArg blocks submission while it is still null.
     */
    private RefundReason mSelectedReason;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate keeps this fragment subscribed across view recreation, until the
        // matching unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments mOrderId stays null and is passed as is into the refund request.
            mOrderId = getArguments().getString("orderId");
        }
        setLoading(false);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund_submit, container, false);
        mExtraCause = (EditText) view.findViewById(R.id.comment_body);
        view.findViewById(R.id.submit_refund).setOnClickListener(this);
        view.findViewById(R.id.refund_cause_container).setOnClickListener(this);
        // The club name and telephone are filled only when arguments exist, and the telephone view
        // also becomes the trigger for dialing.
        if (getArguments() != null) {
            TextView telePhone = (TextView) view.findViewById(R.id.club_telephone);
            telePhone.setText(getArguments().getString("clubTelephone"));
            telePhone.setOnClickListener(this);
            TextView clubName = (TextView) view.findViewById(R.id.club_name);
            clubName.setText(getArguments().getString("clubName"));
        }
        mRefundCause = (TextView) view.findViewById(R.id.refund_cause);
        return view;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refund_cause_container) {
            // Load the reason options once, then reuse the menu
            if (mOptionMenu == null) {
                GetRefundReasonOptionRequest request = new GetRefundReasonOptionRequest();
                TravelboxApplication.getAppInstance().getJobManager()
                        .addJobInBackground(new BaseRequestJob(request, new GetRefundReasonOptionEvent(), GetRefundReasonOptionRequest.class.getSimpleName()));
                ((BaseActivity) getActivity()).showProgress("", false);
            } else {
                mOptionMenu.show();
            }
        } else if (v.getId() == R.id.submit_refund) {
            if (checkArg()) {
                ((BaseActivity) getActivity()).showProgress("", false);
                RefundOrderRequest request = new RefundOrderRequest();
                request.setOrderId(mOrderId);
                // The free-text cause is URL-encoded before sending, so a space becomes %20; an
                // empty cause is allowed because only the reason is checked.
                request.setReason(Uri.encode(mExtraCause.getText().toString()));
                request.setRefundReasonId(mSelectedReason.getID());
                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(
                        new BaseRequestJob(request, new RefundOrderEvent(), RefundOrderRequest.class.getSimpleName()));
            }
        } else if (v.getId() == R.id.club_telephone) {
            String phone = getArguments().getString("clubTelephone");
            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user.
            if (!TextUtils.isEmpty(phone)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }
    }

    /**
     * Shows a toast and returns false when no reason has been picked, which stops onClick before
     * any progress or request starts.
     */
    private boolean checkArg() {
        if (mSelectedReason == null) {
            ToastUtil.showToast("请选择原因");
            return false;
        }
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRefundReslutEvent(RefundOrderEvent event) {
        ((BaseActivity) getActivity()).hideProgress();
        // The result screen opens only when CommonResponseProcessUtil.process returns true; the
        // progress is hidden either way.
        if (CommonResponseProcessUtil.process(getActivity(), event)) {
            Intent intent = new Intent(getContext(), RefundResultActivity.class);
            // The refund time from the response is handed on as the "refundTime" extra.
            intent.putExtra("refundTime", event.getResponse().getRefundTime());
            startActivity(intent);
            // RESULT_OK tells the activity that started this screen that the refund went through,
            // and finishing removes the form from the back stack.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetRefundOptionResultEvent(GetRefundReasonOptionEvent event) {
        ((BaseActivity) getActivity()).hideProgress();
        if (CommonResponseProcessUtil.process(getActivity(), event)) {
            // The menu is built from the response's reasons and kept in mOptionMenu, so later taps
            // on the reason row skip the request.
            mOptionMenu = new BottomMenu(getActivity(), event.getResponse().getRefundReasons());
            mOptionMenu.setOnItemSelectedListener(this);
            mOptionMenu.setTitle(getString(R.string.refund_reason));
            mOptionMenu.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate, so events stop arriving once the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onItemSelected(Object selected, int position) {
        // The menu item is cast to RefundReason, and its toString text is shown in the reason row.
        mSelectedReason = (RefundReason) selected;
        mRefundCause.setText(selected.toString());
    }
}
