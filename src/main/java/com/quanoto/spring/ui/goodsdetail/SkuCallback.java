package com.quanoto.spring.ui.goodsdetail;

/** Told whether the chosen goods went into the cart. */
public interface SkuCallback {

    void onResult(boolean addToCart);
}
