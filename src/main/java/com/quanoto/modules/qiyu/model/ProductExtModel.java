/*
 * A serializable extension model for a goods card. Its getters normalise the count and price for
 * display and write the normalised value back into the field.
 */
package com.quanoto.modules.qiyu.model;

import android.text.TextUtils;

import app.json.TimedJson;

import java.io.Serializable;

/**
 *
 * 商品样式的扩展信息
 * 当前支持的type类型 normal普通的(默认类型)、order订单类型、aftersale售后类型
 *
 */
public class ProductExtModel implements Serializable {
    private String goodsCount;
    private String applyId;
    private String orderItemId;
    private String goodsId;
    private String price;
    /**
     * Only the no-arg constructor keeps this default. The seven-argument constructor overwrites
     * it, even with null.
     */
    private String type = "normal";
    private String state;

    private static final long serialVersionUID = -5295522503764883596L;

    public ProductExtModel(String type, String price, String count, String state, String goodsId, String orderItemId, String applyId) {
        this.type = type;
        this.price = price;
        this.goodsCount = count;
        this.state = state;
        this.goodsId = goodsId;
        this.orderItemId = orderItemId;
        this.applyId = applyId;
    }

    public ProductExtModel() {
    }

    public String getApplyId() {
        return applyId;
    }

    public String getGoodsCount() {
        // Writes the prefix back into the field, and the startsWith check keeps repeated calls
        // from adding a second "x": "3" becomes "x3". Null or empty is returned unchanged.
        if(!TextUtils.isEmpty(goodsCount) && !goodsCount.startsWith("x")) {
            goodsCount = "x" + goodsCount;
        }
        // A zero count shows as empty, e.g. "0" becomes "x0" and returns "", while the field keeps
        // "x0".
        if("x0".equals(goodsCount)) {
            return "";
        }
        return goodsCount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public String getPrice() {
        if(price != null) {
            int position = price.indexOf(".");
            // Truncates to two decimals and stores the result: "12.3456" has its dot at 2, 4 < 7,
            // so it becomes "12.34". "12.3" is unchanged, and a leading dot (position 0) skips
            // truncation.
            if(position > 0 && position + 2 < price.length()) {
                price = price.substring(0, position + 3);
            }
            // Drops one of a doubled yen sign after truncation, e.g. "¥¥12.345" becomes "¥¥12.34"
            // and then "¥12.34".
            if (price.startsWith("¥¥")) {
                price = price.substring(1, price.length());
            }
        }
        return price;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsId(String goodId) {
        this.goodsId = goodId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSupportType() {
        // A null type returns false.
        if("order".equals(type) || "normal".equals(type) || "aftersale".equals(type)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Returns null if JSON conversion throws.
        String content = null;
        try {
            content = TimedJson.toJsonString(this);
        } catch (Exception e) {

        }
        return content;
    }
}
