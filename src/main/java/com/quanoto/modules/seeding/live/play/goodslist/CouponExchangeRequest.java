package com.quanoto.modules.seeding.live.play.goodslist;

import android.os.Handler;
import android.os.Looper;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;

/**
 * The live room's coupon requests: a coupon of the goods pop-up taken (exchange) and a coupon or
 * red packet drawn with Kaola beans (exchangeCoupon). The tree gives no request path for either, so
 * each fails through its callback as soon as the main thread is free (as an answer comes, never
 * inside the call).
 */
public class CouponExchangeRequest {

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
}
