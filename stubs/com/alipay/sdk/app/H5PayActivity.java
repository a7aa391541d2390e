// Stand-in for the Alipay payment SDK (com.alipay.sdk). There is no Alipay app or payment server:
// every payment answers unpaid (resultStatus 6001, cancelled by the user) unless a test sets
// another answer for itself with setTestResult.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

/** Alipay's web cashier page; with no payment service it closes at once, unpaid. */
public class H5PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
