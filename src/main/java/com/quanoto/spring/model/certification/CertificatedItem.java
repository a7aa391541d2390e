/*
 * Plain serializable record for one certified entry: an ID card value, a display name, and two
 * flags for default selection and photo upload. Every accessor stores or returns the value
 * unchanged.
 */
package com.quanoto.spring.model.certification;

import java.io.Serializable;

public class CertificatedItem implements Serializable {
	private String idCard;
	private boolean defaultAccount;
	private boolean idCardUploaded;
	private String name;
	public String getIdCard() {
		return idCard;
	}
	public String getName() {
		return name;
	}
	public boolean isDefaultAccount() {
		return defaultAccount;
	}
	/**
	 * Without an initializer this boolean starts false, so it reads false until
	 * setIdCardUploaded(true) is called.
	 */
	public boolean isIdCardUploaded() {
		return idCardUploaded;
	}
	public void setDefaultAccount(boolean defaultAccount) {
		this.defaultAccount = defaultAccount;
	}
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	public void setIdCardUploaded(boolean idCardUploaded) {
		this.idCardUploaded = idCardUploaded;
	}
	public void setName(String name) {
		this.name = name;
	}
}
