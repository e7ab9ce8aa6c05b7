/*
 * Hosts a MemberManagerFragment and drives it with a MemberListController built from the "liveId"
 * intent extra. The fragment is passed in as the DataEditable that the controller feeds. On a
 * fresh start the fragment is added to R.id.content. After recreation the fragment manager has
 * already restored it, so it is found by type instead. The controller is started once at creation
 * and cleared in onDestroy. The search button passes the same "liveId" and "managerEnable" extras
 * on to MemberSearchActivity.
 */
package com.acme.travelbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.SimpleUserInfoBean;
import com.acme.travelbox.controller.MemberListController;
import com.acme.travelbox.fragment.MemberManagerFragment;
import com.acme.travelbox.myinterface.DataEditable;
import com.acme.travelbox.widget.CTitleBar;

import java.util.List;

/**
 * 成员管理
 */
public class MemberManagementActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    private MemberListController mMemberListController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_management);

        DataEditable<SimpleUserInfoBean> mDataEditable = null;
        // Only a fresh start adds the fragment; adding it again after recreation would put a
        // second copy over the restored one.
        if (savedInstanceState == null) {
            MemberManagerFragment mMemberManagerFragment = new MemberManagerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content, mMemberManagerFragment).commit();
            mDataEditable = mMemberManagerFragment;
        } else {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // With no restored fragments there is nothing for the controller to feed, so the
            // screen closes instead of building a controller without a target.
            if (fragments == null) {
                finish();
                return;
            }
            // If several MemberManagerFragment instances are present, the last one in the list
            // wins.
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof MemberManagerFragment) {
                    mDataEditable = (MemberManagerFragment) fragments.get(i);
                }
            }
            if (mDataEditable == null) {
                finish();
                return;
            }
        }
        mMemberListController =
                new MemberListController(this, getIntent().getStringExtra("liveId"), mDataEditable);
        mMemberListController.start();

        findViewById(R.id.action_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberManagementActivity.this, MemberSearchActivity.class);
                intent.putExtra("liveId", getIntent().getStringExtra("liveId"));
                intent.putExtra("managerEnable", getIntent().getBooleanExtra("managerEnable", false));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("管理成员");
        titleBar.setNoRightButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field stays null when onCreate left early through finish(), so this guard keeps
        // onDestroy from failing in that case.
        if (mMemberListController != null) {
            mMemberListController.clear();
        }
    }
}
