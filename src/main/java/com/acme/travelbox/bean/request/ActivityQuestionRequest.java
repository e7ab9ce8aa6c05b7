/*
 * Builds the "questionActivity" request that sends a user's question about an activity, serialized
 * to JSON by BaseProtocol.toString.
 */
package com.acme.travelbox.bean.request;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

public class ActivityQuestionRequest extends BaseProtocol {
    @SerializedName("question")
    private String mQuestion;
    @SerializedName("activityid")
    private String mActivityId;
    @SerializedName("userid")
    private String mUserId;

    public ActivityQuestionRequest() {
        super("questionActivity");
    }

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        mActivityId = activityId;
    }

    public String getQuestion() {
        return mQuestion;
    }

    /**
     * Stores the URI-encoded form, so getQuestion returns encoded text: "how far?" comes back as
     * "how%20far%3F".
     */
    public void setQuestion(String question) {
        mQuestion = Uri.encode(question);
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }
}
