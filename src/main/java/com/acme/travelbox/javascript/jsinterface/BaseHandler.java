package com.acme.travelbox.javascript.jsinterface;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * Base of the handlers the web pages call through the JS bridge. BridgeHandlerInstaller makes one
 * per web view and binds it to the hosting activity and the web view. A handler is registered
 * under its class name unless it overrides getHandlerName.
 */
public abstract class BaseHandler implements BridgeHandler {

    protected Activity mActivity;
    protected BridgeWebView mBridgeWebView;

    public void setArgument(Activity activity, BridgeWebView webView) {
        mActivity = activity;
        mBridgeWebView = webView;
    }

    public String getHandlerName() {
        return getClass().getSimpleName();
    }
}
