/*
 * Confirms an enlistment and places the order for it. A caller packs the activity detail and count
 * into the intent with putEnlistParams. onCreate finishes at once if that bundle is missing;
 * otherwise it fills the summary views and wires the enlist button. submitOrder shows a loading
 * dialog and queues a CreateOrderTask, whose result arrives as a CreateOrderEvent on the main
 * thread while the activity stays registered on EventBus from onCreate until onDestroy.
 */
package com.acme.travelbox.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.bean.OrderNoBean;
import com.acme.travelbox.bean.request.CreateOrderRequest;
import com.acme.travelbox.dao.CreateOrderDao;
import com.acme.travelbox.widget.CTitleBar;
import com.acme.travelbox.widget.CTitleBar.TitleBarCallback;
import com.acme.travelbox.widget.LoadingDialog;

import task.CreateOrderTask;
import event.CreateOrderEvent;
import util.ToastUtils;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class EnListActvity extends BaseActivity implements TitleBarCallback {

	private ActivityDetailBean activityDetail;
	private String count;
	private Dialog loadingDialog;

	/**
	 * Everything goes into one nested Bundle under "enListParams", which is the key onCreate reads
	 * back.
	 */
	public static void putEnlistParams(Intent intent, ActivityDetailBean activityDetial,
			String count) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("detailBean", activityDetial);
		bundle.putString("count", count);
		intent.putExtra("enListParams", bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_enlist);
		final Bundle bundle = getIntent().getBundleExtra("enListParams");
		if (bundle != null) {
			activityDetail = (ActivityDetailBean) bundle.getSerializable("detailBean");
			count = bundle.getString("count");
			populateViews();
		} else {
			finish();
		}
	}

	private void populateViews() {
		((TextView) findViewById(R.id.pay_count)).setText(count);
		((TextView) findViewById(R.id.pay_activity_name)).setText(activityDetail
				.getActivityName());
		((TextView) findViewById(R.id.pay_club_name)).setText(activityDetail.getClubName());
		((TextView) findViewById(R.id.pay_travel_days)).setText(activityDetail.getTravelDays());
		// Keeps only the part before the first space; values without a space are shown as they
		// are.
		if (activityDetail.getStartDate().contains(" ")) {
			((TextView) findViewById(R.id.pay_start_date)).setText(activityDetail
					.getStartDate().split(" ")[0]);
		} else {
			((TextView) findViewById(R.id.pay_start_date)).setText(activityDetail
					.getStartDate());
		}
		
		findViewById(R.id.enlist).setOnClickListener(new EnlistClickListener(this));
		
	}

	@Override
	public void configureTitleBar(CTitleBar titleBar) {
		titleBar.setTitle(R.string.enlist);
		titleBar.showBackButton();
	}

	final void submitOrder() {
		// The dialog is kept so that onCreateOrderResult can dismiss it whatever the outcome.
		loadingDialog = LoadingDialog.show(this, "", false);
		CreateOrderRequest request = new CreateOrderRequest();
		request.setCount(count);
		request.setActivityId(activityDetail.getActivityId());
		request.setOrderType("3");
		TravelboxApplication.getInstance().getTaskQueue().submit(new CreateOrderTask(request));
		
	}
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onCreateOrderResult(CreateOrderEvent event) {
		if (loadingDialog != null) loadingDialog.dismiss();
		// Success needs status 0 and response code "0". The first order number in the response is
		// handed to PayResultActivity, and RESULT_OK is set for the caller before this screen
		// closes.
		if (event.getStatus() == 0 && event.getResponse().getCode().equals("0")) {
			final Intent intent = new Intent();
			intent.setClass(getApplicationContext(), PayResultActivity.class);
			PayResultActivity.putParams(intent, 0, "1",
					((OrderNoBean) ((CreateOrderDao) event.getResponse()).getOrders().get(0)).getOrderNo());
			startActivity(intent);
			setResult(RESULT_OK);
			finish();
		} else {
            // Prefers the server's message and falls back to the event's error text when there is
            // no response.
            ToastUtils.show(event.getResponse() != null ? event.getResponse().getMessage() : event.getErrorMessage());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
