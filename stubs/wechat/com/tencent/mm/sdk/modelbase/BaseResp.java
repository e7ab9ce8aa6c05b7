// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served): a response that WeChat sends back
// to the app. errCode 0 is success.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
