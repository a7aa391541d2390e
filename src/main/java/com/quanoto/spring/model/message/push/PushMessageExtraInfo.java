/*
 * Serializable extra information for a push: an int business type, a resource id string, and
 * confirm and cancel texts. BIZ_TYPE_LIVE names business type 1. setBizType accepts any int, and
 * an unset bizType stays 0, a value no constant here names.
 */
package com.quanoto.spring.model.message.push;

import java.io.Serializable;

/**
 * 消息推送额外信息
 */
public class PushMessageExtraInfo implements Serializable {
    /**
     * Keep this value fixed so stored or sent instances stay deserializable.
     */
    private static final long serialVersionUID = 6205276755988178309L;

    public static final int BIZ_TYPE_LIVE = 1;

    private int bizType;
    private String resId;
    private String confirmText;
    private String cancelText;

    public int getBizType() {
        return bizType;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmText() {
        return confirmText;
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

    public void setResId(String resId) {
        this.resId = resId;
    }
}
