/*
 * Sends a device report to the tracker unless the version stored for its key in the
 * "tixel-device-report" SharedPreferences already matches. The report string is built and sent on
 * an AsyncTask in the background. The version is recorded only after both steps succeed. A failure
 * goes to tracker.sendError and leaves the stored version unchanged, so the next call tries again.
 */
package com.taobao.tixel.tracking.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.taobao.taopai.tracking.Tracker;

import java.util.Objects;
import java.util.concurrent.Callable;

public class DeviceReportSupport {

    public static void sendReportIfChangedAsync(Context context, Tracker tracker, String key, Callable<String> creator) {
        // Uses the build's incremental version, so a system update triggers a new report.
        sendReportIfChangedAsync(context, tracker, key, Build.VERSION.INCREMENTAL, creator);
    }

    public static void sendReportIfChangedAsync(Context context, Tracker tracker, String key, String version, Callable<String> creator) {
        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("tixel-device-report", 0);

        // version recorded at the last successful report
        final String lastVersion = prefs.getString(key, null);

        // A fixed prefix joined with the version; a change in either part makes the stored value
        // differ and the report gets resent.
        final String updatedVersion = "6.16.3.23-tb|" + version;

        // The check runs on the calling thread before the task starts, so two calls that arrive
        // before the first finishes can both send.
        if (Objects.equals(lastVersion, updatedVersion)) {
            return;
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                try {
                    tracker.sendDeviceReport(key, creator.call());
                    prefs.edit().putString(key, updatedVersion).apply();
                } catch (Throwable foo) {
                    tracker.sendError(foo);
                }
                return null;
            }
        }.execute();
    }
}
