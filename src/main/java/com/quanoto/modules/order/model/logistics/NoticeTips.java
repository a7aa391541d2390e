/*
 * Notice attached to a Logistics result: its text, an optional link URL, effective and expired
 * times, and a string-keyed map of phone positions. All values are kept exactly as received.
 */
package com.quanoto.modules.order.model.logistics;

import java.io.Serializable;
import java.util.Map;

public class NoticeTips implements Serializable {
    private static final long serialVersionUID = -7393969159590186930L;
    /**
     * Both times are kept as raw strings; no parsing or range check happens here, so comparing
     * them is left to callers.
     */
    private String effectiveTime;
    private String expiredTime;
    private String tipsContent;
    private String tipsLinkUrl;
    /**
     * The setter stores the given map reference as is, so later changes made by the caller show
     * through the getter.
     */
    private Map<String, String> tipsPhonePosMap;

    public String getEffectiveTime() {
        return this.effectiveTime;
    }

    public String getExpiredTime() {
        return this.expiredTime;
    }

    public String getTipsContent() {
        return this.tipsContent;
    }

    public String getTipsLinkUrl() {
        return this.tipsLinkUrl;
    }

    public Map<String, String> getTipsPhonePosMap() {
        return this.tipsPhonePosMap;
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

    public void setTipsPhonePosMap(Map<String, String> tipsPhonePosMap) {
        this.tipsPhonePosMap = tipsPhonePosMap;
    }
}
