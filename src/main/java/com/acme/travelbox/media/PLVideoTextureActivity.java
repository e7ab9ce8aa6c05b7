/*
 * Plays a video or live stream from intent extras in a texture view, with a cover image and a
 * buffering indicator. onCreate reads the extras, applies player options through setOptions and
 * starts playback. The completion listener and most error codes close the activity. Error codes
 * marked for retry go through sendReconnectMessage, which posts a delayed message to mHandler. The
 * handler then finishes, reschedules itself while the network is down, or reloads mVideoPath;
 * mIsActivityPaused, set by onPause and onResume, makes a pending retry end the activity instead.
 */
package com.acme.travelbox.media;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class PLVideoTextureActivity extends VideoPlayerBaseActivity {
    /**
     * The only what value mHandler acts on; sendReconnectMessage posts it and handleMessage
     * ignores any other.
     */
    private static final int MESSAGE_ID_RECONNECTING = 0x01;

    private Toast mToast = null;
    private String mVideoPath = null;
    private int mRotation = 0;
    private int mDisplayAspectRatio = 1;
    private View mLoadingView;
    private ImageView mCoverView = null;
    private PLVideoTextureView mVideoView;
    private MediaController mMediaController;

    /**
     * Starts true and turns false only in onResume; while it is true, a reconnect message that
     * comes due finishes the activity.
     */
    private boolean mIsActivityPaused = true;
    /**
     * Defaults to 1 and is replaced in onCreate by the liveStreaming extra; setOptions and the
     * media controller both read it, so it must be set before setOptions runs.
     */
    private int mIsLiveStreaming = 1;

    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            boolean isNeedReconnect = false;
            // Every case except -1 shows a toast; cases that set isNeedReconnect schedule a retry,
            // and every other code, unlisted ones included, finishes the activity.
            switch (errorCode) {
                case -2:
                    showToastTips("Invalid URL !");
                    break;
                case -875574520:
                    showToastTips("404 resource not found !");
                    break;
                case -111:
                    showToastTips("Connection refused !");
                    break;
                case -110:
                    showToastTips("Connection timeout !");
                    isNeedReconnect = true;
                    break;
                case -541478725:
                    showToastTips("Empty playlist !");
                    break;
                case -11:
                    showToastTips("Stream disconnected !");
                    //播放直播流过程中，网络出现异常或服务器主动断开
                    isNeedReconnect = true;
                    break;
                case -5:
                    showToastTips("Network IO Error !");
                    isNeedReconnect = true;
                    break;
                case -825242872:
                    showToastTips("Unauthorized Error !");
                    break;
                case -2001:
                    showToastTips("Prepare timeout !");
                    isNeedReconnect = true;
                    break;
                case -2002:
                    showToastTips("Read frame timeout !");
                    isNeedReconnect = true;
                    break;
                case -1:
                    break;
                case -2003:
                    //硬件解码失败，切换为软件解码后重连
                    setOptions(0);
                    isNeedReconnect = true;
                    break;
                default:
                    showToastTips("unknown error !");
                    break;
            }
            if (isNeedReconnect) {
                sendReconnectMessage();
            } else {
                finish();
            }
            // Return true means the error has been handled
            return true;
        }
    };

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            showToastTips("Play Completed !");
            finish();
        }
    };

    /**
     * Bound to the main looper, so reconnect attempts run on the UI thread whatever thread the
     * error listener fired on.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_ID_RECONNECTING) {
                // A retry that comes due while paused, or when Utils.isLiveStreamingAvailable() is
                // false, ends the activity rather than reconnecting.
                if (mIsActivityPaused || !Utils.isLiveStreamingAvailable()) {
                    finish();
                    return;
                }
                // With no network the check repeats every 500 ms, with a new toast each time,
                // until the network returns or the activity pauses.
                if (!Utils.isNetworkAvailable(PLVideoTextureActivity.this)) {
                    sendReconnectMessage();
                    return;
                }
                // Reloads the same path and restarts playback under the options currently set,
                // including a codec change made by the error listener.
                mVideoView.setVideoPath(mVideoPath);
                mVideoView.start();
            }
        }
    };

    /**
     * Builds a fresh AVOptions on each call and replaces the view's options; needs mVideoView
     * already assigned and mIsLiveStreaming already read from the intent.
     */
    private void setOptions(int codec) {
        AVOptions options = new AVOptions();

        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        options.setInteger("probesize",128*1024);
        // Some optimization with buffering mechanism when be set to 1
        options.setInteger("live-streaming", mIsLiveStreaming);
        // delay-optimization is set only for live streams; otherwise the key is left unset.
        if (mIsLiveStreaming == 1) {
            options.setInteger("delay-optimization", 1);
        }
        options.setInteger("mediacodec", codec);
        // 1 -> hw codec enable, 0 -> disable
        options.setInteger("start-on-prepared", 0);
        mVideoView.setAVOptions(options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pl_video_texture);
        mVideoView = (PLVideoTextureView) findViewById(R.id.VideoView);

        mLoadingView = findViewById(R.id.LoadingView);
        mVideoView.setBufferingIndicator(mLoadingView);
        mLoadingView.setVisibility(View.VISIBLE);

        mCoverView = (ImageView) findViewById(R.id.CoverView);
        // Uri.parse throws on null, so the picSrc extra is required alongside videoSrc.
        mCoverView.setImageURI(Uri.parse(getIntent().getStringExtra("picSrc")));
        mVideoView.setCoverView(mCoverView);

        mVideoPath = getIntent().getStringExtra("videoSrc");

        // Landscape uses rotation 0 and portrait 270; any other orientation keeps the view's
        // default. mRotation is not synced, so the first rotate tap sets 90 even in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoView.setDisplayOrientation(0);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideoView.setDisplayOrientation(270);
        }
        // Read before setOptions, which depends on it; the codec extra defaults to 0.
        mIsLiveStreaming = getIntent().getIntExtra("liveStreaming", 1);
        int codec = getIntent().getIntExtra("mediaCodec", 0);
        setOptions(codec);
        mMediaController = new MediaController(this, false, mIsLiveStreaming == 1);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the reference means the first toast after resuming does not cancel one shown
        // before the pause.
        mToast = null;
        mIsActivityPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityPaused = false;
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
    }

    public void onClickRotate(View v) {
        // Cycles 0, 90, 180, 270, 0 on successive taps.
        mRotation = (mRotation + 90) % 360;
        mVideoView.setDisplayOrientation(mRotation);
    }

    public void onClickSwitchScreen(View v) {
        // Cycles 2, 3, 4, 0, 1 on successive taps, since the field starts at 1.
        mDisplayAspectRatio = (mDisplayAspectRatio + 1) % 5;
        mVideoView.setDisplayAspectRatio(mDisplayAspectRatio);
        switch (mVideoView.getDisplayAspectRatio()) {
            default:
                break;
        }
    }

    private void showToastTips(final String tips) {
        // Posted to the UI thread so listener callbacks can call it; cancelling the previous toast
        // keeps only the latest message on screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(PLVideoTextureActivity.this, tips, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    private void sendReconnectMessage() {
        showToastTips("正在重连...");
        mLoadingView.setVisibility(View.VISIBLE);
        // Clearing every pending message first stops repeated errors from stacking retries; only
        // one fires, 500 ms after the latest error.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 500);
    }
}
