package com.quanoto.base.service;

import com.quanoto.modules.brick.component.callback.RequestCallback;

import account.BaseView;

/**
 * The goods collection of the signed-in user, as the goods pages use it: a viewed goods goes into
 * the footprints, and the collect button sets a goods collected (1) or not (0).
 */
public interface CollectService extends BaseView {
    void addFootprint(String goodsId);

    void updateCollectStatus(long goodsId, int status, RequestCallback<Object> callback);
}
