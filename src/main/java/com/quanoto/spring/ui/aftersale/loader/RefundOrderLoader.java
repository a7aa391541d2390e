/*
 * Pages the refund state list with the request the class comment names, keeping its own page
 * counter and list. Each success converts the model's result into RefundOrderInfo, replaces or
 * extends refundOrders, and reports whether the answered page is below the total page count. A
 * failure only passes the message on.
 */
package com.quanoto.spring.ui.aftersale.loader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quanoto.aftersale.model.RefundOrderStatusModel;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.spring.model.refund.RefundOrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the user's refunds (the after-sale state list) with the built
 * {@link refund.RefundApi#getRefundOrderStatus}, the same paged request. Page 1 replaces
 * {@link #refundOrders}, later pages add to it; each answered page moves {@link #page} on.
 */
public class RefundOrderLoader {

    public interface LoaderCallback {
        void onLoadFinished(boolean hasMore);

        void onLoadError(String error);
    }

    /**
     * The next page to request; it is public, so a caller can set it back to 1 before load to
     * start over.
     */
    public int page = 1;

    /**
     * Null until the first successful load.
     */
    public List<RefundOrderInfo> refundOrders;

    private final LoaderCallback callback;

    public RefundOrderLoader(Context context, LoaderCallback callback) {
        this.callback = callback;
    }

    public void load() {
        final int requested = page;
        refund.RefundApi.getRefundOrderStatus(requested, new CallbackHolder.Callback2<RefundOrderStatusModel>() {
            @Override
            public void onSuccess(RefundOrderStatusModel model) {
                // The result is written out as JSON and parsed back to turn it into
                // RefundOrderInfo; a null model or null result gives an empty page.
                List<RefundOrderInfo> orders = model == null || model.getResult() == null ? new ArrayList<RefundOrderInfo>()
                        : JSON.parseArray(JSON.toJSONString(model.getResult()), RefundOrderInfo.class);
                // A fresh list for page 1 drops earlier pages; the null check also covers a later
                // page answered before any list exists.
                if (requested == 1 || refundOrders == null) {
                    refundOrders = new ArrayList<>();
                }
                refundOrders.addAll(orders);
                page = requested + 1;
                // A null model reports no more pages; page 1 of 4 gives true.
                callback.onLoadFinished(model != null && model.getPageNo() < model.getTotalPage());
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onLoadError(msg);
            }
        });
    }
}
