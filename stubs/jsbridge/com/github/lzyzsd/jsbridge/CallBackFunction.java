// Stand-in for JsBridge (lzyzsd, not served): carries a handler's answer back to the other side.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
