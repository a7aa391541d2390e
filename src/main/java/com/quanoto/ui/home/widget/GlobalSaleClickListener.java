/*
 * Handles a tap on one goods entry of the global-sale list. It opens the goods detail screen for
 * that entry's goods id and then records a tracking event for the tap.
 */
package com.quanoto.ui.home.widget;

import android.content.Intent;
import android.view.View;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.meta.home.HomeGlobalSaleItem;
import com.quanoto.goodsdetail.GoodsDetailActivity;

import java.util.HashMap;
import java.util.Map;

class GlobalSaleClickListener implements View.OnClickListener {
    final HomeGlobalSaleStyle.GlobalSaleAdapter adapter;
    final HomeGlobalSaleItem.GlobalSaleGoods item;
    final int position;

    GlobalSaleClickListener(HomeGlobalSaleStyle.GlobalSaleAdapter adapter, HomeGlobalSaleItem.GlobalSaleGoods item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent detailIntent = new Intent(adapter.context, GoodsDetailActivity.class);
        detailIntent.putExtra("goods_id", item.getGoodsId());
        adapter.context.startActivity(detailIntent);

        Map properties = new HashMap<>();
        properties.put("商品", item.getGoodsId());
        // The event label ends with the entry's position, so position 3 gives "全球特卖区3". The goods
        // id is the only attribute sent with it.
        TrackUtils.trackEventWithAttributes("首页", "全球特卖区点击数", "全球特卖区" + position, properties);
    }
}
