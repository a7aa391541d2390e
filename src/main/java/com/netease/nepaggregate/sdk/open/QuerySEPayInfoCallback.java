/*
 * Receives the UnionPay query results that NEPAggregatePay.queryAndroidPayInfo forwards, with
 * parameters in the order its proxy casts them.
 */
package com.netease.nepaggregate.sdk.open;

import android.os.Bundle;
import android.support.annotation.Keep;

/**
 * 回调接口
 */

@Keep
public interface QuerySEPayInfoCallback {
    void onResult(final String result, final String resultCode, final int ErrorCode, final Bundle retFromSE);

    void onError(final String resultCode, final String resultDescription, final String paymentProduct, final String from);
}
