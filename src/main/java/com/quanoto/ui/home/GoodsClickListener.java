/*
 * Opens the detail screen for one product when its row is tapped, passing the goods id as the
 * "goods_id" extra. When the adapter is in HOME_PAGE mode, it also logs a click event carrying the
 * goods id as an attribute.
 */
package com.quanoto.ui.home;

import android.content.Intent;
import android.view.View;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.meta.Goods;
import com.quanoto.goodsdetail.GoodsDetailActivity;

import java.util.HashMap;
import java.util.Map;

class GoodsClickListener implements View.OnClickListener {

    private final HomeGoodsAdapter adapter;
    private final Goods goods;
    /**
     * Row position captured when the listener was built; it is used only as the event label
     * suffix, so position 3 gives a label ending in 3.
     */
    private final int position;

    GoodsClickListener(HomeGoodsAdapter adapter, Goods goods, int position) {
        this.adapter = adapter;
        this.goods = goods;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, GoodsDetailActivity.class);
        intent.putExtra("goods_id", this.goods.getGoodsId());
        adapter.context.startActivity(intent);

        // The detail screen is started before this check, so navigation happens in every mode and
        // only the tracking depends on the adapter mode.
        if (HomeGoodsAdapter.Mode.HOME_PAGE == adapter.mode) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("商品", this.goods.getGoodsId());
            TrackUtils.trackEventWithAttributes("首页", "全球精选区点击数", "精选商品" + position, params);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("商品", this.goods.getGoodsId());
        }
    }
}
