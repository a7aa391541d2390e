package com.quanoto.goodsdetail.widget.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import app.util.ActivityStack;

/**
 * Tells a view when the activity that shows it stops or is destroyed. The callback is registered on
 * the application and hears only that activity; it is removed when the activity is destroyed.
 */
public final class ActivityLifecycleHelper {

    public interface ActivityLifecycleCallback {
        void onActivityStopped(Activity activity);

        void onActivityDestroyed(Activity activity);
    }

    private ActivityLifecycleHelper() {
    }

    /**
     * Does nothing when the view's context is not within an activity.
     */
    public static void register(View view, final ActivityLifecycleCallback callback) {
        final Activity host = ActivityStack.findActivity(view.getContext());
        if (host == null || callback == null) {
            return;
        }
        final Application application = host.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity == host) {
                    callback.onActivityStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == host) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    callback.onActivityDestroyed(activity);
                }
            }
        });
    }
}
