package com.quanoto.spring.ui.brands;

import android.content.Context;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.util.List;

/** The goods of a category or brand page; images wait while the list flings. */
public class BrandGoodsAdapter extends GoodsAdapter {

    public BrandGoodsAdapter(Context context, List<ListSingleGoods> goodsList) {
        super(context, goodsList);
    }

    public void setGoodsList(List<ListSingleGoods> goodsList) {
        setData(goodsList);
    }

    /** Turning loading back on redraws the rows, so their images come. */
    public void setImageLoadEnabled(boolean enabled) {
        boolean changed = imageLoadEnabled != enabled;
        imageLoadEnabled = enabled;
        if (changed && enabled) {
            notifyDataSetChanged();
        }
    }
}
