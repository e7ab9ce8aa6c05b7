/*
 * Shows the app name followed by the installed version name, centred in the content area of the
 * shared title-bar layout, under the about-us title.
 */
package com.acme.travelbox.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.widget.CTitleBar;

/**
 * 关于我们: the app name and its version.
 */
public class AboutActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        String version = "";
        try {
            // Reads this package's versionName; if the lookup fails, the version stays empty and
            // the text ends with the app name and a space.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        text.setText(getString(R.string.app_name) + " " + version);
        setContentView(R.layout.activity_title_bar_content);
        ((ViewGroup) findViewById(R.id.content)).addView(text);
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.about_us);
    }
}
