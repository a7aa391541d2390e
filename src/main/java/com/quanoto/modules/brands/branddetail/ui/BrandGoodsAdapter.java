package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.util.List;
import java.util.Map;

/**
 * The goods rows of a sorted goods page, on spring's goods list: the page reads back the list it
 * gave (to add the next page to it) and sets the event a goods click is tracked under.
 */
public class BrandGoodsAdapter extends com.quanoto.spring.ui.brands.BrandGoodsAdapter {
    public List<ListSingleGoods> goodsList;

    public BrandGoodsAdapter(Context context, List<ListSingleGoods> goodsList) {
        super(context, goodsList);
        this.goodsList = goodsList;
    }

    @Override
    public void setData(List<ListSingleGoods> goodsList) {
        this.goodsList = goodsList;
        super.setData(goodsList);
    }

    public void setDotInfo(String category, String action, String label, Map<String, String> attributes) {
        trackEvent(category, action, label, attributes);
    }
}
