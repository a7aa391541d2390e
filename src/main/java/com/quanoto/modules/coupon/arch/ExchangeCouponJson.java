/*
 * Groups the inputs of a coupon exchange request (a list of coupon ids, an order form and a redeem
 * code) in one Serializable object with a fixed serialVersionUID.
 */
package com.quanoto.modules.coupon.arch;

import com.quanoto.modules.pay.model.OrderForm;

import java.io.Serializable;
import java.util.List;

public class ExchangeCouponJson implements Serializable {
    private static final long serialVersionUID = -5004365979705894932L;
    private List<String> couponIds;
    private OrderForm orderForm;
    private String redeemCode;

    /**
     * The accessors have singular names, getCouponId and setCouponId, but carry the whole
     * couponIds list, so accessor-based mapping names the property couponId.
     */
    public List<String> getCouponId() {
        return this.couponIds;
    }

    public OrderForm getOrderForm() {
        return this.orderForm;
    }

    public String getRedeemCode() {
        return this.redeemCode;
    }

    public void setCouponId(List<String> couponId) {
        this.couponIds = couponId;
    }

    public void setOrderForm(OrderForm orderForm) {
        this.orderForm = orderForm;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }
}
