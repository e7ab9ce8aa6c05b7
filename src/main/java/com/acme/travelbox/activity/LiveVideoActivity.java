package com.acme.travelbox.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for watching a live show ("liveid", stream "url"); no stream is played. It shows
 * whose show it is ("name").
 */
public class LiveVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getIntent().getStringExtra("name") + "：直播不可观看");
        setContentView(text);
    }
}
