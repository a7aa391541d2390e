package com.quanoto.spring.model;

import java.io.Serializable;

/**
 * Where the current address database can be downloaded and its MD5, as the app-info response
 * gives them; the app downloads the file when the MD5 differs from the stored one.
 */
public class AddressUpdateInfo implements Serializable {

	private static final long serialVersionUID = -4546101867431580530L;

	private String fileURL;
	private String MD5;

	public String getFileURL() {
		return fileURL;
	}

	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}

	public String getMD5() {
		return MD5;
	}

	public void setMD5(String MD5) {
		this.MD5 = MD5;
	}
}
