package com.taobao.taopai.business.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that tells a single click from a click that comes too soon after the last one
 * handled (a double tap that would start a step twice).
 */
public abstract class CustomClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL_MS = 500;

    private long lastClickTime = -MIN_CLICK_INTERVAL_MS;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            onFastClick();
            return;
        }
        lastClickTime = now;
        onSingleClick();
    }

    public abstract void onSingleClick();

    public abstract void onFastClick();
}
