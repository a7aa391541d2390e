/*
 * Serializable set of five Boolean hide flags for the address, coupon, dispatch, invoice and bean
 * sections, each set and read unchanged.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class ShowItemInfo implements Serializable {
    private static final long serialVersionUID = 6588967046531297166L;
    /**
     * Wrapper Booleans have three states: true, false and null. A null flag unboxed into a boolean
     * throws NullPointerException, so readers should handle null explicitly, for example with
     * Boolean.TRUE.equals.
     */
    private Boolean hideAddress;
    private Boolean hideCoupon;
    private Boolean hideDispatch;
    private Boolean hideInvoice;
    private Boolean hideQuanotoBean;

    public Boolean getHideAddress() {
        return hideAddress;
    }

    public Boolean getHideCoupon() {
        return hideCoupon;
    }

    public Boolean getHideDispatch() {
        return hideDispatch;
    }

    public Boolean getHideInvoice() {
        return hideInvoice;
    }

    public Boolean getHideQuanotoBean() {
        return hideQuanotoBean;
    }

    public void setHideAddress(Boolean hideAddress) {
        this.hideAddress = hideAddress;
    }

    public void setHideCoupon(Boolean hideCoupon) {
        this.hideCoupon = hideCoupon;
    }

    public void setHideDispatch(Boolean hideDispatch) {
        this.hideDispatch = hideDispatch;
    }

    public void setHideInvoice(Boolean hideInvoice) {
        this.hideInvoice = hideInvoice;
    }

    public void setHideQuanotoBean(Boolean hideQuanotoBean) {
        this.hideQuanotoBean = hideQuanotoBean;
    }
}
