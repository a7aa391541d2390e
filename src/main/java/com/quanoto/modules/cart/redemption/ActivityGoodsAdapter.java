/*
 * Fills a ListView with goods cards. The page fills goodsList, and for each position getView puts
 * that item into a reused or new EightGoodsView.
 */
package com.quanoto.modules.cart.redemption;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanoto.modules.brick.goods.goodsview.EightGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity goods page's list: one goods card a row, over the pager's goods, which the page
 * hands in as goodsList.
 */
class ActivityGoodsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Package-visible so the page can fill or replace it; the adapter keeps no copy, so the list
     * only redraws after notifyDataSetChanged.
     */
    List<ListSingleGoods> goodsList = new ArrayList<>();

    ActivityGoodsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list, which the page may assign, counts as empty.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public ListSingleGoods getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView of any other class is not reused, and a fresh card is built instead.
        EightGoodsView view = convertView instanceof EightGoodsView ? (EightGoodsView) convertView : new EightGoodsView(context);
        view.setData(getItem(position));
        return view;
    }
}
