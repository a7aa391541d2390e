/*
 * Lays the goods out two per row, reading the goods list directly instead of the parent's row
 * list, so the parent's recommendation rows do not appear in this mode.
 */
package com.quanoto.spring.ui.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.util.List;

/**
 * The result list in two columns: two goods a row.
 */
public class GridAdapter extends SearchResultAdapter {
    /** The picture of the first card, where the page's one-time hint points. */
    View tourView;

    public GridAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        List<ListSingleGoods> goods = getGoodsList();
        // Rows round up: 5 goods give (5 + 1) / 2 = 3 rows, and the last row has only a left card.
        return goods == null ? 0 : (goods.size() + 1) / 2;
    }

    @Override
    public ListSingleGoods getItem(int position) {
        // A row's item is its left goods, found at index position * 2.
        return getGoodsList().get(position * 2);
    }

    @Override
    public int getViewTypeCount() {
        // A single row type, replacing the parent's three.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchCardView view = convertView instanceof SearchCardView
                ? (SearchCardView) convertView : new SearchCardView(context);
        // The tag holds the row position, and each row holds two goods.
        view.setTag(position);
        List<ListSingleGoods> goods = getGoodsList();
        bindGoods(view.left, goods.get(position * 2));
        if (position * 2 + 1 < goods.size()) {
            view.right.setVisibility(View.VISIBLE);
            bindGoods(view.right, goods.get(position * 2 + 1));
        } else {
            // INVISIBLE rather than GONE keeps the empty half's space, so a lone left card stays
            // at half width.
            view.right.setVisibility(View.INVISIBLE);
        }
        if (position == 0) {
            // Updated every time a view is bound for row 0, so it follows the recycled view
            // currently showing that row.
            tourView = view.left;
        }
        return view;
    }
}
