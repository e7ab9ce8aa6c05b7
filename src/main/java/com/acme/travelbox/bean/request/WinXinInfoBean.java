/*
 * A read-only holder that Gson fills from WeChat user info JSON. All six fields are strings, sex
 * included, so callers compare sex with the string "1".
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信用户信息，第三方登录后带到注册页。sex "1" 为男。Serializable because it is passed in Intents.
 */
public class WinXinInfoBean implements Serializable {

    @SerializedName("openid")
    private String mOpenid;
    @SerializedName("nickname")
    private String mNickname;
    @SerializedName("sex")
    private String mSex;
    @SerializedName("province")
    private String mProvince;
    @SerializedName("city")
    private String mCity;
    /**
     * Kept as the headimgurl string; nothing here checks or loads that address.
     */
    @SerializedName("headimgurl")
    private String mHeadimgurl;

    public String getOpenid() {
        return mOpenid;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getSex() {
        return mSex;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getHeadimgurl() {
        return mHeadimgurl;
    }
}
