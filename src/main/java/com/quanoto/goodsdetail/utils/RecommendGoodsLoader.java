package com.quanoto.goodsdetail.utils;

import android.app.Activity;

import goodsdetail.GoodsDetailNetManager;
import app.util2.ListUtils;

import bw.a_2;

import com.quanoto.goodsdetail.model.RecommendGoods;
import com.quanoto.modules.brick.component.CallbackHolder;

import rv.n_2;
import rv.o_2;

/**
 * Holds the last recommendation result that had a non-empty list.
 */
public class RecommendGoodsLoader {

    public RecommendGoods recommendGoods;

    public n_2<RecommendGoods> fetchRecommendGoods(final Activity activity, final long goodsId) {
        return n_2.g(emitter -> requestRecommendGoods(activity, goodsId, emitter)).T(a_2.c());
    }


    /**
     * Nothing is emitted when e is null or disposed.
     */
    public final void emitRecommendGoods(o_2<RecommendGoods> e) {
        if (e != null && !e.isDisposed()) {
            e.onNext(recommendGoods);
        }
    }

    /**
     * Success and failure both emit. An empty result or a failed request emits the value cached
     * earlier, which may be null.
     */
    private void requestRecommendGoods(Activity activity, long goodsId, final o_2 e) throws Exception {
        GoodsDetailNetManager.loadRecommendGoods(activity, goodsId, new CallbackHolder.Callback2<RecommendGoods>() {

            @Override
            public void onSuccess(RecommendGoods result) {
                if (result != null && !ListUtils.isEmptyCollection(result.list)) {
                    recommendGoods = result;
                }
                emitRecommendGoods(e);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                emitRecommendGoods(e);
            }
        });
    }
}
