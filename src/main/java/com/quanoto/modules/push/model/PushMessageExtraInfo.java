/*
 * Holds the extra data carried by a push message: a business type (BIZ_TYPE_LIVE or
 * BIZ_TYPE_HOME_DIALOG), a native type, cancel and confirm texts, and a resource id kept as a
 * string. It is a plain Serializable bean whose setters do no checks, so any int is accepted for
 * the types. Each string stays null until it is set, and the fixed serialVersionUID ties the
 * serialized form to these fields.
 */
package com.quanoto.modules.push.model;

import java.io.Serializable;

public class PushMessageExtraInfo implements Serializable {
    private static final long serialVersionUID = 6205276755988178309L;

    public static final int BIZ_TYPE_LIVE = 1; // 直播推送触发
    public static final int BIZ_TYPE_HOME_DIALOG = 2; // 首页弹窗

    /**
     * 业务推送类型
     */
    private int bizType;

    /**
     * 跨用类型 For Android
     */
    private int nativeType;

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getNativeType() {
        return nativeType;
    }

    public void setNativeType(int nativeType) {
        this.nativeType = nativeType;
    }

    private String cancelText;
    private String confirmText;

    private String resId;

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }


}
