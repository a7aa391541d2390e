/*
 * Lays out a flat list of goods two per row for a RecyclerView, with each row a GoodsPair shown in
 * one two-goods view. appendGoods first fills the right slot of a half-filled last pair and then
 * pairs the remaining goods. The item count is read straight from goodsPairs, so it follows every
 * change at once. Clicks go to a listener that is never null and report the pair's adapter
 * position and whether the buy action was used.
 */
package com.quanoto.modules.brands.branddetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.search.reconstruction.brand.SearchInnerBrandGoodsViewTowEachLine;
import com.quanoto.modules.search.reconstruction.brand.model.CommonSearchModuleSingleGoodsInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SaleBrandListAdapter extends RecyclerView.Adapter<SaleBrandListAdapter.SaleBrandListHolder> {

    public Context context;
    public List<GoodsPair> goodsPairs;
    public OnPositionActionListener listener = OnPositionActionListener.EMPTY;

    static {
        ReportUtil.addClassCallTime(219174004);
    }

    public SaleBrandListAdapter(Context contexts) {
        this.context = contexts;
        this.goodsPairs = new ArrayList<>();
    }

    public static class GoodsPair {
        public CommonSearchModuleSingleGoodsInfo leftGoods;
        public CommonSearchModuleSingleGoodsInfo rightGoods;

        static {
            ReportUtil.addClassCallTime(-121994786);
        }
    }

    /**
     * Empties the pairs but calls no notify method, so the caller has to refresh the RecyclerView.
     */
    public void clear() {
        if (null != goodsPairs) {
            goodsPairs.clear();
        }
    }

    @Override
    public int getItemCount() {
        return goodsPairs.size();
    }

    /**
     * Appends rather than replaces, so existing pairs stay unless clear is called first.
     */
    public void setGoods(List<ListSingleGoods> goods) {
        appendGoods(goods);
    }

    /**
     * Each element is cast to CommonSearchModuleSingleGoodsInfo, so the list must hold only that
     * subtype. When the last pair has no right goods, the first element fills it and is removed
     * from the caller's list.
     */
    public final void appendGoods(List<ListSingleGoods> goods) {
        if (goods == null || goods.size() <= 0) {
            return;
        }

        GoodsPair aux = null;

        if (goodsPairs.size() > 0 && goodsPairs.get(goodsPairs.size() - 1).rightGoods == null) {
            aux = goodsPairs.get(goodsPairs.size() - 1);
            aux.rightGoods = (CommonSearchModuleSingleGoodsInfo) goods.get(0);
            goods.remove(0);
        }

        // Example: pairs end with {A,null} and goods holds B, C, D. B joins A, then C is added at
        // i = 0 and D at i = 1 completes {C,D}. If B was the only item, the loop does not run.
        for (int i = 0; i < goods.size(); i++) {
            if (i % 2 == 0) {
                aux = new GoodsPair();
                aux.leftGoods = (CommonSearchModuleSingleGoodsInfo) goods.get(i);
            } else {
                aux.rightGoods = (CommonSearchModuleSingleGoodsInfo) goods.get(i);
                goodsPairs.add(aux);
            }

            // An odd count leaves a pair with only a left goods; it is added now and completed by
            // the next append.
            if (i == goods.size() - 1) {
                if (goods.size() % 2 == 1) {
                    goodsPairs.add(aux);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(SaleBrandListAdapter.SaleBrandListHolder holder, int position) {
        if (goodsPairs == null || position < 0 || position > goodsPairs.size()) {
            return;
        }
        holder.bind(goodsPairs.get(position), position, listener);
    }

    @Override
    public SaleBrandListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchInnerBrandGoodsViewTowEachLine searchInnerBrandGoodsViewTwo = new SearchInnerBrandGoodsViewTowEachLine(context);
        searchInnerBrandGoodsViewTwo.setGoodsType(1);
        SaleBrandListHolder holder = new SaleBrandListHolder(searchInnerBrandGoodsViewTwo);
        return holder;
    }

    /**
     * 设置点击事件
     */
    public void setOnItemActionListener(OnPositionActionListener onPositionActionListener) {
        // A null listener becomes EMPTY, so the click callbacks never call a null reference.
        this.listener = onPositionActionListener == null ? OnPositionActionListener.EMPTY : onPositionActionListener;
    }

    public static class SaleBrandListHolder extends RecyclerView.ViewHolder {

        static {
            ReportUtil.addClassCallTime(-1651202246);
        }

        public SaleBrandListHolder(View itemView) {
            super(itemView);
        }

        /**
         * goodsRow must be non-null, while its rightGoods may be null. The clicked goods id is
         * ignored: the listener gets the pair's position, with canBuy false for a goods click and
         * true for a buy click.
         */
        public void bind(final GoodsPair goodsRow, final int position, final OnPositionActionListener listener) {
            ((SearchInnerBrandGoodsViewTowEachLine) itemView).setGoodsType(1);
            ((SearchInnerBrandGoodsViewTowEachLine) itemView).setData(goodsRow.leftGoods, goodsRow.rightGoods);
            ((SearchInnerBrandGoodsViewTowEachLine) itemView).setClickListener(new SearchInnerBrandGoodsViewTowEachLine.OnGoodsClickListener() {

                @Override
                public void onGoodsClick(long goodId) {
                    listener.onPositionAction(position, false);
                }

                @Override
                public void onBuyClick(long goodId) {
                    listener.onPositionAction(position, true);
                }
            });
        }
    }

    /**
     * 点击位置携带
     *
     */
    public interface OnPositionActionListener {

        /**
         * No-op listener used as the default, so a caller need not register one.
         */
        OnPositionActionListener EMPTY = new OnPositionActionListener() {
            @Override
            public void onPositionAction(int position, boolean canBuy) {

            }
        };

        void onPositionAction(int position, boolean canBuy);
    }
}
