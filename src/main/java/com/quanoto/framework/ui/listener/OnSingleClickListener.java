package com.quanoto.framework.ui.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that hands on one click of a quick series: a click that comes within
 * {@link #MIN_CLICK_INTERVAL_MS} of the last one handed on is dropped, so a double tap does not start
 * a step twice.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL_MS = 500;

    private long lastClickTime = -MIN_CLICK_INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
