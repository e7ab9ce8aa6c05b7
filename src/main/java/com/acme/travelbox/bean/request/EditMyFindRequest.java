/*
 * Request with the fixed name "adddiscoverinfo" that carries a catalog number, a name, account
 * details, an intro, an address, a phone number, a parent ID and a list of NewFindBean photos.
 * Each setter stores its argument unchanged, so any checking must happen before the call. Phone
 * number and address detail have setters only; they are written to the request but cannot be read
 * back through this class.
 */
package com.acme.travelbox.bean.request;

import com.acme.travelbox.bean.NewFindBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EditMyFindRequest extends BaseProtocol {

    @SerializedName("catalogno")
    private String catalogno;

    @SerializedName("name")
    private String name;

    @SerializedName("zfbname")
    private String zfbName;

    @SerializedName("zfbaccount")
    private String zfbAccount;

    @SerializedName("intro")
    private String mIntro;

    @SerializedName("address")
    private String mAddress;

    @SerializedName("phone")
    private String mPhoneNum;

    @SerializedName("addressdetail")
    private String mAddressDetail;

    /**
     * Absent until setParentId is called; Gson leaves the key out while it is null.
     */
    @SerializedName("parentid")
    private String mParentId;

    /**
     * The list is kept by reference, so items added to it after setPhotoList still end up in the
     * serialized output.
     */
    @SerializedName("list")
    private List<NewFindBean> mPhotoList;

    public EditMyFindRequest() {
        super("adddiscoverinfo");
    }

    public String getIntro() {
        return mIntro;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    public void setAddressDetail(String addressDetail) {
        mAddressDetail = addressDetail;
    }

    public String getCatalogno() {
        return catalogno;
    }

    public void setCatalogno(String catalogno) {
        this.catalogno = catalogno;
    }

    public String getZfbName() {
        return zfbName;
    }

    public void setZfbName(String zfbName) {
        this.zfbName = zfbName;
    }

    public String getZfbAccount() {
        return zfbAccount;
    }

    public void setZfbAccount(String zfbAccount) {
        this.zfbAccount = zfbAccount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<NewFindBean> getPhotoList() {
        return mPhotoList;
    }

    public void setPhotoList(List<NewFindBean> photoList) {
        mPhotoList = photoList;
    }

    /**
     * 获取上层的id.
     * @return 上层的id
     */
    public String getParentId() {
        return mParentId;
    }

    /**
     * 设置上层的id
     * @param parentId 上层的id
     */
    public void setParentId(String parentId) {
        mParentId = parentId;
    }
}
