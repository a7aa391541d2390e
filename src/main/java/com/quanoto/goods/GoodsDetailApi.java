/*
 * Wraps the goods page's network calls in two shapes. Callback methods forward a result or a
 * failure to an optional caller callback. Observable methods either return the network manager's
 * own stream or build one with Observable.create, which turns a callback into a single
 * emit-then-complete. Built streams start their request anew on each subscription and check
 * disposal before emitting. They turn any failure into an Exception whose message reads
 * code:<code>;msg:<msg>, and only section moves the request onto the io scheduler.
 */
package com.quanoto.goods;

import android.content.Context;

import com.quanoto.goodsdetail.model.AddCartRecommendModel;
import com.quanoto.goodsdetail.model.GoodsBrand;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailAsk;
import com.quanoto.goodsdetail.model.GoodsDetailBuyListModel;
import com.quanoto.goodsdetail.model.GoodsDetailComment;
import com.quanoto.goodsdetail.model.GoodsDetailSeedingRec;
import com.quanoto.goodsdetail.model.RecommendSingleGoods;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.NetRequests;
import com.quanoto.modules.net.NetResult;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.packages.model.ComboListModel;
import com.quanoto.sku.datamodel.SkuDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import goodsdetail.GoodsDetailNetManager;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The requests of the 4.17 goods page: the detail itself, its side sections (comments, questions,
 * seeding, buyer lists, combos, brand, shop goods) and the add-to-cart recommendation. Requests
 * the detail network manager has are handed on to it; the others go to the gateway. Section
 * observables emit the body once, or an error when the request fails or the body is empty.
 */
public class GoodsDetailApi {

    /** The detail of a goods, as the page opened it (open-card type, carried sku). */
    public static void requestGoodsDetail(Context context, String carrySkuId, String goodsId, int expectedOpenCardType,
                                          SkuDataModel skuDataModel, final RequestCallbacks.RequestCallback2<Object> callback) {
        // Only goodsId, carrySkuId and expectedOpenCardType vary per call, and every other
        // argument is a fixed value. A null callback is allowed; both outcomes are then dropped.
        GoodsDetailNetManager.requestGoodsDetail(context, goodsId, 1, carrySkuId, null, null, null, 0, null, null,
                expectedOpenCardType, false, null, null, null, false, new CallbackHolder.Callback2<GoodsDetail>() {
                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(GoodsDetail goodsDetail) {
                        if (callback != null) {
                            // The GoodsDetail goes out typed as Object, so the caller casts it
                            // back.
                            callback.onSuccess(goodsDetail);
                        }
                    }
                });
    }

    /**
     * Returned as the manager builds it; no scheduler is set here, unlike section.
     */
    public static Observable<GoodsDetailComment> getComment(long goodsId) {
        return GoodsDetailNetManager.loadGoodsComment(goodsId, 2);
    }

    public static Observable<GoodsBrand> getBrand(long brandId, String goodsId) {
        return GoodsDetailNetManager.loadGoodsBrand(null, brandId, goodsId);
    }

    public static Observable<List<RecommendSingleGoods>> getPopShopGoods(String goodsId, long shopId) {
        return GoodsDetailNetManager.loadShopRecommend(null, goodsId, shopId);
    }

    public static Observable<ComboListModel> getComboList(final String goodsId) {
        // The request is sent each time the stream is subscribed, on the subscribing thread, since
        // no subscribeOn is added.
        return Observable.create(emitter -> GoodsDetailNetManager.requestComboList(goodsId, new RequestCallbacks.RequestCallback2<ComboListModel>() {
            @Override
            public void onSuccess(ComboListModel result) {
                // A result that arrives after the subscriber disposed is dropped; otherwise the
                // stream emits once and completes.
                if (!emitter.isDisposed()) {
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (!emitter.isDisposed()) {
                    // The failure becomes an Exception such as code:404;msg:not found, so the code
                    // survives only inside the message text.
                    emitter.onError(new Exception("code:" + code + ";msg:" + msg));
                }
            }
        }));
    }

    public static Observable<GoodsDetailAsk> getAsk(long goodsId) {
        // Each of these three goes through section with its own gateway path and the body class to
        // parse.
        return section("/gw/comment/qa/goodsdetail?version=1.0", goodsId, GoodsDetailAsk.class);
    }

    public static Observable<GoodsDetailSeedingRec> getSeedingRec(long goodsId) {
        return section("/gw/goods/goodsId/seeding", goodsId, GoodsDetailSeedingRec.class);
    }

    public static Observable<GoodsDetailBuyListModel> getBuyList(long goodsId) {
        return section("/gw/goods/goodsId/buyList", goodsId, GoodsDetailBuyListModel.class);
    }

    /** The goods to recommend after the given sku went into the cart. */
    public static void getAddCartRecommend(long goodsId, String skuId, final RequestCallbacks.RequestCallback2<AddCartRecommendModel> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        params.put("skuId", skuId);
        // Both ids go as parameters. A success with no result passes null to the callback instead
        // of failing, unlike section.
        NetRequests.getWithParams("/gw/goods/goodsId/addCart/recommend", params, AddCartRecommendModel.class,
                new QuanotoRequestEngine.ResponseCallback<NetResult<AddCartRecommendModel>>() {
                    @Override
                    public void onSuccess(NetResult<AddCartRecommendModel> result) {
                        if (callback != null) {
                            callback.onSuccess(result != null ? result.getBody() : null);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, Object extra) {
                        if (callback != null) {
                            // The extra object of the error is dropped.
                            callback.onFail(code, msg);
                        }
                    }
                });
    }

    private static <T> Observable<T> section(final String path, final long goodsId, final Class<T> clazz) {
        // The lambda runs per subscription, so each subscriber sends its own request, and
        // subscribeOn below sends it from the io scheduler.
        return Observable.<T>create(emitter -> {
            Map<String, Object> params = new HashMap<>();
            params.put("goodsId", goodsId);
            NetRequests.getWithParams(path, params, clazz, new QuanotoRequestEngine.ResponseCallback<NetResult<T>>() {
                @Override
                public void onSuccess(NetResult<T> result) {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    // A success without a body is turned into a failure here, so subscribers see
                    // either one value or an error.
                    if (result != null && result.getBody() != null) {
                        emitter.onNext(result.getBody());
                        emitter.onComplete();
                    } else {
                        // Reuses this callback's onError with code -1; with a null result the
                        // message is empty, giving code:-1;msg:.
                        onError(-1, result != null ? result.getMsg() : "", null);
                    }
                }

                @Override
                public void onError(int code, String msg, Object extra) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception("code:" + code + ";msg:" + msg));
                    }
                }
            });
        }).subscribeOn(Schedulers.io());
    }
}
