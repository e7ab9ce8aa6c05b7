package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.fragment.ChooseCityFragment;
import com.acme.travelbox.widget.CTitleBar;

/**
 * 选择城市 for car rental. ChooseCityFragment posts the chosen city as a SelCityEvent and finishes
 * this activity.
 */
public class ChooseCityActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_bar_content);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, ChooseCityFragment.newInstance()).commit();
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.choose_city_title);
    }
}
