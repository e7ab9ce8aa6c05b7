package com.acme.travelbox.bean;

import com.acme.travelbox.db.Location;

import java.util.List;

public class CityInfosBean {

	private Location mProvince;
	private List<Location> mChild;

	/**
	 * @return the child
	 */
	public List<Location> getChild() {
		return mChild;
	}

	/**
	 * @param child
	 *            the child to set
	 */
	public void setChild(List<Location> child) {
		this.mChild = child;
	}

	/**
	 * @return the province
	 */
	public Location getProvince() {
		return mProvince;
	}

	/**
	 * @param province
	 *            the province to set
	 */
	public void setProvince(Location province) {
		this.mProvince = province;
	}

}
