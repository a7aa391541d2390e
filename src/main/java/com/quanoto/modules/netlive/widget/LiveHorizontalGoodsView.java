/*
 * Shows a horizontal strip of live-stream goods and coupon cells, capped at eight entries. addData
 * trims each incoming page so the adapter never holds more than eight items. GoodsAdapter builds
 * an EightGoodsView or LiveCouponView holder by view type and binds it only when the item has the
 * matching model type. Binding rewrites several fields of each goods model before display, and
 * clicks go to the listener inherited from the base adapter.
 */
package com.quanoto.modules.netlive.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsView;
import com.quanoto.modules.brick.goods.goodsview.LiveCouponView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.main.model.spring.SpringItem;
import com.quanoto.modules.main.widget.HorizontalListView;
import com.quanoto.modules.netlive.model.feed.CouponItemView;

import java.util.List;

public class LiveHorizontalGoodsView<T extends SpringItem> extends HorizontalListView<T> {

    public LiveHorizontalGoodsView(Context context) {
        super(context);
    }

    public LiveHorizontalGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveHorizontalGoodsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected HorizontalListAdapter getAdapter(Context context) {
        return new GoodsAdapter(context);
    }

    /**
     * Appends a page while keeping the adapter at eight items or fewer; a null or empty list, or
     * an adapter already holding eight, adds nothing. Example: with 5 held and 6 offered, 5 + 6 is
     * not below 8, so length = 3 and items 0 to 2 are appended with item 2 marked. With 5 held and
     * 3 offered the same branch runs, because 8 is not below 8.
     */
    public void addData(List<T> list) {
        if (!CollectionUtils.isEmpty(list)) {
            int count = mAdapter.getDataSize();
            if (count < 8) {
                if (list.size() + count < 8) {
                    mAdapter.appendData(list);
                } else {
                    int length = 8 - count;
                    // Sets quanoto type 37 on the last item that fits. This changes the caller's
                    // object, not a copy.
                    T temp = list.get(length - 1);
                    temp.setQuanotoType(37);
                    // Only the first length entries are passed on; the rest of the page is
                    // dropped.
                    mAdapter.appendData(list.subList(0, length));
                }
            }
        }
    }

    public void showLoadingView() {
        showLoadMoreView();
    }

    public void hideLoadingView() {
        hideLoadMoreView();
    }

    /**
     * Holder for view type 0. itemView must be the EightGoodsView created in createDataViewHolder,
     * and the width is kept so clicks can report it.
     */
    static final class GoodsViewHolder extends RecyclerView.ViewHolder {
        EightGoodsView goodsView;
        int mItemWidth;

        GoodsViewHolder(View itemView, int itemWidth) {
            super(itemView);
            goodsView = (EightGoodsView) itemView;
            mItemWidth = itemWidth;
        }
    }

    static final class CouponViewHolder extends RecyclerView.ViewHolder {
        LiveCouponView couponView;
        int mItemWidth;

        CouponViewHolder(View itemView, int itemWidth) {
            super(itemView);
            couponView = (LiveCouponView) itemView;
            mItemWidth = itemWidth;
        }
    }

    static final class GoodsAdapter<T extends SpringItem> extends HorizontalListAdapter<T> {

        GoodsAdapter(Context context) {
            super(context);
        }

        /**
         * Picks the cell by view type: 0 gives a goods cell, 36 gives a coupon cell built with the
         * adapter width, and any other type falls through to the base adapter.
         */
        @Override
        public final RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new GoodsViewHolder(new EightGoodsView(mContext), mWidth);
                case 36:
                    return new CouponViewHolder(new LiveCouponView(mContext, mWidth), mWidth);
                default:
                    return super.createDataViewHolder(parent, viewType);
            }
        }

        @Override
        public final void bindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final T t = getItem(position);
            if (holder instanceof CouponViewHolder) {
                if (t instanceof CouponItemView) {
                    final CouponViewHolder couponHolder = (CouponViewHolder) holder;
                    final CouponItemView couponItemView = (CouponItemView) t;
                    final OnItemClickListener listener = clickListener;
                    couponHolder.couponView.setData(couponItemView, couponHolder.mItemWidth, couponHolder.mItemWidth);
                    couponHolder.couponView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Coupon clicks always report position 0 rather than the adapter
                                // position.
                                listener.onItemClick(couponHolder.couponView, couponItemView, 0, false, couponHolder.mItemWidth);
                            }
                        }
                    });
                }
            } else if (holder instanceof GoodsViewHolder) {
                if (t instanceof ListSingleGoods) {
                    final GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
                    final ListSingleGoods goods = (ListSingleGoods) t;
                    final OnItemClickListener listener = clickListener;
                    // These setters change the shared model in place before it is shown, so the
                    // title, label, notice price and attributes stay cleared for any other holder
                    // of the same object.
                    goods.setSelf(0);
                    goods.setGoodsNumLabel("");
                    goods.setTitle("");
                    goods.setForeNoticePriceInfo(null);
                    goods.setPropertyShowType(1);
                    goods.setAttributeList(null);
                    // Set on each bind before setData, so a recycled view shows the corner tag and
                    // hides the title.
                    goodsHolder.goodsView.getConfig().showUpLeftTag = true;
                    goodsHolder.goodsView.getConfig().showTitle = false;
                    goodsHolder.goodsView.setData(goods);
                    goodsHolder.goodsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // position is the final parameter captured at bind time, so the
                                // reported index is the one the cell had when it was last bound.
                                listener.onItemClick(goodsHolder.goodsView, goods, position, false, goodsHolder.mItemWidth);
                            }
                        }
                    });
                }
            }
            super.bindDataViewHolder(holder, position);
        }
    }
}
