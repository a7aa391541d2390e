/*
 * Describes one product row in an order for display: its text, image, price, quantity and tax,
 * status codes for refunds, comments and the order, and an OrderItemList reference. It is a
 * mutable bean with no logic, and every value arrives through a setter. Until then, ints are 0,
 * the boolean is false, the long is 0 and references are null. Each value is stored as given, with
 * no parsing and no cross-checking between fields.
 */
package com.quanoto.spring.ui.order.model;

import com.quanoto.spring.model.order.OrderItemList;

public class OrderItemGoods implements IOrderItem {
    private String orderItemId;
    private String introduce;
    private String prctId;
    private String imgUrl;
    private String properties;
    private String htmlIntroduce;
    /**
     * Price, count and tax are strings and are never parsed here, so this class does no arithmetic
     * and no range checks on them.
     */
    private String price;
    private String count;
    /**
     * These status codes are raw ints whose meanings are not defined in this class.
     * backMoneyStatus, hasShoppingCommented and orderStatus are never checked against each other.
     */
    private int backMoneyStatus;
    private String afterSale;
    private String gorderId;
    private String orderId;
    private String tax;
    /**
     * This field is written only through setGorderTime and read through getTime, so searching for
     * setTime will not find its setter.
     */
    private long time;
    private OrderItemList orderItemList;
    /**
     * The caller sets this flag. It is not computed from time here, so the two can disagree if
     * only one of them is updated.
     */
    private boolean olderThanNinetyDay;
    private int hasShoppingCommented;
    private int orderStatus;

    public String getAfterSale() {
        return afterSale;
    }

    public int getBackMoneyStatus() {
        return backMoneyStatus;
    }

    public String getCount() {
        return count;
    }

    @Override
    public String getGorderId() {
        return gorderId;
    }

    public int getHasShoppingCommented() {
        return hasShoppingCommented;
    }

    public String getHtmlIntroduce() {
        return htmlIntroduce;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public OrderItemList getOrderItemList() {
        return orderItemList;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getPrctId() {
        return prctId;
    }

    public String getPrice() {
        return price;
    }

    public String getProperties() {
        return properties;
    }

    public String getTax() {
        return tax;
    }

    public long getTime() {
        return time;
    }

    public boolean isOlderThanNinetyDay() {
        return olderThanNinetyDay;
    }

    public void setAfterSale(String afterSale) {
        this.afterSale = afterSale;
    }

    public void setBackMoneyStatus(int backMoneyStatus) {
        this.backMoneyStatus = backMoneyStatus;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }
    
    /**
     * Stores into the time field, even though the setter's name does not match the getter's.
     */
    public void setGorderTime(long time) {
        this.time = time;
    }

    public void setHasShoppingCommented(int hasShoppingCommented) {
        this.hasShoppingCommented = hasShoppingCommented;
    }

    public void setHtmlIntroduce(String htmlIntroduce) {
        this.htmlIntroduce = htmlIntroduce;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setOlderThanNinetyDay(boolean olderThanNinetyDay) {
        this.olderThanNinetyDay = olderThanNinetyDay;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    
    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }
    
    public void setOrderItemList(OrderItemList orderItemList) {
        this.orderItemList = orderItemList;
    }
    
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
    public void setPrctId(String prctId) {
        this.prctId = prctId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

}
