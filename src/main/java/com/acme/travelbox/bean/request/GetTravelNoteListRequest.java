/*
 * A paged travel note list request with a fixed action; the keyword, type and status are all
 * optional strings set after construction.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 游记列表，action "gettravelnotelist"。type "1" 图片游记，"2" 短视频；name 为搜索关键字。
 */
public class GetTravelNoteListRequest extends PagingBaseProtocol {

    @SerializedName("name")
    private String mKeyword;
    @SerializedName("type")
    private String mType;
    /**
     * Sent under the "status" key as the string passed to setStatus; nothing here checks its
     * value.
     */
    @SerializedName("status")
    private String mStatus;

    public GetTravelNoteListRequest() {
        super("gettravelnotelist");
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setStatus(String status) {
        mStatus = status;
    }
}
