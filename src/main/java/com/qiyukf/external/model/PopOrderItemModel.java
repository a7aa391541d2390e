/*
 * Holds one order record as a Serializable value object. It has public fields plus accessors.
 * toString prints a multi-line summary in which only the order id line is optional. equals and
 * hashCode agree on the same four fields: id, price, time and status. The image URL is left out,
 * so orders that differ only in their image compare equal.
 */
package com.qiyukf.external.model;

import android.text.TextUtils;

import com.netease.kchatsdk.util.ConvertUtil;

import java.io.Serializable;

/**
 * 用于存储 API 查询订单的返回信息
 */

public class PopOrderItemModel implements Serializable {

    private static final long serialVersionUID = -7907735329299538153L;


    /**
     * This is the only private field, so it is reachable only through its accessors. It takes no
     * part in equality or hashing.
     */
    private String goodsImgUrl;
    public String orderId; // 订单 ID
    public String orderPrice; // 订单价格
    public String status; // 订单状态
    public long orderTime; // 下单时间的毫秒数

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public String getStatus() {
        return status;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Wraps a freshly constructed order so the caller can assign its fields directly.
     */
    public static final class OrderItemHolder {
        public PopOrderItemModel item = new PopOrderItemModel();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(orderId)) {
            stringBuilder.append("订单编号：").append(orderId).append("\n");
        }

        // Price, time and status are appended unconditionally. A null price or status therefore
        // shows as the text "null", because StringBuilder.append(String) writes that for null.
        stringBuilder.append("订单总价：").append(orderPrice).append("\n");
        stringBuilder.append("下单时间：").append(ConvertUtil.convertOrderTime(orderTime)).append("\n");
        stringBuilder.append("订单状态：").append(status);
        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PopOrderItemModel that = (PopOrderItemModel) o;

        // Calls equals on orderId, orderPrice and status directly, so all three must be non-null
        // on this object before comparing.
        return orderTime == that.orderTime
                && orderId.equals(that.orderId)
                && orderPrice.equals(that.orderPrice)
                && status.equals(that.status);
    }

    @Override
    public int hashCode() {
        int result = orderId.hashCode();
        result = 31 * result + orderPrice.hashCode();
        // The 64-bit time is folded by XOR-ing its high 32 bits into its low 32 bits. For example,
        // 0x100000002 becomes 3 after the int cast.
        result = 31 * result + (int) (orderTime ^ (orderTime >>> 32));
        result = 31 * result + status.hashCode();
        return result;
    }
}
