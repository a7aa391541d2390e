/*
 * Feeds a list with one CollectedGoodsWidget row per goods in mGoodsList, reusing recycled rows
 * where it can. Each bind gives the row its position, its goods and a collapse callback. When the
 * row collapses, the callback removes that goods from the list and redraws it. The constructor
 * keeps the caller's list object itself, so the caller and the adapter share one list.
 */
package com.quanoto.modules.personalcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.personalcenter.page.CoverImpressionListener;
import com.quanoto.modules.personalcenter.widget.CollectedGoodsWidget;

import java.util.List;

/**
 * The goods favourites list: one {@link CollectedGoodsWidget} row per collected goods. A row whose
 * collection was cancelled (it collapses) leaves the list.
 */
public class CollectGoodsAdapter extends BaseAdapter {
    private final Context mContext;
    public List<ListSingleGoods> mGoodsList;
    public CoverImpressionListener coverImpressionListener;

    public CollectGoodsAdapter(Context context, List<ListSingleGoods> goodsList) {
        this.mContext = context;
        this.mGoodsList = goodsList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mGoodsList == null ? 0 : mGoodsList.size();
    }

    @Override
    public ListSingleGoods getItem(int position) {
        return mGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectedGoodsWidget row;
        // The recycled view is reused only if it is a CollectedGoodsWidget; a null or other view
        // gets a new full-width, wrap-height row.
        if (convertView instanceof CollectedGoodsWidget) {
            row = (CollectedGoodsWidget) convertView;
        } else {
            row = new CollectedGoodsWidget(mContext);
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
        }
        final ListSingleGoods goods = getItem(position);
        row.setPosition(position);
        row.setData(goods);
        // A new callback is set on every bind, so a recycled row removes the goods it now shows,
        // not the one bound before.
        row.setActionCallback(new CollectedGoodsWidget.CollapseCallback() {
            @Override
            public void onCollapsed() {
                // Removal is by goods, not by position, because positions shift: with [A, B, C],
                // collapsing B leaves C at position 1. If the goods is already gone, remove
                // returns false and nothing is redrawn.
                if (mGoodsList != null && mGoodsList.remove(goods)) {
                    notifyDataSetChanged();
                }
            }
        });
        return row;
    }
}
