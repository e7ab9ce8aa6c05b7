/*
 * Holds up to three labels from the keys label1, label2 and label3 as separate Strings; no list is
 * built, and a missing key leaves its field null.
 */
package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class LabelBean {

    @SerializedName("label1")
    private String mLabel1;

    @SerializedName("label2")
    private String mLabel2;

    @SerializedName("label3")
    private String mLabel3;

    public String getLabel1() {
        return mLabel1;
    }

    public void setLabel1(String label1) {
        mLabel1 = label1;
    }

    public String getLabel2() {
        return mLabel2;
    }

    public void setLabel2(String label2) {
        mLabel2 = label2;
    }

    public String getLabel3() {
        return mLabel3;
    }

    public void setLabel3(String label3) {
        mLabel3 = label3;
    }
}
