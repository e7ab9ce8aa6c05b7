package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.fragment.FameEditPostFragment;

/**
 * 达人留言。FameEditPostFragment reads "fameid" from this intent; FameEditPostController takes this
 * activity as its context and finishes it once the message is sent.
 */
public class FameEditPost extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FameEditPostFragment()).commit();
        }
    }
}
