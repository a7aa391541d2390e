/*
 * Keeps one keyboard watcher per activity in a static map, made and looked up through getInstance,
 * which also removes the entry when that activity is destroyed. Each watcher hears every layout
 * pass of the activity's decor view and compares the window height with the visible display frame.
 * Only a change of the shown/hidden state reaches the listener, so repeated layouts with the
 * keyboard open stay silent.
 */
package monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches one activity's window for the soft keyboard: when the visible part of the window shrinks
 * by more than a quarter of its height the keyboard counts as shown, and hidden again when it grows
 * back. The listener hears each change once.
 */
public class KeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface Listener {
        void onShow();

        void onHide();
    }

    /**
     * Weak keys let a collected activity drop out; entries are also removed on destroy by the
     * callback that getInstance registers.
     */
    private static final Map<Activity, KeyboardObserver> OBSERVERS = new WeakHashMap<>();

    private final View rootView;
    private final Rect visibleFrame = new Rect();
    private Listener listener;
    private boolean keyboardShown;

    private KeyboardObserver(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        // Tracking starts as soon as the observer exists, before any listener is set.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /** The observer of this activity, made on first use. */
    public static synchronized KeyboardObserver getInstance(final Activity activity) {
        KeyboardObserver observer = OBSERVERS.get(activity);
        if (observer == null) {
            observer = new KeyboardObserver(activity);
            OBSERVERS.put(activity, observer);
            // Registered only when a new observer is made, so each activity gets a single cleanup
            // callback.
            activity.getApplication().registerActivityLifecycleCallbacks(
                    new Application.ActivityLifecycleCallbacks() {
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

                        @Override
                        public void onActivityDestroyed(Activity a) {
                            // The application reports every activity's lifecycle, so only the
                            // watched one is handled.
                            if (a == activity) {
                                synchronized (KeyboardObserver.class) {
                                    OBSERVERS.remove(activity);
                                }
                                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                            }
                        }
                    });
        }
        return observer;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        int rootHeight = rootView.getHeight();
        // Before the first layout the height is zero, and no ratio can be judged.
        if (rootHeight <= 0) {
            return;
        }
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        // A root of 2000 px with a 1200 px visible frame differs by 800, over 500, so it counts as
        // shown; a 1900 px frame differs by 100 and counts as hidden.
        boolean shown = rootHeight - visibleFrame.height() > rootHeight / 4;
        if (shown == keyboardShown) {
            return;
        }
        // The state moves on even with no listener, so a listener set later hears only the next
        // change.
        keyboardShown = shown;
        if (listener != null) {
            if (shown) {
                listener.onShow();
            } else {
                listener.onHide();
            }
        }
    }
}
