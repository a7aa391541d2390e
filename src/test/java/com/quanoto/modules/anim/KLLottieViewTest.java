/*
 * Tests KLLottieView's loop delay: once the animation ends, its restart waits for the delay, and a
 * pause or a cancel in that gap must keep it from restarting. A two-second composition with no
 * layers is parsed synchronously and played past its end on the paused main looper. A listener
 * that counts animation starts is added only afterwards, so the first play is not counted.
 */
package com.quanoto.modules.anim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Looper;

import com.airbnb.lottie.LottieCompositionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The delayed loop of the animation view. */
@RunWith(RobolectricTestRunner.class)
public class KLLottieViewTest {
    /** Two seconds long (60 frames at 30 fps), no layers. */
    private static final String TWO_SECONDS = "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":10,\"h\":10,\"layers\":[]}";

    /**
     * Reset by each setup; counts onAnimationStart calls after the first play has ended.
     */
    private int starts;

    /** Played once to its end; the restart is due one second later. */
    private KLLottieView endedWithOneSecondLoopDelay() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KLLottieView view = new KLLottieView(host);
        host.setContentView(view);
        view.setLoopDelay(1000);
        view.setComposition(LottieCompositionFactory.fromJsonStringSync(TWO_SECONDS, null).getValue());
        view.playAnimation();
        // 2500 ms of looper time passes the 2000 ms end, leaving 500 ms before the 1000 ms delay
        // runs out at 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        starts = 0;
        view.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                starts++;
            }
        });
        return view;
    }

    @Test
    public void pauseOrCancelDuringTheLoopDelayKeepsTheAnimationStopped() {
        endedWithOneSecondLoopDelay().pauseAnimation();
        // 1500 ms more reaches 4000 ms, past the 3000 ms restart point, so a restart that the
        // pause failed to stop would be counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, starts);

        // A fresh view and a reset counter repeat the check for cancel.
        endedWithOneSecondLoopDelay().cancelAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, starts);
    }
}
