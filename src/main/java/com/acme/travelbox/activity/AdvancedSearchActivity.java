/*
 * Hosts AdvancedSearchFragment in R.id.container and sends the back key to that fragment. Because
 * it overrides BaseActivity's onBackPressed, the fragment decides what back does whenever it
 * exists.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.fragment.AdvancedSearchFragment;

public class AdvancedSearchActivity extends BaseActivity {
     AdvancedSearchFragment advancedSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_search);
        // The fragment is only created on first launch. After recreation the restored fragment
        // is looked up again.
        if(savedInstanceState==null){
            advancedSearchFragment=new  AdvancedSearchFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container,advancedSearchFragment).commit();
        } else {
            advancedSearchFragment=(AdvancedSearchFragment)getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // When the fragment is present, neither super nor BaseActivity's fragment loop runs, so
        // the fragment itself has to close the screen if that is wanted.
        if (advancedSearchFragment != null) {
            advancedSearchFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
