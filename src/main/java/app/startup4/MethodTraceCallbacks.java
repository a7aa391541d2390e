/*
 * Samples method traces during startup and on the first page, writing each trace to a file named
 * after its phase. The constructor decides once whether tracing is on: the API level must be below
 * 23 or storage write permission must be granted, and the external switch must be on. Only then
 * does it register itself for activity lifecycle events. startLauncherTrace opens the first trace,
 * onActivityCreated stops it and starts a page trace, and onActivityPaused stops that trace.
 */
package app.startup4;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;

import com.quanoto.klweb.wv.KLWVContainerAct;

import app.launcher.SwitchUtils;

import app.util.StorageUtils2;

import java.io.File;

public final class MethodTraceCallbacks implements Application.ActivityLifecycleCallbacks {

    public final boolean enabled;
    /**
     * 0 means no page trace yet, 1 the mainpage trace, 2 an outlink trace; nothing here sets it
     * back to 0, so the mainpage trace is taken once.
     */
    public int pageState;
    public final int sampleIntervalUs;

    public MethodTraceCallbacks(Application application) {
        pageState = 0;
        boolean enabled = false;
        if (Build.VERSION.SDK_INT < 23
                || application.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            enabled = true;
        }
        if (enabled) {
            enabled = isTraceSwitchOn();
        }
        this.enabled = enabled;
        if (enabled) {
            sampleIntervalUs = getSampleInterval();
            application.registerActivityLifecycleCallbacks(this);
        } else {
            // Disabled instances keep the 10 ms default because the final field must be assigned.
            sampleIntervalUs = 10000;
        }
    }

    public void startLauncherTrace() {
        if (!enabled) {
            return;
        }
        startTrace(false, "launcher", sampleIntervalUs);
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // A KLWVContainerAct restarts the outlink trace every time one is created, even after the
        // mainpage trace.
        if (activity instanceof KLWVContainerAct) {
            startTrace(true, "outlink", sampleIntervalUs);
            pageState = 2;
        } else if (pageState == 0) {
            startTrace(true, "mainpage", sampleIntervalUs);
            pageState = 1;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Both page states stop tracing; in state 0 a launcher trace keeps running.
        if (pageState == 2) {
            Debug.stopMethodTracing();
        } else if (pageState == 1) {
            Debug.stopMethodTracing();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public static boolean isTraceSwitchOn() {
        String path = ".com_quanoto_trace_switcher";
        return SwitchUtils.isSwitchOn(path);
    }

    public static void startTrace(boolean stop, String key, int intervalUs) {
        if (stop) {
            Debug.stopMethodTracing();
        }
        File dir = StorageUtils2.getAppSubDir("trace");
        File file = new File(dir, key);
        Debug.startMethodTracingSampling(file.getAbsolutePath(), 0, intervalUs);
    }

    // sample interval in microseconds.
    public static int getSampleInterval() {
        // Marker files in the external storage root pick the interval, checked in this order, and
        // the first one found wins. With both the _100 and _5 files present, the result is 100000.
        File base = Environment.getExternalStorageDirectory();
        if (new File(base, ".quanoto_trace_interval_50").exists()) {
            return 50000;
        }
        if (new File(base, ".quanoto_trace_interval_100").exists()) {
            return 100000;
        }
        if (new File(base, ".quanoto_trace_interval_5").exists()) {
            return 5000;
        }
        if (new File(base, ".quanoto_trace_interval_10").exists()) {
            return 10000;
        }
        return 10000;
    }
}
