package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.fragment.EditIntroductionFragment;

/**
 * 编辑个人简介。EditIntroductionController takes this activity as its context.
 */
public class EditIntroductionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EditIntroductionFragment()).commit();
        }
    }
}
