/*
 * Holds what one payment needs and yields: order ids, title, state, way, source, a domain string
 * and the PayResult returned for it. It is a serializable bean of plain getters and setters with
 * no logic. Unset ints read 0, strings and payResult read null, and isH5 reads false.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

/**
 * 支付需要的信息
 */
public class PayInfo implements Serializable {
    /**
     * Pinned so that serialized instances stay readable after fields change; changing the number
     * makes Java reject previously serialized forms with InvalidClassException.
     */
    private static final long serialVersionUID = 5832402451548349761L;

    /**
     * 订单Id
     */
    private String orderId;

    /**
     * 支付标题
     */
    private String title;

    /**
     * 支付状态
     */
    private int payState;
    /**
     * 支付方式
     */
    private int payWay;

    /**
     * 返回结果
     */
    private PayResult payResult;

    /**
     * 当前的订单号
     */
    private String gOrderId;
    /**
     * 订单结果
     */
    private String orderResult;
    /**
     * 来源
     */
    private int from;
    /**
     * Public with no accessors, so callers read and write it directly.
     */
    public boolean isH5;
    private String hkDomian;

    public int getFrom() {
        return from;
    }

    public String getHkDomian() {
        return hkDomian;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderResult() {
        return orderResult;
    }

    public PayResult getPayResult() {
        return payResult;
    }

    public int getPayState() {
        return payState;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The accessors keep the lowercase g, so bean introspection derives the property name from
     * getgOrderId and setgOrderId; renaming them changes that name.
     */
    public String getgOrderId() {
        return gOrderId;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setHkDomian(String hkDomian) {
        this.hkDomian = hkDomian;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderResult(String orderResult) {
        this.orderResult = orderResult;
    }

    public void setPayResult(PayResult payResult) {
        this.payResult = payResult;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setgOrderId(String gOrderId) {
        this.gOrderId = gOrderId;
    }
}
