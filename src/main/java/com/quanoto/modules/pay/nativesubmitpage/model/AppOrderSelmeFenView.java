/*
 * Serializable view pairing a goods id with a title, a tip name and its content; values are set
 * and returned unchanged.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class AppOrderSelmeFenView implements Serializable {

    private static final long serialVersionUID = -5598417479503683978L;
    /**
     * goodsId is a primitive long, so an unset id reads as 0 rather than null.
     */
    private long goodsId;
    private String tipsContent;
    private String tipsName;
    private String title;

    public long getGoodsId() {
        return goodsId;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public String getTipsName() {
        return tipsName;
    }

    public String getTitle() {
        return title;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public void setTipsName(String tipsName) {
        this.tipsName = tipsName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
