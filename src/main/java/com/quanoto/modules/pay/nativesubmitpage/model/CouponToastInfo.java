package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

/**
 * Toast about coupons that the page shows once when the preview loads.
 */
public class CouponToastInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Toast text; nothing is shown when it is null.
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
