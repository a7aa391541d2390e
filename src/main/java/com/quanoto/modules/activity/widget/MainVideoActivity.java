/*
 * Full-screen popup activity that plays one bundled asset video, picking the file by screen aspect
 * ratio. It starts playback once the main thread goes idle. It finishes itself when playback stops
 * or when a single-argument error is reported.
 */
package com.quanoto.modules.activity.widget;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.brick.component.BasePopupActivity;
import com.bradelor.player.KLPlayerView;
import com.bradelor.player.play.PlayerStateListener;
import com.bradelor.player.play.PlayerConfig;
import com.bradelor.player.play.PlayerSource;

public class MainVideoActivity extends BasePopupActivity {

    private static final String LIKE_VIDEO_2340 = "file:///android_asset/video/like_video_2340.mp4";
    private static final String LIKE_VIDEO_1920 = "file:///android_asset/video/like_video_1920.mp4";
    KLPlayerView mKLPlayerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_video_activity);
        overridePendingTransition(R.anim.alpha_in_200, -1);
        mKLPlayerView = (KLPlayerView) findViewById(R.id.main_video_view);

        //判断屏幕是否大于1.78
        int screenHeight = DensityUtils.getScreenHeight(this);
        // Height over width as a double. For example, 2340×1080 gives 2.17, which is above 1.78,
        // so the 2340 file plays; 1920×1080 gives 1.777…, which is not above 1.78, so the 1920
        // file plays.
        double v = screenHeight * 1.0 / ((double) DensityUtils.getScreenWidth());
        String videoUrl;
        if (v > 1.78) {
            videoUrl = LIKE_VIDEO_2340;
        } else {
            videoUrl = LIKE_VIDEO_1920;
        }

        PlayerConfig playerConfig = new PlayerConfig(new PlayerSource(3, videoUrl));
        playerConfig.setAspectRatio(6);
        mKLPlayerView.setPlayerConfig(playerConfig);
        mKLPlayerView.addOnPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPause() {

            }

            // Playback stopping, whether complete or not, closes the activity.
            @Override
            public void onStop(boolean isComplete) {
                finish();
            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

            }

            @Override
            public void onBuffering(boolean isBuffering, long bufferedPosition) {

            }

            @Override
            public void onPlaying(long currentPosition, long duration) {

            }

            // Only this one-argument error closes the screen; the overload with a message below
            // does nothing.
            @Override
            public void onError(int errorType) {
                finish();
            }

            @Override
            public void onError(int errorType, String message) {

            }

            @Override
            public void onRenderedFirstFrame(int periodIndex, int surfaceWidth) {

            }

            @Override
            public void onPlayedFirstTime(int videoSize, int frameRate, long duration) {

            }

            @Override
            public void onPlayedFirstTime(long time) {

            }
        });
        // Deferred to the first idle moment of the main queue so playback starts after the layout
        // is set up; returning false removes the handler after that single run.
        Looper.myQueue().addIdleHandler(() -> {
            if (mKLPlayerView != null)
                mKLPlayerView.start();
            return false;
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        TrackUtils.trackExposure(this);
    }

    @Override
    public boolean isImmersiveTitle() {
        return true;
    }

    /**
     * Returns false without calling super, so the activity's default onKeyDown handling is skipped
     * for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this transition override applies to the closing animation.
        overridePendingTransition(-1, -1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player's resources once the activity's own teardown has run.
        mKLPlayerView.release();
    }
}
