/*
 * Holds the display data for one goods row in an order list. update turns an OrderItemList into
 * preformatted strings: an optional type tag, the name with any combined label in front, quantity
 * and unit-price texts, refund state, and the space-joined SKU property values. It then records
 * the ids that tie the row to its order. update does not touch time, order status, the ninety-day
 * flag, the virtual flag, tax, the recharge URL or the public view fields; these are set through
 * their own setters or directly by the code building the list.
 */
package com.quanoto.modules.order.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.R;
import com.quanoto.base.util.collections.CollectionUtils;
import app.ui.corner.ListItem;
import java.util.List;

public class OrderItemGoods implements ListItem, IOrderItem {
    private static final long serialVersionUID = -8961479047626536526L;
    /**
     * These public fields are view state; update never writes them, so a reused object keeps its
     * old values.
     */
    public int          position;
    public boolean      showArrowUp = false;
    public boolean      hasBottomLine = false;
    // 售后动作
    public View.OnClickListener onAfterSaleClick;
    private String      rechargeCenterUrl;
    private String      imgUrl;
    private String      introduce;
    private String      htmlIntroduce;
    private String      count;
    private String      price;
    private OrderItemList orderItemList;
    private String      properties;
    private String      gorderId;

    private String      orderId;
    /**
     * Written by setGorderTime and read by getTime; the two names differ but refer to this one
     * field.
     */
    private long        time;
    private boolean     isOlderThanNinetyDay;
    private int         orderStatus;
    private boolean     isVirtualOrder;
    private int         backMoneyStatus;
    private String      afterSale;
    private String      prctId;
    private String      orderItemId;
    private String      tax;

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

    public String getRechargeCenterUrl() {
        return rechargeCenterUrl;
    }

    public String getTax() {
        return tax;
    }

    public long getTime() {
        return time;
    }

    public boolean isOlderThanNinetyDay() {
        return isOlderThanNinetyDay;
    }

    public boolean isVirtualOrder() {
        return isVirtualOrder;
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

    public void setGorderTime(long time) {
        this.time = time;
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

    public void setOlderThanNinetyDay(boolean isOlderThanNinetyDay) {
        this.isOlderThanNinetyDay = isOlderThanNinetyDay;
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

    public void setRechargeCenterUrl(String rechargeCenterUrl) {
        this.rechargeCenterUrl = rechargeCenterUrl;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setVirtualOrder(boolean isVirtualOrder) {
        this.isVirtualOrder = isVirtualOrder;
    }

    /**
     * Fills the row from one item. gorderId is stored as given, while orderId comes from the item
     * when it has a non-empty one and from the argument otherwise, so an item's own sub-order id
     * takes precedence over the caller's.
     */
    public void update(Context context, OrderItemList orderItemList, String gorderId, String orderId) {
        setImgUrl(orderItemList.getImageUrl());
        String goodsTypeStr = orderItemList.getGoodsTypeStr();
        if (!TextUtils.isEmpty(goodsTypeStr)) {
            // A non-empty type string is formatted into a template resource; otherwise the field
            // is set to an empty string rather than null.
            setHtmlIntroduce(String.format(context.getString(R.string.xb), goodsTypeStr));
        } else {
            setHtmlIntroduce("");
        }
        String combinedLabel = orderItemList.getCombinedLabel();
        if (!TextUtils.isEmpty(combinedLabel)) {
            // The label is joined to the name with no separator, so label "Set" and name "Tea"
            // give "SetTea".
            setIntroduce(combinedLabel + orderItemList.getProductName());
        } else {
            setIntroduce(orderItemList.getProductName());
        }
        setCount(context.getString(R.string.a9r, orderItemList.getBuyCount()));
        setPrice(context.getString(R.string.a9h, orderItemList.unitPrice));
        setBackMoneyStatus(orderItemList.getBackMoneyStatus());
        setAfterSale(orderItemList.getRefundStatusDescApp());
        List<SkuPropertyList> skuPropertyListList = orderItemList.skuPropertyList;
        // Each value is prefixed with a space and the first character is then dropped, so "Red"
        // and "XL" become "Red XL". With a null or empty list, properties is not assigned and
        // keeps whatever an earlier update left.
        if (!CollectionUtils.isEmpty(skuPropertyListList)) {
            StringBuilder properties = new StringBuilder();
            for (SkuPropertyList skuProperty : skuPropertyListList) {
                properties.append(" ").append(skuProperty.getPropertyValue());
            }
            setProperties(properties.substring(1));
        }
        setOrderItemList(orderItemList);
        setOrderItemId(orderItemList.getOrderItemId());
        setPrctId(orderItemList.getPrctId());
        setGorderId(gorderId);
        // An empty string is treated the same as null here; both fall back to the passed orderId.
        if(!TextUtils.isEmpty(orderItemList.getOrderId())) {
            setOrderId(orderItemList.getOrderId());
        } else {
            setOrderId(orderId);
        }
    }
}
