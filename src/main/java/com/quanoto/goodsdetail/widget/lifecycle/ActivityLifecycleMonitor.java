/*
 * Each bind call registers its own callback on the application. That callback checks every
 * lifecycle event by identity against the activity found from the view's context and forwards only
 * resume, pause, stop and destroy. Because it is removed only on that activity's destroy, the
 * application keeps the listener and the activity reachable until then. Binding twice gives two
 * callbacks, so each event arrives twice.
 */
package com.quanoto.goodsdetail.widget.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.quanoto.base.util.ActivityUtils;

/**
 * Lets a detail row follow the screen it sits in: the listener hears when that activity resumes,
 * pauses, stops and is destroyed (after which the listener is dropped).
 */
public final class ActivityLifecycleMonitor {

    private ActivityLifecycleMonitor() {
    }

    /**
     * Every method has an empty default, so an implementer overrides only the events it needs.
     */
    public interface ActivityLifecycleListener {
        default void onActivityResumed(Activity activity) {
        }

        default void onActivityPaused(Activity activity) {
        }

        default void onActivityStopped(Activity activity) {
        }

        default void onActivityDestroyed(Activity activity) {
        }
    }

    /** Does nothing for a view whose context is no activity. */
    public static void bind(View view, final ActivityLifecycleListener listener) {
        final Activity activity = ActivityUtils.getActivity(view.getContext());
        if (activity == null || listener == null) {
            return;
        }
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                // Identity comparison: events from any other activity of the app are ignored.
                if (a == activity) {
                    listener.onActivityResumed(a);
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) {
                    listener.onActivityPaused(a);
                }
            }

            @Override
            public void onActivityStopped(Activity a) {
                if (a == activity) {
                    listener.onActivityStopped(a);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    // The listener hears destroy first; then the callback removes itself, so no
                    // later event reaches it.
                    listener.onActivityDestroyed(a);
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }
}
