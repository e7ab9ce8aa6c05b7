package com.acme.travelbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.location.LocationSingleton;
import com.acme.travelbox.widget.CTitleBar;

/**
 * Picks a place for a post. Stand-in for the map search (no map service): the address starts as
 * the current location's and can be edited; 确定 returns it under "address" with RESULT_OK.
 */
public class FindMapSearchActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText address = new EditText(this);
        address.setText(LocationSingleton.getInstance().getAddress());
        layout.addView(address);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("address", address.getText().toString()));
                finish();
            }
        });
        layout.addView(confirm);
        setContentView(R.layout.activity_title_bar_content);
        ((ViewGroup) findViewById(R.id.content)).addView(layout);
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.publish_location_hint);
    }
}
