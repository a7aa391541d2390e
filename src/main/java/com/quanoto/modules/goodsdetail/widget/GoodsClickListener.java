/*
 * Opens the goods page for a tapped goods card and, when it can, records the tap first. The
 * listener walks up from the tapped view to the nearest GoodsDetailBrandView ancestor and hands it
 * the goods and the card's position for its click statistics. It then routes to a page url built
 * from the goods id. The tap still opens the page when no brand view encloses the card.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.view.View;
import android.view.ViewParent;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

/**
 * A tap on a goods card of the brand strip: the brand view records the click, then the goods'
 * page opens.
 */
public class GoodsClickListener implements View.OnClickListener {
    private final GoodsDetailBrandView.GoodsAdapter adapter;
    private final ListSingleGoods goods;
    private final EightGoodsNewView.NewConfig config;
    private final int position;

    public GoodsClickListener(GoodsDetailBrandView.GoodsAdapter adapter, ListSingleGoods goods, EightGoodsNewView.NewConfig config, int position) {
        this.adapter = adapter;
        this.goods = goods;
        this.config = config;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Climbs ancestor by ancestor, so the card can sit at any depth inside the brand view; the
        // loop ends at the first brand view found or at the top of the view tree.
        ViewParent parent = v.getParent();
        while (parent != null && !(parent instanceof GoodsDetailBrandView)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            ((GoodsDetailBrandView) parent).clickStatistics(goods, position);
        }
        // The url is the shared goods detail prefix, then the id, then ".html"; for id 123 it ends
        // in "123.html".
        Router.with(v.getContext()).url(GoodsDetailDotBuilder.GOODS_DETAIL_URL + goods.getGoodsId() + ".html").start();
    }
}
