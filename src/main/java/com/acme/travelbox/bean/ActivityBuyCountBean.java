/*
 * Gson-mapped, Serializable record of one package's id, how many of it have been bought and its
 * purchase limit; ActivitySet keeps one of these alongside its own select counts.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityBuyCountBean implements Serializable{


    /**
     * id : 1
     * buycount : 2
     * peoplelimitpt : 4
     */

    @SerializedName("id")
    private String mID;//套餐ID
    @SerializedName("buycount")
    private int mBuyCount;//套餐已购买数
    /**
     * Both counts are int, so a response missing buycount or peoplelimitpt leaves them at 0.
     */
    @SerializedName("peoplelimitpt")
    private int mLimitCount;//套餐限购

    public int getBuyCount() {
        return mBuyCount;
    }

    public void setBuyCount(int buyCount) {
        mBuyCount = buyCount;
    }

    public String getID() {
        return mID;
    }

    public void setID(String ID) {
        mID = ID;
    }

    public int getLimitCount() {
        return mLimitCount;
    }

    public void setLimitCount(int limitCount) {
        mLimitCount = limitCount;
    }
}
