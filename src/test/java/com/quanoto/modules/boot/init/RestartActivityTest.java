/*
 * Checks RestartActivity under Robolectric: restartApp starts it from a screen, and one second
 * after it is created it kills the processes that belong to this package. ShadowProcess keeps its
 * kill records in static state, so they are cleared before every test. Time moves only when the
 * main looper is idled, which lets the tests check both sides of the one-second delay.
 */
package com.quanoto.modules.boot.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Arrays;

/** Restart screen: opened by restartApp, it kills the app's processes one second after it is created. */
@RunWith(RobolectricTestRunner.class)
public class RestartActivityTest {

    @Before
    public void clearKills() {
        // Kill records survive from test to test, so a kill left by an earlier test would
        // otherwise pass the checks here.
        ShadowProcess.clearKilledProcesses();
    }

    private static RestartActivity openViaRestartApp() {
        // restartApp uses a plain intent (no NEW_TASK), so it is called from a screen
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RestartActivity.restartApp(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(RestartActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the very intent restartApp produced, so the test covers that
        // intent as well.
        return Robolectric.buildActivity(RestartActivity.class, started).setup().get();
    }

    @Test
    public void restartAppOpensItAndItKillsThisProcessAfterOneSecond() {
        openViaRestartApp();
        // 900 ms is short of the one-second delay; the next 200 ms carries the clock past it, to
        // 1100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void killsEveryProcessOfThePackageButNoOtherApps() {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Two processes carry the package name, one with a :push suffix, and one belongs to
        // another package; only the first two are expected to be killed.
        shadowOf(manager).setProcesses(Arrays.asList(
                process(pkg, 101), process(pkg + ":push", 102), process("com.other.app", 103)));

        openViaRestartApp();
        // 1100 ms is just past the one-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertTrue(ShadowProcess.wasKilled(101));
        assertTrue(ShadowProcess.wasKilled(102));
        assertFalse(ShadowProcess.wasKilled(103));
    }

    /**
     * Builds a process entry with only a name and a pid set.
     */
    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        info.pid = pid;
        return info;
    }
}
