/*
 * Shows the details of one activity by hosting ActivityDetailFragment and passing it the activity
 * id and the date-change flag from the launching intent. The activity registers on the default
 * EventBus in onCreate and unregisters in onDestroy. While it is registered, ActivityDetailEvent
 * results decide whether the title bar's right button is enabled and which background it shows.
 * postActivityRequest posts an ActivityRefreshEvent carrying the latest known activity id.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.widget.CTitleBar;
import com.acme.travelbox.widget.CTitleBar.TitleBarCallback;

import event.ActivityDetailEvent;
import event.ActivityRefreshEvent;
import fragment.ActivityDetailFragment;
import analytics.Analytics;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ActivtyDetailActivity extends BaseActivity implements TitleBarCallback {

	public static final String CHANGE_ACTIVITY_DATE = "changActivityDate";
	private String activityId;
	private Button rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		activityId = getIntent().getStringExtra("activityId");
		// Defaults to true when the launching intent does not carry the flag.
		boolean changActivityDate = getIntent().getBooleanExtra(CHANGE_ACTIVITY_DATE, true);
		setContentView(R.layout.activity_activty_detail);

		// Only on first creation: after a configuration change the fragment manager restores the
		// existing fragment, so adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			Fragment fragment = new ActivityDetailFragment();
			Bundle extras = new Bundle();
			extras.putString("activityId", activityId);
			extras.putBoolean("isHistory", false);
			extras.putBoolean(CHANGE_ACTIVITY_DATE, changActivityDate);
			fragment.setArguments(extras);
			getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
		}
	}

	@Override
	public void configureTitleBar(CTitleBar titleBar) {
		titleBar.setTitle(R.string.activity_details_title);
		rightButton = titleBar.getRightButton();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// Converts dp to pixels for the current density and truncates, so at density 2.0 the
		// button is 164 by 62 px with a 20 px right margin.
		params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 82, getResources().getDisplayMetrics());
		params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31, getResources().getDisplayMetrics());
		params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		rightButton.setOnClickListener(new RightButtonClickListener(this));
		// Stays disabled until a successful detail load arrives in onActivityDetailLoaded.
		rightButton.setEnabled(false);
		titleBar.requestLayout();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onActivityDetailLoaded(ActivityDetailEvent event) {
		// Relies on configureTitleBar having already stored rightButton. Only status 0 with
		// response code "0" changes the button: pay type "0" shows the buy image and enables it,
		// otherwise the enlist image is used and enlist status "3" leaves it disabled.
		if (event.getStatus() == 0) {
			if (event.getResponse().getCode().equals("0")) {
				activityId = event.getActivityId().toString();
				if (event.getResponse().getPayType().equals("0")) {
					rightButton.setBackgroundResource(R.drawable.ic_button_buy);
				} else {
					rightButton.setBackgroundResource(R.drawable.drawable_enlist_btn);
					if (event.getResponse().getEnlistStatus().equals("3")) {
						rightButton.setEnabled(false);
						return;
					}
				}
				rightButton.setEnabled(true);
			}
		}
	}

	final void postActivityRequest() {
		EventBus.getDefault().post(new ActivityRefreshEvent(activityId));
	}

}
