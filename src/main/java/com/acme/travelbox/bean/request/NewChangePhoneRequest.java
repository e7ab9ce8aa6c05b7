/*
 * Holds the fields of the changemobile call, namely the old and new phone numbers, the login
 * password and the check code. Gson sends each one under the JSON key given in its SerializedName.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 更换手机号码请求
 * 
 *函数名称：changemobile oldmobile string 是 原来的手机号码 newmobile string 是 新的手机号码 checkcode
 * string 是 验证码 password string 是 登陆密码
 * 
 */
public class NewChangePhoneRequest extends BaseProtocol {

    @SerializedName("oldmobile")
    private String mOldPhoneNum;
    @SerializedName("newmobile")
    private String mNewPhoneNum;
    @SerializedName("password")
    private String mPassword;
    @SerializedName("checkcode")
    private String mCheckCode;

    /**
     * Passes the command name changemobile to the BaseProtocol constructor, so callers only need
     * to fill the four fields through the setters. Every setter stores its value unchanged.
     */
    public NewChangePhoneRequest() {
        super("changemobile");
    }

    public String getCheckCode() {
        return mCheckCode;
    }

    public void setCheckCode(String checkCode) {
        this.mCheckCode = checkCode;
    }

    public String getOldPhoneNum() {
        return mOldPhoneNum;
    }

    public void setOldPhoneNum(String mOldPhoneNum) {
        this.mOldPhoneNum = mOldPhoneNum;
    }

    public String getNewPhoneNum() {
        return mNewPhoneNum;
    }

    public void setNewPhoneNum(String mNewPhoneNum) {
        this.mNewPhoneNum = mNewPhoneNum;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }
}
