/*
 * Holds the user profile returned by a third-party login. Gson fills it from the JSON keys gender,
 * headpicurl, mobile, nickname, token and userid through @SerializedName, and the fields inherited
 * from BaseInfo come along with it. Each field stays null unless its key was in the parsed JSON or
 * its setter was called.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 第三方登陆返回
 *
 */
public class ThirdPartLoginResponse extends BaseInfo {

  /**性别**/
  @SerializedName("gender")
  private String mGender;

  /**头像URL**/
  @SerializedName("headpicurl")
  private String mHeadPicUrl;

  /**手机号码**/
  @SerializedName("mobile")
  private String mMobile;

  /**用户昵称**/
  @SerializedName("nickname")
  private String mNickName;

  /**登录token**/
  @SerializedName("token")
  private String mToken;

  /**用户ID**/
  @SerializedName("userid")
  private String mUserId;

  /**
   * The accessors below read and write the annotated fields directly. Gson maps JSON keys by the
   * annotation, so renaming a field does not break parsing.
   */
  public String getGender() {
    return mGender;
  }

  public void setGender(String mGender) {
    this.mGender = mGender;
  }

  public String getHeadPicUrl() {
    return mHeadPicUrl;
  }

  public void setHeadPicUrl(String mHeadPicUrl) {
    this.mHeadPicUrl = mHeadPicUrl;
  }

  public String getMobile() {
    return mMobile;
  }

  public void setMobile(String mMobile) {
    this.mMobile = mMobile;
  }

  public String getNickName() {
    return mNickName;
  }

  public void setNickName(String mNickName) {
    this.mNickName = mNickName;
  }

  public String getToken() {
    return mToken;
  }

  public void setToken(String mToken) {
    this.mToken = mToken;
  }

  public String getUserId() {
    return mUserId;
  }

  public void setUserId(String mUserId) {
    this.mUserId = mUserId;
  }
}
