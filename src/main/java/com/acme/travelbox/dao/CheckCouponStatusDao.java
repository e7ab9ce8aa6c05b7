/*
 * Carries the result of a price check: an updated price, a pay flag, a credit message, a credit
 * price and a credit flag. Gson reads these fields, and Android components also pass the object
 * around as a Parcelable. writeToParcel and the Parcel constructor must handle the same five
 * fields in the same order. Android rebuilds instances through CREATOR.
 */
package com.acme.travelbox.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.annotations.SerializedName;

public class CheckCouponStatusDao extends BaseInfo implements Parcelable {

	@SerializedName("zprice")
	private String mDisCountPrice;//更新后价格
	@SerializedName("canbepaid")
	private String mCanBePay;
	@SerializedName("totalmsg")
	private String mPointMsg;//可用积分提示信息
	@SerializedName("creditprice")
	private String creditPrice;//可用积分更新后的总价
	@SerializedName("creditvalid")
	private String creditvalid;//是否可以使用可用积分(1可以)

	public String getCanBePay() {
		return mCanBePay;
	}

	public void setCanBePay(String canBePay) {
		this.mCanBePay = canBePay;
	}

	public String getDisCountPrice() {
		return mDisCountPrice;
	}

	public void setDisCountPrice(String disCountPrice) {
		this.mDisCountPrice = disCountPrice;
	}
	
	/**
	 * True only for the string "1"; null or any other value gives false.
	 */
	public boolean isCreditvalid(){
		return "1".equals(creditvalid);
	}

	public String getPointMsg() {
		return mPointMsg;
	}

	public void setPointMsg(String pointMsg) {
		this.mPointMsg = pointMsg;
	}

	public String getCreditPrice() {
		return creditPrice;
	}

	public void setCreditPrice(String creditPrice) {
		this.creditPrice = creditPrice;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is price, pay flag, message, credit flag, credit price. The constructor
		// below reads in exactly this order; any mismatch would put values into the wrong fields
		// without an error.
		dest.writeString(this.mDisCountPrice);
		dest.writeString(this.mCanBePay);
		dest.writeString(this.mPointMsg);
		dest.writeString(this.creditvalid);
		dest.writeString(this.creditPrice);
	}

	/**
	 * Declared explicitly because adding the Parcel constructor removes Java's implicit
	 * no-argument constructor.
	 */
	public CheckCouponStatusDao() {
	}

	protected CheckCouponStatusDao(Parcel in) {
		this.mDisCountPrice = in.readString();
		this.mCanBePay = in.readString();
		this.mPointMsg = in.readString();
		this.creditvalid = in.readString();
		this.creditPrice = in.readString();
	}

	public static final Parcelable.Creator<CheckCouponStatusDao> CREATOR = new Parcelable.Creator<CheckCouponStatusDao>() {
		@Override
		public CheckCouponStatusDao createFromParcel(Parcel source) {
			return new CheckCouponStatusDao(source);
		}

		@Override
		public CheckCouponStatusDao[] newArray(int size) {
			return new CheckCouponStatusDao[size];
		}
	};
}
