package com.quanoto.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the app comes to the foreground (its first activity starts) and when it
 * goes to the background (its last started activity stops). {@link #init} registers it on the
 * application once and returns the one tracker.
 */
public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    /** Receives the app's foreground and background changes. */
    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    private static volatile ForegroundTracker sInstance;

    private final CopyOnWriteArrayList<ForegroundListener> mListeners = new CopyOnWriteArrayList<>();
    private int mStartedCount;
    /** Set from the process lifecycle (setBackground); while true the app does not count as foreground. */
    private volatile boolean mBackground;

    private ForegroundTracker() {
    }

    public static ForegroundTracker init(Context context) {
        if (sInstance == null) {
            synchronized (ForegroundTracker.class) {
                if (sInstance == null) {
                    ForegroundTracker tracker = new ForegroundTracker();
                    Context app = context != null ? context.getApplicationContext() : null;
                    if (app instanceof Application) {
                        ((Application) app).registerActivityLifecycleCallbacks(tracker);
                    }
                    sInstance = tracker;
                }
            }
        }
        return sInstance;
    }

    public void addListener(ForegroundListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(ForegroundListener listener) {
        mListeners.remove(listener);
    }

    public boolean isForeground() {
        return mStartedCount > 0 && !mBackground;
    }

    /**
     * Marks the app as in the background (true) or back in the foreground (false), as the process
     * lifecycle reports it. Listeners are not told; they hear the activity-based changes.
     */
    public void setBackground(boolean background) {
        mBackground = background;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        if (mStartedCount == 1) {
            for (ForegroundListener listener : mListeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartedCount <= 0) {
            return;
        }
        mStartedCount--;
        if (mStartedCount == 0) {
            for (ForegroundListener listener : mListeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
