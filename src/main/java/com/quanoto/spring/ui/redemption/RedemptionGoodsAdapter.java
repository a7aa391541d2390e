package com.quanoto.spring.ui.redemption;

import android.content.Context;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.ui.brands.GoodsAdapter;

import java.util.List;

/** The activity goods page's rows (the goods rows of the other version's list pages), over the list the page hands in. */
class RedemptionGoodsAdapter extends GoodsAdapter {
    List<ListSingleGoods> goodsList;

    RedemptionGoodsAdapter(Context context) {
        super(context, null);
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public ListSingleGoods getItem(int position) {
        return goodsList.get(position);
    }
}
