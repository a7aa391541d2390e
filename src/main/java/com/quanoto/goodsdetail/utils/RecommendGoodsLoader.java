/*
 * Loads recommended goods for one goods id as an RxJava Observable subscribed on the io scheduler.
 * The network callback feeds the emitter through emitRecommendGoods. The last non-empty result is
 * cached in a public field on this loader, so a later empty or failed request re-emits that cached
 * value. When a value is emitted the stream does not complete; only the no-cache case completes.
 */
package com.quanoto.goodsdetail.utils;

import android.app.Activity;

import goodsdetail.GoodsDetailNetManager;
import app.util2.ListUtils;

import io.reactivex.schedulers.Schedulers;

import com.quanoto.goodsdetail.model.RecommendGoods;
import com.quanoto.modules.brick.component.CallbackHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RecommendGoodsLoader {

    /**
     * Holds the last result with a non-empty list. It is never cleared, and it is shared by all
     * fetches on this instance.
     */
    public RecommendGoods recommendGoods;

    public Observable<RecommendGoods> fetchRecommendGoods(final Activity activity, final long goodsId) {
        // The request starts anew for each subscriber, because create runs its lambda on every
        // subscription.
        return Observable.<RecommendGoods>create(emitter -> requestRecommendGoods(activity, goodsId, emitter)).subscribeOn(Schedulers.io());
    }


    /**
     * Does nothing when the emitter is null or the subscriber has already disposed. Otherwise it
     * emits the cached value, or completes when there is none.
     */
    public final void emitRecommendGoods(ObservableEmitter<RecommendGoods> e) {
        if (e != null && !e.isDisposed()) {
            if (recommendGoods != null) {
                e.onNext(recommendGoods);
            } else {
                e.onComplete();
            }
        }
    }

    /**
     * Success and failure both emit. An empty result or a failed request emits the value cached
     * earlier, or completes without a value when nothing is cached yet.
     */
    private void requestRecommendGoods(Activity activity, long goodsId, final ObservableEmitter e) throws Exception {
        GoodsDetailNetManager.loadRecommendGoods(activity, goodsId, new CallbackHolder.Callback2<RecommendGoods>() {

            @Override
            public void onSuccess(RecommendGoods result) {
                // A null result or an empty list keeps the previous cache instead of overwriting
                // it.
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
