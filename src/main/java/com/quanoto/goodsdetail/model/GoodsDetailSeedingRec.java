/*
 * Serializable seeding recommendation block with an int goods id, a display text and an article
 * list. Each field is public and is also wrapped by plain getters and setters.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailSeedingRec implements Serializable {
    private static final long serialVersionUID = 3806331344610051672L;
    /**
     * 商品id
     */
    public int goodsId;
    /**
     * 展示文案
     */
    public String showText;

    public List<PushGoodsArticleVoList> pushGoodsArticleVoList;

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsId() {
        return this.goodsId;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getShowText() {
        return this.showText;
    }

    /**
     * Stores the given list reference as is, and null is accepted.
     */
    public void setPushGoodsArticleVoList(List<PushGoodsArticleVoList> pushGoodsArticleVoList) {
        this.pushGoodsArticleVoList = pushGoodsArticleVoList;
    }

    public List<PushGoodsArticleVoList> getPushGoodsArticleVoList() {
        return this.pushGoodsArticleVoList;
    }

}
