package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.fragment.FansFragment;

/**
 * 粉丝列表。FansFragment reads the "userid" extra from this intent.
 */
public class FansActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FansFragment()).commit();
        }
    }
}
