/*
 * Holds a RecyclerView for recommended goods on the goods detail page, along with an adapter that
 * draws each entry as a square SingleGoodsView. The adapter sizes items the same way as the brand
 * strip and attaches a RecommendItemClickListener carrying the item's position on each bind.
 * sourceId, scrollListener and dotBuilder are public fields, and dotBuilder also has a setter.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;

import java.util.List;

public class RecommendGoodsView extends LinearLayout {
    public String sourceId;
    public RecyclerView similarRecyclerView;
    public GoodsListScrollListener scrollListener;
    public GoodsDetailDotBuilder dotBuilder;
    public RecommendGoodsView(Context context) {
        this(context, null);
    }

    public RecommendGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendGoodsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor ends here, so similarRecyclerView is found in the inflated layout
        // whichever constructor is used; unlike the brand view, there is no isInEditMode check.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_viewpager_view, this);
        similarRecyclerView = (RecyclerView) view.findViewById(R.id.similar_rv);
    }

    public GoodsListScrollListener getmRecycleScrollListener() {
        return scrollListener;
    }

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder dotBuilder) {
        this.dotBuilder = dotBuilder;
    }

    public final class RecommendGoodsAdapter extends RecyclerView.Adapter {
        /**
         * Screen width divided by three, truncated, plus 10dp; onBindViewHolder uses this value
         * for both width and height.
         */
        private int itemSize = ((int) (DensityUtils.getScreenWidth() / 3)) + DensityUtils.dpToPx(10);
        List<ListSingleGoods> goodsList;

        public RecommendGoodsAdapter(List<ListSingleGoods> goodsList) {
            this.goodsList = goodsList;
        }
        @Override
        public final int getItemCount() {
            return goodsList.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            //单个商品
            SingleGoodsView singleGoodsView = new SingleGoodsView(getContext(), itemSize);
            return new RecommendGoodsViewHolder(singleGoodsView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RecommendGoodsViewHolder goodsHolder = (RecommendGoodsViewHolder) holder;
            // A fresh listener holding the adapter and the current position is made on every bind,
            // so a recycled holder reports the position it is now showing.
            goodsHolder.goodsView.bindGoods(goodsList.get(position), new RecommendItemClickListener(this, position), itemSize, itemSize);
        }

        private final class RecommendGoodsViewHolder extends RecyclerView.ViewHolder {
            public SingleGoodsView goodsView;

            public RecommendGoodsViewHolder(View itemView) {
                super(itemView);
                // The cast holds because onCreateViewHolder only creates SingleGoodsView items.
                goodsView = (SingleGoodsView) itemView;

            }
        }
    }
}
