/*
 * Hosts PointDetailsFragment in the content container and gives the title bar a title with no
 * right button.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.fragment.PointDetailsFragment;
import com.acme.travelbox.widget.CTitleBar;

public class MyPointDetailsActivity extends BaseActivity implements CTitleBar.CTitleBarContainer{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_point_details);

		// Added only on first creation, because the fragment manager restores it after recreation.
		if(savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content, new PointDetailsFragment()).commit();
		}
	}
	@Override
	public void initializeTitleBar(CTitleBar titleBar) {
		titleBar.setTitle(R.string.my_point_details_title);
		titleBar.setNoRightButton();
	}

}
