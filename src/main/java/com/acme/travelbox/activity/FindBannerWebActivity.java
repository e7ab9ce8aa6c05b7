/*
 * Loads the page whose URL is passed in the "find_banner_url" extra into a WebView with JavaScript
 * on, and closes the screen on the back button or the back key.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.acme.travelbox.R;

public class FindBannerWebActivity extends AppCompatActivity{
    public static final String TAG_LOAD_URL = "find_banner_url";
    /**
     * No code in this class reads this key; mTitle is never assigned either.
     */
    public static final String TAG_TITLE = "title";
    private WebView mFindBannerWebView = null;
    private String mLoadUrl = null;
    private String mTitle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_banner_webview);
        mLoadUrl = getIntent().getStringExtra(TAG_LOAD_URL);
        LinearLayout retBtn = (LinearLayout)findViewById(R.id.back_btn);
        retBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFindBannerWebView = (WebView)findViewById(R.id.find_banner_webview);
        mFindBannerWebView.setVerticalScrollBarEnabled(false);
        mFindBannerWebView.setHorizontalScrollBarEnabled(false);
        mFindBannerWebView.getSettings().setJavaScriptEnabled(true);
        // History and cache are cleared before the first load, so each opening fetches the page
        // fresh.
        mFindBannerWebView.clearHistory();
        mFindBannerWebView.clearCache(true);
        // A plain WebChromeClient is set so that the page's browser-style UI callbacks, such as
        // JavaScript dialogs, are handled.
        mFindBannerWebView.setWebChromeClient(new WebChromeClient());
        mFindBannerWebView.loadUrl(mLoadUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mFindBannerWebView !=null){
            // Destroying the WebView frees its resources once the activity is gone.
            mFindBannerWebView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back closes the screen instead of navigating back within the WebView history, and
        // consumes the key. Any other key returns false so the system handles it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }
}
