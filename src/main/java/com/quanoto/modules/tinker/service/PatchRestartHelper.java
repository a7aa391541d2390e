/*
 * Counts started activities through the application's lifecycle callbacks and, once a background
 * restart has been requested, calls restartProcess when that count falls to zero.
 * restartOnBackground registers this object with the application once, and counting starts only
 * from that registration.
 */
package com.quanoto.modules.tinker.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import app.util.AppContextHolder;

/**
 * Restarts the app after a patch: at once (restartProcess) or as soon as the app has no started
 * activity left, i.e. when the user has sent it to the background (restartOnBackground).
 */
public class PatchRestartHelper implements Application.ActivityLifecycleCallbacks {

    private int startedActivities;
    /**
     * Keeps a second onActivityStarted for the same activity from being counted twice.
     */
    private final Set<Activity> countedActivities = new HashSet<>();
    private boolean registered;
    /**
     * Cleared just before restarting, so one request leads to one restart.
     */
    private boolean restartPending;

    public void restartProcess() {
        Context context = AppContextHolder.getAppContext();
        if (context != null) {
            RestartService.restartApp(context);
        }
    }

    /**
     * Synchronized so that two calls cannot register the callbacks twice; a later call only sets
     * the pending flag again.
     */
    public synchronized void restartOnBackground() {
        restartPending = true;
        if (registered) {
            return;
        }
        Application application = AppContextHolder.getApplication();
        // Without an application nothing is registered and registered stays false, so a later call
        // tries again.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (countedActivities.add(activity)) {
            startedActivities++;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (countedActivities.remove(activity) && startedActivities > 0) {
            startedActivities--;
        }
        // With two activities started and then both stopped, the count goes 2, 1, 0, so only the
        // second stop restarts the app.
        if (startedActivities == 0 && restartPending) {
            restartPending = false;
            restartProcess();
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
