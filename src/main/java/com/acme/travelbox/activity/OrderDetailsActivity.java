/*
 * Shows one order through OrderDetailsFragment and turns the title bar's right button into an
 * action that depends on the order's status. It listens on EventBus for GetOrderDetailResultEvent
 * carrying this order's id. An order waiting for payment gets a "go pay" button tied to a shared
 * countdown task, and a paid order gets a refund button that opens RefundSubmitActivity for a
 * result. A successful refund result sets RESULT_OK, refreshes the fragment and hides the button.
 * initializeTitleBar must have stored mCTitleBar before a result event arrives.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.constants.OrderStatus;
import com.acme.travelbox.dao.OrderDetailsDao;
import com.acme.travelbox.event.GetOrderDetailResultEvent;
import com.acme.travelbox.fragment.OrderDetailsFragment;
import com.acme.travelbox.util.OrderCountDownManager;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.CTitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class OrderDetailsActivity extends BaseActivity implements
		CTitleBar.CTitleBarContainer {

	/**
	 * Request code for the refund screen, matched again in onActivityResult.
	 */
	private final static int REQUEST_REFUND_ORDER = 1;
	private String mOrderId;
	private String mActivityId;

	private Boolean isInValid;
	private OrderDetailsFragment mOrderDetailsFragment;
	private View mPay;
	/**
	 * 订单倒计时监听器
	 */
	private OrderCountDownManager.CountDownListener mCountDownListener = new OrderCountDownManager.SimpleCountDownListener() {

		@Override
		public void onFinish() {
			mPay.setVisibility(View.GONE);// 过期时隐藏去付款按钮
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_order_details);

		mOrderId = getIntent().getStringExtra("orderId");
		isInValid = getIntent().getBooleanExtra("isinvalid", false);
		mActivityId = getIntent().getStringExtra("activityId");
		if (savedInstanceState == null) {
			mOrderDetailsFragment = OrderDetailsFragment.createInstance(mOrderId, isInValid, mActivityId);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content, mOrderDetailsFragment).commit();
		} else {
			// After recreation the fragment restored by the manager is assumed to be the first in
			// its list.
			mOrderDetailsFragment = (OrderDetailsFragment) getSupportFragmentManager().getFragments().get(0);
		}
	}

	private CTitleBar mCTitleBar;
	@Override
	public void initializeTitleBar(CTitleBar titleBar) {
		mCTitleBar = titleBar;
		titleBar.setTitle(R.string.roder_details_title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticalProxy.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticalProxy.onResume(this);
	}
	
	/**
	 * 接收服务端订单详情返回结果
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetOrderDetailResult(final GetOrderDetailResultEvent event) {
		// Events whose tag is not this order id belong to other screens and are ignored.
		if (mOrderId.equals(event.getTag())) {
			if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
				// 显示去付款按钮
				if (event.getResponse().getOrderStatus() == OrderStatus.WAIT_FOR_PAYMENT) {
					mPay = mCTitleBar.getRightButton();
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPay.getLayoutParams();
					lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					// The button is resized to 70 x 31 dp with a 10 dp right margin, each
					// converted to pixels with the display metrics, and centered in its parent.
					lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
					lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31, getResources().getDisplayMetrics());
					lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
					// 剩余时间
					long leftTimeL = (long) (Float.parseFloat(event.getResponse().getLeftTime()) * 1000);
					// 大于5秒则显示去付款，否则隐藏去付款
					if (leftTimeL > 5000) {
						// An existing task for this order id is reused so every listener follows
						// one countdown. A new task starts from leftTimeL only when none exists.
						OrderCountDownManager.OrderCountDownTask task = OrderCountDownManager.findTask(mOrderId);
						if (task == null) {
							task = OrderCountDownManager.newTask(mOrderId, leftTimeL);
						}
						task.addListener(mCountDownListener);

						// 显示去支付的“按钮”
						mPay.setBackgroundResource(R.drawable.btn_pay_order);
						mCTitleBar.getRightButton().setText(R.string.go_pay);

						// The response gets the order id here and the activity id at click time,
						// before PayActivity.buildOrderParams copies its fields into the intent.
						final OrderDetailsDao orderDetail = event.getResponse();
						orderDetail.setOrderId(mOrderId);
						mPay.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								AnalyticalProxy.onEvent(getApplicationContext(), "133");
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), PayActivity.class);
								event.getResponse().setActivityId(mActivityId);
								PayActivity.buildOrderParams(intent, orderDetail);
								startActivity(intent);
							}
						});
					} else {
						mPay.setVisibility(View.GONE);// 过期时隐藏去付款按钮
					}
				} else if (event.getResponse().getOrderStatus() == OrderStatus.ALREADY_PAY) {

						Button btn = mCTitleBar.getRightButton();
						btn.setText(R.string.refund);
						// The color is ARGB with full alpha, so the refund label is opaque.
						btn.setTextColor(0xffffa940);

						btn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								OrderDetailsDao dao = event.getResponse();
								Intent i = new Intent(getApplicationContext(), RefundSubmitActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putString("orderId", mOrderId);
								mBundle.putString("clubName",dao.getSellerName());
								mBundle.putString("clubTelephone", dao.getSellerTelePhone());
								i.putExtras(mBundle);
								// RefundSubmitActivity's result returns to onActivityResult under
								// REQUEST_REFUND_ORDER.
								startActivityForResult(i,REQUEST_REFUND_ORDER);
							}
						});

					btn.setVisibility(View.VISIBLE);
				}
			} else {
				// Uses the server's message when there is a response, otherwise the event's own
				// message.
				ToastUtil.showToast((event.getResponse() == null) ? event.getMessage() : event.getResponse().getMsg());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == REQUEST_REFUND_ORDER && resultCode == Activity.RESULT_OK) {

			// Passes RESULT_OK on to whoever opened this screen, reloads the order and hides the
			// refund button so it cannot be submitted twice.
			setResult(Activity.RESULT_OK);
			mOrderDetailsFragment.refreshOrder();

			if(mCTitleBar != null) {
				mCTitleBar.getRightButton().setVisibility(View.GONE);
			}
		}
	}
}
