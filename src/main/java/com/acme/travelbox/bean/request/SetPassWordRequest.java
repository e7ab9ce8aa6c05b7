/*
 * Builds the setpassword request on top of MobileBaseProtocol, adding the new password under pass
 * and the check code under checkcode.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 设置用户密码
 * 
 * 函数名称：setpassword
mobile	String	 是	手机号码
pass	String	 是	新密码
checkcode	String	 是	验证码
 *
 */
public class SetPassWordRequest extends MobileBaseProtocol {

    @SerializedName("pass")
    private String mPassword;
    @SerializedName("checkcode")
    private String mVerficationCode;
    
    public SetPassWordRequest() {
        super("setpassword");
    }
    public String getPassword() {
        return mPassword;
    }
    /**
     * Stored as given. Unlike RegisterRequest.setPassword, no MD5Util transformation is applied
     * here.
     */
    public void setPassword(String password) {
        this.mPassword = password;
    }
    public String getVerficationCode() {
        return mVerficationCode;
    }
    public void setVerficationCode(String verficationCode) {
        this.mVerficationCode = verficationCode;
    }
     
    
}
