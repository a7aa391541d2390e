/*
 * Shows up to five rank goods in one flow layout and tells a DataCompletedListener whether the
 * left tab has content. initData stores the ids, reports LEFT_FAIL for a null, empty or
 * under-three list, otherwise trims the list, reports LEFT_SUCCESS, puts each of the first three
 * items' rank image into its up-left image slot, and hands the list to the inherited setData.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.goodsdetail.model.RankGoodsListItem;

import java.util.List;

/**
 * 榜单商品 ViewB
 */
public class RankGoodsBView extends GoodsDetailFlowLayout {
    public static final int GOODS_WIDTH = DensityUtils.getScreenWidth() / 3 - DensityUtils.dpToPx(20);
    private RecommendGoodsView.DataCompletedListener mDataCompletedListener;
    private String mGoodsId;

    public RankGoodsBView(Context context) {
        super(context);
    }

    public RankGoodsBView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankGoodsBView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Changes the item objects themselves, so the caller's list sees the new image URLs too; a
     * list of one or two items only has those items changed.
     */
    private void setTransform(List<RankGoodsListItem> goods) {
        for (int i = 0; i < (goods.size() > 3 ? 3 : goods.size()); i++) {
            goods.get(i).setSingleUpleftImgUrl(goods.get(i).getRankImageUrl());
        }
    }

    /**
     * setDataCompletedListener must be called first, because every path calls the listener.
     * Example: seven goods become the first five, and items 0 to 2 get their rank image.
     */
    public void initData(long id, List<? extends ListSingleGoods> rankGoods, final int viewId, String requestId) {
        mGoodsId = String.valueOf(id);
        this.mType = viewId;
        this.mUrl = requestId;
        if (CollectionUtils.isEmpty(rankGoods)) {
            mDataCompletedListener.setDataCompleted(GoodsDetailDoubleTabView.LEFT_FAIL);
            return;
        }
        if (rankGoods.size() < 3) {
            mDataCompletedListener.setDataCompleted(GoodsDetailDoubleTabView.LEFT_FAIL);
            return;
        }
        // subList is a view over the caller's list, not a copy.
        mGoods = rankGoods.size() > 5 ? rankGoods.subList(0, 5) : rankGoods;
        mDataCompletedListener.setDataCompleted(GoodsDetailDoubleTabView.LEFT_SUCCESS);
        setTransform((List<RankGoodsListItem>) mGoods);
        setData(mGoods, viewId, requestId);
        setPadding(DensityUtils.dpToPx(17), 0, DensityUtils.dpToPx(15), DensityUtils.dpToPx(5));
    }

    public void setDataCompletedListener(RecommendGoodsView.DataCompletedListener dataCompletedListener) {
        this.mDataCompletedListener = dataCompletedListener;
    }
}
