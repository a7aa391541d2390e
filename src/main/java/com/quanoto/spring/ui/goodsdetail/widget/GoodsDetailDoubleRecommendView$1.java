/*
 * Result callback for the ranking request of GoodsDetailDoubleRecommendView. A result with ranking
 * goods stores its title and binds it into rankListView. A failure or an empty result adds
 * BRAND_TAB_STEP to the view's dataStage and calls refreshTabs, so that the tab set is rebuilt
 * from whichever sources did return data.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.app.Activity;
import android.view.View;

import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.goods.RankGoods;

public final class GoodsDetailDoubleRecommendView$1 implements ResponseCallbacks.ResultCallback {

    /**
     * The recommend view being filled and the start time passed through to the list binding.
     */
    final GoodsDetailDoubleRecommendView val$view;
    final long val$startTime;


    public GoodsDetailDoubleRecommendView$1(
            GoodsDetailDoubleRecommendView doublerecommendview, long l) {
        val$view = doublerecommendview;
        val$startTime = l;
    }

    @Override
    public final void onFailure(final int errorCode, final String errorMsg) {
        if (!ActivityUtils.isActivityValid((Activity)val$view.getContext())) {
            return;
        } else {
            // Counts the ranking source as finished without data. refreshTabs acts only when
            // dataStage reaches one of its known values.
            val$view.dataStage = val$view.dataStage + GoodsDetailDoubleTabView.BRAND_TAB_STEP;
            val$view.refreshTabs();
            return;
        }
    }

    @Override
    public final void onSuccess(final Object obj) {
        final RankGoods rankGoods = (RankGoods)obj;
        // Nothing is touched after the hosting activity is no longer valid.
        if (ActivityUtils.isActivityValid((Activity)val$view.getContext())) {
            if (rankGoods == null || CollectionUtils.isEmpty(rankGoods.getResult())) {
                val$view.dataStage += GoodsDetailDoubleTabView.BRAND_TAB_STEP;
                val$view.refreshTabs();
                return;
            } else {
                // Stored for the tab adapter, which reads it as the page title.
                val$view.rankTitle = rankGoods.getTitle();
                val$view.rankListView.setVisibility(View.VISIBLE);
                // On success dataStage is not changed here, so the tabs are rebuilt only once the
                // view's own code or the other source's callback does so.
                val$view.rankListView.bindData(val$startTime, rankGoods);
                return;
            }
        }
    }
}
