/*
 * Handles the WeChat login callback: a zero error code sets LoginActivity's static flag before the
 * base class handles the response.
 */
package com.acme.travelbox.wxapi;

import com.acme.travelbox.activity.LoginActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 处理微信的登录回调
 */
public class WXEntryActivity extends WXCallbackActivity {
    @Override
    public void onResp(BaseResp baseResp) {
        if(baseResp.errCode==0){
            LoginActivity.isWinXinlogin = true;
        }
        super.onResp(baseResp);
    }
}
