/*
 * Checks that IFPlayerMP recovers from a playback error: after the media player reports an error,
 * a second start() must reach FINISHLOAD again. The shadow media player is told about the URL's
 * media up front. The main looper is idled after each start so that preparation callbacks run
 * before playState is read.
 */
package com.alibaba.kl_graphics.ifish.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;

import com.alibaba.kl_graphics.ifish.IFPlayer;
import com.alibaba.kl_graphics.ifish.model.IfPlayerVideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class IFPlayerMPTest {

    private static final String URL = "https://video.example/a.mp4";

    @Test
    public void loadingAgainAfterAnErrorPreparesTheVideo() {
        // Without registered media info the shadow player cannot prepare this data source;
        // MediaInfo takes a duration of 5000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(5000, 0));
        IFPlayerMP player = new IFPlayerMP();
        player.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before initWithVideoModel, as the activity is.
        player.externalTexture = new SurfaceTexture(0);
        player.initWithVideoModel(new IfPlayerVideoModel().setVideoUrl(URL));
        // a call in the wrong state fails as it does on a device
        shadowOf(player.getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        player.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IFPlayer.PLAY_STATE.FINISHLOAD, player.playState);

        // the stream fails, and the page loads the video again
        shadowOf(player.getMediaPlayer()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        player.start();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(IFPlayer.PLAY_STATE.FINISHLOAD, player.playState);
    }
}
