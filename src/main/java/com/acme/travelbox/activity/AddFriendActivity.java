package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.fragment.AddFriendFragment;

/**
 * 添加好友。Started for a result by FollowFragment, which reloads whatever comes back.
 */
public class AddFriendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AddFriendFragment()).commit();
        }
    }
}
