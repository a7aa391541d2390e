/*
 * Serializable bean holding one page of an article set: header and background images, title and
 * introduction, share link and icon, plus a page number and a more-pages marker. It has no logic,
 * and every field stays null or zero until its setter runs.
 */
package com.quanoto.spring.model.articleset;

import java.io.Serializable;

public class ArticleSetData implements Serializable {
    private static final long serialVersionUID = 2815605809055713557L;
    private String topIcon;
	private String backgroundImg;
	private String title;
	private String introduction;
	private String shareLinkUrl;
	private String shareIcon;
	private int pageNo;
	/**
	 * Held as an int rather than a boolean, so callers compare it against a number. Nothing here
	 * says which value means more pages remain.
	 */
	private int hasMore;
	public String getBackgroundImg() {
		return backgroundImg;
	}
	public int getHasMore() {
		return hasMore;
	}
	public String getIntroduction() {
		return introduction;
	}
	public int getPageNo() {
		return pageNo;
	}
	public String getShareIcon() {
		return shareIcon;
	}
	public String getShareLinkUrl() {
		return shareLinkUrl;
	}
	public String getTitle() {
		return title;
	}
	public String getTopIcon() {
		return topIcon;
	}
	public void setBackgroundImg(String backgroundImg) {
		this.backgroundImg = backgroundImg;
	}
	public void setHasMore(int hasMore) {
		this.hasMore = hasMore;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	public void setShareIcon(String shareIcon) {
		this.shareIcon = shareIcon;
	}
	public void setShareLinkUrl(String shareLinkUrl) {
		this.shareLinkUrl = shareLinkUrl;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTopIcon(String topIcon) {
		this.topIcon = topIcon;
	}
	
}
