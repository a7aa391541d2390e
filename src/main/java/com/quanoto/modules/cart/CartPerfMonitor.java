package com.quanoto.modules.cart;

import android.os.SystemClock;

import com.quanoto.base.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks when the cart page reaches a user-action stage ("Checkout", "ShowCoupon",
 * "ChangeGoodsSelected"). Each stage keeps the time of its last mark (elapsed realtime), readable
 * through {@link #lastTime(String)}; marks are also written to the debug log.
 */
public final class CartPerfMonitor {

    private static final Map<String, Long> STAGE_TIMES = new HashMap<>();

    private CartPerfMonitor() {
    }

    public static synchronized void record(String stage) {
        long now = SystemClock.elapsedRealtime();
        STAGE_TIMES.put(stage, now);
        LogUtils.d("CartPerfMonitor", stage + " at " + now);
    }

    /** Time of the last mark of the stage, or -1 when it was never marked. */
    public static synchronized long lastTime(String stage) {
        Long time = STAGE_TIMES.get(stage);
        return time == null ? -1 : time;
    }
}
