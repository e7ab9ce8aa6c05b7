/*
 * Shows the notification messages through NotificationMessageFragment and times the page with
 * AnalyticalProxy from onResume to onPause. A clear-all title button asks for confirmation. On the
 * positive choice it deletes every stored message through PushMessageUtils and tells the displayed
 * fragment to refresh.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.fragment.NotificationMessageFragment;
import com.acme.travelbox.fragment.SimpleAlertDialogFragment;
import com.acme.travelbox.util.PushMessageUtils;
import com.acme.travelbox.widget.CTitleBar;

import java.util.List;

public class NotificationMessageActivity extends BaseActivity implements
		CTitleBar.CTitleBarContainer {

	/**
	 * Built on the first clear-all tap and reused on later taps, so its listener is attached only
	 * once.
	 */
	SimpleAlertDialogFragment mDialogFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reply);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content, new NotificationMessageFragment())
					.commit();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart for the timing to pair up.
		AnalyticalProxy.onPageEnd("消息通知");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticalProxy.onPageStart("消息通知");
	}

	@Override
	public void initializeTitleBar(CTitleBar titleBar) {
		titleBar.setTitle("消息通知");
		Button btn = titleBar.getRightButton();
		btn.setText(R.string.clear_all);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mDialogFragment == null) {
					mDialogFragment = SimpleAlertDialogFragment.createInstance(
							getString(R.string.clear_all_tip_message),
							getString(R.string.clear_all_tip_positive),
							getString(R.string.clear_all_tip_negative));
					mDialogFragment
							.setOnDialogClickListener(new SimpleAlertDialogFragment.OnDialogClickListener() {

								@Override
								public void onClick(boolean positive) {

									if (positive) {
										PushMessageUtils.deleteAllNotificationMessgae();

										// Takes the first fragment in the manager and casts it to
										// NotificationMessageFragment, the one onCreate adds. A
										// null or empty list skips the refresh.
										List<Fragment> frags = getSupportFragmentManager()
												.getFragments();
										if (frags != null && !frags.isEmpty()) {
											Fragment f = frags.get(0);
											((NotificationMessageFragment)f).refresh();
										}
									}
								}
							});
				}

				mDialogFragment.show(getSupportFragmentManager(), "");

			}
		});

	}

}
