package com.quanoto.spring.ui.goodsdetail;

import android.app.Activity;

import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.spring.service.BaseApi;
import com.quanoto.spring.service.CartManager;
import com.quanoto.spring.ui.login.UserInfoStore;

/** The goods pages' cart and spec helpers. */
public final class SkuHelper {

    private SkuHelper() {
    }

    /**
     * Puts a goods of one spec (its sku) into the cart, amount at least one; signed out, the cart
     * is kept on the device. The callback hears whether the cart took it.
     */
    public static void show(Activity activity, long goodsId, String skuId, int amount,
            final SkuCallback callback) {
        CartGoodsItem item = new CartGoodsItem();
        item.setGoodsId(String.valueOf(goodsId));
        item.setGoodsSkuId(skuId);
        item.setGoodsBuyAmount(Math.max(1, amount));
        item.setGoodsInnerSource("H5");
        boolean signedIn = UserInfoStore.isLoggedIn(activity);
        new CartManager().addToCart(activity, item, new BaseApi.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
        if (!signedIn && callback != null) {
            callback.onResult(true);
        }
    }
}
