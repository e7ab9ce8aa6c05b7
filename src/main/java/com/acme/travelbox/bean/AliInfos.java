package com.acme.travelbox.bean;

import com.acme.travelbox.util.DESEncrypt;
import com.google.gson.annotations.SerializedName;

public class AliInfos extends BaseInfo {

	@SerializedName("partner")
	private String mPartner;
	@SerializedName("seller")
	private String mSeller;
	@SerializedName("privateKey")
	private String mPrivateKey;
	@SerializedName("notifyURL")
	private String mNotifyURL;
	@SerializedName("service")
	private String mService;
	@SerializedName("orderInfo")
	private String mOrderInfo;

	/**
	 * @return the notifyURL
	 */
	public String getNotifyURL() {
		try {
			mNotifyURL = DESEncrypt.decrypt(mNotifyURL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mNotifyURL;
	}

	/**
	 * @param notifyURL
	 *            the notifyURL to set
	 */
	public void setNotifyURL(String notifyURL) {
		this.mNotifyURL = notifyURL;
	}

	/**
	 * @return the partner
	 */
	public String getPartner() {
		try {
			mPartner = DESEncrypt.decrypt(mPartner);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mPartner;
	}

	/**
	 * @param partner
	 *            the partner to set
	 */
	public void setPartner(String partner) {
		this.mPartner = partner;
	}

	/**
	 * @return the privateKey
	 */
	public String getPrivateKey() {
		try {
			mPrivateKey = DESEncrypt.decrypt(mPrivateKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mPrivateKey;
	}

	/**
	 * @param privateKey
	 *            the privateKey to set
	 */
	public void setPrivateKey(String privateKey) {
		this.mPrivateKey = privateKey;
	}

	/**
	 * @return the seller
	 */
	public String getSeller() {
		try {
			mSeller = DESEncrypt.decrypt(mSeller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mSeller;
	}

	/**
	 * @param seller
	 *            the seller to set
	 */
	public void setSeller(String seller) {
		this.mSeller = seller;
	}

	/**
	 * @return the service
	 */
	public String getService() {
		return mService;
	}

	/**
	 * @param service
	 *            the service to set
	 */
	public void setService(String service) {
		this.mService = service;
	}

	@Override
	public String toString() {
		return "partner = " + mPartner + "\n seller = " + mSeller
				+ "\n privateKey = " + mPrivateKey + "\n notifyURL = "
				+ mNotifyURL + "\n service = " + mService;
	}

	public String getOrderInfo() {
		return mOrderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.mOrderInfo = orderInfo;
	}

}
