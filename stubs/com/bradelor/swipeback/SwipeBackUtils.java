// Stand-in for the window helpers of the bradelor UI kit's swipe back: turns an activity's window
// translucent (so the page below shows while it is dragged) and opaque again, through the
// platform's Activity.setTranslucent on API 30+ and its hidden convert methods before that.
package com.bradelor.swipeback;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

public class SwipeBackUtils {

    public interface TranslucentCallback {
        void onTranslucent();
    }

    private SwipeBackUtils() {
    }

    public static void convertActivityToTranslucent(Activity activity, TranslucentCallback callback) {
        if (activity == null) {
            return;
        }
        boolean done = false;
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                done = activity.setTranslucent(true);
            } else {
                Class<?> listener = null;
                for (Class<?> c : Activity.class.getDeclaredClasses()) {
                    if (c.getSimpleName().contains("TranslucentConversionListener")) {
                        listener = c;
                    }
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    Method options = Activity.class.getDeclaredMethod("getActivityOptions");
                    options.setAccessible(true);
                    Object opts = options.invoke(activity);
                    Method m = Activity.class.getDeclaredMethod("convertToTranslucent", listener,
                            Class.forName("android.app.ActivityOptions"));
                    m.setAccessible(true);
                    m.invoke(activity, null, opts);
                } else {
                    Method m = Activity.class.getDeclaredMethod("convertToTranslucent", listener);
                    m.setAccessible(true);
                    m.invoke(activity, new Object[]{null});
                }
                done = true;
            }
        } catch (Throwable ignored) {
            done = false;
        }
        // The callback runs as soon as the call returns, and null goes into the hidden method's
        // listener slot, whereas the platform itself reports the end of a conversion through a
        // TranslucentConversionListener once the windows behind have been drawn.
        if (done && callback != null) {
            callback.onTranslucent();
        }
    }

    public static void convertActivityFromTranslucent(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                activity.setTranslucent(false);
            } else {
                Method m = Activity.class.getDeclaredMethod("convertFromTranslucent");
                m.setAccessible(true);
                m.invoke(activity);
            }
        } catch (Throwable ignored) {
        }
    }
}
