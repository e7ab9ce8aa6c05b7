/*
 * Lists the partners of an activity by handing the activity id and partner list from the launching
 * intent to PartnerListFragment. The fragment is added only on first creation, so a recreated
 * activity reuses the restored one. The title bar shows a back button and the list title.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.SimpleUserInfoBean;
import com.acme.travelbox.widget.CTitleBar;
import com.acme.travelbox.widget.CTitleBar.TitleBarCallback;

import fragment.PartnerListFragment;

import java.util.ArrayList;
import java.util.List;

public class PartenerListActivity extends BaseActivity implements TitleBarCallback {

	private List<SimpleUserInfoBean> partners;
	private String activityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partener_list);
		activityId = getIntent().getStringExtra("activityId");
		partners = getIntent().getParcelableArrayListExtra("parteners");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.content, PartnerListFragment.newInstance(activityId, (ArrayList) partners)).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void configureTitleBar(CTitleBar titleBar) {
		titleBar.showBackButton();
		titleBar.setTitle(R.string.partener_list_title);
	}

}
