package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.fragment.EditPostFragment;

/**
 * 俱乐部点评。EditPostFragment reads "clubId" from this intent; EditPostController takes this activity as
 * its context and finishes it with RESULT_OK once the comment is sent.
 */
public class EditPost extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EditPostFragment()).commit();
        }
    }
}
