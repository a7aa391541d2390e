// Stand-in for the NetEase aggregate-pay SDK's UnionPay step interface
// (com.netease.nepaggregate.sdk.unionpay): UnionPayActivity starts the payment through it and hands
// it the UnionPay result.
package com.netease.nepaggregate.sdk.unionpay;

import android.content.Context;
import android.content.Intent;

public interface UnionPayHandler {
    void start(Context context);

    void handleResult(Intent intent);
}
