/*
 * Carries the share prompt attached to an order: title, body, button text, two labels, two links
 * and three int flags. Every accessor stores or returns the field unchanged, and none of the flags
 * is checked against a fixed set of values.
 */
package com.quanoto.spring.model.order;

import java.io.Serializable;

public class ShareOrderInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances loadable after compatible field changes.
	 * Changing this number makes older serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -8432299318992513776L;
	private String activityURL;
	private String body;
	private String button;
	/**
	 * acquireCoupon, interest and isShow are ints with no constants in this class. A fresh
	 * instance holds 0 in each until its setter runs.
	 */
	private int acquireCoupon;
	private int interest;
	private int isShow;
	/**
	 * label1 and label2 are independent strings; either can be null while the other is set.
	 */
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

	public void setAcquireCoupon(int acquireCoupon) {
		this.acquireCoupon = acquireCoupon;
	}

	public void setActivityURL(String activityURL) {
		this.activityURL = activityURL;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setButton(String button) {
		this.button = button;
	}

	public void setInterest(int interest) {
		this.interest = interest;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public void setLabel1(String label1) {
		this.label1 = label1;
	}

	public void setLabel2(String label2) {
		this.label2 = label2;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
