/*
 * Holds a coupon acquisition prompt: a tip type code, dialog text and an H5LinkView, each stored
 * and returned unchanged by its accessors.
 */
package com.quanoto.modules.pay.model;

import com.quanoto.spring.model.pay.H5LinkView;
import java.io.Serializable;

public class CouponAcquireDocuments implements Serializable {
    private static final long serialVersionUID = -5733797544687771446L;
    // 领取优惠券的文档项
    private int tipType;
    private String dialogText;
    /**
     * Reference to an H5LinkView from another package; null until setH5LinkView is called.
     */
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
