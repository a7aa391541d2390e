package com.quanoto.spring.model.order;

import java.io.Serializable;

/**
 * No toString is defined, so printing this object, as OrderDetail.toString does, gives the class
 * name and a hash code rather than the field values.
 */
public class ShareOrderInfo implements Serializable {
	/**
	 * With a fixed stream id, fields can be added or removed and older serialized copies still
	 * load, with missing fields left at 0 or null. Changing this number makes those copies fail
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -8432299318992513776L;
	private String activityURL;
	private String body;
	private String button;
	private int acquireCoupon;
	private int interest;
	private int isShow;
	private String label1;
	private String label2;
	private String logoURL;
	private String title;
	private String url;
	public int getAcquireCoupon() {
		return this.acquireCoupon;
	}

	public String getActivityURL() {
		return this.activityURL;
	}

	public String getBody() {
		return this.body;
	}

	public String getButton() {
		return this.button;
	}

	public int getInterest() {
		return this.interest;
	}

	public int getIsShow() {
		return this.isShow;
	}

	public String getLabel1() {
		return this.label1;
	}

	public String getLabel2() {
		return this.label2;
	}

	public String getLogoURL() {
		return this.logoURL;
	}

	public String getTitle() {
		return this.title;
	}

	public String getUrl() {
		return this.url;
	}

	public void setAcquireCoupon(int paramInt) {
		this.acquireCoupon = paramInt;
	}

	public void setActivityURL(String paramString) {
		this.activityURL = paramString;
	}

	public void setBody(String paramString) {
		this.body = paramString;
	}

	public void setButton(String paramString) {
		this.button = paramString;
	}

	public void setInterest(int paramInt) {
		this.interest = paramInt;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public void setLabel1(String paramString) {
		this.label1 = paramString;
	}

	public void setLabel2(String paramString) {
		this.label2 = paramString;
	}

	public void setLogoURL(String paramString) {
		this.logoURL = paramString;
	}

	public void setTitle(String paramString) {
		this.title = paramString;
	}

	public void setUrl(String paramString) {
		this.url = paramString;
	}
}
