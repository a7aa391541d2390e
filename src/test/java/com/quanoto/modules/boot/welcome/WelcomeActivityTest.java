/*
 * Exercises WelcomeActivity's delayed hand-off to MainActivity by building it under Robolectric
 * and moving the main looper clock in steps. Privacy is agreed before each build. The tests check
 * four things: nothing starts before about one second, then the home screen opens and the page
 * finishes, a stop during the delay holds the hand-off until the page comes back, and back is not
 * consumed.
 */
package com.quanoto.modules.boot.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.quanoto.modules.main.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import privacy.PrivacyState;

/** Welcome page: after its fixed delay it opens the home screen and closes itself; back is ignored meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static WelcomeActivity open() {
        // The page is always built with privacy already agreed.
        PrivacyState.getInstance().agree();
        // the splash opens it with a plain intent
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    @Test
    public void opensHomeAfterItsDelayAndFinishes() {
        WelcomeActivity welcome = open();
        // 900 ms is short of the delay; 200 more brings the clock to 1100 ms, past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void leavingDuringTheDelayOpensHomeOnlyAfterComingBack() {
        PrivacyState.getInstance().agree();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        WelcomeActivity welcome = controller.get();
        // Half the delay passes before the user leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // the user leaves before the delay is over: the home screen does not pop up while away
        controller.pause().stop();
        // 2000 ms while stopped runs well past the original delay, yet nothing is started and the
        // page stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());

        // After coming back, the home screen opens within 1100 ms and the page finishes.
        controller.restart().resume().postResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void backDuringTheDelayDoesNotLeave() {
        WelcomeActivity welcome = open();
        // onKeyDown returns false for back and the page keeps running, so back neither closes it
        // nor skips the delay.
        assertFalse(welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(welcome.isFinishing());
    }
}
