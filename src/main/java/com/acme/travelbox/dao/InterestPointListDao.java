/*
 * Pairs a main item with its name-value sub-items, filled either by Gson from "mainitem" and
 * "subitems" or by the constructor. getFixSubItems derives a plain list of the sub-items' names.
 * That list is one object per instance, rebuilt from the current sub-items on each call.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.NameValue;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InterestPointListDao {
    @SerializedName("mainitem")
    private String mMainItem;
    @SerializedName("subitems")
    private List<NameValue> mSubItems;
    /**
     * Has no SerializedName or transient mark, so Gson handles it as an ordinary field under the
     * key "fix". Its only use here is as the buffer that getFixSubItems refills.
     */
    List<String>    fix = new ArrayList<String>();

    public InterestPointListDao(String mainItem, List<NameValue> subItems) {
        this.mMainItem = mainItem;
        this.mSubItems = subItems;
    }

    public String getMainItem() {
        return mMainItem;
    }

    public void setMainItem(String mMainItem) {
        this.mMainItem = mMainItem;
    }

    public List<NameValue> getmSubItems() {
        return mSubItems;
    }

    /**
     * Returns the same list object on every call. It recreates fix if null, clears it, then
     * appends getmName of each sub-item in order, so two sub-items give two strings. A list
     * returned earlier changes along with it, and mSubItems must be non-null.
     */
    public List<String> getFixSubItems() {
        // Needed because the class has no no-argument constructor, so Gson creates instances
        // without running field initializers and fix can be null.
        if (fix == null)
            fix = new ArrayList<String>();
        // Clearing first keeps names from an earlier call from being repeated.
        if (fix.size() > 0)
            fix.clear();
        for (NameValue nv:mSubItems) {
            fix.add(nv.getmName());
        }
        return fix;
    }

    public void setmSubItems(List<NameValue> mSubItems) {
        this.mSubItems = mSubItems;
    }
}
