/*
 * Holds five boolean flags that say which list items to hide: address, coupon, dispatch, invoice
 * and beans. All of them default to false, so a new or partly filled object hides nothing until a
 * flag is set.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

/**
 * 列表项隐藏信息
 */
@SuppressWarnings("all")
public class ShowItemInfo implements Serializable {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 7639207985642682791L;


    private boolean hideAddress;

    private boolean hideCoupon;

    private boolean hideDispatch;

    private boolean hideInvoice;

    /**
     * Each flag is independent; setting one leaves the others unchanged.
     */
    private boolean hideQuanotoBean;

    public boolean isHideAddress() {
        return hideAddress;
    }

    public boolean isHideCoupon() {
        return hideCoupon;
    }

    public boolean isHideDispatch() {
        return hideDispatch;
    }

    public boolean isHideInvoice() {
        return hideInvoice;
    }

    public boolean isHideQuanotoBean() {
        return hideQuanotoBean;
    }

    public void setHideAddress(boolean hideAddress) {
        this.hideAddress = hideAddress;
    }

    public void setHideCoupon(boolean hideCoupon) {
        this.hideCoupon = hideCoupon;
    }

    public void setHideDispatch(boolean hideDispatch) {
        this.hideDispatch = hideDispatch;
    }

    public void setHideInvoice(boolean hideInvoice) {
        this.hideInvoice = hideInvoice;
    }

    public void setHideQuanotoBean(boolean hideQuanotoBean) {
        this.hideQuanotoBean = hideQuanotoBean;
    }
}
