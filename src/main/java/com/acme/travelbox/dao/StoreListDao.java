package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreListDao extends BaseInfo {

    @SerializedName("list")
    public List<Area> list;

    public class Area implements Serializable {
        @SerializedName("district")
        public String district;

        @SerializedName("selllist")
        public List<Store> selllist;

        public class Store implements Serializable {
            @SerializedName("sellid")
            public String sellid;

            @SerializedName("sellname")
            public String sellname;

            @SerializedName("selladdr")
            public String selladdr;

            /**
             * Starts as an empty string, while the other Store fields start null.
             */
            @SerializedName("juli")
            public String juli = "";
        }
    }
}
