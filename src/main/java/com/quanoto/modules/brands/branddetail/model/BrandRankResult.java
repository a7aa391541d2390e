/*
 * Holds ranking goods for the brand detail page together with the URL of the ranking page. Both
 * fields start null and are returned as stored, with no fallback.
 */
package com.quanoto.modules.brands.branddetail.model;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

/**
 * description：品牌详情页，同排行榜相关商品填充对象
 */
public class BrandRankResult implements Serializable {
    private static final long serialVersionUID = 3624979723793816283L;

    private List<ListSingleGoods> goods;

    private String rankPageUrl;

    /**
     * The list is returned by reference, not copied.
     */
    public List<ListSingleGoods> getGoods() {
        return goods;
    }

    public String getRankPageUrl() {
        return rankPageUrl;
    }

    public void setGoods(List<ListSingleGoods> goods) {
        this.goods = goods;
    }

    public void setRankPageUrl(String rankPageUrl) {
        this.rankPageUrl = rankPageUrl;
    }
}
