/*
 * Adds FLAG_ACTIVITY_NEW_TASK to intents, formats stack traces and reports StrictMode non-SDK API
 * violations. registerStrictModeListener, on API 28 and above, hooks every activity creation to
 * install a VM policy. That policy's listener builds a message from the violation plus the first
 * ten stack frames via stackTraceToString and hands it to the ViolationListener.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.strictmode.Violation;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class StrictModeHelper {
    public static final void addNewTaskFlag(Intent intent) {
        if (null == intent) {
            return;
        }
        // Adds the new-task flag only when it is missing; all other flags already on the intent
        // are kept.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public static String stackTraceToString(StackTraceElement[] elements) {
        if (elements == null) {
            return null;
        }
        try {
            StringBuffer sb = new StringBuffer();
            int length = elements.length;
            // Caps the output at ten frames; a 25-element trace yields 10 lines.
            if (length > 10) {
                length = 10;
            }
            for (int i = 0; i < length; i++) {
                String filename = elements[i].getFileName();
                String mathodName = elements[i].getMethodName();
                int lineNum = elements[i].getLineNumber();
                // Each frame becomes "##File.method.at_line=N" plus a newline. A null file name is
                // appended as "null".
                sb.append("##").append(filename).append(".").append(mathodName).append(".at_line=")
                        .append(lineNum).append("\n");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void registerStrictModeListener(Application application, ViolationListener listener) {

        // Returns before the executor is made or callbacks are registered, since the policy below
        // needs API 28 classes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // One single-thread executor serves every policy built below, so violations are reported
        // one at a time, in order, off the thread that caused them.
        final Executor violationExecutor = Executors.newSingleThreadExecutor();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                    // setVmPolicy replaces the whole VM policy, so each activity creation installs
                    // it again. Only non-SDK API detection is on in it.
                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                            .detectNonSdkApiUsage()
                            .penaltyListener(violationExecutor, new StrictMode.OnVmViolationListener() {
                                @Override
                                public void onVmViolation(Violation v) {
                                    if (v == null) {
                                        return;
                                    }
                                    // The trace text is appended after the description only when
                                    // StringHelper.isNotEmpty accepts it.
                                    String stackAuxData = StrictModeHelper.stackTraceToString(ViolationStackTraces.getStackTrace(v));
                                    String message = ViolationMessages.describe(v);
                                    if (StringHelper.isNotEmpty(stackAuxData)) {
                                        message = message + stackAuxData;
                                    }
                                    // With a null listener the violation is dropped; otherwise it
                                    // is always reported under the same fixed tag and event
                                    // strings.
                                    if (listener != null) {
                                        listener.report("kl_target28_strictmode", "strictmode;;NonSdkApiUsedViolation;;onVmViolation", message);
                                    }
                                }
                            }).build());
                }
            }

            // The remaining lifecycle callbacks do nothing; only onActivityCreated installs the
            // policy.
            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    /**
     * Receives each formatted violation as a tag, an event name and the message text.
     */
    public interface ViolationListener {
        void report(String tag, String event, String message);
    }
}
