/*
 * Builds the "changegender" request; the gender string is sent under "gender" as given, with no
 * check of its value.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class ChangeGenderRequest extends BaseProtocol{

    @SerializedName("gender")
    private String mGender;

    public ChangeGenderRequest() {
        super("changegender");
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }
}
