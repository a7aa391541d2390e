/*
 * Tracks the app's activities and fans lifecycle events out to registered listeners. register
 * installs a LifecycleDispatcher on the Application. The dispatcher records each created activity
 * as a weak reference in the singleton's list, removes it on destroy, and forwards every lifecycle
 * event to a snapshot of the callback list taken under LOCK. It also counts started activities to
 * derive an app-wide foreground/background switch, reported once per switch through onForeground
 * and onBackground. Listener registration is guarded by LOCK, while the activity list and the
 * foreground flag are read and written without it.
 */
package app.context;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityTracker2 {
    /**
     * Guards callbacks both when listeners are added or removed and when dispatchEvent takes its
     * snapshot; being static, it is shared by every tracker instance.
     */
    public static final Object LOCK = new Object();
    /**
     * Listeners in registration order; a listener added twice is stored and notified twice, and
     * removeCallback drops only the first match.
     */
    public final List<ActivityCallback> callbacks = new LinkedList<>();
    /**
     * Weak references in creation order, so the last element is the most recently created activity
     * still tracked; the list alone does not keep an activity from being garbage collected.
     */
    public final List<WeakReference<Activity>> activities = new LinkedList<>();
    /**
     * Set when an activity starts while it is false, and cleared when the dispatcher's started
     * count reaches zero.
     */
    public boolean foreground = false;

    public ActivityTracker2() {
    }

    public static Object getLock() {
        return LOCK;
    }

    /**
     * Static pass-throughs that let LifecycleDispatcher reach the singleton's list and its add and
     * remove methods.
     */
    public static List getCallbacks(ActivityTracker2 tracker2) {
        return tracker2.callbacks;
    }

    public static void addActivityTo(ActivityTracker2 tracker2, Activity activity) {
        tracker2.addActivity(activity);
    }

    public static void removeActivityFrom(ActivityTracker2 tracker2, Activity activity) {
        tracker2.removeActivity(activity);
    }

    /**
     * The dispatcher always works on this shared instance, not on the instance whose register
     * method was called.
     */
    public static ActivityTracker2 getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Each call adds another dispatcher with its own started count, so registering twice delivers
     * every event twice to each listener.
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new LifecycleDispatcher());
    }

    /**
     * Example: after A and then B are created the size is 2 and B is returned; an empty list or a
     * collected referent yields null, as does any exception, which is printed.
     */
    public Activity getTopActivity() {
        try {
            int count = activities.size();
            if (count > 0) {
                return activities.get(count - 1).get();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加监听器
     */
    public boolean addCallback(ActivityCallback callback) {
        // A null listener is rejected with false and not stored.
        if (callback == null) {
            return false;
        }
        synchronized (LOCK) {
            // Returns true, since adding to a LinkedList always succeeds.
            return callbacks.add(callback);
        }
    }

    /**
     * 删除监听器
     */
    public boolean removeCallback(ActivityCallback callback) {
        if (callback == null) {
            return false;
        }
        synchronized (LOCK) {
            // Returns false when the listener was not registered.
            return callbacks.remove(callback);
        }
    }

    public final void addActivity(Activity activity) {
        // Null activities are ignored; there is no duplicate check, so an activity added twice
        // gets two entries.
        if (activity != null) {
            try {
                activities.add(new WeakReference<>(activity));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public final void removeActivity(Activity activity) {
        try {
            Iterator<WeakReference<Activity>> it = activities.iterator();
            while (it.hasNext()) {
                WeakReference<Activity> weakReference = it.next();
                if (weakReference == null) {
                    continue;
                }
                Activity current = weakReference.get();
                // Identity comparison; entries whose activity was already collected are skipped
                // but not pruned, so they stay in the list, and a null argument matches nothing.
                if (current != null && activity != null && current == activity) {
                    // Removing through the list rather than the iterator is safe only because the
                    // method returns at once, so the iterator is never advanced after the list
                    // changes.
                    activities.remove(weakReference);
                    return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 单例化
     */
    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final ActivityTracker2 INSTANCE = new ActivityTracker2();

        public static ActivityTracker2 getInstance() {
            return INSTANCE;
        }
    }

    public static class LifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
        /**
         * Activities between onStart and onStop; e.g. A starts (1), B starts (2), A stops (1), B
         * stops (0) and only that last stop reports background.
         */
        public int startedCount = 0; //启动数

        /**
         * Copies the listener list under LOCK, then calls the method matching name on each copy
         * outside the lock, so listeners may add or remove listeners during delivery without
         * disturbing the loop. Returns the snapshot, or null when there are no listeners or a
         * listener throws; a throwing listener stops delivery to the ones after it, and an unknown
         * name calls nothing.
         */
        public final List<ActivityCallback> dispatchEvent(String name, Activity activity, Bundle bundle) {
            try {
                List<ActivityCallback> copy = null;
                synchronized (ActivityTracker2.getLock()) {
                    List<ActivityCallback> tmp = ActivityTracker2.getCallbacks(ActivityTracker2.getInstance());
                    if (tmp != null && tmp.size() > 0) {
                        copy = new ArrayList<>(tmp);
                    }
                }
                if (copy != null && copy.size() > 0) {
                    for (ActivityCallback item : copy) {
                        if ("onCreated".equals(name)) {
                            item.onCreated(activity, bundle);
                        } else if ("onStarted".equals(name)) {
                            item.onStarted(activity);
                        } else if ("onResumed".equals(name)) {
                            item.onResumed(activity);
                        } else if ("onPaused".equals(name)) {
                            item.onPaused(activity);
                        } else if ("onStopped".equals(name)) {
                            item.onStopped(activity);
                        } else if ("onDestroyed".equals(name)) {
                            item.onDestroyed(activity);
                        } else if ("onActivitySaveInstanceState".equals(name)) {
                            item.onActivitySaveInstanceState(activity, bundle);
                        }
                    }
                }
                return copy;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Delivers to the same snapshot the preceding lifecycle dispatch used, so a listener
         * registered in between is not told; a null or empty list does nothing.
         */
        public final void dispatchForegroundState(String name, Activity activity, List<ActivityCallback> dispatchedList) {
            try {
                if (dispatchedList != null && dispatchedList.size() > 0) {
                    for (ActivityCallback item : dispatchedList) {
                        if ("onBackground".equals(name)) {
                            item.onBackground(activity);
                        } else if ("onForeground".equals(name)) {
                            item.onForeground(activity);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Added before dispatch, so listeners in onCreated already get this activity from
            // getTopActivity.
            addActivityTo(ActivityTracker2.getInstance(), activity);
            dispatchEvent("onCreated", activity, savedInstanceState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removed before dispatch, so during onDestroyed this activity is no longer in the
            // list.
            removeActivityFrom(ActivityTracker2.getInstance(), activity);
            dispatchEvent("onDestroyed", activity, null);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            dispatchEvent("onPaused", activity, null);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            dispatchEvent("onResumed", activity, null);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            dispatchEvent("onActivitySaveInstanceState", activity, outState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            try {
                startedCount += 1;
                List<ActivityCallback> dispatchedList = dispatchEvent("onStarted", activity, null);
                // The flag, not the count, decides: only the first start after background fires
                // onForeground, and the flag is set after notifying, so listeners still read false
                // inside onForeground.
                if (!ActivityTracker2.getInstance().foreground) {
                    dispatchForegroundState("onForeground", activity, dispatchedList);
                    ActivityTracker2.getInstance().foreground = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            try {
                startedCount -= 1;
                List<ActivityCallback> dispatchedList = dispatchEvent("onStopped", activity, null);
                // Only the stop that brings the count to exactly zero reports background;
                // switching from A to B starts B (count 2) before stopping A (count 1), so no
                // background is reported.
                if (startedCount == 0) {
                    dispatchForegroundState("onBackground", activity, dispatchedList);
                    ActivityTracker2.getInstance().foreground = false;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Empty defaults for every callback except onCreated and onResumed, which subclasses still
     * must implement.
     */
    public static abstract class ActivityCallbackAdapter implements ActivityCallback {
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onStarted(Activity activity) {
        }

        @Override
        public void onPaused(Activity activity) {
        }

        @Override
        public void onStopped(Activity activity) {
        }

        @Override
        public void onDestroyed(Activity activity) {
        }

        @Override
        public void onForeground(Activity activity) {
        }

        @Override
        public void onBackground(Activity activity) {
        }
    }

    /**
     * The method set mirrors the names dispatchEvent matches; onForeground and onBackground come
     * from the start/stop counting, not from a platform callback.
     */
    public interface ActivityCallback {
        /**
         * Activity onCreate
         */
        void onCreated(Activity activity, Bundle savedInstanceState);

        /**
         * Activity onStart
         *
         * @param activity 当前activity
         */
        void onStarted(Activity activity);

        /**
         * Activity onResume
         */
        void onResumed(Activity activity);

        /**
         * Activity onPause
         */
        void onPaused(Activity activity);

        /**
         * Activity onStop
         */
        void onStopped(Activity activity);

        /**
         * Activity onDestroy
         */
        void onDestroyed(Activity activity);

        /**
         * Activity onSaveInstanceState
         *
         * @param outState 需要保存的Bundle
         */
        void onActivitySaveInstanceState(Activity activity, Bundle outState);

        /**
         * app 即将由后台切换到前台 就是当前应用所有activity由后台切换到前台的时候，只会调用一次。
         */
        void onForeground(Activity activity);

        /**
         * app 即将由前台切换到后台 就是当前应用所有activity由前台切换到后台的时候，只会调用一次。
         */
        void onBackground(Activity activity);
    }
}
