package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.fragment.MyFindDetailFragment;

/**
 * 我的发现详情。MyFindDetailFragment reads the "findid" extra from this intent.
 */
public class MyFindDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFindDetailFragment()).commit();
        }
    }
}
