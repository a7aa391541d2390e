/*
 * A home pop window for push messages, holding a business type, text, an action link and its
 * label, a native type and an expiry value. The constructor sets the inherited type codes. The
 * getters for content and actionContent turn null into an empty string so callers can display them
 * directly, while actionUrl is returned exactly as stored, null included.
 */
package com.quanoto.modules.main.model.popwindow;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 推送消息
 */
public class PushPopWindow extends HomePopWindow implements Serializable {

    private static final long serialVersionUID = -1712938879726192821L;
    /**
     * These are the expected values for bizType, but setBizType stores any int without checking it
     * against them.
     */
    public static final int PUSH_TYPE_INFO_ACTIVITY = 1;
    public static final int PUSH_TYPE_GOODS_TICKET = 2;
    public static final int PUSH_TYPE_COUPON = 3;
    public static final int PUSH_TYPE_BIRTHDAY = 4;

    private int bizType;
    private String content;
    private String actionUrl;
    private String actionContent;

    /**
     * This field is protected, unlike the other fields, so subclasses can read and set it
     * directly.
     */
    protected int nativeType;

    /**
     * The value is stored as given, and this class never compares it with the current time.
     */
    private long expireTime;

    static {
        ReportUtil.addClassCallTime(-2133180748);
    }

    public PushPopWindow() {
        // Every instance starts with quanotoType 65 and subType 64. Subclasses can overwrite these
        // after calling this constructor.
        quanotoType = 65;
        subType = 64;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }


    public String getActionContent() {
        return actionContent == null ? "" : actionContent;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }

    public int getNativeType() {
        return nativeType;
    }

    public void setNativeType(int nativeType) {
        this.nativeType = nativeType;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
