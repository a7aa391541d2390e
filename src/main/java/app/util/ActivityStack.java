/*
 * Tracks the app's open activities in a static list, in the order they were pushed, plus a weak
 * reference to the current one. The list is used to count, find and finish activities of the same
 * class. Separate helpers read and write a stored background flag, ask the system whether the app
 * is in the foreground, and resolve a context to the activity behind it to test whether that page
 * is still alive.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.quanoto.modules.speed.ViewWrapContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lifecycle.LifecycleContext;
import app.util2.ListUtils;

/**
 * Manages activity stack and provides utilities for activity lifecycle management
 */
public class ActivityStack {
    /**
     * Oldest first, newest last; getActivities creates it on first use, and it holds strong
     * references until pop removes them.
     */
    public static List<Activity> activityStack;
    /**
     * Weak, so the current activity can still be garbage collected once nothing else holds it;
     * getCurrentActivity then returns null.
     */
    public static WeakReference<Activity> currentActivityRef;

    public static void setCurrentActivity(Activity activity) {
        currentActivityRef = new WeakReference<Activity>(activity);
    }

    public static Activity getCurrentActivity() {
        return currentActivityRef != null ? currentActivityRef.get() : null;
    }

    public static void push(Activity activity) {
        if (activity == null) {
            return;
        }
        // An activity already in the list is not added again, so it keeps the position where it
        // was first pushed.
        if (!getActivities().contains(activity)) {
            getActivities().add(activity);
        }
    }

    public static void pop(Activity activity) {
        if (activity == null) {
            return;
        }
        if (getActivities().contains(activity)) {
            getActivities().remove(activity);
        }
    }

    /**
     * 获取前一个Activity
     */
    public static Activity getPreviousActivity() {
        List<Activity> list = getActivities();
        if (list != null && list.size() > 1) {
            // Second from the end: with [A, B, C] this returns B.
            return list.get(list.size() - 2);
        }
        return null;
    }

    /**
     * 同类Activity超过两个时,finish掉最早的一个
     *
     */
    public static void trimToTwoInstances(Activity activity) {
        trimInstances(activity, 2);
    }

    /**
     * 同类Activity数目超过count时,finish掉最早的一个
     */
    public static void trimInstances(Activity activity, int count) {
        try {
            List<Activity> activities = getActivities();

            int same_size = 0;
            // Compares by getLocalClassName, so every instance of the same activity class counts.
            for (Activity tmp : activities) {
                if (tmp.getLocalClassName().equals(activity.getLocalClassName())) {
                    same_size++;
                }
            }

            // Finishes at most one instance per call, the earliest in the list: with count 2, both
            // three and five instances lead to only the first being finished.
            for (Activity tmp : activities) {
                if (same_size <= count) {
                    break;
                } else if (tmp.getLocalClassName().equals(activity.getLocalClassName())) {
                    tmp.finish();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将多余的Activity都finish,保留最后面的minCount个
     */
    public static void trimInstancesKeepingMin(Activity activity, int minCount) {
        try {
            // A copy: finishing a page takes it off the stack while the loop runs.
            List<Activity> activities = new ArrayList<Activity>(getActivities());

            int same_size = 0;
            for (Activity tmp : activities) {
                if (tmp.getLocalClassName().equals(activity.getLocalClassName())) {
                    same_size++;
                }
            }

            // Walks the copy from oldest to newest, finishing matches until minCount remain: with
            // five instances and minCount 2, the first three are finished and the newest two are
            // kept.
            for (Activity tmp : activities) {
                if (same_size <= minCount) {
                    break;
                } else if (tmp.getLocalClassName().equals(activity.getLocalClassName())) {
                    tmp.finish();
                    same_size--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前栈中某一类型Activity的数目
     */
    public static int countSameActivity(Activity activity) {
        if (activity == null) {
            return 0;
        }
        int same_size = 0;
        for (Activity tmp : new ArrayList<>(getActivities())) {
            if (tmp == null) {
                continue;
            }
            // Unlike the trim methods, this compares full class names, iterates a copy and skips
            // null entries.
            if (tmp.getClass().getName().equals(activity.getClass().getName())) {
                same_size++;
            }
        }
        return same_size;
    }

    public static List<Activity> getActivities() {
        if (activityStack == null) {
            activityStack = new ArrayList<Activity>();
        }
        return activityStack;
    }

    /**
     * app是否在后台运行
     */
    public static boolean wasAppInBackground() {
        // Defaults to true when the key has never been written or clearBackgroundStatus has
        // removed it.
        return PreferenceUtils.getBoolean("sp_app_background_status", true);
    }

    /**
     * 设置app是否在后台的状态
     */
    public static void setBackgroundStatus(boolean inBackground) {
        PreferenceUtils.putBoolean("sp_app_background_status", inBackground);
    }

    /**
     * 设置app是否在后台的状态为true
     */
    public static void clearBackgroundStatus() {
        PreferenceUtils.remove3("sp_app_background_status");
    }

    /**
     * Checks whether the app is currently in the background by querying running processes
     * or the top running task.
     *
     * @return true if app is in background, false otherwise
     */
    public static boolean isAppOnBackground() {
        boolean result = true;
        Context context = AppContextHolder.getAppContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Above API 21, any running process at foreground importance means the app is in the
        // foreground. Older versions instead compare the package of the top activity in the most
        // recent task with this app's package.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (!ListUtils.isEmptyCollection(processes)) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        result = false;
                        break;
                    }
                }
            }
        } else {
            // Only the most recent task is requested; its top activity may be null, which leaves
            // the result true.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (!ListUtils.isEmptyCollection(taskInfo)) {
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                if (componentInfo != null) {
                    if (context.getPackageName().equals(componentInfo.getPackageName())) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 判断给定的Activity是否在栈顶
     *
     * @param activity 判定的Activity
     * @return 是=true;否=false
     */
    public static boolean isTopActivity(Activity activity) {
        List<Activity> activities = getActivities();
        // Matches on class name only, so any instance of the same class at the top of the list
        // counts; returns false when the list is empty or the activity is null.
        return !ListUtils.isEmptyCollection(activities) && activity != null
                && activities.get(activities.size() - 1).getLocalClassName().equals(activity.getLocalClassName());
    }

    /**
     * Utility method for activity validation.
     * 传入特定Activity判断其是否存活
     *
     * @param context 传入的context
     */
    public static boolean isActivityAlive(Context context) {
        boolean isAlive = false;
        if (context == null) {
            return isAlive;
        }
        // The helper may resolve a wrapped context to its activity; otherwise a
        // ContextThemeWrapper is unwrapped one level below.
        Activity activity = ViewWrapContext.getActivity(context);
        if (activity != null) {
            context = activity;
        }
        if (context instanceof Activity) {
            isAlive = true;
        } else {
            // ContextThemeWrapper判断是否Activity
            if (context instanceof ContextThemeWrapper) {
                // 检查ContextThemeWrapper是否有效Context
                if (((ContextThemeWrapper) context).getBaseContext() == null) {
                    return false;
                }
                if (((ContextThemeWrapper) context).getBaseContext() instanceof Activity) {
                    context = ((ContextThemeWrapper) context).getBaseContext();
                    isAlive = true;
                }
            }
        }
        if (!isAlive) {
            return false;
        }
        Activity targetActivity = (Activity) context;
        // A resolved activity counts as alive only while it is neither destroyed nor finishing.
        return !targetActivity.isDestroyed() && !targetActivity.isFinishing();
    }

    /** Finishes the page that the context belongs to. */
    public static void finish(Context context) {
        Activity activity = findActivity(context);
        if (activity != null) {
            activity.finish();
        }
    }

    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }
        Activity activity = ViewWrapContext.getActivity(context);
        // When the helper finds nothing, the wrapper chain is walked instead.
        if (activity == null && context instanceof ContextWrapper) {
            activity = findActivityInWrapper((ContextWrapper) context);
        }
        return activity;
    }

    public static Activity findActivityInWrapper(ContextWrapper wrapper) {
        // Recurses through base contexts until one is an Activity, or the chain ends at a context
        // that is not a wrapper, which gives null.
        Context baseContext = wrapper.getBaseContext();
        if (baseContext instanceof Activity) {
            return (Activity) baseContext;
        } else {
            if (baseContext instanceof ContextWrapper) {
                return findActivityInWrapper((ContextWrapper) baseContext);
            }
        }
        return null;
    }

    /**
     * Gets the context as LifecycleContext if it implements that interface.
     *
     * @param context The context to check
     * @return LifecycleContext instance or null if not implements
     */
    public static LifecycleContext asPageContext(Context context) {
        if (context instanceof LifecycleContext) {
            return (LifecycleContext) context;
        }
        return null;
    }
}
