/*
 * Hosts SearchAddressFragment under a custom title bar with a fixed title and a back image that
 * closes the screen.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.fragment.SearchAddressFragment;

/**
 * 搜索地址Activity
 */
public class SearchAddressActivity extends AppCompatActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        ImageView back_img=(ImageView) findViewById(R.id.back_img);
        TextView title_text=(TextView) findViewById(R.id.title_text);
        title_text.setText("搜索地址");
        // The fragment is added only on first creation; on recreation the fragment manager
        // restores the existing one, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, SearchAddressFragment.newInstance())
                    .commit();
        }
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
