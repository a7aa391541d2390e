// Stand-in for part of the NetEase epay SDK's helpers (com.netease.epay.sdk.base.util), which the tree
// lacks; written from their callers.
package com.netease.epay.sdk.base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The stack of the SDK's open screens (each SdkActivity while it lives). */
public final class FrameworkActivityManager {

    public interface ActivityFilter {
        boolean accept(Activity activity);
    }

    private static final FrameworkActivityManager INSTANCE = new FrameworkActivityManager();
    private final List<Activity> activities = new ArrayList<>();
    /** Classes of screens that stay open when a business ends (the wallet's home pages while they live). */
    private final List<Class<?>> tempKeeps = new ArrayList<>();

    private FrameworkActivityManager() {
    }

    public static FrameworkActivityManager getInstance() {
        return INSTANCE;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void popAndFinishAllActivity() {
        List<Activity> all = new ArrayList<>(activities);
        activities.clear();
        for (int i = all.size() - 1; i >= 0; i--) {
            LogicUtil.finishActivity(all.get(i));
        }
    }

    /** Finishes every screen but those of the classes kept by setTempKeepActivityClass. */
    public void popAndFinishAllActivityExceptKeeps() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!tempKeeps.contains(activity.getClass())) {
                activities.remove(i);
                LogicUtil.finishActivity(activity);
            }
        }
    }

    /** Keeps screens of this one's class open when a business ends, until removeTempKeepActivityClass. */
    public void setTempKeepActivityClass(Activity activity) {
        if (!tempKeeps.contains(activity.getClass())) {
            tempKeeps.add(activity.getClass());
        }
    }

    public void removeTempKeepActivityClass(Activity activity) {
        tempKeeps.remove(activity.getClass());
    }

    /** Finishes the screens above the newest one of that class, keeping it. */
    public void popAndFinishAboveTargetClass(final Class<?> target) {
        popAndFinishAboveFirstTargetClass(new ActivityFilter() {
            @Override
            public boolean accept(Activity activity) {
                return target.isInstance(activity);
            }
        });
    }

    /** Finishes the screens above the newest one of that class, and that one too. */
    public void popAndFinishAboveAndWithoutClass(Class<?> target) {
        popAndFinishAboveTargetClass(target);
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (target.isInstance(activities.get(i))) {
                LogicUtil.finishActivity(activities.remove(i));
                return;
            }
        }
    }

    /** Finishes the screens above the newest one the filter accepts (all, when none does). */
    public void popAndFinishAboveFirstTargetClass(ActivityFilter filter) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity top = activities.get(i);
            if (filter.accept(top)) {
                return;
            }
            activities.remove(i);
            LogicUtil.finishActivity(top);
        }
    }
}
