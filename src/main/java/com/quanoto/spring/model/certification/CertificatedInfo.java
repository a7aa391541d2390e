/*
 * Serializable holder for a person's verified identity: real name, ID card number, and the URLs of
 * the front and back card photos. The name and number getters turn a null field into an empty
 * string, so callers can read them without a null check. The two photo URL getters return whatever
 * was stored, which may be null.
 */
package com.quanoto.spring.model.certification;

import java.io.Serializable;

/**
 * 已认证信息
 */
public class CertificatedInfo implements Serializable {
	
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
	 * An unset name comes back as "" rather than null. A fresh instance, for example, yields ""
	 * here and from getIdentityCardNo.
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
