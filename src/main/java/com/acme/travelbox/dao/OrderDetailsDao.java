/*
 * Holds one order's detail as parsed by Gson from a JSON response, each field bound to a key
 * through @SerializedName, and exposes it through getters and setters. The accessors add no logic
 * beyond three conversions. Every value is kept as the text received, except two cases. The order
 * status is stored as an int and turned into an OrderStatus on each read, and two flags read as
 * booleans by comparing with "1". Prices, counts and times are never parsed here, so callers parse
 * them and must cope with null or malformed text. The class is Serializable, so Java serialization
 * of it also needs the element types of its two lists to be Serializable.
 */
package com.acme.travelbox.dao;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.OrderPrice;
import com.acme.travelbox.bean.SimpleUserInfoBean;
import com.acme.travelbox.constants.OrderStatus;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderDetailsDao extends BaseInfo implements Serializable{
   @SerializedName("couponno")
    private String mCouponNo;
    @SerializedName("actiname")
    private String mActivityName;
    @SerializedName("actipicurl")
    private String mActivityPicUrl;
    @SerializedName("sellername")
    private String mSellerName;
    @SerializedName("price")
    private String mPrice;
    @SerializedName("orderstatus")
    private int orderStatus;
    @SerializedName("verifytime")
    private String mVerifyTime;
    private String mActivityId;
    @SerializedName("actistatus")
    private String mActivityStatus;
    @SerializedName("count")
    private String mCount;
    @SerializedName("zprice")
    private String mDisCountPrice;
    /**
     * Filled from the "pricelist" key despite the field name, exposed through getSetList and
     * setSetList, and null when the key is absent.
     */
    @SerializedName("pricelist")
    private List<OrderPrice> mSetList;
    @SerializedName("pricesum")
    private String mPricesum;
    @SerializedName("createtime")
    private String mOrderCreateTime;
    @SerializedName("completetime")
    private String mOrderUseTime;
    @SerializedName("orderno")
    private String mOrderId;
    @SerializedName("refundtime")
    private String mRefundTime;
    @SerializedName("paytime")
    private String mPayTime;
    @SerializedName("phone")
    private String mSellerTelePhone;
    @SerializedName("days")
    private String mTravelDays;
    @SerializedName("departtime")
    private String mTravelStartTime;
    @SerializedName("parterlist")
    private List<SimpleUserInfoBean> mPartnerInfos;
    @SerializedName("creditprice")
    private String mCreditPrice;
    /**
     * Read only as a boolean through isCreditValid; there is no getter for the raw text.
     */
    @SerializedName("creditvalid")
    private String mCreditValid;
    @SerializedName("totalmsg")
    private String mPointMSG;//积分提示消息
    @SerializedName("amount")
    private String mCouponValue;//优惠券面额

    @SerializedName("hxgroupid")
    private String mHXGroupId;

    @SerializedName("tcid")
    private String mId;

    @SerializedName("tcname")
    private String mSetName;

    @SerializedName("2dcode")
    private String m2dCode;

    @SerializedName("validpayinterval")
    private String mValidPayInterval;

    /**
     * Read as a boolean by needPersonInfo and as raw text by getNeedPersonInfo.
     */
    @SerializedName("needpersoninfo")
    private String mNeedPersonInfo;

    @SerializedName("customername")
    private String mCustomerName;

    @SerializedName("customeridentity")
    private String mCustomerIdentity;

    @SerializedName("customerphone")
    private String mCustomerPhone;

    /**
     * Kept as text like the other time values; no countdown is computed here.
     */
    @SerializedName("lefttime")
    private String mLeftTime;


    public String getOrderCreateTime() {
        return mOrderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        mOrderCreateTime = orderCreateTime;
    }
    public String getOrderUseTime() {
        return mOrderUseTime;
    }

    public void setOrderUseTime(String orderUseTime) {
        mOrderUseTime = orderUseTime;
    }

    /**
     * Null when the response had no "parterlist" key, so callers check before iterating.
     */
    public List<SimpleUserInfoBean> getPartnerInfos() {
        return mPartnerInfos;
    }

    public void setPartnerInfos(List<SimpleUserInfoBean> partnerInfos) {
        mPartnerInfos = partnerInfos;
    }

    public String getPayTime() {
        return mPayTime;
    }

    public void setPayTime(String payTime) {
        mPayTime = payTime;
    }

    public String getSellerTelePhone() {
        return mSellerTelePhone;
    }

    public void setSellerTelePhone(String sellerTelePhone) {
        mSellerTelePhone = sellerTelePhone;
    }

    public String getTravelDays() {
        return mTravelDays;
    }

    public void setTravelDays(String travelDays) {
        mTravelDays = travelDays;
    }

    public String getTravelStartTime() {
        return mTravelStartTime;
    }

    public void setTravelStartTime(String travelStartTime) {
        mTravelStartTime = travelStartTime;
    }

    public String getVerifyTime() {
        return mVerifyTime;
    }

    public void setVerifyTime(String verifyTime) {
        mVerifyTime = verifyTime;
    }

    /**
     * Converts on every call rather than caching, so a value set through setOrderStatus shows at
     * once. How an int outside the known statuses maps is up to OrderStatus.formValue.
     */
    public OrderStatus getOrderStatus() {
        return OrderStatus.formValue(orderStatus);
    }

    /**
     * Takes the raw int, not an OrderStatus, so it stores the same form that getOrderStatus
     * expects to convert.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getSinglePrice() {
        return mPrice;
    }

    public void setSinglePrice(String price) {
        mPrice = price;
    }

    public String getSellerName() {
        return mSellerName;
    }

    public void setSellerName(String sellerName) {
        mSellerName = sellerName;
    }

    public String getActivityName() {
        return mActivityName;
    }

    public void setActivityName(String activityName) {
        mActivityName = activityName;
    }

    public String getActivityPicUrl() {
        return mActivityPicUrl;
    }

    public void setActivityPicUrl(String activityPicUrl) {
        mActivityPicUrl = activityPicUrl;
    }

    public String get2dCode() {
        return m2dCode;
    }

    public void set2dCode(String code) {
        m2dCode = code;
    }

    /**
     * True only for the exact text "1"; null, "0", "true" or " 1" with a space all give false.
     */
    public boolean needPersonInfo() {
        return "1".equals(mNeedPersonInfo);
    }

    public String getCustomerIdentity() {
        return mCustomerIdentity;
    }

    public void setCustomerIdentity(String customerIdentity) {
        mCustomerIdentity = customerIdentity;
    }

    public String getCustomerName() {
        return mCustomerName;
    }

    public void setCustomerName(String customerName) {
        mCustomerName = customerName;
    }

    public String getCustomerPhone() {
        return mCustomerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        mCustomerPhone = customerPhone;
    }

    public String getLeftTime() {
        return mLeftTime;
    }

    public void setLeftTime(String leftTime) {
        mLeftTime = leftTime;
    }

    /**
     * Same field as get2dCode, so a write through either accessor pair is seen by the other.
     */
    public String getM2dCode() {
        return m2dCode;
    }

    public void setM2dCode(String m2dCode) {
        this.m2dCode = m2dCode;
    }

    /**
     * Raw text behind needPersonInfo. It returns null when the key was absent, while
     * needPersonInfo then returns false.
     */
    public String getNeedPersonInfo() {
        return mNeedPersonInfo;
    }

    public void setNeedPersonInfo(String needPersonInfo) {
        mNeedPersonInfo = needPersonInfo;
    }

    public String getValidPayInterval() {
        return mValidPayInterval;
    }

    public void setValidPayInterval(String validPayInterval) {
        mValidPayInterval = validPayInterval;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getSetName() {
        return mSetName;
    }

    public void setSetName(String setName) {
        mSetName = setName;
    }

    public String getHXGroupId() {
        return mHXGroupId;
    }

    public void setHXGroupId(String HXGroupId) {
        mHXGroupId = HXGroupId;
    }

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        mActivityId = activityId;
    }

    public String getActivityStatus() {
        return mActivityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        mActivityStatus = activityStatus;
    }

    public String getCount() {
        return mCount;
    }

    public void setCount(String count) {
        mCount = count;
    }

    public String getCouponNo() {
        return mCouponNo;
    }

    public void setCouponNo(String couponNo) {
        mCouponNo = couponNo;
    }

    public String getCouponValue() {
        return mCouponValue;
    }

    public void setCouponValue(String couponValue) {
        mCouponValue = couponValue;
    }

    public String getDisCountPrice() {
        return mDisCountPrice;
    }

    public void setDisCountPrice(String disCountPrice) {
        mDisCountPrice = disCountPrice;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this order's
     * price list.
     */
    public List<OrderPrice> getSetList() {
        return mSetList;
    }

    public void setSetList(List<OrderPrice> setList) {
        mSetList = setList;
    }

    public String getPricesum() {
        return mPricesum;
    }

    public void setPricesum(String pricesum) {
        mPricesum = pricesum;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getRefundTime() {
        return mRefundTime;
    }

    public void setRefundTime(String refundTime) {
        mRefundTime = refundTime;
    }

    public String getCreditPrice() {
        return mCreditPrice;
    }

    public void setCreditPrice(String creditPrice) {
        mCreditPrice = creditPrice;
    }

    /**
     * Same "1" comparison as needPersonInfo, so a missing "creditvalid" key reads as false.
     */
    public boolean isCreditValid() {
        return "1".equals(mCreditValid);
    }

    public void setCreditValid(String creditValid) {
        mCreditValid = creditValid;
    }

    public String getPointMSG() {
        return mPointMSG;
    }

    public void setPointMSG(String pointMSG) {
        mPointMSG = pointMSG;
    }
}
