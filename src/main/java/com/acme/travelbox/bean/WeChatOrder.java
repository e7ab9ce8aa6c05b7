/*
 * Holds seven String values that Gson maps to the keys "appid", "noncestr", "package",
 * "partnerid", "prepayid", "sign" and "timestamp". It has plain getters and setters and no checks.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class WeChatOrder {

    @SerializedName("appid")private String mAppId;
    @SerializedName("noncestr")private String mNonceStr;
    /**
     * The JSON key is "package", which is a Java keyword, so the field is named mPackage and the
     * setter parameter aPackage.
     */
    @SerializedName("package")private String mPackage;
    @SerializedName("partnerid") private String mPartnerId;
    @SerializedName("prepayid") private String mPrePayId;
    /**
     * Every field is stored as given, and nothing here computes or verifies the sign value.
     * Changing another field after setting sign leaves sign unchanged.
     */
    @SerializedName("sign") private String mSign;
    @SerializedName("timestamp") private String mTimeStamp;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getNonceStr() {
        return mNonceStr;
    }

    public void setNonceStr(String nonceStr) {
        mNonceStr = nonceStr;
    }

    public String getPackage() {
        return mPackage;
    }

    public void setPackage(String aPackage) {
        mPackage = aPackage;
    }

    public String getPartnerId() {
        return mPartnerId;
    }

    public void setPartnerId(String partnerId) {
        mPartnerId = partnerId;
    }

    public String getPrePayId() {
        return mPrePayId;
    }

    public void setPrePayId(String prePayId) {
        mPrePayId = prePayId;
    }

    public String getSign() {
        return mSign;
    }

    public void setSign(String sign) {
        mSign = sign;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        mTimeStamp = timeStamp;
    }
}
