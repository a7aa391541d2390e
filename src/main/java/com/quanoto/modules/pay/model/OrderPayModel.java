/*
 * Serializable result that bundles what an order payment step receives: the order, its preview,
 * VIP info, a credits result code, usable and unusable coupons with a chosen coupon id, default
 * and auto-completed contacts, an auth flag and a confirm-order serial id. The fields are
 * independent and filled only through setters. None is initialized, so each getter returns null,
 * or 0 for isNeedAuth, until set, and the coupon lists hold whatever list the caller passed.
 */
package com.quanoto.modules.pay.model;

import com.quanoto.coupon.model.Coupon;
import com.quanoto.modules.address.model.Contact;

import java.io.Serializable;
import java.util.List;

public class OrderPayModel implements Serializable {
    /**
     * Fixed serialization version; changing it breaks deserialization of instances written with
     * the old value.
     */
    private static final long serialVersionUID = 7153584229739331962L;
    private Contact autoCompleteContact;
    private String contactNotMatchedMsg;
    private int isNeedAuth;
    /**
     * Typed Order, whereas OrderPreviewJson holds an OrderForm under the same field name, so the
     * two classes are not interchangeable here.
     */
    private Order orderForm;
    private OrderPreview orderPreview;
    private OrderVipInfoView orderVipInfoView;
    private CreditsResultCode creditsResultCode;
    private List<Coupon> couponList;
    /**
     * Kept apart from couponList; nothing in this class checks that the id matches an entry of
     * either coupon list.
     */
    private String couponId;
    private List<Coupon> unavailableCouponList;
    private Contact defaultContact;
    /**
     * Set and read only through its accessors, with no format enforced here.
     */
    private String confirmOrderSerialId;

    public Contact getAutoCompleteContact() {
        return autoCompleteContact;
    }

    public String getConfirmOrderSerialId() {
        return confirmOrderSerialId;
    }

    public String getContactNotMatchedMsg() {
        return contactNotMatchedMsg;
    }

    public String getCouponId() {
        return couponId;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public CreditsResultCode getCreditsResultCode() {
        return creditsResultCode;
    }

    public Contact getDefaultContact() {
        return defaultContact;
    }

    public int getIsNeedAuth() {
        return isNeedAuth;
    }

    public Order getOrderForm() {
        return orderForm;
    }

    public OrderPreview getOrderPreview() {
        return orderPreview;
    }

    public OrderVipInfoView getOrderVipInfoView() {
        return orderVipInfoView;
    }

    public List<Coupon> getUnavailableCouponList() {
        return unavailableCouponList;
    }

    public void setAutoCompleteContact(Contact autoCompleteContact) {
        this.autoCompleteContact = autoCompleteContact;
    }

    public void setConfirmOrderSerialId(String confirmOrderSerialId) {
        this.confirmOrderSerialId = confirmOrderSerialId;
    }

    public void setContactNotMatchedMsg(String contactNotMatchedMsg) {
        this.contactNotMatchedMsg = contactNotMatchedMsg;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public void setCreditsResultCode(CreditsResultCode creditsResultCode) {
        this.creditsResultCode = creditsResultCode;
    }

    public void setDefaultContact(Contact defaultContact) {
        this.defaultContact = defaultContact;
    }

    public void setIsNeedAuth(int isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }

    public void setOrderForm(Order orderForm) {
        this.orderForm = orderForm;
    }

    public void setOrderPreview(OrderPreview orderPreview) {
        this.orderPreview = orderPreview;
    }

    public void setOrderVipInfoView(OrderVipInfoView orderVipInfoView) {
        this.orderVipInfoView = orderVipInfoView;
    }

    public void setUnavailableCouponList(List<Coupon> unavailableCouponList) {
        this.unavailableCouponList = unavailableCouponList;
    }
}
