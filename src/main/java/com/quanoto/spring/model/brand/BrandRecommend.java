/*
 * A recommendation row pairing one Brand with its list of ListSingleGoods. Its constructor tags it
 * BRAND_RECOMMEND, so a list of mixed base-item rows can tell it apart.
 */
package com.quanoto.spring.model.brand;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.util.List;

public class BrandRecommend extends BrandFocusBaseItem {

    private static final long serialVersionUID = -7126394234651035832L;
    
    public BrandRecommend() {
        super();
        // Without this call, brandType would stay 0, which equals BRAND_FOCUS.
        super.setBrandType(BrandFocusBaseItem.BRAND_RECOMMEND);
    }


    private Brand brand;

    private List<ListSingleGoods> goodsList;

    public Brand getBrand() {
        return brand;
    }

    public List<ListSingleGoods> getGoodsList() {
        return goodsList;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public void setGoodsList(List<ListSingleGoods> goodsList) {
        this.goodsList = goodsList;
    }

}
