/*
 * Supplies the fields every request carries: device id, subscriber id, model, OS, token, app
 * version, mobile number and channel. The device values and channel are read once, in a static
 * block when the class loads, and are shared by all instances. The token and mobile number are
 * taken from UserInfo each time a request is constructed, and position is set only through
 * setPosition.
 */
package com.acme.travelbox.bean.request;

import android.os.Build;
import android.telephony.TelephonyManager;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.util.UserInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseRequest implements Serializable {

    @SerializedName("imei")
    private String mImei;
    @SerializedName("simid")
    private String mSimId;
    @SerializedName("model")
    private String mModel;
    @SerializedName("os")
    private String mOs;
    @SerializedName("pos")
    private String mPosition;
    @SerializedName("token")
    private String mToken;
    @SerializedName("appversion")
    private String mAppVersion;
    @SerializedName("mobile")
    private String mMobile;
    @SerializedName("channel")
    private String mChannelID;

    private static String imei;
    private static String simId;
    private static String channel;

    static {
        TelephonyManager tm = (TelephonyManager)
                TravelboxApplication.getAppInstance()
                        .getSystemService(android.content.Context.TELEPHONY_SERVICE);
        channel = TravelboxApplication.getAppInstance().getUMChannel();
        // If getDeviceId succeeds and getSubscriberId throws, the catch keeps the device id
        // already read and sets only the subscriber id to an empty string.
        try {
            imei = tm.getDeviceId();
            simId = tm.getSubscriberId();
        } catch (Exception e) {
           imei = imei != null ? imei : "";
            simId = simId != null ? simId : "";
        }
    }

    public BaseRequest() {
        // The telephony calls may return null without throwing, so a null is turned into an empty
        // string here as well.
        this.mImei = imei != null ? imei : "";
        this.mSimId = simId != null ? simId : "";
        this.mModel = Build.MODEL;
        this.mOs = "android";
        // Read at construction time, so a request built before login carries the older token
        // unless setToken is called.
        this.mToken = UserInfo.getToken();
        this.mAppVersion = "4.0.2";
        this.mMobile = UserInfo.getMobile();
        this.mChannelID = channel;
    }

    public String getChannelID() {
        return mChannelID;
    }

    public void setChannelID(String mChannelID) {
        this.mChannelID = mChannelID;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mMobile) {
        this.mMobile = mMobile;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getImei() {
        return mImei;
    }

    public String getModel() {
        return mModel;
    }

    public String getOs() {
        return mOs;
    }

    public String getSimId() {
        return mSimId;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }


    public String getPosition() {
        return mPosition;
    }

    public void setPosition(String position) {
        mPosition = position;
    }
}
