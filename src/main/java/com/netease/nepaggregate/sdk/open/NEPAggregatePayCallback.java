package com.netease.nepaggregate.sdk.open;

import android.support.annotation.Keep;

/**
 * 接口回调类
 */
@Keep
public interface NEPAggregatePayCallback {
    /**
     * 聚合支付结果返回
     *
     * @param result 支付结果
     */
    void onResult(NEPAggregatePayResult result);
}
