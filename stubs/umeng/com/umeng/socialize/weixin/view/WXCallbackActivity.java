// Stand-in for the Umeng social SDK's WeChat callback screen (not served). WeChat opens it with
// its answer; with no WeChat behind the stand-ins nothing opens it, and an answer only closes it.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {
    public void onResp(BaseResp resp) {
        finish();
    }
}
