/*
 * Serializable coupon entry: a scheme id, a validity window as two long times, an after-days
 * count, an image, and name, condition and scope texts. The name, condition and scope getters map
 * null to an empty string; the others return their fields unchanged, so an unset image URL or
 * module item id comes back as null.
 */
package com.quanoto.spring.model.activity;

import com.quanoto.spring.model.QuanotoItem;
import com.quanoto.spring.model.QuanotoSubItem;

import java.io.Serializable;

public class ActivityCouponItem extends QuanotoSubItem implements Serializable{

	private static final long serialVersionUID = -6021975429888326817L;
	
	private long couponSchemeId;
	
	private int afterDays;
	
	/**
	 * Held exactly as given; this class enforces no order between startTime and endTime and fixes
	 * no unit for them.
	 */
	private long startTime;
	
	private long endTime;
	
	private String moduleItemId;
	
	private String imgUrl;
	
	private String name;
	
	private String condition;
	
	private String scope;

	/**
	 * Defaults to TYPE_B_SPRING (5), since QuanotoItem lists no coupon code among its constants;
	 * setQuanotoItemType can replace it.
	 */
	private int quanotoItemType = QuanotoItem.TYPE_B_SPRING;

	public int getAfterDays() {
		return afterDays;
	}

	public String getCondition() {
		return condition == null ? "" : condition;
	}

	public long getCouponSchemeId() {
		return couponSchemeId;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	@Override
	public int getQuanotoItemType() {
		return quanotoItemType;
	}

	public String getModuleItemId() {
		return moduleItemId;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public String getScope() {
		return scope == null ? "" : scope;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setAfterDays(int afterDays) {
		this.afterDays = afterDays;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setCouponSchemeId(long couponSchemeId) {
		this.couponSchemeId = couponSchemeId;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	@Override
	public void setQuanotoItemType(int quanotoItemType) {
		this.quanotoItemType = quanotoItemType;
	}

	public void setModuleItemId(String moduleItemId) {
		this.moduleItemId = moduleItemId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

}
