package com.acme.travelbox.chat.ui;

import android.view.View;

/**
 * Base of the chat screens: the app's BaseActivity plus back(View), the onClick handler of their
 * layouts' back buttons.
 */
public class BaseActivity extends com.acme.travelbox.activity.BaseActivity {

    public void back(View view) {
        finish();
    }
}
