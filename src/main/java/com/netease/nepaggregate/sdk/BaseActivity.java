/*
 * Activity base class that registers itself with the shared pay context when created and
 * unregisters when destroyed, so a finished payment can close any of these screens still open.
 */
package com.netease.nepaggregate.sdk;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 注册到支付上下文中，支付结束时统一关闭
 */
public class BaseActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NEPAggregatePayContext.getInstance().addCloseable(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NEPAggregatePayContext.getInstance().removeCloseable(this);
    }
}
