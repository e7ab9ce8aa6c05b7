/*
 * A dellinkman request that carries a list of contact ids. setIds stores the list object it is
 * given, so later changes to that list show up in the request.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 删除常用联系人，action "dellinkman"；ids 为联系人 id。
 */
public class RemoveOrderMemberRequest extends BaseProtocol {

    @SerializedName("ids")
    private ArrayList<String> mIds;

    public RemoveOrderMemberRequest() {
        super("dellinkman");
    }

    public ArrayList<String> getIds() {
        return mIds;
    }

    public void setIds(ArrayList<String> ids) {
        mIds = ids;
    }
}
