/*
 * A paged expert list request. Its action is chosen once, in the constructor, and the keyword and
 * type are optional filters set afterwards.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 达人列表，action "getexpertlist"；new GetFameListRequest(true) 取我关注的达人，action
 * "getmyexpertlist"。type "1" 达人，"2" 拼车；name 为搜索关键字。
 */
public class GetFameListRequest extends PagingBaseProtocol {

    @SerializedName("name")
    private String mKeyword;
    @SerializedName("type")
    private String mType;

    /**
     * The no-argument form passes false, which gives the "getexpertlist" action.
     */
    public GetFameListRequest() {
        this(false);
    }

    public GetFameListRequest(boolean isMine) {
        super(isMine ? "getmyexpertlist" : "getexpertlist");
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public void setType(String type) {
        mType = type;
    }
}
