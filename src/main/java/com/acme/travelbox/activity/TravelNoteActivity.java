package com.acme.travelbox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.acme.travelbox.fragment.TravelNoteFragment;

/**
 * 图片游记、短视频、游记攻略、资讯。The "type" extra (1 to 4) goes on to TravelNoteFragment as an
 * argument.
 */
public class TravelNoteActivity extends BaseActivity {

    public static void jump(Context context, int type) {
        Intent intent = new Intent(context, TravelNoteActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            Fragment fragment = new TravelNoteFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
