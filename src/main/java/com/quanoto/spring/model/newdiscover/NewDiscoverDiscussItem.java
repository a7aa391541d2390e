/*
 * Serializable single entry of a NewDiscoverDiscussBanner item list: view code, image URL, title,
 * a recReason text, like and comment counts, a link URL and an int module type. Each is read and
 * written through plain accessors without validation.
 */
package com.quanoto.spring.model.newdiscover;

import java.io.Serializable;

public class NewDiscoverDiscussItem implements Serializable {
	private static final long serialVersionUID = 2268613937895393542L;
	/**
	 * Shares its name with NewDiscoverDiscussBanner.viewCode, but the two are separate fields set
	 * independently.
	 */
	private String viewCode;
	private String imageUrl;
	private String title;
	private String recReason;
	private int likeNum;
	/**
	 * A boxed Integer that can be null when not set, while likeNum is a primitive int that
	 * defaults to 0; callers must check for null before unboxing.
	 */
	private Integer commentNum;
	private String linkUrl;
	/**
	 * Plain int with no constants defined here; it is 0 when unset.
	 */
	private int moduleType;

	public Integer getCommentNum() {
		return commentNum;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public int getModuleType() {
		return moduleType;
	}

	public String getRecReason() {
		return recReason;
	}

	public String getTitle() {
		return title;
	}

	public String getViewCode() {
		return viewCode;
	}

	public void setCommentNum(Integer commentNum) {
		this.commentNum = commentNum;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

	public void setRecReason(String recReason) {
		this.recReason = recReason;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setViewCode(String viewCode) {
		this.viewCode = viewCode;
	}
}
