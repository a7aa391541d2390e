package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

/**
 * The brand block of the detail page: the brand, its series and some of its goods.
 */
public class GoodsBrand implements Serializable {
    private static final long serialVersionUID = -3009546728870253619L;

    public long brandId;
    public String brandName;
    public String brandLogoUrl;
    /** Mark of an authorized brand. */
    public String authorizedIcon;
    /** Number of the brand's goods on sale. */
    public int goodsNum;
    public List<Series> series;
    public List<RecommendSingleGoods> goods;
    public String utScm;
    /** The brand's country (name and flag) and the picture behind the brand card of the 4.17 page. */
    public String countryName;
    public String flagImage;
    public String bgImageUrl;

    public String getCountryName() {
        return countryName;
    }

    public String getFlagImage() {
        return flagImage;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public List<RecommendSingleGoods> getGoods() {
        return goods;
    }
}
