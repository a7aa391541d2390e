/*
 * Describes one logistics service notice: its validity window, its text and a link to open. All
 * four values are plain strings with no checks.
 */
package com.quanoto.spring.model.logistics;

import java.io.Serializable;

/**
 * 订单物流信息 物流服务公告
 */
public class NoticeTips implements Serializable {

	// 公告开始时间
    private String effectiveTime;
    // 公告结束时间
    private String expiredTime;
    // 公告内容
    private String tipsContent;
    // 公告内容链接地址
    private String tipsLinkUrl;

    /**
     * Start and end times are stored as strings, so any parsing or comparison against the current
     * time happens in the caller, using whatever format the data came in.
     */
    public String getEffectiveTime() {
        return this.effectiveTime;
    }

    public String getExpiredTime() {
        return this.expiredTime;
    }

    public String getTipsContent() {
        return this.tipsContent;
    }

    /**
     * Null when no link was set; this class does not check for it.
     */
    public String getTipsLinkUrl() {
        return this.tipsLinkUrl;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public void setTipsLinkUrl(String tipsLinkUrl) {
        this.tipsLinkUrl = tipsLinkUrl;
    }
}
