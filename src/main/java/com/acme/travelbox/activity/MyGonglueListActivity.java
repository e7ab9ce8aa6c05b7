package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.fragment.MyGonglueListFragment;

/**
 * 我的攻略 (saved and sent tabs).
 */
public class MyGonglueListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyGonglueListFragment()).commit();
        }
    }
}
