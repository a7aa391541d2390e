package com.quanoto.modules.goodsdetail.manager;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.brick.component.RequestCallbacks;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One answer of the multi-piece preload: a loaded piece goes into the map by its goods id; when
 * the last request has answered (the count is back to the current piece's 1), the map goes to the
 * page's callback.
 */
public class VirtualGoodsDetailCallback implements RequestCallbacks.RequestCallback2<GoodsDetail> {
    private final Map<String, GoodsDetail> mDetailMap;
    private final AtomicInteger mPendingCount;
    private final int mSize;
    private final RequestCallbacks.RequestCallback2<Map<String, GoodsDetail>> mCallback;

    public VirtualGoodsDetailCallback(Map<String, GoodsDetail> detailMap, AtomicInteger pendingCount, int size,
                                      RequestCallbacks.RequestCallback2<Map<String, GoodsDetail>> callback) {
        mDetailMap = detailMap;
        mPendingCount = pendingCount;
        mSize = size;
        mCallback = callback;
    }

    @Override
    public void onSuccess(GoodsDetail detail) {
        if (detail != null) {
            synchronized (mDetailMap) {
                mDetailMap.put(String.valueOf(detail.getGoodsId()), detail);
            }
        }
        answered();
    }

    @Override
    public void onError(int code, String msg) {
        answered();
    }

    private void answered() {
        if (mPendingCount.decrementAndGet() <= 1 || mDetailMap.size() >= mSize) {
            if (mCallback != null) {
                mCallback.onSuccess(mDetailMap);
            }
        }
    }
}
