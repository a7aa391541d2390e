/*
 * A brand recommendation entry extending BrandFocusBaseItem, pairing a Brand with a list of search
 * goods. The getters guard against missing data: getBrandId yields -1 with no brand, getBrand
 * returns a fresh Brand when none is set, getGoods yields null for an empty list or an
 * out-of-range position, and getGoodsResId builds on getGoods.
 */
package com.quanoto.modules.brands.branddetail.model;

import com.quanoto.modules.brands.brandfocus.BrandFocusBaseItem;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.search.reconstruction.brand.model.CommonSearchModuleSingleGoodsInfo;

import app.util2.ListUtils;

import java.util.List;

/**
 * description：品牌相关推荐
 */
public class BrandRecommend extends BrandFocusBaseItem {

    private static final long serialVersionUID = -7126394234651035832L;

    public BrandRecommend() {
        // Every instance gets brand type 1 through the base class when constructed.
        setBrandType(1);
    }

    private Brand brand;

    private List<CommonSearchModuleSingleGoodsInfo> goodsList;

    public long getBrandId() {
        if (brand == null) {
            return -1;
        }
        return brand.getBrandId();
    }

    public ListSingleGoods getGoods(int position) {
        if (ListUtils.isEmptyCollection(goodsList)) {
            return null;
        }
        if (position < 0 || position >= goodsList.size()) {
            return null;
        }
        // For a list of 3 goods, positions 0 to 2 return an entry while -1 or 3 return null.
        return goodsList.get(position);
    }

    public String getGoodsResId(int position) {
        ListSingleGoods goods = getGoods(position);
        if (goods == null) {
            return null;
        }
        // The value returned is the goods' recReason, null when getGoods finds no entry.
        return goods.getRecReason();
    }

    public Brand getBrand() {
        return brand == null ? new Brand() : brand;
    }

    public List<CommonSearchModuleSingleGoodsInfo> getGoodsList() {
        return goodsList;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public void setGoodsList(List<CommonSearchModuleSingleGoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }
}
