/*
 * Describes one service item attached to a goods line, with its id, name, label, type, bought
 * count and unit and total prices. It is reached through AppOrderFormGoodsView.serviceGoodsList,
 * and its accessors only store and return values.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class AppOrderFormServiceGoodsView implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Prices are kept as Strings, and nothing in this class works out totalPrice from
     * currentUnitPrice and buyCount, so whoever sets them must keep the two consistent.
     */
    private String currentUnitPrice;
    private Long serviceId;
    /**
     * Primitive int, so it reads 0 until set, while serviceId and type read null.
     */
    private int buyCount;
    private String serviceName;
    private String serviceLabelStr;
    private Integer type;
    private String totalPrice;

    public int getBuyCount() {
        return this.buyCount;
    }

    public String getCurrentUnitPrice() {
        return this.currentUnitPrice;
    }

    public Long getServiceId() {
        return this.serviceId;
    }

    public String getServiceLabelStr() {
        return this.serviceLabelStr;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public String getTotalPrice() {
        return this.totalPrice;
    }

    public Integer getType() {
        return this.type;
    }

    public void setBuyCount(final int buyCount) {
        this.buyCount = buyCount;
    }

    public void setCurrentUnitPrice(final String currentUnitPrice) {
        this.currentUnitPrice = currentUnitPrice;
    }

    public void setServiceId(final Long serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceLabelStr(final String serviceLabelStr) {
        this.serviceLabelStr = serviceLabelStr;
    }

    public void setServiceName(final String serviceName) {
        this.serviceName = serviceName;
    }

    public void setTotalPrice(final String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setType(final Integer type) {
        this.type = type;
    }
}
