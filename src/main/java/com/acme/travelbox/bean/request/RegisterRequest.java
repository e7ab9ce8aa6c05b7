/*
 * Builds the userregist request for both plain and third-party sign-up. The setters for city,
 * nickname and province store a Uri.encode'd form, and the password setter stores the output of
 * MD5Util.getMD5Str. Each of those getters therefore returns the transformed value, not what was
 * passed in.
 */
package com.acme.travelbox.bean.request;

import android.net.Uri;

import com.acme.travelbox.util.MD5Util;
import com.google.gson.annotations.SerializedName;

/**
 * 注册请求
 * 
 */
public class RegisterRequest extends BaseProtocol {

    /**
     * The third-party fields and the head image URL start as empty strings rather than null. The
     * other fields stay null until they are set.
     */
    @SerializedName("appid")
    private String mAppId = "";
    @SerializedName("thirdpartyid")
    private String mThirdPartyId = "";
    @SerializedName("city")
    private String mCity;
    @SerializedName("nickname")
    private String mNickName;
    @SerializedName("password")
    private String mPassword;
    @SerializedName("province")
    private String mProvince;
    @SerializedName("gender")
    private String mSexual;
    @SerializedName("thirdpartytype")
    private String mThirdPartyType = "";
    @SerializedName("headimgurl")
    private String mHeadImgUrl = "";

    public RegisterRequest() {
        super("userregist");
    }

    public String getThirdPartyType() {
        return mThirdPartyType;
    }

    public void setThirdPartyType(String thirdPartyType) {
        this.mThirdPartyType = thirdPartyType;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    public String getThirdPartyId() {
        return mThirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.mThirdPartyId = thirdPartyId;
    }

    public String getCity() {
        return mCity;
    }

    /**
     * Uri.encode percent-encodes non-ASCII text, so a Chinese city name is stored as %XX
     * sequences, and getCity returns that encoded text.
     */
    public void setCity(String city) {
        this.mCity = Uri.encode(city);
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        this.mNickName = Uri.encode(nickName);
    }

    public String getPassword() {
        return mPassword;
    }

    /**
     * Pass the plain password exactly once. Calling this with an already transformed value would
     * transform it a second time.
     */
    public void setPassword(String password) {
        this.mPassword = MD5Util.getMD5Str(password);
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        this.mProvince = Uri.encode(province);
    }

    public String getSexual() {
        return mSexual;
    }

    public void setSexual(String sexual) {
        this.mSexual = sexual;
    }

    public String getHeadImgUrl() {
        return mHeadImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.mHeadImgUrl = headImgUrl;
    }
}
