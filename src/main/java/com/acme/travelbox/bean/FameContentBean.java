package com.acme.travelbox.bean;

import com.google.gson.annotations.SerializedName;

public class FameContentBean {

	@SerializedName("type")
	private String mType;
	@SerializedName("info")
	private String mInfo;
	@SerializedName("height")
	private String mHeight;
	@SerializedName("width")
	private String mWidth;

	private int imageIndex;

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		this.mType = type;
	}

	public String getInfo() {
		return mInfo;
	}

	public void setInfo(String info) {
		this.mInfo = info;
	}

	/**
	 * @return the height
	 */
	public String getHeight() {
		return mHeight;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(String height) {
		this.mHeight = height;
	}

	/**
	 * @return the width
	 */
	public String getWidth() {
		return mWidth;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(String width) {
		this.mWidth = width;
	}

	/**
	 * @return the imageIndex
	 */
	public int getImageIndex() {
		return imageIndex;
	}

	/**
	 * @param imageIndex
	 *            the imageIndex to set
	 */
	public void setImageIndex(int imageIndex) {
		this.imageIndex = imageIndex;
	}

}
