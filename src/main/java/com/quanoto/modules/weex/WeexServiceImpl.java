/*
 * Registers the app's Weex modules under the names its pages call them by, then sets up the
 * built-in bundles, at most once per instance. init is synchronized and checks inited first, so
 * concurrent or repeated callers do the work once. isInited reads the volatile flag without taking
 * the lock. The flag is set only after every registration and the bundle setup succeed. A
 * WXException therefore leaves it false, and a later init call repeats the whole sequence.
 */
package com.quanoto.modules.weex;

import android.content.Context;

import com.quanoto.modules.pay.PayBridger;
import com.quanoto.modules.pay.PaymentModal;
import com.quanoto.modules.wallet.WalletBridger;
import com.quanoto.modules.weex.module.CommunityBridger;
import com.quanoto.modules.weex.module.HTModal;
import com.quanoto.modules.weex.module.WXEventModule;
import com.quanoto.modules.weex.module.WeexBridger;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import app.log.KLog;
import shared.common.base.service.weex.WeexService;

/** Sets up the Weex engine once: the app's modules, by the names its pages require them by, and its built-in bundles. */
public class WeexServiceImpl implements WeexService {

    /**
     * Volatile so that isInited, which does not lock, sees the value written inside the
     * synchronized init.
     */
    private volatile boolean inited;

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public synchronized void init(Context context, String from) {
        if (inited) {
            return;
        }
        // A WXException from any registration skips the rest of the steps and the flag, and is
        // logged with the caller's from tag.
        try {
            WXSDKEngine.registerModule("HTModal", HTModal.class);
            WXSDKEngine.registerModule("WXEventModule", WXEventModule.class);
            WXSDKEngine.registerModule("WeexBridger", WeexBridger.class);
            WXSDKEngine.registerModule("PaymentModal", PaymentModal.class);
            WXSDKEngine.registerModule("PayBridger", PayBridger.class);
            WXSDKEngine.registerModule("CommunityBridger", CommunityBridger.class);
            WXSDKEngine.registerModule("WalletBridger", WalletBridger.class);
            WeexBundleManager.INSTANCE.init();
            inited = true;
        } catch (WXException e) {
            KLog.errorWithThrowable("app", "WeexServiceImpl", "weex init (" + from + ") failed", e);
        }
    }
}
