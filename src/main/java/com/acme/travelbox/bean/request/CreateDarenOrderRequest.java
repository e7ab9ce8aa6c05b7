/*
 * Order request with the fixed name "placeorder_ex" and two string fields, actiid and count, which
 * their accessors pass through unchanged.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class CreateDarenOrderRequest extends BaseProtocol {

    @SerializedName("actiid")
    private String actiid;
    /**
     * Held as text, so callers convert a numeric count themselves.
     */
    @SerializedName("count")
    private String count;

    public CreateDarenOrderRequest(){
        super("placeorder_ex");
    }

    public String getActiid() {
        return actiid;
    }

    public void setActiid(String actiid) {
        this.actiid = actiid;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
