/*
 * Opens the goods detail screen for a cart row, passing the item's goods_id, and records a
 * tracking event first. The click is ignored while the adapter is in edit mode.
 */
package com.quanoto.ui.cart;

import android.content.Intent;
import android.view.View;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.goodsdetail.GoodsDetailActivity;

import java.util.HashMap;
import java.util.Map;

class GoodsDetailClickListener implements View.OnClickListener
{

    // ===========================================================
    // Fields
    // ===========================================================
    final CartAdapter adapter;
    final CartGoodsItem item;

    // ===========================================================
    // Constructors
    // ===========================================================
    GoodsDetailClickListener(CartAdapter adapter, CartGoodsItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    // ===========================================================
    // Methods for/from Interface/Abstract Class
    // ===========================================================

    @Override
    public void onClick(View v)
    {
        // In edit mode row taps are meant for selecting and deleting, so navigation is skipped; no
        // event is tracked either.
        if (adapter.mode != CartAdapter.Mode.MODE_EDIT)
        {
            Map<String, String> map = new HashMap<String, String>();
            map.put("商品点击数", item.getGoodsId());
            // The attribute map is keyed by the same event label with the goods id as value, and
            // the item's warehouse label is the event label.
            TrackUtils.trackEventWithAttributes("购物车页面", "商品点击数", item.getGoodsWareHouseLabel(), map);
            // The goods page of the build, which reads the same goods_id.
            Intent intent = new Intent(adapter.fragment.getActivity(), GoodsDetailActivity.class);
            intent.putExtra("goods_id", item.getGoodsId());
            adapter.fragment.startActivity(intent);
        }
    }
}
