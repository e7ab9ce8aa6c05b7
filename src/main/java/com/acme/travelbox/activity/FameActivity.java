/*
 * Hosts a FameFragment and hands it the "famebean" and "defaultPosition" extras from the launching
 * Intent as fragment arguments.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.fragment.FameFragment;

public class FameActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fame);
        FameBean mFamebean = (FameBean) getIntent().getSerializableExtra("famebean");
        // Defaults to 0 when the Intent carries no position.
        int defaultPosition = getIntent().getIntExtra("defaultPosition", 0);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on the first creation.
        if (savedInstanceState == null){
            FameFragment fragment = new FameFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("famebean", mFamebean);
            bundle.putInt("defaultPosition", defaultPosition);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
