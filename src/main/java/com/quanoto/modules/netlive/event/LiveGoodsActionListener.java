package com.quanoto.modules.netlive.event;

import android.view.View;

import com.quanoto.modules.netlive.model.purchase.PurchaseGoods;

/** A goods row of the live room: the row (opens the goods) or its button (0 cart, 1 collect). */
public interface LiveGoodsActionListener {
    void onGoodsClick(PurchaseGoods goods);

    void onGoodsButtonClick(int type, PurchaseGoods goods, View view);
}
