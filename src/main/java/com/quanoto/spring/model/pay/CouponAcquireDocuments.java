/*
 * Holds the coupon-claim prompt: a tip type, dialog text and an optional H5LinkView, set and read
 * through accessors with no logic between them.
 */
package com.quanoto.spring.model.pay;

import java.io.Serializable;

/**
 * 领券提示文案
 */
public class CouponAcquireDocuments implements Serializable {

    private static final long serialVersionUID = -5733797544687771446L;

    /**
     * Stays 0 until set, and nothing in this class restricts which values are allowed.
     */
    private int tipType;
    private String dialogText;
    private H5LinkView h5LinkView;

    public String getDialogText() {
        return dialogText;
    }

    public H5LinkView getH5LinkView() {
        return h5LinkView;
    }

    public int getTipType() {
        return tipType;
    }

    public void setDialogText(String dialogText) {
        this.dialogText = dialogText;
    }

    public void setH5LinkView(H5LinkView h5LinkView) {
        this.h5LinkView = h5LinkView;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

}
