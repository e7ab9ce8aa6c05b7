package com.acme.travelbox.media;

import android.content.Context;
import android.widget.FrameLayout;

import com.pili.pldroid.player.IMediaController;

/**
 * Playback control bar handed to the video view. useFastForward: whether it offers fast forward
 * and rewind; disableProgress: no seek bar (live streams cannot seek).
 */
public class MediaController extends FrameLayout implements IMediaController {

    private boolean mUseFastForward;
    private boolean mDisableProgress;

    public MediaController(Context context, boolean useFastForward, boolean disableProgress) {
        super(context);
        mUseFastForward = useFastForward;
        mDisableProgress = disableProgress;
    }
}
