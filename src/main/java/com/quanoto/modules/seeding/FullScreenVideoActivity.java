/*
 * Plays one video full screen and hands the playback state back to the caller. onCreate reads the
 * video, start position and mute flag from the launching intent, wires a MediaPlayCenter player
 * into the control view and starts playback at that position. The control listener and back
 * handling both write the position, playing state and mute state as an OK result before the
 * activity closes. Pause and destroy follow the activity lifecycle, and both entry and exit run
 * without transition animation.
 */
package com.quanoto.modules.seeding;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.seeding.idea.widget.VideoControlView;
import com.quanoto.modules.video.models.VideoCell;
import com.taobao.mediaplay.MediaPlayCenter;

import app.util.StatusBarUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

/**
 * Description : 视频全屏播放
 */
public class FullScreenVideoActivity extends BaseActivity {

    private FrameLayout mVideoContainer;
    private VideoControlView mVideoControlView;
    private MediaPlayCenter mediaPlayCenter;

    private boolean hasSeek;

    /**
     * Tells the control view it is in full-screen mode. The full-screen toggle leaves with the
     * player's real playing state, while back reports playback as not playing.
     */
    private VideoControlView.ControlListener mOnControlListener = new VideoControlView.ControlListener() {

        @Override
        public boolean isFullScreen() {
            return true;
        }

        @Override
        public void onBackClick() {
            onBackPressed();
        }

        @Override
        public void onFullScreenClick() {
            setResult(mediaPlayCenter.isPlaying());
            finish();
        }
    };

    //把当前播放进度、播放状态和静音状态作为结果返回
    private void setResult(boolean isPlaying) {
        long position = mediaPlayCenter.getCurrentPosition();
        boolean isMute = mVideoControlView.isMute();

        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("is_playing", isPlaying);
        intent.putExtra("is_mute", isMute);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void finish() {
        overridePendingTransition(0, 0);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        setResult(false);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // Accepts either a serialized video cell or a bare URL; given only a URL, a new cell is
        // built that carries just that address.
        VideoCell videoCell = (VideoCell) getIntent().getSerializableExtra("video_cell");
        if (videoCell == null) {
            String videoUrl = getIntent().getStringExtra("video_cell_url");
            videoCell = new VideoCell();
            videoCell.setOriginalUrl(videoUrl);
        }
        long position = getIntent().getLongExtra("position", 0);
        boolean isMute = getIntent().getBooleanExtra("is_mute", false);
        // A launch with neither video info nor a non-blank URL is rejected before any view or
        // player is created.
        if (videoCell.getVideoInfoVo() == null && StringHelper.isBlank(videoCell.getOriginalUrl())) {
            ToastUtils.showTextToast("参数错误");
            finish();
            return;
        }
        // Only videos strictly wider than tall force landscape; square videos keep the default
        // orientation.
        boolean isHorizontal = videoCell.getWidth() > videoCell.getHeight();
        if (isHorizontal) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(com.quanoto.R.layout.fragment_full_screen_video);
        mVideoContainer = (FrameLayout) findViewById(com.quanoto.R.id.video_container);
        mVideoControlView = (VideoControlView) findViewById(com.quanoto.R.id.video_control);
        mediaPlayCenter = new MediaPlayCenter(this);
        mVideoControlView.bindVideoPlayerView(mediaPlayCenter);
        mVideoControlView.setOnControlListener(mOnControlListener);
        // The start position goes into the cell for the control view and, after start, into an
        // explicit seek; a position of 0 or less skips the seek.
        videoCell.setCurrentPosition(position);
        mVideoControlView.setData(videoCell, false);
        mVideoContainer.addView(mediaPlayCenter.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mediaPlayCenter.start();
        if (position > 0) {
            mediaPlayCenter.seekTo((int) position);
        }
    }

    @Override
    public void onDestroy() {
        if (mediaPlayCenter != null) {
            mediaPlayCenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayCenter != null) {
            mediaPlayCenter.pause();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        StatusBarUtils.resetStatusBarStyle(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
