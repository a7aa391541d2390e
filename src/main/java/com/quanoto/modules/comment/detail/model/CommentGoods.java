package com.quanoto.modules.comment.detail.model;

import java.io.Serializable;

/**
 * The goods a comment list belongs to, as the comment pages show it.
 */
public class CommentGoods implements Serializable {
    private static final long serialVersionUID = 1L;

    private long goodsId;
    private String title;
    private String imageUrl;
    /** 1 while the goods is on sale, 0 when it is off the shelf. */
    private int onlineStatus;
    private String sharePrice;
    private float actualCurrentPriceForApp;

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getSharePrice() {
        return sharePrice;
    }

    public float getActualCurrentPriceForApp() {
        return actualCurrentPriceForApp;
    }
}
