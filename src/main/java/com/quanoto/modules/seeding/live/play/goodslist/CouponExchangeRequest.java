package com.quanoto.modules.seeding.live.play.goodslist;

import android.os.Handler;
import android.os.Looper;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.seeding.live.play.LiveEnterReporter;
import com.quanoto.modules.seeding.live.play.goodslist.model.GoodsPopupInputModel;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;

/**
 * The live room's coupon requests: a coupon of the goods pop-up taken (exchange) and a coupon or
 * red packet drawn with Kaola beans (exchangeCoupon). The tree gives no request path for either, so
 * each fails through its callback as soon as the main thread is free (as an answer comes, never
 * inside the call).
 * It also loads a preview room's goods list for the view it is bound to (bind, loadData), with
 * the goods rows stamped by prepareData.
 */
public class CouponExchangeRequest {

    /** The bound view: the list loaded (top: shown from the start of the list), a failure, the end of a load. */
    public interface Callback {
        void onSuccess(LivePurchaseInfoModel model, boolean top);

        void onError(int code, String message);

        void onComplete();
    }

    private GoodsPopupInputModel inputModel;
    private Callback callback;
    private long explainingGoodsId;

    static final int ERROR_NO_PATH = -1;
    static final String MESSAGE_NO_PATH = "领取失败，请稍后再试";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Takes coupon redeemCode in room roomId (schemeId and goodsId of a goods coupon, or null). */
    public void exchange(String redeemCode, long roomId, Long schemeId, Long goodsId, String securityId,
                         RequestCallbacks.RequestCallback2<String> callback) {
        failLater(callback);
    }

    /** Draws coupon redeemCode with beans for session startId; promoteType 1 a coupon, else a red packet. */
    public void exchangeCoupon(String redeemCode, long startId, int schemeId, int promoteType,
                               RequestCallbacks.RequestCallback2<String> callback) {
        failLater(callback);
    }

    /** Loads goods goodsId of room roomId for its card, when the room's goods list does not hold it. */
    public void requestGoodsItem(long roomId, long goodsId,
                                 final RequestCallbacks.RequestCallback2<LivePurchaseInfoModel.GoodsItem> callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onFail(ERROR_NO_PATH, null));
        }
    }

    private static void failLater(final RequestCallbacks.RequestCallback2<String> callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onFail(ERROR_NO_PATH, MESSAGE_NO_PATH));
        }
    }

    /** Binds the goods list of input (its room id and type) to callback; explaining goods explainingGoodsId. */
    public void bind(GoodsPopupInputModel input, Callback callback, long explainingGoodsId) {
        this.inputModel = input;
        this.callback = callback;
        this.explainingGoodsId = explainingGoodsId;
    }

    /** Loads the bound room's goods list; top: the answer is shown from the start of the list. */
    public void loadData(final boolean top) {
        final Callback target = callback;
        if (inputModel == null || target == null) {
            return;
        }
        LiveEnterReporter.getPurchaseInfo(inputModel.getId(), inputModel.getType(), false,
                new RequestCallbacks.RequestCallback2<LivePurchaseInfoModel>() {
                    @Override
                    public void onSuccess(LivePurchaseInfoModel model) {
                        if (model == null) {
                            onFail(ERROR_NO_PATH, null);
                            return;
                        }
                        prepareData(model, explainingGoodsId, 0);
                        target.onSuccess(model, top);
                        target.onComplete();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        target.onError(code, msg);
                        target.onComplete();
                    }
                });
    }

    /** Stamps the goods rows of model with the goods being explained and, when above 0, room roomId. */
    public static void prepareData(LivePurchaseInfoModel model, long explainingGoodsId, long roomId) {
        if (model == null || model.mTypeList == null) {
            return;
        }
        for (Object row : model.mTypeList) {
            if (row instanceof LivePurchaseInfoModel.GoodsItem) {
                LivePurchaseInfoModel.GoodsItem goods = (LivePurchaseInfoModel.GoodsItem) row;
                goods.explainingGoodsId = explainingGoodsId;
                if (roomId > 0) {
                    goods.roomId = roomId;
                }
            }
        }
    }
}
