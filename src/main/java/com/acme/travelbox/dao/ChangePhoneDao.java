/*
 * The code is kept as a String, so values such as "0" are matched as text, not as numbers.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 更换手机号结果：type "0" 成功，"1" 验证码错误，"2" 号码已被使用。
 */
public class ChangePhoneDao extends BaseInfo {

    @SerializedName("type")
    private String mType;

    public String getType() {
        return mType;
    }
}
