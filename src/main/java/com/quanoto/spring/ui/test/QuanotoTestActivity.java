/*
 * Test screen that plays one fixed remote video in an EasyVideoPlayer sized to the screen width at
 * a 4:3 ratio, with every player callback left empty. The activity lifecycle drives the player: it
 * pauses in onPause, restores its surface and resumes in onResume, and is released in onDestroy.
 */
package com.quanoto.spring.ui.test;

import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.framework.ui.easyvedio.EasyVideoPlayer;
import app.util.DensityUtils;
import com.quanoto.framework.ui.easyvedio.VideoPlayerCallback;
import com.quanoto.spring.ui.BaseActivity;

public class QuanotoTestActivity extends BaseActivity {
    private EasyVideoPlayer mEasyVideoPlayer;
    /**
     * Screen width in pixels, read once in onCreate; both player dimensions derive from it.
     */
    private int videoWidth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanoto_test);

        videoWidth = DensityUtils.getScreenWidth(this);

        mEasyVideoPlayer = (EasyVideoPlayer)findViewById(R.id.player);
        assert mEasyVideoPlayer != null;
        mEasyVideoPlayer.setSource(Uri.parse("http://media.example/videos/sample.mp4"));
        mEasyVideoPlayer.setCallback(new VideoPlayerCallback() {
            @Override
            public final void onPreparing() {

            }

            @Override
            public final void onPrepared(EasyVideoPlayer player) {

            }

            @Override
            public final void onBufferingStart() {

            }

            @Override
            public final void onBufferingEnd(EasyVideoPlayer player) {

            }

            @Override
            public final void onCompletion() {

            }

            @Override
            public final void onPlay(EasyVideoPlayer player) {

            }

            @Override
            public final void onPause(EasyVideoPlayer player) {

            }

            @Override
            public final void onStop(EasyVideoPlayer player) {

            }
        });
        // Height is three quarters of the width with integer division, e.g. 1080 px wide gives
        // 1080 * 3 / 4 = 810 px.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(videoWidth, videoWidth * 3 / 4);
        mEasyVideoPlayer.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEasyVideoPlayer != null) {
            // Frees the player's resources once the activity ends.
            mEasyVideoPlayer.releasePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mEasyVideoPlayer != null) {
            // Pauses rather than releases, so onResume can continue with the same player.
            mEasyVideoPlayer.pausePlayback();
        }
    }

    // 在onResume()中调用restoreSurface()，准备就绪后继续播放
    @Override
    protected void onResume() {
        super.onResume();
        mEasyVideoPlayer.restoreSurface();

        // Resumes only when the player reports ready, so a player still preparing is not started
        // here.
        if (mEasyVideoPlayer.isReady()) {
            mEasyVideoPlayer.startPlayback();
        }
    }
}
