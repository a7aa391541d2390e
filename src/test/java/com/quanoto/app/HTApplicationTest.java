/*
 * Robolectric tests of HTApplication startup. A start in the main process must queue a service
 * intent with the initialize action, limited to the app's own package. A second onCreate, in a
 * process named with a suffix after the package, must start no service at all.
 */
package com.quanoto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HTApplicationTest {

    @Test
    public void mainProcessStartsInitializeServiceInItsOwnPackage() {
        HTApplication app = (HTApplication) RuntimeEnvironment.getApplication();
        // Robolectric creates the application before the test, so onCreate has already run as the
        // main process and its service intent waits in the shadow's queue.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.quanoto.intent.action.ACTION_INITIALIZE", started.getAction());
        // Setting the package makes the intent explicit, which Android requires for starting
        // services.
        assertEquals(app.getPackageName(), started.getPackage());
    }

    @Test
    public void otherProcessStartsNoInitializeService() {
        HTApplication app = (HTApplication) RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) {
            // drops what the main process start queued
        }
        ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo();
        push.processName = "com.quanoto:push";
        // Uses the test process's own pid, so the application finds itself running under this
        // process name.
        push.pid = Process.myPid();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.singletonList(push));

        // Calling onCreate again reruns startup with the faked process list in place.
        app.onCreate();

        assertNull(shadowOf(app).getNextStartedService());
    }
}
