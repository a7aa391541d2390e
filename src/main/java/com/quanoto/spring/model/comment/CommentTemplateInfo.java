/*
 * Serializable display settings for the review-sharing template: a top image with its link, a
 * floating button image with its link, and an hours value for a time hint. None of the fields are
 * validated or given defaults. Unset strings read as null and hours reads as 0.
 */
package com.quanoto.spring.model.comment;

import java.io.Serializable;

/**
 * 晒单模板信息
 */
public class CommentTemplateInfo implements Serializable {
	private static final long serialVersionUID = -3304956348849110533L;

	/**
	 * 顶部图片Url
	 */
	private String topPicUrl;
	
	/**
	 * 顶部图片链接
	 */
	private String topPicLink;
	
	/**
	 * 悬浮按钮图片Url
	 */
	private String floatPicUrl;

	/**
	 * 悬浮按钮链接
	 */
	private String floatPicLink;
	
	/**
	 * 时间提示
	 */
	private int hours;

	public String getFloatPicLink() {
		return floatPicLink;
	}

	public String getFloatPicUrl() {
		return floatPicUrl;
	}

	public int getHours() {
		return hours;
	}

	public String getTopPicLink() {
		return topPicLink;
	}

	public String getTopPicUrl() {
		return topPicUrl;
	}

	public void setFloatPicLink(String floatPicLink) {
		this.floatPicLink = floatPicLink;
	}

	public void setFloatPicUrl(String floatPicUrl) {
		this.floatPicUrl = floatPicUrl;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public void setTopPicLink(String topPicLink) {
		this.topPicLink = topPicLink;
	}

	public void setTopPicUrl(String topPicUrl) {
		this.topPicUrl = topPicUrl;
	}
	
}
