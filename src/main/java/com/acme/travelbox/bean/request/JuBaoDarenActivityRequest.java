/*
 * Request for "addexactivityreport" that files a complaint against an activity: the activity id
 * goes under "exactivity" and the complaint text under "reportcomment".
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class JuBaoDarenActivityRequest extends BaseProtocol {

    public JuBaoDarenActivityRequest(){
        super("addexactivityreport");
    }

    /**
     *
     token:'',//用户的token
     exactivity:'ACFDFD854D4E',//活动id
     reportcomment：'投诉信息',//投诉内容
     *
     */

    @SerializedName("reportcomment")
    private String reportcomment;

    /**
     * Both keys match the field names exactly; the token listed in the block comment above is not
     * a field of this class.
     */
    @SerializedName("exactivity")
    private String exactivity;

    public String getReportcomment() {
        return reportcomment;
    }

    public void setReportcomment(String reportcomment) {
        this.reportcomment = reportcomment;
    }

    public String getExactivity() {
        return exactivity;
    }

    public void setExactivity(String exactivity) {
        this.exactivity = exactivity;
    }
}
