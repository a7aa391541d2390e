/*
 * Process-wide singleton that tracks the activities opened during a payment and the payment
 * currently running. Activities register through addCloseable and are held by weak references, so
 * the list does not keep them alive. When a payment channel reports a result to exitCallback, the
 * tracked activities are finished, the result goes to the current task, and the task is cleared.
 * setCurPayTask runs the same path with a null result before it installs a new task.
 */
package com.netease.nepaggregate.sdk;

import android.app.Activity;
import android.os.Build;

import com.netease.nepaggregate.sdk.open.NEPAggregatePay;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NEPAggregatePayContext {
    private List<WeakReference<Activity>> activities = new ArrayList<>();
    private static NEPAggregatePayContext instance;
    public NEPAggregatePay curPayTask;

    /**
     * A result goes to whichever task is current when this runs. A null result only finishes
     * activities and clears the task, without notifying any caller.
     */
    public NEPAggregatePayCallback exitCallback = new NEPAggregatePayCallback() {

        @Override
        public void onResult(NEPAggregatePayResult result) {
            finishActivities();
            if (null != curPayTask) {
                curPayTask.exit(result);
            }
            curPayTask = null;
        }
    };

    private NEPAggregatePayContext() {

    }

    public static NEPAggregatePayContext getInstance() {
        if (null == instance) {
            synchronized (NEPAggregatePayContext.class) {
                if (null == instance) {
                    instance = new NEPAggregatePayContext();
                }
            }
        }
        return instance;
    }

    public void finishActivities() {
        WeakReference[] as = activities.toArray(new WeakReference[0]);
        // This walks from newest to oldest over an array copy, then clears the list, which also
        // drops entries whose activity was already collected.
        for (int i = as.length - 1; i >= 0; i--) {
            Activity a = (Activity) as[i].get();
            if (null != a && !a.isFinishing()) {
                if (Build.VERSION.SDK_INT >= 17 && a.isDestroyed()) {
                    continue;
                }
                a.finish();
            }
        }
        activities.clear();
    }

    public void addCloseable(Activity activity) {
        if (null != activity) {
            activities.add(new WeakReference<>(activity));
        }
    }

    public void removeCloseable(Activity activity) {
        if (null != activity) {
            // The search starts from the end and removes only the first match, so for a duplicate
            // the most recent registration goes first.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity a = activities.get(i).get();
                if (null != a && a == activity) {
                    activities.remove(i);
                    break;
                }
            }
        }
    }


    public void setCurPayTask(NEPAggregatePay nepAggregatePay) {
        exitCallback.onResult(null);
        this.curPayTask = nepAggregatePay;
    }

}
