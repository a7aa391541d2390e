/*
 * Display model for one goods row in an order list. update copies an OrderItemList into
 * preformatted strings for title, count, price and SKU properties, plus ids, falling back to the
 * passed order id when the item has none. Time, order status, tax, certified info and the virtual
 * and pre-order flags are not touched by update and change only through their setters. The source
 * item is kept, and public fields hold position, labels, an after-sale click listener and two
 * layout flags.
 */
package com.quanoto.order.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.util2.ListUtils;

import com.quanoto.R;
import java.util.ArrayList;
import java.util.List;

import app.ui.corner.ListItem;

public class OrderItemGoods implements IOrderItem, ListItem {
    private static final long serialVersionUID = -8961479047626536526L;

    public int position;
    private String count;
    private String imgUrl;
    private String introduce;
    private String htmlIntroduce;
    private String price;
    private int backMoneyStatus;
    private String afterSale;
    private String properties;
    private OrderItemList orderItemList;
    private String orderItemId;
    private String prctId;
    private String orderId;
    private String gorderId;
    private long time;
    private boolean isOlderThanNinetyDay;
    private boolean isVirtualOrder;
    private boolean preOrder;
    private String rechargeCenterUrl;
    private int orderStatus;
    private String certifiedUrl;
    private String certifiedDesc;
    /**
     * Stored as a string and filled only through setTax.
     */
    private String tax;

    public String scmInfo;

    /**
     * Overwrites each field it sets on every call, except properties, which keeps its old value
     * when the new item has no SKU properties.
     */
    public void update(Context context, OrderItemList orderItemList, String gorderId, String orderId) {
        this.setImgUrl(orderItemList.getImageUrl());
        String tagDesc = orderItemList.getGoodsTypeStr();
        if (!TextUtils.isEmpty(tagDesc)) {
            // An empty tag yields an empty string rather than null, so htmlIntroduce is never null
            // after update.
            this.setHtmlIntroduce(String.format(context.getString(R.string.order_item_goods_text_1), tagDesc));
        } else {
            this.setHtmlIntroduce("");
        }
        String combinedLabel = orderItemList.getCombinedLabel();
        if (!TextUtils.isEmpty(combinedLabel)) {
            // The combined label is prepended with no separator, e.g. label "A" and name "Pen"
            // give "APen".
            this.setIntroduce(combinedLabel + orderItemList.getProductName());
        } else {
            this.setIntroduce(orderItemList.getProductName());
        }
        this.setCount(context.getString(R.string.order_item_goods_text_2, orderItemList.getBuyCount()));
        // A preformatted unit price wins, e.g. "9.90" becomes ¥9.90; otherwise the double
        // unitPrice goes through String.valueOf and a string resource.
        if (!TextUtils.isEmpty(orderItemList.unitPriceStr)) {
            this.setPrice("¥" + orderItemList.unitPriceStr);
        } else {
            this.setPrice(context.getString(R.string.combo_goods_view_holder_text_2, String.valueOf(orderItemList.unitPrice)));
        }
        this.setBackMoneyStatus(orderItemList.getBackMoneyStatus());
        this.setAfterSale(orderItemList.getRefundStatusDescApp());

        // Joins property values with single spaces: each value is preceded by a space and
        // substring(1) drops the first one, so "Red" and "XL" give "Red XL".
        StringBuilder propertiesStringBuild = new StringBuilder();
        List<SkuPropertyList> skuPropertyList = orderItemList.skuPropertyList;
        if (!ListUtils.isEmptyCollection(skuPropertyList)) {
            for (SkuPropertyList skuProperty : skuPropertyList) {
                propertiesStringBuild.append(" ");
                propertiesStringBuild.append(skuProperty.getPropertyValue());
            }
            // The list was checked non-empty, so the builder holds at least one space and
            // substring(1) stays in range.
            String properties = propertiesStringBuild.substring(1);
            this.setProperties(properties);
        }

        this.setOrderItemList(orderItemList);
        this.setOrderItemId(orderItemList.getOrderItemId());
        this.setPrctId(orderItemList.getPrctId());
        this.setGorderId(gorderId);
        // The item's own order id takes priority; the orderId argument is used only when that is
        // null or empty.
        if (!TextUtils.isEmpty(orderItemList.getOrderId())) {
            this.setOrderId(orderItemList.getOrderId());
        } else {
            this.setOrderId(orderId);
        }

        // Shares the item's label list rather than copying it.
        goodsLabelList = orderItemList.goodsLabelList;
    }

    /**
     * Public field assigned at the end of update; null when the item's list is null.
     */
    public ArrayList<GoodsLabel> goodsLabelList;

    public String getAfterSale() {
        return afterSale;
    }

    public int getBackMoneyStatus() {
        return backMoneyStatus;
    }

    public String getCertifiedDesc() {
        return certifiedDesc;
    }

    public String getCertifiedUrl() {
        return certifiedUrl;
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

    public boolean isPreOrder() {
        return preOrder;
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

    public void setCertifiedDesc(String certifiedDesc) {
        this.certifiedDesc = certifiedDesc;
    }

    public void setCertifiedUrl(String certifiedUrl) {
        this.certifiedUrl = certifiedUrl;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    /**
     * Despite the group order name, this stores into the time field that getTime reads.
     */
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

    public void setOlderThanNinetyDay(boolean olderThanNinetyDay) {
        isOlderThanNinetyDay = olderThanNinetyDay;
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

    public void setPreOrder(boolean preOrder) {
        this.preOrder = preOrder;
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
    public void setVirtualOrder(boolean virtualOrder) {
        isVirtualOrder = virtualOrder;
    }

    /**
     * Not set by update; stays null unless assigned from outside.
     */
    public View.OnClickListener onAfterSaleClick;

    /**
     * Layout flags, both false by default and left alone by update.
     */
    public boolean showArrowUp = false;
    public boolean hasBottomLine = false;
}
