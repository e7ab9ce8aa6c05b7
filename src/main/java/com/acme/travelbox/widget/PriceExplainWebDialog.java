/*
 * A dialog with no title and a transparent background that loads a given URL in a WebView and has
 * a close button. onCreate runs on the first show. It builds the view, shifts the window up,
 * configures the WebView through initWebView and only then loads the URL, so the settings apply
 * before the first request.
 */
package com.acme.travelbox.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.acme.travelbox.R;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.util.ViewUtil;

public class PriceExplainWebDialog extends Dialog {

    private WebView mWebView;
    private String url;


    public PriceExplainWebDialog(Context context,String url) {
        super(context);
        this.url = url;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.price_explain_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A negative y offset moves the window 194dp up from its default centred place.
        lp.y = (int) ViewUtil.dip2px(getContext(),-194);
        getWindow().setAttributes(lp);
        mWebView = (WebView) findViewById(R.id.webview);
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initWebView();
        mWebView.loadUrl(url);
    }

    private void initWebView() {
        // Before KitKat, images start off and are switched on in onPageFinished, so the page text
        // loads before its images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(false);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        //启用内置缩放装置
        webSettings.setBuiltInZoomControls(true);
        //改变WebView的userAgent
        String ua = webSettings.getUserAgentString();
        // Appends a fixed marker after the default user agent, which is kept in full.
        webSettings.setUserAgentString(ua + " travelboxapp");

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollbarOverlay(true);
        mWebView.setHorizontalScrollBarEnabled(true);

        mWebView.requestFocus();

        // Remote debugging of page content is turned on only in debug builds on KitKat and later,
        // where this static call exists.
        if (Config._DEBUG_MODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default returns false, so each link is loaded in this same WebView, and
                // returning true marks the URL as handled here.
                if (!super.shouldOverrideUrlLoading(view, url)) {
                    view.loadUrl(url);
                }
                return true;
            }


        });
    }
}
