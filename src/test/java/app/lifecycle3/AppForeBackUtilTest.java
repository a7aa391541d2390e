/*
 * Drives activities through Robolectric lifecycles and records which foreground and background
 * callbacks an AppForeBackUtil reports. Each test gets its util from listening(), which inits it
 * on the application and appends each callback's name to the events list. The assertions therefore
 * compare exact call order.
 */
package app.lifecycle3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppForeBackUtilTest {

    /**
     * This is an instance field and JUnit creates a new test object per test, so each test starts
     * with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private AppForeBackUtil listening() {
        AppForeBackUtil util = new AppForeBackUtil();
        util.init(RuntimeEnvironment.getApplication());
        util.addListener(new AppForeBackUtil.ForeBackListener() {
            @Override
            public void onForeground(Activity activity) {
                events.add("foreground");
            }

            @Override
            public void onBackground(Activity activity) {
                events.add("background");
            }
        });
        return util;
    }

    @Test
    public void firstStartIsForegroundAndLastStopIsBackground() {
        listening();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The second activity is still started at this point, so stopping the first must not
        // report background.
        first.pause().stop();
        assertEquals(java.util.Arrays.asList("foreground"), events);
        second.pause().stop();
        assertEquals(java.util.Arrays.asList("foreground", "background"), events);
    }

    @Test
    public void aRotationReportsNothing() {
        listening();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // Drops the foreground event from setup, so only what the configuration change causes is
        // checked.
        events.clear();
        // The configuration change recreates the activity, stopping it and starting it again; the
        // empty list shows that this pass is not reported.
        activity.configurationChange(new android.content.res.Configuration());
        assertEquals(new ArrayList<String>(), events);
    }

    @Test(expected = RuntimeException.class)
    public void aSecondInitIsRefused() {
        // Calling init on an instance that listening() already initialised must throw.
        listening().init(RuntimeEnvironment.getApplication());
    }
}
