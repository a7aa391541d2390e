// Stand-in for the UnionPay payment SDK's entry (com.unionpay.UPPayAssistEx; the SDK and its payment
// plugin are not served). There is no UnionPay plugin or payment server: a payment request is
// refused with an exception, so the caller reports the payment as failed; nothing is ever paid.
package com.unionpay;

import android.content.Context;

public final class UPPayAssistEx {
    private UPPayAssistEx() {
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        throw new IllegalStateException("UnionPay payment plugin not available");
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String orderInfo, String mode,
                                 String seType) {
        throw new IllegalStateException("UnionPay payment plugin not available");
    }
}
