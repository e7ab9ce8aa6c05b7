package com.acme.travelbox.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the replay player of a finished live show ("url"); no video is played. It shows
 * whose show it is ("name").
 */
public class LivePlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getIntent().getStringExtra("name") + "：视频不可播放");
        setContentView(text);
    }
}
