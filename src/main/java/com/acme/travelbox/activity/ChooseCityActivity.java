package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.fragment.ChooseCityFragment;

/**
 * 选择城市 for car rental. ChooseCityFragment posts the chosen city as a SelCityEvent and finishes
 * this activity.
 */
public class ChooseCityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, ChooseCityFragment.newInstance()).commit();
        }
    }
}
