/*
 * Receives a refetched goods item and writes it into the feed list at the index captured when the
 * fetch started. A failure leaves the old item in place.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.model.goods.SpringGoods;

class GoodsUpdateCallback implements BaseApi.ResultCallback<SpringGoods> {
    final HomeFeedService owner;
    final int index;

    GoodsUpdateCallback(HomeFeedService owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onSuccess(SpringGoods goods) {
        owner.items.set(index, goods);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
    }
}
