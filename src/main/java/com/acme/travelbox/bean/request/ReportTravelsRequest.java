/*
 * Carries the addtravelnotereport command with a travel note id and an optional report text, both
 * stored unchanged.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 举报游记
 * 函数名称：addtravelnotereport
travelnoteid   string 	是 游记id
reportcomment  string   否 举报内容
 *
 */
public class ReportTravelsRequest extends BaseProtocol {

    @SerializedName("reportcomment")
    private String mReportComment;
    @SerializedName("travelnoteid")
    private String mTravelsId;
    
    public ReportTravelsRequest() {
        super("addtravelnotereport");
    }
    
    public String getReportComment() {
        return mReportComment;
    }
    /**
     * Unlike the comment, introduction and nickname requests, the report text is not Uri.encode'd
     * here. Callers pass it in the form it should be sent.
     */
    public void setReportComment(String mReportComment) {
        this.mReportComment = mReportComment;
    }
    public String getTravelsId() {
        return mTravelsId;
    }
    public void setTravelsId(String mTravelsId) {
        this.mTravelsId = mTravelsId;
    }
    
    
}
