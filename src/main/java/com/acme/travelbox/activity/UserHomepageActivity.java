/*
 * Starts a UserHomepageFragment on first creation, passing the intent's user id and ConcernBean to
 * it as fragment arguments.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.db.ConcernBean;
import com.acme.travelbox.fragment.UserHomepageFragment;

public class UserHomepageActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		String userid = getIntent().getStringExtra("userid");
		// The intent key is "concernBean", but the bundle key below is "concernbean". Callers and
		// the fragment must each keep their own spelling.
		ConcernBean concernBean = (ConcernBean) getIntent().getSerializableExtra("concernBean");

		// After recreation the restored fragment keeps its arguments, so nothing is added again.
		if (null == savedInstanceState) {
			UserHomepageFragment fragment = new UserHomepageFragment();
			Bundle bundle = new Bundle();
			bundle.putString("userid", userid);
			bundle.putSerializable("concernbean", concernBean);
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();

		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Pauses analytics tracking here, paired with the onResume call below.
		AnalyticalProxy.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticalProxy.onResume(this);
	}

}
