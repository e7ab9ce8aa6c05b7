/*
 * Request with the fixed name "addlive" that carries a comment, a name, a parent ID and a picture
 * URL under Gson keys. The local image path sits beside them without a @SerializedName. It is kept
 * in the object for the caller, and a default Gson would write it under its field name.
 */
package com.acme.travelbox.bean.request;

import com.google.gson.annotations.SerializedName;

public class CreateGroupLiveChatRequest extends BaseProtocol {

    @SerializedName("comment")
    private String comment;

    @SerializedName("parentid")
    private String mParentId;

    /**
     * Only this URL maps to picurl; the local path is set separately and is not copied into it.
     */
    @SerializedName("picurl")
    private String mServerUrl;

    /**
     * Has no serialized name, so it never takes the place of the server URL.
     */
    private String mLocalPath;

    @SerializedName("name")
    private String name;

    public CreateGroupLiveChatRequest() {
        super("addlive");
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * 获取本地图片路径.
     * @return 本地图片路径
     */
    public String getLocalPath() {
        return mLocalPath;
    }

    /**
     * 设置本地图片路径.
     * @param localPath 本地图片路径
     */
    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    /**
     * 获取所属群的ID.
     *
     * @return 所属群的ID
     */
    public String getParentId() {
        return mParentId;
    }

    /**
     * 设置所属群的ID.
     *
     * @param parentId 所属群的ID
     */
    public void setParentId(String parentId) {
        mParentId = parentId;
    }

    /**
     * 获取服务器URL地址.
     * @return 服务器URL地址
     */
    public String getServerUrl() {
        return mServerUrl;
    }

    /**
     * 设置服务器URL地址.
     * @param serverUrl 服务器URL地址
     */
    public void setServerUrl(String serverUrl) {
        mServerUrl = serverUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
