package com.acme.travelbox.media;

import android.content.Context;
import android.content.Intent;

/**
 * Plays a travel note's video: the player of PLVideoTextureActivity, with the same extras
 * "videoSrc" (the video) and "picSrc" (its cover).
 */
public class PLVideoViewActivity extends PLVideoTextureActivity {

    public static void jump(Context context, String videoSrc, String picSrc) {
        Intent intent = new Intent(context, PLVideoViewActivity.class);
        intent.putExtra("videoSrc", videoSrc);
        intent.putExtra("picSrc", picSrc);
        context.startActivity(intent);
    }
}
