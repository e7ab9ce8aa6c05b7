package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher. It opens GuideActivity on the first run and MainActivity afterwards, then finishes
 * so Back never returns here. A link that opened it (its intent filter takes links whose host is
 * the app's package) is handed on to that screen, where DeepShare reads it.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GuideActivity writes false under "dispaly_guide" (spelled so) in "extra_data" when the
        // user leaves the guide; until then the flag is absent and reads as true.
        boolean displayGuide = getSharedPreferences("extra_data", Context.MODE_PRIVATE).getBoolean("dispaly_guide", true);
        startActivity(new Intent(this, displayGuide ? GuideActivity.class : MainActivity.class).setData(getIntent().getData()));
        finish();
    }
}
