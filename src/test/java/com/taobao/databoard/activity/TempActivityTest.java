package com.taobao.databoard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data board starts its blank TempActivity from a non-activity context (a new task); the
 * screen shows its empty page and closes itself at once.
 */
@RunWith(RobolectricTestRunner.class)
public class TempActivityTest {

    @Test
    public void startedFromTheBoardOpensAndClosesItself() {
        Application app = RuntimeEnvironment.getApplication();
        TempActivity.startTempActivity(app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TempActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        TempActivity activity = Robolectric.buildActivity(TempActivity.class, started).create().get();
        assertTrue(activity.isFinishing());
    }
}
