package com.quanoto.goodsdetail.utils;

import android.util.Pair;

import com.quanoto.goodsdetail.model.RankGoods;
import com.quanoto.goodsdetail.model.RecommendGoods;
import com.quanoto.modules.brick.component.CallbackHolder;

import goodsdetail.GoodsDetailNetManager;
import io.reactivex.Observable;

/**
 * The recommendation section of the 4.17 goods page: a flag for the section and the rank and
 * recommended goods it shows. The goods page of this version asks for the recommended goods only
 * (rankFirst false), so the rank half stays empty and the flag is 0.
 */
public class RecommendRequest {

    public Observable<Pair<Integer, Pair<RankGoods, RecommendGoods>>> requestRecommend(final long goodsId, final boolean rankFirst) {
        return Observable.create(emitter -> GoodsDetailNetManager.loadRecommendGoods(null, goodsId,
                new CallbackHolder.Callback2<RecommendGoods>() {
                    @Override
                    public void onFail(int code, String msg) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Exception("code:" + code + ";msg:" + msg));
                        }
                    }

                    @Override
                    public void onSuccess(RecommendGoods recommendGoods) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(new Pair<Integer, Pair<RankGoods, RecommendGoods>>(0, new Pair<RankGoods, RecommendGoods>(null, recommendGoods)));
                            emitter.onComplete();
                        }
                    }
                }));
    }
}
