package com.quanoto.core.runnable;

import android.app.Activity;

/**
 * A task bound to a page: it runs unless that page is finishing or gone by then. With no page
 * (null) it always runs.
 */
public class ActivityRunnable implements Runnable {

    private final Runnable mRunnable;
    private final Activity mActivity;

    public ActivityRunnable(Runnable runnable, Activity activity) {
        mRunnable = runnable;
        mActivity = activity;
    }

    @Override
    public void run() {
        if (mRunnable == null) {
            return;
        }
        if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
            return;
        }
        mRunnable.run();
    }
}
