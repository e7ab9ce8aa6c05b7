package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.fragment.FollowFragment;

/**
 * 关注列表 (SelfFragment passes "userid"). Its add button opens AddFriendActivity.
 */
public class FollowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FollowFragment()).commit();
        }
    }
}
