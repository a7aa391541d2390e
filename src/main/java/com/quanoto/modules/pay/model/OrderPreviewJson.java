/*
 * Serializable holder for an order preview payload: the order form, the coupon list with a chosen
 * coupon id, and two int flags about creating the order. The constructor pre-fills orderForm and
 * couponList with fresh empty objects, so a newly built instance reads both as non-null until a
 * setter replaces them. The other fields start null or 0.
 */
package com.quanoto.modules.pay.model;

import com.quanoto.coupon.model.Coupon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderPreviewJson implements Serializable {
    /**
     * Fixed serialization version; changing it breaks deserialization of instances written with
     * the old value.
     */
    private static final long serialVersionUID = 1679613656590448041L;
    private OrderForm orderForm;
    private List<Coupon> couponList;
    private String couponId;
    /**
     * Int flags defaulting to 0; their codes are not defined in this class.
     */
    private int forceCreateOrder;
    private int mustCreateOrder;

    /**
     * Creates a new OrderForm and an empty ArrayList for each instance, so two previews never
     * share these objects unless a setter assigns the same one to both.
     */
    public OrderPreviewJson() {
        this.orderForm = new OrderForm();
        this.couponList = new ArrayList<Coupon>();
    }

    public String getCouponId() {
        return couponId;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public int getForceCreateOrder() {
        return forceCreateOrder;
    }

    public int getMustCreateOrder() {
        return mustCreateOrder;
    }

    public OrderForm getOrderForm() {
        return orderForm;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public void setForceCreateOrder(int forceCreateOrder) {
        this.forceCreateOrder = forceCreateOrder;
    }

    public void setMustCreateOrder(int mustCreateOrder) {
        this.mustCreateOrder = mustCreateOrder;
    }

    public void setOrderForm(OrderForm orderForm) {
        this.orderForm = orderForm;
    }
}
