/*
 * Housekeeper notice: content text, effective and expiry times as strings, a link, and a map of
 * phone positions within the content. Values pass in through setters and out through getters
 * unchanged; the times are neither parsed nor checked against each other here.
 */
package com.quanoto.order.model;

import java.io.Serializable;
import java.util.Map;

import app.ui.corner.ListItem;

/**
 * 管家提示信息
 *
 */
public class NoticeTips implements Serializable, ListItem {

    private static final long serialVersionUID = -7393969159590186930L;
    // 管家状态消息
    private String tipsContent;
    // 出现时间
    private String effectiveTime;
    // 消失时间
    private String expiredTime;
    // 管家跳转链接
    private String tipsLinkUrl;
    // 提示信息内容电话位置
    private Map<String, String> tipsPhonePosMap;

    /**
     * Returns the raw string with no format enforced.
     */
    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public String getTipsLinkUrl() {
        return tipsLinkUrl;
    }

    /**
     * Returns the stored map itself, so changes made by a caller show up in this object; null when
     * never set.
     */
    public Map<String, String> getTipsPhonePosMap() {
        return tipsPhonePosMap;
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

    /**
     * Keeps the caller's map reference rather than a copy.
     */
    public void setTipsPhonePosMap(Map<String, String> tipsPhonePosMap) {
        this.tipsPhonePosMap = tipsPhonePosMap;
    }

}
