/*
 * A horizontal strip of at most eight recommended goods shown on a goods detail page, each
 * rendered as a square SingleGoodsView. setData trims the list, installs a fresh horizontal layout
 * manager, adapter and scroll listener, and then reports success or failure through
 * DataCompletedListener. Call setDataCompletedListener and setGoodsDetailDotBuilder before
 * setData, because setData calls the listener without a null check and hands the dot builder to
 * the scroll listener. The same dot builder receives the click attributes that the adapter writes.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.TrackUtil;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.goods.goodsview.BaseSingleGoodsView;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.goodsdetail.decoration.SpaceItemDecoration;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.quanoto.modules.statistics.track.TrackItem;

import java.util.List;

public class RecommendGoodsView extends RecyclerView {
    protected GoodsDetailDotBuilder mGoodsDetailDotBuilder;
    protected String mGoodsId;
    private DataCompletedListener mDataCompletedListener;
    private SpaceItemDecoration mSpaceItemDecoration;
    protected GoodsScrollListener mRecycleScrollListener;

    public RecommendGoodsView(Context context) {
        this(context, null);
    }

    public RecommendGoodsView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RecommendGoodsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setDataCompletedListener(DataCompletedListener listener) {
        mDataCompletedListener = listener;
    }

    private void initView(){
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
        setPadding(0, DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(20));
    }

    /**
     * data must be non-null because its size is read first; a list of 12 shows items 0 to 7
     * through a subList view that is backed by data.
     */
    public void setData(long goodsId, List<ListSingleGoods> data) {
        mGoodsId = goodsId + "";
        //最多展示 8 个商品
        List<ListSingleGoods> displayList = data.size() > 8 ? data.subList(0, 8) : data;
        // An empty list reports RIGHT_FAIL and returns before any layout manager, adapter or
        // listener is installed, so earlier content stays in place.
        if(CollectionUtils.isEmpty(displayList)){
            mDataCompletedListener.setDataCompleted(GoodsDetailDoubleTabView.RIGHT_FAIL);
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);
        setAdapter(new GoodsAdapter(displayList));

        // The decoration is added only on the first successful call, so repeated setData calls do
        // not stack extra spacing.
        if (mSpaceItemDecoration == null) {
            mSpaceItemDecoration = new SpaceItemDecoration(10, 15);
            addItemDecoration(mSpaceItemDecoration);
        }
        setVisibility(VISIBLE);
        // A new scroll listener is built on each call from the current layout manager, list and
        // dot builder, so a builder set later is not picked up until the next setData.
        mRecycleScrollListener =new GoodsScrollListener(linearLayoutManager, mGoodsDetailDotBuilder, displayList, mGoodsId, "商品组合", "搭配", "productPage");
        setOnScrollListener(mRecycleScrollListener);
        mDataCompletedListener.setDataCompleted(GoodsDetailDoubleTabView.RIGHT_SUCCESS);
    }

    /**
     * 统计信息
     */
    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder builder){
        mGoodsDetailDotBuilder = builder;
    }

    public GoodsScrollListener getmRecycleScrollListener(){
        return mRecycleScrollListener;
    }

    public class GoodsAdapter extends Adapter {
        private List<ListSingleGoods> mSpringGoodses;

        /**
         * Every item is bound at 100dp in both width and height.
         */
        private int itemSize = DensityUtils.dpToPx(100);

        public GoodsAdapter(List<ListSingleGoods> goodsList) {
            mSpringGoodses = goodsList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SingleGoodsView goodsView = new SingleGoodsView(getContext(),itemSize);
            return new GoodsViewHolder(goodsView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
            // Type and tag flags are reapplied on every bind because recycled views may carry
            // state from an earlier item.
            goodsHolder.goodsView.setType(3);
            goodsHolder.goodsView.setUpLeftHasTag(true);
            final ListSingleGoods singleGoods = mSpringGoodses.get(position);
            goodsHolder.goodsView.setData(singleGoods, new BaseSingleGoodsView.SingleGoodsClickCallback() {
                @Override
                public void singleGoodsOnClickCallBack(long goodsId, int clickedPosition) {
                    clickStatistics(singleGoods, position);
                }
            }, itemSize, itemSize);

        }


        @Override
        public int getItemCount() {
            return mSpringGoodses.size();
        }


        private class GoodsViewHolder extends ViewHolder {

            public SingleGoodsView goodsView;

            public GoodsViewHolder(View itemView) {
                super(itemView);
                goodsView = (SingleGoodsView) itemView;
            }
        }

        /**
         * Click positions are reported 1-based, so position 0 is sent as "1". The shared common
         * attributes are copied into jumpAttributeMap first, and the keys written after them
         * override any that clash. nextUrl is the builder's base URL followed by the goods id and
         * ".html". The same position and id also go to StatisticsTracker.
         */
        private void clickStatistics(ListSingleGoods singleGoods,int position) {
            int truePosition = position + 1;
            mGoodsDetailDotBuilder.jumpAttributeMap.putAll(mGoodsDetailDotBuilder.goodsdetailCommAttributeMap);
            mGoodsDetailDotBuilder.jumpAttributeMap.put("nextId",singleGoods.getGoodsId() + "");
            mGoodsDetailDotBuilder.jumpAttributeMap.put("nextType","productPage");
            mGoodsDetailDotBuilder.jumpAttributeMap.put("trackid", singleGoods.getRecReason());
            mGoodsDetailDotBuilder.jumpAttributeMap.put("nextUrl", mGoodsDetailDotBuilder.GOODS_DETAIL_URL + singleGoods.getGoodsId() + ".html");
            mGoodsDetailDotBuilder.jumpAttributeMap.put("zone","推荐组合");
            mGoodsDetailDotBuilder.jumpAttributeMap.put("Structure","搭配");
            mGoodsDetailDotBuilder.jumpAttributeMap.put("position", truePosition + "");
            com.quanoto.modules.statistics.StatisticsTracker.track("商品详情页", new TrackItem("小助手推荐", "product", truePosition + "",
                            singleGoods.getGoodsId() + "", singleGoods.getRecReason(), TrackUtil.getTrackValue(), 0L, null));
        }

    }

    public interface DataCompletedListener{
        void setDataCompleted(int type);
    }

}
