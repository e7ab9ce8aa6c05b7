/*
 * Hosts MyPointFragment and sets up the title bar with a title and a 22 dp help icon. The icon
 * opens the bundled points-rule HTML page in WebActivity.
 */
package com.acme.travelbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.acme.travelbox.R;
import com.acme.travelbox.fragment.MyPointFragment;
import com.acme.travelbox.util.ViewUtil;
import com.acme.travelbox.widget.CTitleBar;

import de.greenrobot.event.EventBus;

public class MyPointActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_point);

		// The fragment is added only on first creation. After recreation the fragment manager
		// restores it, so adding again would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content, new MyPointFragment()).commit();
		}

	}

	@Override
	public void initializeTitleBar(CTitleBar titleBar) {
		titleBar.setTitle(R.string.self_vantages);
		Button help = titleBar.getRightButton();
		help.setBackgroundResource(R.drawable.ic_menu_help);
		// The 22 dp size is converted to pixels for the current screen density before it is
		// assigned to the layout params.
		help.getLayoutParams().height = (int) ViewUtil.dip2px(this, 22);
		help.getLayoutParams().width = (int) ViewUtil.dip2px(this, 22);
		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						WebActivity.class);
				// WebActivity reads the "url" and "title" extras. The URL points at a page
				// packaged in the app's assets.
				i.putExtra(
						"url",
						"file:///android_asset/integral_rule.html");
				i.putExtra("title", "积分说明");
				startActivity(i);
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
