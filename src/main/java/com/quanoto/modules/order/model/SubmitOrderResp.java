/*
 * Holds the server's reply after an order is submitted, together with a few request-side values.
 * Fields with accessors carry the order ids, the pay link, the single-goods and zero-pay flags,
 * and the deposit status; the public fields requestSource, seType, errCode, h5Page and from are
 * read and written directly.
 */
package com.quanoto.modules.order.model;

import java.io.Serializable;

/**
 * 提交订单返回数据
 */
public class SubmitOrderResp implements Serializable {
    private static final long serialVersionUID = 2822429460875070124L;
    public int                              requestSource = 0;   // 请求来源
    public String                           seType        = null; // 抢购类型
    public String                           errCode       = null; // 购买失败错误码
    // 是否单品购买
    private boolean                         singleGoods;
    // 商品订单
    private String                          gorderId;
    // 支付地址链接
    private String                          honeyPayUrl;
    // 是否全零元付订单 0：普通订单  1：全零元付订单
    private int                             zeroPayOrder;
    private String                          medicineHKDomain;
    public boolean                          h5Page = false;
    /**
     * Defaults to 1, unlike requestSource, which defaults to 0.
     */
    public int                              from = 1;
    private String                          orderId;
    /**
     * 定金支付状态，默认 -1
     * */
    private int                            depositStatus = -1;

    /**
     * -1 until setDepositStatus is called, which lets readers tell an unset status apart from a
     * real status of 0.
     */
    public int getDepositStatus() {
        return depositStatus;
    }

    public String getGorderId() {
        return gorderId;
    }

    public String getHoneyPayUrl() {
        return honeyPayUrl;
    }

    public String getMedicineHKDomain() {
        return medicineHKDomain;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Per the field's comment, 1 marks an order paid entirely at zero and 0 a normal order; any
     * other value is passed through unchanged.
     */
    public int getZeroPayOrder() {
        return zeroPayOrder;
    }

    public boolean isSingleGoods() {
        return singleGoods;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    public void setHoneyPayUrl(String honeyPayUrl) {
        this.honeyPayUrl = honeyPayUrl;
    }

    public void setMedicineHKDomain(String medicineHKDomain) {
        this.medicineHKDomain = medicineHKDomain;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSingleGoods(boolean singleGoods) {
        this.singleGoods = singleGoods;
    }

    public void setZeroPayOrder(int zeroPayOrder) {
        this.zeroPayOrder = zeroPayOrder;
    }
}
