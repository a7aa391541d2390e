/*
 * Bundles what a coupon exchange request carries, namely a list of coupon ids, an order form and a
 * redeem code, as a serializable bean with plain accessors.
 */
package com.quanoto.modules.coupon.model;

import com.quanoto.modules.pay.model.OrderForm;

import java.io.Serializable;
import java.util.List;

public class ExchangeCouponJson implements Serializable {
    private static final long serialVersionUID = -5004365979705894932L;
    /**
     * Holds a list of ids, not a single one; it stays null until setCouponId is called.
     */
    private List<String> couponId;
    private OrderForm orderForm;
    private String redeemCode;

    public List<String> getCouponId() {
        return couponId;
    }

    public OrderForm getOrderForm() {
        return orderForm;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setCouponId(List<String> couponId) {
        this.couponId = couponId;
    }

    public void setOrderForm(OrderForm orderForm) {
        this.orderForm = orderForm;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }
}
