// Stand-in for JsBridge (lzyzsd, not served): the client a BridgeWebView needs. It puts the page side
// of the bridge into each loaded page, and takes the bridge's "jsbridge:" URLs (a page that cannot reach
// the script interface may send a message as jsbridge:<url-encoded JSON>).
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView mWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        mWebView = webView;
    }

    /** True when the URL was a bridge message, false for a page the caller should load. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(BridgeWebView.SCHEME)) {
            mWebView.onMessage(Uri.decode(url.substring(BridgeWebView.SCHEME.length())));
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mWebView.injectBridge();
    }
}
