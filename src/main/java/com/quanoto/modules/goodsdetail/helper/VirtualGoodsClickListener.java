/*
 * Handles a tap on one piece button of the multi-piece row. If a dot builder is given, it writes
 * the click attributes into the builder's attribute map and sends them. It then asks the hosting
 * GoodsDetailActivity to reload the page for that piece.
 */
package com.quanoto.modules.goodsdetail.helper;

import android.content.Context;
import android.view.View;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.VirtualGoodsView;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

/**
 * A tap on another piece of the multi-piece row: a click dot with the piece's id and 1-based
 * position, then the goods page reloads with that piece.
 */
public class VirtualGoodsClickListener implements View.OnClickListener {
    private final VirtualGoodsView goodsView;
    private final GoodsDetailDotBuilder builder;
    /**
     * The button's 0-based place in the row, sent as a 1-based position, so index 2 is sent as
     * "3".
     */
    private final int index;
    private final Context context;
    private final GoodsDetail goodsDetail;

    public VirtualGoodsClickListener(VirtualGoodsView goodsView, GoodsDetailDotBuilder builder, int index, Context context, GoodsDetail goodsDetail) {
        this.goodsView = goodsView;
        this.builder = builder;
        this.index = index;
        this.context = context;
        this.goodsDetail = goodsDetail;
    }

    @Override
    public void onClick(View v) {
        if (builder != null) {
            builder.attributeMap.put("actionType", "点击");
            builder.attributeMap.put("zone", "头图下方商品组合区");
            // The goods detail is read only here, so it must be non-null whenever a builder is
            // given.
            builder.attributeMap.put("ID", String.valueOf(goodsDetail.getGoodsId()));
            builder.attributeMap.put("nextId", goodsView.getVirtualGoodsId());
            builder.attributeMap.put("position", String.valueOf(index + 1));
            builder.clickDot();
        }
        ((GoodsDetailActivity) context).refreshGoodsDetailPageByMultPiece(goodsView);
    }
}
