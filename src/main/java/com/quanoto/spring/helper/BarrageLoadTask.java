package com.quanoto.spring.helper;

/**
 * Loads the barrage notes of the goods-detail page through the page's GoodsApi; run on the task
 * executor, the answer goes to the page's callback.
 */
public class BarrageLoadTask implements Runnable {

    private final GoodsApi goodsApi;
    private final ResponseCallbacks.ResultCallback callback;

    public BarrageLoadTask(GoodsApi goodsApi, ResponseCallbacks.ResultCallback callback) {
        this.goodsApi = goodsApi;
        this.callback = callback;
    }

    @Override
    public void run() {
        goodsApi.getBarrageList(callback);
    }
}
