/*
 * Checks that IFPlayerAV stays stopped once stopped: play() after stop() must leave playState at
 * STOP. The player gets its activity and an initialised video model before either call.
 */
package com.alibaba.kl_graphics.ifish.video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.kl_graphics.ifish.IFPlayer;
import com.alibaba.kl_graphics.ifish.model.IfPlayerVideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IFPlayerAVTest {

    @Test
    public void aStoppedPlayerDoesNotPlayAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IFPlayerAV player = new IFPlayerAV();
        // The activity field is assigned directly, before the model is initialised.
        player.activity = activity;
        player.initWithVideoModel(new IfPlayerVideoModel().setVideoUrl("https://video.example/a.mp4"));

        player.stop();
        player.play();

        assertEquals(IFPlayer.PLAY_STATE.STOP, player.playState);
    }
}
