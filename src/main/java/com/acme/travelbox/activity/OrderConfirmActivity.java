/*
 * Hosts OrderConfirmFragment, built from three intent extras: the "activityId" string, an
 * ActivityDetailBean under KEY_ACTIVITY_BEAN and an ActivityBuyCountBean under "buyCountInfo".
 * Page timing is recorded under a fixed name between onResume and onPause.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ActivityBuyCountBean;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.fragment.OrderConfirmFragment;
import com.acme.travelbox.widget.CTitleBar;

public class OrderConfirmActivity extends BaseActivity implements CTitleBar.CTitleBarContainer{

	/**
	 * Callers must put a Serializable ActivityDetailBean under this key, because it is read back
	 * with getSerializableExtra and cast.
	 */
	public static final String KEY_ACTIVITY_BEAN = "key_activity_bean";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);

		// The extras are read only on first creation. After recreation the fragment manager
		// restores the fragment instead.
		if(savedInstanceState == null) {
			ActivityDetailBean bean = (ActivityDetailBean) getIntent().getSerializableExtra(KEY_ACTIVITY_BEAN);
			ActivityBuyCountBean countBean = (ActivityBuyCountBean) getIntent().getSerializableExtra("buyCountInfo");
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content, OrderConfirmFragment.createInstance(getIntent().getStringExtra("activityId"), bean, countBean)).commit();
		}
	}

	@Override
	public void initializeTitleBar(CTitleBar titleBar) {
		titleBar.setTitle(R.string.order_confirm_title);
		titleBar.setNoRightButton();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticalProxy.onPageEnd("订单确认-非套餐");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticalProxy.onPageStart("订单确认-非套餐");
	}
	
	

}
