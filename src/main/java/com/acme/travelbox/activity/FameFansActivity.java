package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.fragment.FameFansFragment;

/**
 * 达人粉丝列表。FameFansFragment reads "famebean" or "concernbean" from this intent.
 */
public class FameFansActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FameFansFragment()).commit();
        }
    }
}
