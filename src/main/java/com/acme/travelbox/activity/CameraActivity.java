package com.acme.travelbox.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the camera screen (the camera library is not available). It records nothing and
 * always returns without data, so the callers add no picture or video.
 */
public class CameraActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("相机不可用");
        setContentView(text);
    }
}
