/*
 * Adapts the public data list to rows of one layout that holds both a title and a pair of goods
 * cells. Each row shows one of the two parts and hides the other, according to the item's class.
 * Callers fill data and notify the adapter themselves.
 */
package com.quanoto.spring.ui.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.model.recommend.RecommendGoodItem;
import com.quanoto.spring.model.recommend.RecommendItem;
import com.quanoto.spring.model.recommend.RecommendTitleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The order detail's recommendation rows: a title row for each list, then its goods two to a row.
 * The first othersCount rows of data are the "others" list, the rest the "hot" list.
 */
public class ComAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Public and mutable; after changing it, notifyDataSetChanged is needed for an attached list
     * to show the new rows.
     */
    public final List<RecommendItem> data = new ArrayList<RecommendItem>();
    public int othersCount;

    public ComAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A missing goods gives an empty cell, such as the blank second cell of a pair with only one
     * item. Otherwise the cell shows the title and the price, so "Tea" at 9.9 gives "Tea\n¥9.90".
     */
    private static String goodsText(ListSingleGoods goods) {
        if (goods == null) {
            return "";
        }
        return goods.getTitle() + "\n" + String.format("¥%.2f", goods.getCurrentPrice());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row can serve either kind, since both parts are in the one layout and each
        // branch below sets both visibilities.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_order_detail_recommend, parent, false);
        TextView title = (TextView) row.findViewById(R.id.recommend_title);
        View goodsRow = row.findViewById(R.id.recommend_goods);
        RecommendItem item = data.get(position);
        if (item instanceof RecommendTitleItem) {
            title.setText(((RecommendTitleItem) item).getTitle());
            title.setVisibility(View.VISIBLE);
            goodsRow.setVisibility(View.GONE);
        } else {
            // Every item that isn't a title is cast to RecommendGoodItem, so data may hold only
            // these two kinds.
            RecommendGoodItem goods = (RecommendGoodItem) item;
            title.setVisibility(View.GONE);
            goodsRow.setVisibility(View.VISIBLE);
            ((TextView) row.findViewById(R.id.recommend_first_goods)).setText(goodsText(goods.getFirstGoods()));
            ((TextView) row.findViewById(R.id.recommend_second_goods)).setText(goodsText(goods.getSecondGoods()));
        }
        return row;
    }
}
