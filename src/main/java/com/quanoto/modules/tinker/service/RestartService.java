/*
 * Restarts the app in two processes' worth of steps. restartApp builds the package's launch intent
 * and passes it to this IntentService as a parcelable extra, then kills every process of the
 * package. onHandleIntent later starts that activity and kills its own process. restartAppLater
 * posts the same restartApp call to the shared TaskExecutor with a one-second delay.
 */
package com.quanoto.modules.tinker.service;

import task.DelayedTask;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import task.TaskExecutor;

import app.util.ProcessUtils;
import app.util.ServiceStarter;

import app.log2.ErrorReporter;

public class RestartService extends IntentService {
    public RestartService() {
        super(RestartService.class.getSimpleName());
    }

    private static Intent getRestartIntent(Context context) {
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK lets the intent start an activity from a non-activity context such as a
        // service. CLEAR_TASK removes the old task, so the launcher activity starts fresh.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return mStartActivity;
    }

    public static void restartApp(Context context) {
        // This key must match the literal that onHandleIntent reads; if they differ, the extra
        // comes back null.
        final String quanotoRestartIntent = "quanoto_restart_intent";
        Intent intent = new Intent(context, RestartService.class);
        intent.putExtra(quanotoRestartIntent, getRestartIntent(context));
        ServiceStarter.startServiceSafely(context, intent);

        killAllProcesses();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            try {
                startActivity((Intent) intent.getParcelableExtra("quanoto_restart_intent"));
                // The service's own process is killed only after startActivity returns. Any
                // throwable from either call is reported to ErrorReporter instead of propagating.
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Throwable e) {
                ErrorReporter.upload(e);
            }
        }
    }

    private static void killAllProcesses() {
        ProcessUtils.killAllPackageProcesses();
    }

    public static void restartAppLater(final Context context) {
        TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
            @Override
            public void run() {
                restartApp(context);
            }
        }, null), 1000L);
    }
}
