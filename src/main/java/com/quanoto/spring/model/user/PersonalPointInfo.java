/*
 * Serializable holder for the user's point balance, a new-flow flag and a link URL, plus three
 * string key constants.
 */
package com.quanoto.spring.model.user;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM computes one from the class shape, and any field change
 * breaks reading of earlier serialized copies.
 */
public class PersonalPointInfo implements Serializable {

	/**
	 * 链接
	 */
	public static final String QUANOTO_BEANS_URL = "personal_point_url";

	/**
	 * 是否拥有新流水
	 */
	public static final String EXIST_RED_DOT = "personal_point_red_dot_";
	/**
	 * 是否拥有新认证页面
	 */
	public static final String EXIST_RED_DOT_CERTIFICATION = "personal_point_red_dot_certification_";

	/**
	 * 当前积分
	 */
	private int points;

	/**
	 * 是否有新流水
	 */
	private boolean existNewFlow;

	/**
	 * 流水页面链接
	 */
	private String linkUrl;

	public boolean getExistNewFlow() {
		return existNewFlow;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public int getPoints() {
		return points;
	}

	public void setExistNewFlow(boolean existNewFlow) {
		this.existNewFlow = existNewFlow;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setPoints(int points) {
		this.points = points;
	}

}
