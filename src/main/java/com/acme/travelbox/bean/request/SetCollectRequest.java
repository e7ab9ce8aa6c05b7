/*
 * Builds the setcollect_1_1 request that collects or un-collects an object. The type constant says
 * what kind of object it is, objectid says which one, iscollect says whether to add or remove it,
 * and a userid is optional.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 函数名称：setcollect_1_1 ({"objectid":"","type":"","iscollect":""})
 * 
 * @Description type 用户中心收藏类型 0为活动，1为行程，2 俱乐部，3 用户 objectid object id iscollect 是否收藏（1，收藏，0
 *              取消收藏）
 */
public class SetCollectRequest extends BaseProtocol {

    @SerializedName("type")
    @FavorType
    private String mType;
    @SerializedName("objectid")
    private String mId;
    @SerializedName("iscollect")
    private String mIsCollect;
    @SerializedName("userid")
    private String mUID;

    public static final String TYPE_ACTIVITY = "0";
    public static final String TYPE_THEME = "1";
    public static final String TYPE_CLUB = "2";
    public static final String TYPE_USER = "3";

    public @interface FavorType {
    }

    public SetCollectRequest() {
        super("setcollect_1_1");
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getType() {
        return mType;
    }

    public void setType(@FavorType String mType) {
        this.mType = mType;
    }

    public String getIsCollect() {
        return mIsCollect;
    }

    /**
     * Maps true to "1" and false to "0". getIsCollect returns that string, or null before any
     * call.
     */
    public void setIsCollect(boolean mIsCollect) {
        this.mIsCollect = mIsCollect ? "1" : "0";
    }

    public String getUID() {
        return mUID;
    }

    public void setUID(String mUID) {
        this.mUID = mUID;
    }

}
