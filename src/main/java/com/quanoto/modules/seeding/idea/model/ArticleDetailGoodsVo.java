/*
 * Holds one goods entry for an article detail list as a mutable bean filled through its setters,
 * and hands it to the adapter layer through the BaseItem interface. The id and both prices are
 * plain ints, so an unset value reads as 0 rather than null, while the text fields stay null until
 * set.
 */
package com.quanoto.modules.seeding.idea.model;

import com.quanoto.modules.brick.adapter.BaseItem;

public class ArticleDetailGoodsVo implements BaseItem {
    private static final long serialVersionUID = 4308105073495020288L;
    private String activityTag;
    private String colorDesc;
    private int currentPrice;
    private int id;
    private String imgUrl;
    private String goodsNumLabel;
    /**
     * Kept apart from currentPrice so a view can show both the current and the original figure.
     */
    private int originalPrice;
    private String stockDesc;
    private String title;

    public String getActivityTag() {
        return activityTag;
    }

    public String getColorDesc() {
        return colorDesc;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public String getGoodsNumLabel() {
        return goodsNumLabel;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Every instance reports type 0 whatever its data, so an adapter dispatching on BaseItem type
     * treats them all alike.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Returns null for every instance; the int id field is not used here.
     */
    @Override // com.quanoto.modules.brick.adapter.BaseItem
    public String getItemId() {
        return null;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public String getStockDesc() {
        return stockDesc;
    }

    public String getTitle() {
        return title;
    }

    public void setActivityTag(String activityTag) {
        this.activityTag = activityTag;
    }

    public void setColorDesc(String colorDesc) {
        this.colorDesc = colorDesc;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setGoodsNumLabel(String goodsNumLabel) {
        this.goodsNumLabel = goodsNumLabel;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setStockDesc(String stockDesc) {
        this.stockDesc = stockDesc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
