/*
 * Connects native handlers to a JavaScript bridge web view. A static list of BaseHandler classes
 * is filled when this class loads. install sets a fallback handler, then builds a fresh instance
 * of each listed class, gives it the activity and web view, and registers it under the name it
 * reports. Each install call creates new handler objects, so per-handler state such as throttle
 * timestamps is kept separately for each web view.
 */
package com.acme.travelbox.javascript;

import android.app.Activity;

import com.acme.travelbox.javascript.jsinterface.Back;
import com.acme.travelbox.javascript.jsinterface.Backback;
import com.acme.travelbox.javascript.jsinterface.BaseHandler;
import com.acme.travelbox.javascript.jsinterface.Carshare;
import com.acme.travelbox.javascript.jsinterface.CustomShare;
import com.acme.travelbox.javascript.jsinterface.GiveToken;
import com.acme.travelbox.javascript.jsinterface.IssueVideo;
import com.acme.travelbox.javascript.jsinterface.Mine;
import com.acme.travelbox.javascript.jsinterface.OpenActivityDetail;
import com.acme.travelbox.javascript.jsinterface.Opennewpage;
import com.acme.travelbox.javascript.jsinterface.PreviewImage;
import com.acme.travelbox.javascript.jsinterface.Share;
import com.acme.travelbox.javascript.jsinterface.VideoDetail;
import com.acme.travelbox.javascript.jsinterface.actDetail;
import com.acme.travelbox.javascript.jsinterface.obtainToken;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.ArrayList;

public class BridgeHandlerInstaller {

    /**
     * Static and shared by every install call; register appends to it.
     */
    private static ArrayList<Class<? extends BaseHandler>> sBridgeHandlers = new ArrayList<>();

    static {
        sBridgeHandlers.add(actDetail.class);
        sBridgeHandlers.add(VideoDetail.class);
        sBridgeHandlers.add(IssueVideo.class);
        sBridgeHandlers.add(Opennewpage.class);
        sBridgeHandlers.add(OpenActivityDetail.class);
        sBridgeHandlers.add(PreviewImage.class);
        sBridgeHandlers.add(Backback.class);
        sBridgeHandlers.add(Back.class);
        sBridgeHandlers.add(Mine.class);
        sBridgeHandlers.add(Share.class);

        sBridgeHandlers.add(obtainToken.class);
        sBridgeHandlers.add(GiveToken.class);
        sBridgeHandlers.add(Carshare.class);
        sBridgeHandlers.add(CustomShare.class);
    }

    public static void install(Activity ctx, final BridgeWebView webView) {

        // Messages the bridge does not route to a named handler reach this default, which replies
        // with a fixed placeholder text.
        webView.setDefaultHandler(new DefaultHandler());

        for (int i = 0; i < sBridgeHandlers.size(); i++) {
            final Class<? extends BaseHandler> functionClass = sBridgeHandlers.get(i);
            try {
                // Reflection needs a public no-argument constructor. A class that fails is skipped
                // with a printed stack trace, and the loop moves on to the next class.
                BaseHandler handle = functionClass.newInstance();
                // The name comes from the instance, so a subclass picks its bridge name by
                // overriding getHandlerName, as several handlers do.
                String functionName = handle.getHandlerName();
                // Arguments are set before registration so the handler already holds the activity
                // when the first call arrives.
                handle.setArgument(ctx, webView);
                webView.registerHandler(functionName, handle);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only web views installed after this call get the new handler; those already installed are
     * not updated.
     */
    public static void register(Class<? extends BaseHandler> handler) {
        sBridgeHandlers.add(handler);
    }

    static class DefaultHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            // A bridge call may carry no callback, so it is checked before replying.
            if (function != null) {
                function.onCallBack("empty implement! ignore!");
            }
        }

    }

}
