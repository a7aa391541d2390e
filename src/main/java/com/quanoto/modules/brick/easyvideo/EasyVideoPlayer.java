package com.quanoto.modules.brick.easyvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.modules.netlive.manager.DanmuManager;

/**
 * The live room's player: the app's video player (prepare, play, pause, its controls and warnings)
 * under the names the room calls, with the room's own parts: the live style (no seek bar for a
 * live stream), the bullet comments floating over the picture while the room's barrage is on, and
 * the full-screen button.
 */
public class EasyVideoPlayer extends com.quanoto.framework.ui.easyvedio.EasyVideoPlayer {
    private DanmuManager mDanmuManager;
    private boolean mDanmuOn;
    private TextView mLandscapeButton;

    public EasyVideoPlayer(Context context) {
        super(context);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A live stream (no seek bar) or a recording; bullet comments when the room's barrage is on. */
    public void buildLiveStyle(boolean live, boolean barrageOn, View.OnClickListener landscapeListener) {
        setProgressHidden(live);
        mDanmuOn = barrageOn;
        if (barrageOn && mDanmuManager == null) {
            mDanmuManager = new DanmuManager(this);
        }
        if (mLandscapeButton == null) {
            mLandscapeButton = new TextView(getContext());
            mLandscapeButton.setText("全屏");
            mLandscapeButton.setTextColor(0xFFFFFFFF);
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            mLandscapeButton.setPadding(padding, padding, padding, padding);
            addView(mLandscapeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        mLandscapeButton.setOnClickListener(landscapeListener);
    }

    public boolean isDanmuOn() {
        return mDanmuOn && mDanmuManager != null;
    }

    public DanmuManager getDamuManager() {
        return mDanmuManager;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public View getmClickFrame() {
        return clickFrame;
    }

    /** Controls answer taps (or stay hidden). */
    public void enableControls(boolean enabled) {
        if (enabled) {
            enableTapToToggle(false);
        } else {
            hideControlsPermanently();
        }
    }

    /** The stream starts by itself once it is ready. */
    public void setPlay() {
        mAutoPlay = true;
    }

    public void bulidBottomDesc(SpannableStringBuilder desc) {
        setLiveWatchText(desc);
    }

    public void bulidBufferStrategy(int type) {
        setBufferStrategy(type);
    }

    public void bulidCoverImage(Bitmap bitmap) {
        setBackgroundBitmap(bitmap);
    }

    /** 1 not on Wi-Fi, 2 a problem (refresh), 3 waiting (refresh), 4 waiting; others hide the tip. */
    public void toogleWarnView(int status, String message) {
        showStatus(status, message);
    }

    /** Plays from where it is: at once when ready, else it is prepared first. */
    public void startVideoMiddle() {
        onPlayClicked();
    }

    public void start() {
        startPlayback();
    }

    public void pause() {
        pausePlayback();
    }

    public void stop() {
        resetPlayer();
    }

    /** Another address comes: the player starts again from nothing. */
    public void changeUrl() {
        resetPlayer();
    }

    public void reinitTextureView() {
        restoreSurface();
    }

    public void releaseLive() {
        releasePlayer();
    }

    public void relaseVideo() {
        if (mDanmuManager != null) {
            mDanmuManager.clear();
        }
        destroy();
    }
}
