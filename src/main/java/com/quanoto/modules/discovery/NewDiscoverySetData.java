/*
 * Serializable holder for one discovery set's header and paging data: image and icon URLs, share
 * link, title, introduction and paging counters. NewDiscoverySetActivity reads the text and image
 * fields only when page 1 arrives, and treats hasMore of 0 as the last page.
 */
package com.quanoto.modules.discovery;

import java.io.Serializable;

public class NewDiscoverySetData implements Serializable {
    /**
     * Fixed serialization ID, so serialized instances keep matching this class while its fields
     * stay compatible.
     */
    private static final long serialVersionUID = 2815605809055713557L;
    /**
     * Background image URL, loaded into the header at the header height by half of it.
     */
    private String backgroundImg;
    private String shareIcon;
    private String shareLinkUrl;
    private String title;
    private String topIcon;
    private String introduction;
    private int nextBlockBigIndex;
    /**
     * 0 means no further pages; when left unset it stays 0, so the activity treats the set as
     * complete.
     */
    private int hasMore;
    private int pageNo;

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public int getHasMore() {
        return hasMore;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getNextBlockBigIndex() {
        return nextBlockBigIndex;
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

    public void setNextBlockBigIndex(int nextBlockBigIndex) {
        this.nextBlockBigIndex = nextBlockBigIndex;
    }

    public void setPageNo(int pagerNo) {
        this.pageNo = pagerNo;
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
