/*
 * Base control overlay for a video player: runs a once-per-second progress refresh loop and, in
 * window mode 102, turns swipes into seek, brightness and volume changes, leaving the visible
 * feedback to subclass hooks. setVideoPlayer must be called before touches arrive, since every
 * touch queries mVideoPlayer. Each gesture picks one mode on its first large move, recomputes the
 * value on every later move from the down point, and commits the seek or hides the overlay on
 * release.
 */
package com.quanoto.modules.weex.component.video;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import g.l.y.r1.s.f.d_2;

public abstract class AbstractWeexVideoController extends FrameLayout implements View.OnTouchListener {
    public WeexVideoPlayer mVideoPlayer;
    private Context mContext;
    /**
     * Down point of the current gesture; every move delta is measured from here, not from the
     * previous event.
     */
    private float mDownX;
    private float mDownY;
    /**
     * At most one of the three flags is set per gesture: all are cleared on down, and one is
     * chosen when a move first passes 80 pixels.
     */
    private boolean mNeedChangePosition;
    private boolean mNeedChangeVolume;
    private boolean mNeedChangeBrightness;
    /**
     * Seek target from a horizontal swipe, applied only on release.
     */
    private long mNewPosition;
    /**
     * Baselines captured when the mode is chosen; each move adds its delta to these.
     */
    private int mGestureDownVolume;
    private float mGestureDownBrightness;
    private long mGestureDownPosition;

    static {
        ReportUtil.addClassCallTime(-743072489);
        ReportUtil.addClassCallTime(-468432129);
    }

    public abstract ImageView initBgImageView();

    /**
     * Receives 0 to 100, truncated from the brightness set during a left-half vertical swipe.
     */
    public abstract void showChangeBrightness(int brightnessPercent);

    public abstract void hideChangeBrightness();

    public abstract void showChangeVolume(int volumePercent);

    public abstract void hideChangeVolume();

    public abstract void onPlayModeChanged(int playMode);

    public abstract void onPlayStateChanged(int playState);

    public abstract void updateProgress();

    public abstract void showCenterStartBtn(boolean show);

    public abstract void reset();

    public abstract void setLenght(long length);

    public abstract void setImage(int resId);

    public abstract void setImageUrl(String url);

    public boolean mRunTask;
    /**
     * Reposts itself every 1000 ms while mRunTask is true, so clearing the flag ends the chain
     * even mid-run.
     */
    public Runnable mUpdateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            AbstractWeexVideoController.this.updateProgress();
            if (AbstractWeexVideoController.this.mRunTask) {
                AbstractWeexVideoController.this.postDelayed(AbstractWeexVideoController.this.mUpdateProgressRunnable, 1000L);
            }
        }
    };

    public void startUpdateProgressTask() {
        // Cancelling first drops any pending post so two chains never overlap; the first refresh
        // comes after one second, not immediately.
        this.cancelUpdateProgressTask();
        this.mRunTask = true;
        this.postDelayed(this.mUpdateProgressRunnable, 1000L);
    }

    public void cancelUpdateProgressTask() {
        this.mRunTask = false;
        this.removeCallbacks(this.mUpdateProgressRunnable);
    }

    public AbstractWeexVideoController(Context context) {
        super(context);
        this.mContext = context;
        this.setOnTouchListener(this);
    }

    public void setVideoPlayer(WeexVideoPlayer videoPlayer) {
        this.mVideoPlayer = videoPlayer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean fullScreen = this.mVideoPlayer.getWindowMode() == 102;
        // Only window mode 102 handles gestures; otherwise false lets the touch reach normal view
        // handling.
        return fullScreen && this.doFullScreenTouchEvent(event);
    }

    private boolean doFullScreenTouchEvent(MotionEvent event) {
        // In idle, error, preparing, prepared or completed states, open brightness and volume
        // overlays are hidden and the event is not consumed.
        if (!this.mVideoPlayer.isPlayerIdle() && !this.mVideoPlayer.isPlayerError() && !this.mVideoPlayer.isPlayerPreparing()) {
            if (!this.mVideoPlayer.isPlayerPrepared() && !this.mVideoPlayer.isPlayerCompleted()) {
                float x = event.getX();
                float y = event.getY();
                // Action codes are MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel.
                switch(event.getAction()) {
                    case 0:
                    this.mDownX = x;
                    this.mDownY = y;
                    this.mNeedChangePosition = false;
                    this.mNeedChangeVolume = false;
                    this.mNeedChangeBrightness = false;
                    break;
                    case 1:
                    case 3:
                    // Release commits the seek and restarts the refresh loop that was cancelled
                    // when the seek began. Returning true consumes the release so no click fires.
                    if (this.mNeedChangePosition) {
                        this.mVideoPlayer.seekToPlay(this.mNewPosition);
                        this.startUpdateProgressTask();
                        return true;
                    }

                    if (this.mNeedChangeBrightness) {
                        this.hideChangeBrightness();
                        return true;
                    }

                    if (this.mNeedChangeVolume) {
                        this.hideChangeVolume();
                        return true;
                    }
                    break;
                    case 2:
                    float deltaX = x - this.mDownX;
                    float deltaY = y - this.mDownY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    if (!this.mNeedChangePosition && !this.mNeedChangeVolume && !this.mNeedChangeBrightness) {
                        // Horizontal wins if both axes pass 80 pixels on the same event. Vertical
                        // swipes on the left half adjust brightness, and on the right half volume.
                        if (absDeltaX >= 80.0F) {
                            this.cancelUpdateProgressTask();
                            this.mNeedChangePosition = true;
                            this.mGestureDownPosition = this.mVideoPlayer.getCurrentPosition();
                        } else if (absDeltaY >= 80.0F) {
                            if (this.mDownX < (float)this.getWidth() * 0.5F) {
                                this.mNeedChangeBrightness = true;
                                this.mGestureDownBrightness = d_2.e(this.mContext).getWindow().getAttributes().screenBrightness;
                            } else {
                                this.mNeedChangeVolume = true;
                                this.mGestureDownVolume = this.mVideoPlayer.getVolume();
                            }
                        }
                    }

                    float percent;
                    if (this.mNeedChangePosition) {
                        long duration = this.mVideoPlayer.getDuration();
                        // A full-width swipe spans the whole duration. With duration 600000 ms,
                        // width 1000 and deltaX 250, the target moves 150000 ms past the start,
                        // then is clamped to 0..duration.
                        long toPosition = (long)((float)this.mGestureDownPosition + (float)duration * deltaX / (float)this.getWidth());
                        this.mNewPosition = Math.max(0L, Math.min(duration, toPosition));
                    }

                    float deltaBrightness;
                    float brightness;
                    WindowManager.LayoutParams attributes;
                    if (this.mNeedChangeBrightness) {
                        // Negating makes an upward drag brighten. A third of the view height
                        // covers the whole 0..1 range, so 300 pixels up on a 900-high view adds
                        // 1.0.
                        deltaY = -deltaY;
                        deltaBrightness = deltaY * 3.0F / (float)this.getHeight();
                        brightness = Math.max(0.0F, Math.min(this.mGestureDownBrightness + deltaBrightness, 1.0F));
                        attributes = d_2.e(this.mContext).getWindow().getAttributes();
                        attributes.screenBrightness = brightness;
                        d_2.e(this.mContext).getWindow().setAttributes(attributes);
                        percent = (float)((int)(brightness * 100.0F));
                        this.showChangeBrightness((int)percent);
                    }

                    int newVolume;
                    if (this.mNeedChangeVolume) {
                        // Uses the same scaling in volume steps: maxVolume 15, height 900 and 150
                        // pixels up give 7.5, truncated to 7, then clamped to 0..maxVolume.
                        deltaBrightness = -deltaY;
                        int maxVolume = this.mVideoPlayer.getMaxVolume();
                        float deltaVolume = (float)maxVolume * deltaBrightness * 3.0F / (float)this.getHeight();
                        newVolume = this.mGestureDownVolume + (int)deltaVolume;
                        newVolume = Math.max(0, Math.min(maxVolume, newVolume));
                        this.mVideoPlayer.setVolume(newVolume);
                        int newVolumePercent = (int)((float)newVolume * 100.0F / (float)maxVolume);
                        this.showChangeVolume(newVolumePercent);
                    }
                }

                return false;
            } else {
                this.hideChangeBrightness();
                this.hideChangeVolume();
                return false;
            }
        } else {
            this.hideChangeBrightness();
            this.hideChangeVolume();
            return false;
        }
    }
}
