package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

/**
 * The shop (pop shop / flagship store) that sells the goods, shown as a block of the detail page.
 */
public class GoodsPopShopModel implements Serializable {
    private static final long serialVersionUID = 6071442315961420884L;

    public String shopId;
    public long originShopId;
    public String shopName;
    public String shopLogo;
    public String shopUrl;
    public String categoryUrl;
    public String favorCount;
    public float score;
    public String scoreTag;
    public int goodsCount;
    /** Stars of the shop, with the text beside them. */
    public double starRating;
    public String starDesc;
    public List<ShopTagItem> shopTagList;
    /** True when the block lists some of the shop's goods. */
    public boolean showShopGoods;
    /** Shows the shop in the newer card style (rows 36/37 instead of 23/22). */
    public boolean abSwitch;
    public String scmInfo;
    public String utScm;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public String getFavorCount() {
        return favorCount;
    }

    public float getScore() {
        return score;
    }

    public String getScoreTag() {
        return scoreTag;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public List<ShopTagItem> getShopTagList() {
        return shopTagList;
    }
}
