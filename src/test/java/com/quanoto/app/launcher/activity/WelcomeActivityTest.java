/*
 * Drives WelcomeActivity on Robolectric's paused main looper to check its timed exit. open()
 * builds the page and runs it fully through setup. The first test then advances the looper clock
 * in two steps, one on each side of the one-second delay, and reads the sticky QuanotoMessage from
 * the process-wide default EventBus. clearSticky runs before each test because sticky events stay
 * on that shared bus; a message left over from an earlier test would break the first null check.
 */
package com.quanoto.app.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.quanoto.base.msg.QuanotoMessage;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Launcher guide page: after one second it posts the sticky "welcome done" message (125) and closes; back is ignored. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void clearSticky() {
        EventBus.getDefault().removeStickyEvent(QuanotoMessage.class);
    }

    /**
     * setup() takes the activity through create, start and resume, so the delayed callback is
     * already posted when the test starts moving the clock.
     */
    private static WelcomeActivity open() {
        // no caller in the app builds this intent; a plain explicit one, as for the other welcome page
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    @Test
    public void postsWelcomeDoneAfterOneSecondAndFinishes() {
        WelcomeActivity welcome = open();
        // At 900 ms the clock is still short of the one-second delay, so no sticky message and no
        // finish may have happened yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(EventBus.getDefault().getStickyEvent(QuanotoMessage.class));
        assertFalse(welcome.isFinishing());

        // Another 200 ms brings the clock to 1100 ms, past the delay, so the posted callback has
        // run by the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        QuanotoMessage msg = EventBus.getDefault().getStickyEvent(QuanotoMessage.class);
        assertEquals(125, msg.mWhat);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void backDuringTheDelayDoesNotLeave() {
        WelcomeActivity welcome = open();
        // The back key gets false from onKeyDown, and the page is still not finishing after it.
        assertFalse(welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(welcome.isFinishing());
    }
}
