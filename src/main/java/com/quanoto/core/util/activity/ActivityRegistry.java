package com.quanoto.core.util.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.util.ActivityStack;

/**
 * Puts a screen that doesn't derive from the app's BaseActivity into the app's page stack for as long as
 * it lives, as BaseActivity does for its own: pushed when it registers (in its onCreate), popped when it is
 * destroyed.
 */
public final class ActivityRegistry {

    private ActivityRegistry() {
    }

    public static void register(final Activity activity) {
        ActivityStack.push(activity);
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    ActivityStack.pop(activity);
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }
}
