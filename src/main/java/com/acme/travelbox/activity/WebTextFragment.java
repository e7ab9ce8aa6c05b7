package com.acme.travelbox.activity;

import android.os.Bundle;

import com.acme.travelbox.fragment.WebFragment;

/**
 * The web page of WebTestActivity: a WebFragment whose cache can be cleared.
 */
public class WebTextFragment extends WebFragment {

    public static WebTextFragment createInstance(String url) {
        WebTextFragment fragment = new WebTextFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Drops the WebView's cache, disk files included.
     */
    public void clearCache() {
        mWebView.clearCache(true);
    }
}
