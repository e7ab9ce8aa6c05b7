/*
 * Opens a screen that only shows a centered message saying live streaming cannot start. Callers
 * fill a RequestBuilder with stream settings and pass it to startActivity, which copies them into
 * the intent as extras. onCreate reads none of them.
 */
package com.acme.travelbox.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.acme.travelbox.activity.BaseActivity;

/**
 * Stand-in for the live streaming camera (no camera, no streaming). The RequestBuilder's settings
 * travel as extras under the builder method names; the screen only says that it cannot go live.
 */
public class LiveCameraActivity extends BaseActivity {

    public static void startActivity(Context context, RequestBuilder builder) {
        // putExtras copies the builder's entries, so changing the builder afterwards does not
        // alter the screen already started.
        context.startActivity(new Intent(context, LiveCameraActivity.class).putExtras(builder.mExtras));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in code, with no layout resource, and fills the whole window.
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("无法直播：相机不可用");
        setContentView(text);
    }

    /**
     * The stream settings: rtmp url, bitrates, frame rate, resolution, camera, watermark place.
     */
    public static class RequestBuilder {
        /**
         * Each builder has its own Bundle, and each setter writes one key named after itself. A
         * repeated call overwrites the earlier value, and settings never set are simply absent
         * from the extras.
         */
        private final Bundle mExtras = new Bundle();

        /**
         * Every setter returns the builder itself, so calls can be chained in any order.
         */
        public RequestBuilder bestBitrate(int bitrate) {
            mExtras.putInt("bestBitrate", bitrate);
            return this;
        }

        public RequestBuilder minBitrate(int bitrate) {
            mExtras.putInt("minBitrate", bitrate);
            return this;
        }

        public RequestBuilder maxBitrate(int bitrate) {
            mExtras.putInt("maxBitrate", bitrate);
            return this;
        }

        public RequestBuilder initBitrate(int bitrate) {
            mExtras.putInt("initBitrate", bitrate);
            return this;
        }

        public RequestBuilder frameRate(int fps) {
            mExtras.putInt("frameRate", fps);
            return this;
        }

        public RequestBuilder videoResolution(int resolution) {
            mExtras.putInt("videoResolution", resolution);
            return this;
        }

        public RequestBuilder cameraFacing(int facing) {
            mExtras.putInt("cameraFacing", facing);
            return this;
        }

        /**
         * portrait is the only boolean; rtmpUrl and liveId are stored as strings and the rest as
         * ints.
         */
        public RequestBuilder portrait(boolean portrait) {
            mExtras.putBoolean("portrait", portrait);
            return this;
        }

        public RequestBuilder dx(int dx) {
            mExtras.putInt("dx", dx);
            return this;
        }

        public RequestBuilder dy(int dy) {
            mExtras.putInt("dy", dy);
            return this;
        }

        public RequestBuilder site(int site) {
            mExtras.putInt("site", site);
            return this;
        }

        public RequestBuilder rtmpUrl(String url) {
            mExtras.putString("rtmpUrl", url);
            return this;
        }

        public RequestBuilder liveId(String liveId) {
            mExtras.putString("liveId", liveId);
            return this;
        }
    }
}
