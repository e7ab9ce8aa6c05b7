/*
 * Both values are read-only and filled by Gson from "zfbaccount" and "zfbname". Either one is null
 * when the response leaves its key out.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 用户保存的支付宝收款账号和真实姓名。
 */
public class MyZFBDao extends BaseInfo {

    @SerializedName("zfbaccount")
    private String mZfbaccount;
    @SerializedName("zfbname")
    private String mZfbname;

    public String getZfbaccount() {
        return mZfbaccount;
    }

    public String getZfbname() {
        return mZfbname;
    }
}
