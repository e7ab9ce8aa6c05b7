/*
 * Plain holder for one location row, keyed by a String id, with a code, a Chinese name, an English
 * name and a parent id; it has no Gson keys and no checks.
 */
package com.acme.travelbox.db;

public class Location {

	private String id;
	private String Code;
	private String ChineseName;
	private String EnglistName;
	private String ParentId;
	
	public Location() {
	}

	public Location(String id) {
		this.id = id;
	}

	/**
	 * Stores each argument as given, including nulls.
	 */
	public Location(String id, String code, String chineseName,
			String englistName, String parentId) {
		this.id = id;
		Code = code;
		ChineseName = chineseName;
		EnglistName = englistName;
		ParentId = parentId;
	}



	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getChineseName() {
		return ChineseName;
	}

	public void setChineseName(String chineseName) {
		ChineseName = chineseName;
	}

	public String getEnglistName() {
		return EnglistName;
	}

	public void setEnglistName(String englistName) {
		EnglistName = englistName;
	}

	public String getParentId() {
		return ParentId;
	}

	public void setParentId(String parentId) {
		ParentId = parentId;
	}
	
}
