/*
 * Ties the CartInvalidGoodsItem model to this holder through the ItemBinding annotation. All of
 * its behaviour comes from GoodsViewHolder, because it adds only a pass-through constructor.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.view.View;

import com.quanoto.modules.cart.model.CartInvalidGoodsItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * 失效商品item
 */
@ItemBinding(model = CartInvalidGoodsItem.class)
public class GoodsInvalidViewHolder extends GoodsViewHolder {

    static {
        ReportUtil.addClassCallTime(-1781720643);
    }

    public GoodsInvalidViewHolder(View itemView) {
        super(itemView);
    }
}
