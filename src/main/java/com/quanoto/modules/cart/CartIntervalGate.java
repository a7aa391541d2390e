/*
 * Throttles an action by saving its last run time in preferences under key; isExpired asks
 * TimeUtils2 whether interval units have passed since that stored time, and recordTime stores the
 * current server time, so callers check first and record after acting.
 */
package com.quanoto.modules.cart;

import app.util.PreferenceUtils;
import app.util.TimeUtils2;

import java.util.concurrent.TimeUnit;

public class CartIntervalGate {
    public String key;
    public int interval;
    public TimeUnit unit;

    public CartIntervalGate(String key, int interval, TimeUnit unit) {
        this.key = key;
        this.interval = interval;
        this.unit = unit;
    }

    public boolean isExpired() {
        long last = PreferenceUtils.getLong3(key, 0);
        return TimeUtils2.isElapsedAtLeast(last, interval, unit);
    }

    public void recordTime() {
        PreferenceUtils.putLong(key, TimeUtils2.getServerTime());
    }
}
