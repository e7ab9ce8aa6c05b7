/*
 * Builds the askforfileid request; its only payload is the list of UploadFileBean entries set
 * through setFiles, sent under the JSON key list.
 */
package com.acme.travelbox.bean.request;

import com.acme.travelbox.bean.UploadFileBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFileIdRequest extends BaseProtocol {

    @SerializedName("list")
	private List<UploadFileBean> files;

	public GetFileIdRequest() {
		super("askforfileid");
	}

	public List<UploadFileBean> getFiles() {
		return files;
	}

	public void setFiles(List<UploadFileBean> files) {
		this.files = files;
	}
}
