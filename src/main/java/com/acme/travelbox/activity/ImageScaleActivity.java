/*
 * Hosts an ImageScaleFragment in the container and passes the launching intent's "iconurl" extra
 * to it as a fragment argument under the same key.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.fragment.ImageScaleFragment;

public class ImageScaleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_scale);

        String iconUrl = getIntent().getStringExtra("iconurl");

        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it with its arguments, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            ImageScaleFragment scaleFragment = new ImageScaleFragment();
            Bundle b = new Bundle();
            b.putString("iconurl", iconUrl);
            scaleFragment.setArguments(b);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, scaleFragment)
                    .commit();
        }
    }
}
