/*
 * Serializable holder for verified identity details: real name, ID card number, and the URLs of
 * the front and back card photos. It matches CertificatedInfo field for field, including how it
 * handles null.
 */
package com.quanoto.spring.model.cps;

import java.io.Serializable;

/**
 * 已认证信息
 */
public class CPSAuthItem implements Serializable {
	
	private static final long serialVersionUID = -1183193070886040870L;

	/**
	 * 真实姓名
	 */
	private String chineseName;
	
	/**
	 * 身份证号码
	 */
	private String identityCardNo;
	
	/**
	 * 身份证正面照片进入
	 */
	private String identityCardFrontImgUrl;
	
	/**
	 * 身份证反面照片进入
	 */
	private String identityCardBackImgUrl;

	/**
	 * Reads safely when unset: a null name comes back as "", and getIdentityCardNo behaves the
	 * same way. The two photo URL getters may return null.
	 */
	public String getChineseName() {
		return chineseName != null ? chineseName : "";
	}

	public String getIdentityCardBackImgUrl() {
		return identityCardBackImgUrl;
	}

	public String getIdentityCardFrontImgUrl() {
		return identityCardFrontImgUrl;
	}

	public String getIdentityCardNo() {
		return identityCardNo != null ? identityCardNo : "";
	}

	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}

	public void setIdentityCardBackImgUrl(String identityCardBackImgUrl) {
		this.identityCardBackImgUrl = identityCardBackImgUrl;
	}

	public void setIdentityCardFrontImgUrl(String identityCardFrontImgUrl) {
		this.identityCardFrontImgUrl = identityCardFrontImgUrl;
	}

	public void setIdentityCardNo(String identityCardNo) {
		this.identityCardNo = identityCardNo;
	}
	
	
}
