package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.fragment.MyFindFragment;

/**
 * 我的发现列表。
 */
public class MyFindActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFindFragment()).commit();
        }
    }
}
