/*
 * Holds a live home index configuration as a plain Serializable bean: a title image URL, share
 * title, text and image, a top image URL and a maximum top count. Each field is read and written
 * through its own accessor pair, with no validation and no defaults beyond Java's.
 */
package com.quanoto.modules.seeding.live.channel.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LiveHomeIndexConfig implements Serializable {

    private static final long serialVersionUID = -1747292422569210664L;
    private String titleUrl;
    private String shareTitle;
    private String shareText;
    private String shareImgUrl;
    private String topImgUrl;
    /**
     * Primitive int, so an unset value reads as 0 rather than null; no bound is checked on set, so
     * negatives are accepted.
     */
    private int maxTopCount;

    static {
        ReportUtil.addClassCallTime(-85095735);
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public int getMaxTopCount() {
        return maxTopCount;
    }

    public void setMaxTopCount(int maxTopCount) {
        this.maxTopCount = maxTopCount;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getTopImgUrl() {
        return topImgUrl;
    }

    public void setTopImgUrl(String topImgUrl) {
        this.topImgUrl = topImgUrl;
    }
}
