package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 第三方登录接口
 * 
 * 函数名称：thirduserlogin_2_1_0
appid   string 	是 第三方账号id
thdtype   string 	是 第三方类型（1、QQ 2、微信 3、新浪微博 4、Apple）
 * thdtype     appid   所对应第三方平台来源   WECHAT_SESSION   微信    QQ_SESSION  QQ    SINA_SSO_SESSION  新浪微博    APPLE_APP_ID   苹果
 */
public class SocialLoginRequest extends BaseProtocol {

    /**
     * appid carries the third-party account id, kept in mUID.
     */
    @SerializedName("appid")
    private String mUID;
    /**
     * thdtype is the platform code as a string; per the doc above, "1" to "4".
     */
    @SerializedName("thdtype")
    private String mPlatformType;

    public SocialLoginRequest() {
        super("thirduserlogin_2_1_0");
    }

    public String getPlatformType() {
        return mPlatformType;
    }

    public void setPlatformType(String platformType) {
        this.mPlatformType = platformType;
    }

    public String getUID() {
        return mUID;
    }

    public void setUID(String UID) {
        this.mUID = UID;
    }

}
