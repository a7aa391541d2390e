/*
 * Carries the extra fields attached to a push message: identifiers, display text, image and link
 * URLs, a free-form template map and display options. A few fields are private with getters and
 * setters, while most are plain public fields read and written directly; the class only stores
 * values and checks nothing.
 */
package com.quanoto.modules.notification.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * 推送信息的扩展字段
 *
 */
public class PushMessageExtraInfo implements Serializable{
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 6205276755988178309L;

    private int bizType;
    private String resId;
    public String styleId;
    private int nativeType;
    private String cancelText;
    private String confirmText;
    public String minAppVersion;

    public String title;

    public String url;
    public String content;
    public String iconUrl;
    public String bigImgUrl;

    /**
     * Values are typed only as Object, so readers must cast each entry to the type the sender
     * used.
     */
    public Map<String, Object> template;

    /**
     * An int field, so it reads as 0 when never set.
     */
    public int disappearSeconds;

    public String scm;
    public String utScm;
    public boolean outsideTouchable;

    /** 投放渠道 */
    public int mktGrowthChannel;

    public String buttonTitle;

    static {
        ReportUtil.addClassCallTime(971684644);
    }

    public int getBizType() {
        return bizType;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public int getNativeType() {
        return nativeType;
    }

    public String getResId() {
        return resId;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setNativeType(int nativeType) {
        this.nativeType = nativeType;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }
}
