/*
 * Serializable set of three int points for an order's shop: packaging, goods and logistics.
 * CommentAddJson holds one through setShoppingComment.
 */
package com.quanoto.modules.comment.order.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ShopComment implements Serializable {
    private static final long serialVersionUID = 3159109093408802945L;
    /**
     * All three points are ints and read 0 when never set, and this class does not limit their
     * range.
     */
    private int packagingPoint;
    private int goodsPoint;
    private int logisticsPoint;

    static {
        ReportUtil.addClassCallTime(1089740219);
    }

    public int getGoodsPoint() {
        return goodsPoint;
    }

    public int getLogisticsPoint() {
        return logisticsPoint;
    }

    public int getPackagingPoint() {
        return packagingPoint;
    }

    public void setGoodsPoint(int goodsPoint) {
        this.goodsPoint = goodsPoint;
    }

    public void setLogisticsPoint(int logisticsPoint) {
        this.logisticsPoint = logisticsPoint;
    }

    public void setPackagingPoint(int packagingPoint) {
        this.packagingPoint = packagingPoint;
    }
}
