// Stand-in for JsBridge (lzyzsd, not served): a WebView that passes JSON messages between the page and
// native handlers. The page side, put in by BridgeWebViewClient once a page has loaded, is
// window.WebViewJavascriptBridge with callHandler(name, data, callback), send(data, callback),
// registerHandler(name, fn(data, respond)) and init(fn(data, respond)); the event
// "WebViewJavascriptBridgeReady" tells the page it is there. Page to native goes through the script
// interface "WebViewJavascriptBridgeNative".post(json); native to page through
// WebViewJavascriptBridge._fromNative(json). A message is {handlerName, data, callbackId} or, for an
// answer, {responseId, responseData}. A message naming no registered handler goes to the default handler.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    static final String SCHEME = "jsbridge:";

    private static final String PAGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},seq=0,defaultHandler=null;"
            + "function post(m){var s=JSON.stringify(m);if(window.WebViewJavascriptBridgeNative)"
            + "WebViewJavascriptBridgeNative.post(s);else location.href='" + SCHEME + "'+encodeURIComponent(s);}"
            + "function send(name,data,cb){var m={data:data};if(name)m.handlerName=name;"
            + "if(cb){m.callbackId='js_'+(++seq);callbacks[m.callbackId]=cb;}post(m);}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(n,d,cb){send(n,d,cb);},send:function(d,cb){send(null,d,cb);},"
            + "registerHandler:function(n,f){handlers[n]=f;},init:function(f){defaultHandler=f;},"
            + "_fromNative:function(m){if(m.responseId){var cb=callbacks[m.responseId];"
            + "delete callbacks[m.responseId];if(cb)cb(m.responseData);return;}"
            + "var f=m.handlerName?handlers[m.handlerName]:defaultHandler;"
            + "var r=function(d){if(m.callbackId)post({responseId:m.callbackId,responseData:d});};"
            + "if(f)f(m.data,r);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler mDefaultHandler;
    private long mSequence;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void post(final String message) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onMessage(message);
                    }
                });
            }
        }, "WebViewJavascriptBridgeNative");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /** Calls the page's handler of that name; its answer goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "native_" + (++mSequence);
                mCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        toPage(message);
    }

    /** Sends data to the page's default handler (the one given to init). */
    public void send(String data, CallBackFunction callBack) {
        callHandler(null, data, callBack);
    }

    public void send(String data) {
        send(data, null);
    }

    void injectBridge() {
        run(PAGE_SCRIPT);
    }

    // a message from the page: an answer to callHandler, or a call of a native handler
    void onMessage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callBack = mCallbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(message.optString("responseData", null));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        String handlerName = message.optString("handlerName", null);
        BridgeHandler handler = handlerName != null && mHandlers.containsKey(handlerName)
                ? mHandlers.get(handlerName) : mDefaultHandler;
        if (handler == null) {
            return;
        }
        handler.handler(message.optString("data", null), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId != null) {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    toPage(response);
                }
            }
        });
    }

    private void toPage(JSONObject message) {
        run("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._fromNative(" + message + ");");
    }

    private void run(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }
}
