// Stand-in for the PLDroidPlayer SDK's video view (not served): a renderer that plays nothing.
// It takes the app's settings, keeps its cover view and buffering indicator as they are and calls
// no listener.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

/**
 * Stores the path, options and listeners it is given but plays nothing: start and stopPlayback are
 * empty here, unlike the SDK view, which plays the set path.
 */
public class PLVideoTextureView extends FrameLayout {
    private int mDisplayAspectRatio;
    private int mDisplayOrientation;
    private String mVideoPath;
    private AVOptions mAVOptions;
    private PLMediaPlayer.OnErrorListener mOnErrorListener;
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
        mAVOptions = options;
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
    }

    public void setBufferingIndicator(View view) {
    }

    public void setCoverView(View view) {
    }

    public void setMediaController(IMediaController controller) {
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setDisplayOrientation(int degree) {
        mDisplayOrientation = degree;
    }

    public void setDisplayAspectRatio(int ratio) {
        mDisplayAspectRatio = ratio;
    }

    public int getDisplayAspectRatio() {
        return mDisplayAspectRatio;
    }

    public void start() {
    }

    public void stopPlayback() {
    }
}
