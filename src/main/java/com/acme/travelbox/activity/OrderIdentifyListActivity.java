/*
 * Lists the members of one order through OrderIdentifyListFragment, using the order id from the
 * "orderId" extra. Page timing runs from onResume to onPause.
 */
package com.acme.travelbox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.fragment.OrderIdentifyListFragment;
import com.acme.travelbox.widget.CTitleBar;

public class OrderIdentifyListActivity extends BaseActivity implements
		CTitleBar.CTitleBarContainer {
	
	private String mOrderId;
	
	/**
	 * Builds the explicit intent with the "orderId" extra that onCreate reads. Using this helper
	 * keeps the extra key the same on both sides.
	 */
	public static void jump(Context context,String orderId) {
		Intent i = new Intent();
		i.setClass(context,OrderIdentifyListActivity.class);
		i.putExtra("orderId", orderId);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_identify_list);
		
		mOrderId = getIntent().getStringExtra("orderId");

		// Added only on first creation, because the fragment manager restores it after recreation.
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.content,
							OrderIdentifyListFragment.createInstance(mOrderId))
					.commit();
		}
	}

	@Override
	public void initializeTitleBar(CTitleBar titleBar) {
		titleBar.setNoRightButton();
		titleBar.setTitle(R.string.order_member);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing starts on resume and ends in onPause, both under the same string resource
		// name.
		AnalyticalProxy.onPageStart(getString(R.string.order_member));
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticalProxy.onPageEnd(getString(R.string.order_member));
	}

}
