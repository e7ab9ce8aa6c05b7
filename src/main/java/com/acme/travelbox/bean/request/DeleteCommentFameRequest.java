/*
 * Request with the fixed name "delleaveamessage" that carries a single id, written under the key
 * id.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class DeleteCommentFameRequest extends BaseProtocol {

    @SerializedName("id")
    private String id;

    public DeleteCommentFameRequest() {
        super("delleaveamessage");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
