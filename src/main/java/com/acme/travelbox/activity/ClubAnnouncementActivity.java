/*
 * Hosts a ClubAnnouncementFragment for one club under a fixed title bar; the club comes in as the
 * "clubId" extra. jump starts the screen from any Context, and buildParams only builds the intent,
 * for callers that start it themselves.
 */
package com.acme.travelbox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.acme.travelbox.R;
import com.acme.travelbox.fragment.ClubAnnouncementFragment;
import com.acme.travelbox.widget.CTitleBar;

public class ClubAnnouncementActivity extends BaseActivity implements CTitleBar.CTitleBarContainer{
    protected String mClubId;

    public static void jump(Context context, String clubId){
        context.startActivity(buildParams(context, clubId));
    }

    public static Intent buildParams(Context context, String clubId) {
        Intent intent = new Intent();
        intent.setClass(context, ClubAnnouncementActivity.class);
        intent.putExtra("clubId", clubId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_announcement);
        mClubId = getIntent().getStringExtra("clubId");
        // On recreation the fragment manager restores the earlier fragment, so adding it only on a
        // fresh start avoids a second copy in R.id.content.
        if(savedInstanceState == null){
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, ClubAnnouncementFragment.createInstance(mClubId))
                    .commit();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("公告");
        titleBar.setNoRightButton();
    }
}
