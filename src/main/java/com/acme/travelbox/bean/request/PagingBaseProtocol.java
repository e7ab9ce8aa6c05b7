/*
 * Adds pageindex and pagecount to any BaseProtocol command. They are stored as strings for
 * serialization but read and written as ints by the accessors.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 支持分页的协议
 * 
 */
public class PagingBaseProtocol extends BaseProtocol {

    /**
     * The index defaults to "0" and the count to "-1". For example, setPageCount(20) stores "20",
     * and getPageCount parses it back to 20 with Integer.parseInt.
     */
    @SerializedName("pageindex")
    private String mPageIndex = "0";
    @SerializedName("pagecount")
    private String mPageCount = "-1";

    public PagingBaseProtocol(String apicmd) {
        super(apicmd);
    }

    public int getPageCount() {
        return Integer.parseInt(mPageCount);
    }

    public void setPageCount(int pageCount) {
        this.mPageCount = String.valueOf(pageCount);
    }

    public int getPageIndex() {
        return Integer.parseInt(mPageIndex);
    }

    public void setPageIndex(int pageIndex) {
        this.mPageIndex = String.valueOf(pageIndex);
    }
}
