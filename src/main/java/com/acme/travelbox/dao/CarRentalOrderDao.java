/*
 * Maps an order list response. Gson fills the public list field from "list" and turns each element
 * into a CarRentalOrder, whose public String fields match the JSON keys one to one.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 租车订单
 */
public class CarRentalOrderDao extends BaseInfo {

    @SerializedName("list")
    public List<CarRentalOrder> list;


    /**
     * CarRentalOrder has only public fields and no accessors, so callers read the fields directly.
     * Every value, including date and status, stays a String as received.
     */
    public class CarRentalOrder {

        @SerializedName("orderguid")
        public String orderguid;

        @SerializedName("orderno")
        public String orderno;

        //用车时间
        @SerializedName("date")
        public String date;

        //订单状态
        @SerializedName("status")
        public String status;

        //供应商id
        @SerializedName("sellid")
        public String sellid;

        //供应商名称
        @SerializedName("sellname")
        public String sellname;

        //租车服务名称
        @SerializedName("limoname")
        public String limoname;

        //图片地址
        @SerializedName("picurl")
        public String picurl;

        //h5订单地址
        @SerializedName("urlh5")
        public String urlh5;
    }

}
