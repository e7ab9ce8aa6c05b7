// Stand-in for JsBridge (lzyzsd, not served): a native handler the page calls by name; it answers
// through the CallBackFunction.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
