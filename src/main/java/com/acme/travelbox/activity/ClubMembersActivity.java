/*
 * Opens the member list of one club inside the shared title-bar layout. jump packs the club id
 * into the intent. onCreate passes it on to ClubMembersFragment.
 */
package com.acme.travelbox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.fragment.ClubMembersFragment;
import com.acme.travelbox.widget.CTitleBar;

/**
 * 俱乐部成员 of the club given by the "clubId" extra.
 */
public class ClubMembersActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    /**
     * Entry point for other screens; the id goes under "clubId", the key onCreate reads back.
     */
    public static void jump(Context context, String clubId) {
        Intent intent = new Intent(context, ClubMembersActivity.class);
        intent.putExtra("clubId", clubId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_bar_content);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            // A missing extra passes null as the club id.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, ClubMembersFragment.createInstance(getIntent().getStringExtra("clubId")))
                    .commit();
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.club_members);
    }
}
