/*
 * Passes recommended goods to BrandGoodsDetailActivity.onRecommendLoaded on success. A failure is
 * ignored, so the activity gets no call and keeps what it showed before.
 */
package com.quanoto.spring.ui.goodsdetail;

import com.quanoto.spring.model.goods.RecommendGoods;
import com.quanoto.spring.service.BaseApi;

class RecommendGoodsCallback implements BaseApi.ResultCallback<RecommendGoods> {
    final BrandGoodsDetailActivity activity;

    RecommendGoodsCallback(BrandGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String message) {
    }

    @Override
    public void onSuccess(RecommendGoods recommendGoods) {
        activity.onRecommendLoaded(recommendGoods);
    }
}
