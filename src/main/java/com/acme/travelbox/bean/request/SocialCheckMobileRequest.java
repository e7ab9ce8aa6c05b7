package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * 判断手机号是否已使用
 *
 * 函数名称：mobileused_2_1_0({"appid":"","thdtype":"","mobile":"","pwd":""})
appid   string 	是 第三方账号id
thdtype   string 	是 第三方类型（1、QQ 2、微信 3、新浪微博 4、Apple）
mobile  string   是 手机号
pwd string   是 密码
 */
public class SocialCheckMobileRequest extends BaseProtocol {

    /**
     * appid carries the third-party account id, kept in mUID. No mobile field is declared in this
     * class.
     */
    @SerializedName("appid")
    private String mUID;
    @SerializedName("thdtype")
    private String mPlatformType;
    /**
     * pwd is sent exactly as set, with no hashing.
     */
    @SerializedName("pwd")
    private String mPassword;
    
    public SocialCheckMobileRequest() {
        super("mobileused_2_1_0");
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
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
