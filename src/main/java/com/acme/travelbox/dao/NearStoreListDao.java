/*
 * Reads nearby stores from the reply's "list" array. Each entry carries an address, name, id and
 * "juli" value as strings in public fields that callers read directly, with no accessors.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NearStoreListDao extends BaseInfo {

    @SerializedName("list")
    public List<NearStore> list;

    /**
     * A non-static inner class, so each instance belongs to an enclosing NearStoreListDao.
     */
    public class NearStore {

        @SerializedName("selladdr")
        public String selladdr;

        @SerializedName("sellname")
        public String sellname;

        @SerializedName("sellid")
        public String sellid;

        /**
         * Holds the raw string from the "juli" key; the initializer sets it to an empty string.
         */
        @SerializedName("juli")
        public String juli = "";
    }


}
