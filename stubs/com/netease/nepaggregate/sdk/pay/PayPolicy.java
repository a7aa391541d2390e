// Stand-in for the NetEase aggregate-pay SDK's payment channel interface
// (com.netease.nepaggregate.sdk.pay.PayPolicy), which NEPAggregatePay loads by class name for each
// channel and which UPPayPolicy implements.
package com.netease.nepaggregate.sdk.pay;

import android.app.Activity;

import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;

public interface PayPolicy {
    void startPay(Activity activity, String payData, NEPAggregatePayCallback callback);
}
