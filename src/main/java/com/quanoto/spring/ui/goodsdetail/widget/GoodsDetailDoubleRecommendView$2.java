/*
 * Result callback for the similar-goods recommend request of GoodsDetailDoubleRecommendView. An
 * empty result or a failure adds SIMILAR_TAB_STEP to dataStage and refreshes the tabs. A non-empty
 * result stores its title, binds recommendListView and reports the list to the fragment's
 * RecommendCallback, with a flag telling whether it arrived quickly.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.app.Activity;
import android.view.View;

import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.goods.RecommendGoods;
import com.quanoto.spring.ui.goodsdetail.fragment.GoodsDetailFragment;

public final class GoodsDetailDoubleRecommendView$2 implements ResponseCallbacks.ResultCallback {

    final GoodsDetailDoubleRecommendView val$view;
    /**
     * Both are required: startTime goes to the list binding, and the callback is always invoked on
     * a non-empty success.
     */
    final long val$startTime;
    final GoodsDetailFragment.RecommendCallback val$callback;

    public GoodsDetailDoubleRecommendView$2(
            GoodsDetailDoubleRecommendView doublerecommendview, long l,
            GoodsDetailFragment.RecommendCallback reccallback) {
        val$view = doublerecommendview;
        val$startTime = l;
        val$callback = reccallback;
    }

    @Override
    public final void onFailure(final int errorCode, final String errorMsg) {
        if (!ActivityUtils.isActivityValid((Activity)val$view.getContext())) {
            return;
        } else {
            // Marks the recommend source as finished without data, so refreshTabs can settle on a
            // ranking-only or empty stage.
            val$view.dataStage += GoodsDetailDoubleTabView.SIMILAR_TAB_STEP;
            val$view.refreshTabs();
            return;
        }
    }

    @Override
    public final void onSuccess(final Object obj) {
        final RecommendGoods recGoodsRst = (RecommendGoods)obj;
        if (ActivityUtils.isActivityValid((Activity)val$view.getContext())) {
            if (recGoodsRst == null || CollectionUtils.isEmpty(recGoodsRst.getList())) {
                val$view.dataStage += GoodsDetailDoubleTabView.SIMILAR_TAB_STEP;
                val$view.refreshTabs();
                return;
            } else {
                val$view.recommendTitle = recGoodsRst.getTitle();
                val$view.recommendListView.setVisibility(View.VISIBLE);
                val$view.recommendListView.bindData(val$startTime, recGoodsRst.getList());
                final boolean flag;
                // Compares against the view's own startTime, not val$startTime. A start of 10000
                // ms and a current time of 11500 ms give 1500 ms, which is within 2000 ms, so the
                // flag is true.
                if (System.currentTimeMillis() - val$view.startTime <= 2000L) {
                    flag = true;
                } else {
                    flag = false;
                }
                // Reached only for a non-empty list and a valid activity.
                val$callback.onShown(recGoodsRst.getList(), flag);
            }
            return;
        }
    }
}
