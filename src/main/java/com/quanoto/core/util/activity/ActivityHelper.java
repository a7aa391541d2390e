package com.quanoto.core.util.activity;

import android.app.Activity;

import com.quanoto.base.util.LogUtils;

/**
 * Steps that a screen not derived from the app's BaseActivity runs before super.onCreate, the same
 * ones BaseActivity runs: the window decor is installed first, so that a window feature or flag
 * set during creation finds it. A failure is only logged.
 */
public final class ActivityHelper {

    private static final String TAG = "ActivityHelper";

    private ActivityHelper() {
    }

    public static void beforeCreate(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.getWindow().getDecorView();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
    }

    public static void onPreCreate(Activity activity) {
        beforeCreate(activity);
    }

    public static void onActivityCreate(Activity activity) {
        beforeCreate(activity);
    }
}
