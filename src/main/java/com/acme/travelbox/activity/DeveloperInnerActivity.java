/*
 * A plain AppCompatActivity rather than a BaseActivity that only inflates
 * activity_developer_inner, with no title bar callback and no analytics calls.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.acme.travelbox.R;

/**
 * 内部调试模式页面
 */
public class DeveloperInnerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer_inner);
    }
}
