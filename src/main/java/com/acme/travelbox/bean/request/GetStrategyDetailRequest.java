/*
 * Paging request for "getstrategydetail" naming one strategy.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetStrategyDetailRequest extends PagingBaseProtocol {

    public GetStrategyDetailRequest() {
        super("getstrategydetail");
    }

    /**
     *
     {
     token:'usertoken',//用户的token
     pagesize：5,          //分页大小
     startline：1,　       //起始值
     strategyid:"wsddf-wsdf",
     }
     */
    @SerializedName("strategyid")
    private String id;

    /**
     * The field behind this getter is written under "strategyid"; the payload sketched above pairs
     * it with the paging keys pagesize and startline.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
