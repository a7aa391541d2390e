/*
 * Receives the result of a goods request for BrandGoodsDetailActivity. A failure switches the
 * activity's loading view to its no-network state, and a success hides the loading view and passes
 * the goods to showGoods.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.view.View;

import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.service.BaseApi;

class BrandGoodsCallback implements BaseApi.ResultCallback<SpringGoods> {
    final BrandGoodsDetailActivity activity;

    BrandGoodsCallback(BrandGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String message) {
        activity.loadingView.showNoNetwork();
    }

    @Override
    public void onSuccess(SpringGoods goods) {
        activity.loadingView.setVisibility(View.GONE);
        activity.showGoods(goods);
    }
}
