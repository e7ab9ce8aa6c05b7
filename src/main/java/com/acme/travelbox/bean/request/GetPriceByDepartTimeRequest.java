/*
 * Paging request for "getpricebydeparttime" that carries an activity id and a departure time as a
 * number.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetPriceByDepartTimeRequest extends PagingBaseProtocol {

    /**
     * 获取当前活动的信息
     *
     * {
     *    token:'usertoken',//用户token
     *    actibaseinfoid:'2323d854848b4e7f829d4e38eb7a5cf0',//活动id
     *    departtime:1290534000,//出行时间
     * }
     */

    @SerializedName("actibaseinfoid")
    private String mActiBaseInfoId;
    /**
     * As a primitive long, the departure time defaults to 0 and is written as 0 if setDepartTime
     * is never called, whereas the id stays null.
     */
    @SerializedName("departtime")
    private long mDepartTime;

    public String getActiBaseInfoId() {
        return mActiBaseInfoId;
    }

    public void setActiBaseInfoId(String actiBaseInfoId) {
        mActiBaseInfoId = actiBaseInfoId;
    }

    public long getDepartTime() {
        return mDepartTime;
    }

    public void setDepartTime(long departTime) {
        mDepartTime = departTime;
    }

    public GetPriceByDepartTimeRequest() {
        super("getpricebydeparttime");
    }
}
