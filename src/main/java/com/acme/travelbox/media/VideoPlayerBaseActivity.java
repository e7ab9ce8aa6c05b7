package com.acme.travelbox.media;

import android.app.Activity;

/**
 * Base of the video player screens; they add nothing to a plain Activity's lifecycle.
 */
public class VideoPlayerBaseActivity extends Activity {
}
