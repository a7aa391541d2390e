/*
 * Serializable list item with a title, a tip name and content, and a goods id, reached through
 * getters and setters. Unset, the strings read null and goodsId reads 0.
 */
package com.quanoto.modules.order.model;

import app.ui.corner.ListItem;
import java.io.Serializable;

public class MedicalExplainModel implements ListItem, Serializable {
    private static final long serialVersionUID = 6857763576159880272L;

    private String title;
    private String tipsName;
    private String tipsContent;
    /**
     * Stored as an int, unlike the String goodsId in BuyAgainInfoModel, so moving a value between
     * the two needs a conversion.
     */
    private int goodsId;

    public int getGoodsId() {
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

    public void setGoodsId(int goodsId) {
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
