/*
 * Wraps a NEMediaPlayer in a TextureView-backed frame that tracks its own playback state and
 * reports changes to registered PlayEventListeners. Public calls change mState and notify
 * listeners straight away on the calling thread. Player calls are queued to a private
 * HandlerThread, and player callbacks hop back to the main thread through runOnUi. Starting from
 * idle prepares at once if a surface exists, or defers until one appears, and a finished
 * preparation starts playback automatically. While playing, a self-posting runnable reports
 * progress every 300 ms. release must come last, because it frees the player and surface and quits
 * the worker looper.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.quanoto.base.util.LogUtils;
import com.netease.neliveplayer.NEMediaPlayer;
import com.netease.neliveplayer.NELivePlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放控件
 */
public class VideoPlayerView extends FrameLayout {

    /**
     * Also used as the name of the worker HandlerThread.
     */
    private static final String TAG = "VideoPlayerView";

    /**
     * 空闲状态
     */
    public static final int STATE_IDLE = 0;

    /**
     * 准备中状态
     */
    public static final int STATE_PREPARING = 1;

    /**
     * 播放中状态
     */
    public static final int STATE_PLAYING = 2;

    /**
     * 暂停中状态
     */
    public static final int STATE_PAUSED = 3;

    /**
     * 播放完成状态
     */
    public static final int STATE_COMPLETED = 4;

    /**
     * 错误状态
     */
    public static final int STATE_ERROR = 5;

    private TextureView mTextureView;
    private SurfaceTexture mSurfaceTexture;//实时存储上一次显示的帧
    private Surface mSurface;
    private NEMediaPlayer mNEMediaPlayer;
    /**
     * Moves IDLE to PREPARING to PLAYING, toggles between PLAYING and PAUSED, and ends in
     * COMPLETED or ERROR; reset brings it back to IDLE from any state.
     */
    private int mState = STATE_IDLE;

    /**
     * 视频源地址
     */
    private Uri mSource;
    /**
     * Set by start when no surface exists yet; cleared after the deferred prepare in
     * onSurfaceTextureAvailable, or by reset.
     */
    private boolean isWaitForSurface;//是否在等待surface可用后再准备
    private boolean isHasSurface;//surface是否可用
    private List<PlayEventListener> mOnPlayEventListeners;

    /**
     * A concrete class with empty bodies, so callers override only the events they need.
     */
    public static class PlayEventListener {
        public void onIdle() {

        }

        public void onPrepare() {

        }

        public void onStart() {

        }

        public void onPause() {

        }

        public void onProgress(long pos) {

        }

        public void onError() {

        }

        public void onComplete() {

        }
    }

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mOnPlayEventListeners = new ArrayList<>();
        mNEMediaPlayer = new NEMediaPlayer(getContext());

        mNEMediaPlayer.setScreenOnWhilePlaying(true);
        mNEMediaPlayer.setBufferStrategy(1);
        mNEMediaPlayer.setHardwareDecoder(true); //硬解

        //准备好了，开始播放
        mNEMediaPlayer.setOnPreparedListener(mOnPreparedListener);

        //播放完了
        mNEMediaPlayer.setOnCompletionListener(mOnCompletionListener);

        //视频宽高改变了，适配视图宽高
        mNEMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);

        //出错了
        mNEMediaPlayer.setOnErrorListener(mOnErrorListener);

        mTextureView = new TextureView(getContext());
        LayoutParams layoutParams =
                new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
        mTextureView.setLayoutParams(layoutParams);
        addView(mTextureView);
        // The listener is attached before any surface exists; isHasSurface turns true on the first
        // onSurfaceTextureAvailable.
        mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);

        // Worker thread that runs every runOnThread task in order; release quits its looper as the
        // final task.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mThreadHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * 视频已准备好了，开始播放
     */
    private NELivePlayer.OnPreparedListener mOnPreparedListener =
            new NELivePlayer.OnPreparedListener() {
                @Override
                public void onPrepared(NELivePlayer player) {
                    runOnUi(new SafeRunnable() {
                        @Override
                        public void runSafely() {
                            // Drops a prepare that finishes after pause or reset has already moved
                            // the view out of PREPARING, so stale preparations never start
                            // playback.
                            if (mState != STATE_PREPARING) {
                                return;
                            }
                            adjustAspectRatio(player.getVideoWidth(), player.getVideoHeight());
                            startInternal();
                        }
                    });
                }
            };

    /**
     * 播放完了
     */
    private NELivePlayer.OnCompletionListener mOnCompletionListener =
            new NELivePlayer.OnCompletionListener() {
                @Override
                public void onCompletion(NELivePlayer player) {
                    runOnUi(new SafeRunnable() {
                        @Override
                        public void runSafely() {
                            // Once an error has been reported, a later completion is ignored, so
                            // listeners do not get onComplete after onError.
                            if (mState == STATE_ERROR) {
                                return;
                            }
                            // Stops the 300 ms progress loop before listeners are told that
                            // playback finished.
                            removeCallbacks(mPublishRunnable);
                            mState = STATE_COMPLETED;
                            LogUtils.debug("onComplete");
                            for (PlayEventListener listener : mOnPlayEventListeners) {
                                if (listener != null) {
                                    listener.onComplete();
                                }
                            }
                        }
                    });
                }
            };

    /**
     * 视频宽高改变了，适配视图宽高
     */
    private NELivePlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener =
            new NELivePlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(NELivePlayer player, int width, int height, int sar_num, int sar_den) {
                    runOnUi(new SafeRunnable() {
                        @Override
                        public void runSafely() {
                            // Uses the player's current dimensions rather than the callback
                            // arguments.
                            adjustAspectRatio(player.getVideoWidth(), player.getVideoHeight());
                        }
                    });
                }
            };

    /**
     * 出错了
     */
    private NELivePlayer.OnErrorListener mOnErrorListener =
            new NELivePlayer.OnErrorListener() {

                @Override
                public boolean onError(NELivePlayer mp, int what, int extra) {
                    // Logged on the callback's own thread; the state change happens on the main
                    // thread.
                    LogUtils.e(TAG, "onError, what=" + what + ", extra=" + extra);
                    runOnUi(new SafeRunnable() {
                        @Override
                        public void runSafely() {
                            removeCallbacks(mPublishRunnable);
                            mState = STATE_ERROR;
                            LogUtils.debug("onError");
                            for (PlayEventListener listener : mOnPlayEventListeners) {
                                if (listener != null) {
                                    listener.onError();
                                }
                            }
                        }
                    });
                    return false;
                }
            };

    private Handler mThreadHandler;

    private TextureView.SurfaceTextureListener mSurfaceTextureListener =
            new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    LogUtils.debug("onSurfaceTextureAvailable");
                    isHasSurface = true;
                    if (mNEMediaPlayer != null) {
                        mSurfaceTexture = surface;
                        // The old surface is released only after the player has been handed the
                        // new one.
                        Surface oldSurface = mSurface;
                        mSurface = new Surface(mSurfaceTexture);
                        mNEMediaPlayer.setSurface(mSurface);
                        if (oldSurface != null) {
                            oldSurface.release();
                        }
                        // A start that was deferred for lack of a surface continues here.
                        if (isWaitForSurface) {
                            prepareInternal();
                            isWaitForSurface = false;
                        }
                        // With a session in progress, a seek in place follows the surface swap so
                        // playback carries on onto the new surface.
                        if (mState == STATE_PLAYING || mState == STATE_PAUSED) {
                            mNEMediaPlayer.seekTo(mNEMediaPlayer.getCurrentPosition());
                        }
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                                        int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    LogUtils.debug("onSurfaceTextureDestroyed");
                    // Returning false while the view is alive stops TextureView from releasing the
                    // SurfaceTexture, so onActivityResume can reattach it. Once release has nulled
                    // mTextureView, true lets it be freed.
                    return mTextureView == null;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            };

    private void runOnThread(SafeRunnable safeRunnable) {
        mThreadHandler.post(safeRunnable);
    }

    private void runOnUi(SafeRunnable runnable) {
        // On the main thread the task runs inline and synchronously; from any other thread it is
        // queued through the view's post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * 设置数据源
     */
    public void setDataSource(Uri dataSource) {
        mSource = dataSource;
    }

    /**
     * 获取数据源
     */
    public Uri getDataSource() {
        return mSource;
    }

    /**
     * 获取当前播放状态
     */
    public int getState() {
        return mState;
    }

    /**
     * 开始播放
     */
    public void start() {
        // A null source, or one without a scheme, is ignored with no state change; start in
        // PREPARING or PLAYING also does nothing.
        if (mSource == null || mSource.getScheme() == null) {
            return;
        }
        if (mState == STATE_ERROR) {
            // reset leaves the state IDLE, so the recursive call takes the idle branch; the
            // recursion goes only one level deep.
            reset();
            start();
        } else if (mState == STATE_IDLE) {
            if (isHasSurface) {
                prepareInternal();
            } else {
                isWaitForSurface = true;
            }
        } else if (mState == STATE_PAUSED) {
            startInternal();
        } else if (mState == STATE_COMPLETED) {
            // seekTo accepts COMPLETED, so this rewinds to 0 before playback restarts.
            seekTo(0);
            startInternal();
        }
    }

    /**
     * 跳转
     */
    public void seekTo(final long pos) {
        // Seeks only in states where media is loaded. Listeners get onProgress with the target
        // position at once, before the queued seek has run.
        if (mState == STATE_PLAYING || mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            runOnThread(new SafeRunnable() {
                @Override
                public void runSafely() {
                    mNEMediaPlayer.seekTo(pos);
                }
            });
            for (PlayEventListener listener : mOnPlayEventListeners) {
                listener.onProgress(pos);
            }
        }
    }

    /**
     * 恢复播放
     */
    private void startInternal() {
        runOnThread(new SafeRunnable() {
            @Override
            public void runSafely() {
                mNEMediaPlayer.start();
            }
        });
        // State and listeners change at once, without waiting for the worker's start call.
        mState = STATE_PLAYING;
        LogUtils.debug("onStart");
        for (PlayEventListener listener : mOnPlayEventListeners) {
            if (listener != null) {
                listener.onStart();
            }
        }
        // Starts the progress loop on the main thread through the view's queue.
        post(mPublishRunnable);
    }

    private Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself every 300 ms even when not playing, until completion,
            // error, pause or reset removes it; about three seconds of playing gives about 10
            // onProgress calls.
            if (mState == STATE_PLAYING) {
                for (PlayEventListener listener : mOnPlayEventListeners) {
                    listener.onProgress(mNEMediaPlayer.getCurrentPosition());
                }
            }
            postDelayed(this, 300);
        }
    };

    /**
     * 暂停播放
     */
    public void pause() {
        // Pausing during preparation cancels it through reset, leaving IDLE, so the next start
        // prepares again.
        if (mState == STATE_PREPARING) {
            reset();
        } else if (mState == STATE_PLAYING) {
            runOnThread(new SafeRunnable() {
                @Override
                public void runSafely() {
                    mNEMediaPlayer.pause();
                }
            });
            mState = STATE_PAUSED;
            removeCallbacks(mPublishRunnable);
            LogUtils.debug("onPause");
            for (PlayEventListener listener : mOnPlayEventListeners) {
                if (listener != null) {
                    listener.onPause();
                }
            }
        }
    }

    /**
     * 准备播放
     */
    private void prepareInternal() {
        runOnThread(new SafeRunnable() {
            @Override
            public void runSafely() throws Exception {
                try {
                    // Runs on the worker, so it hands over whatever mSurface holds when this task
                    // runs.
                    mNEMediaPlayer.setSurface(mSurface);
                    mNEMediaPlayer.setDataSource(mSource.toString());
                    mNEMediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    // This task is queued before mState becomes PREPARING below. When
                    // prepareInternal runs on the main thread, a failure posted back from the
                    // worker runs only after that call returns, so the check sees PREPARING unless
                    // reset came in between.
                    runOnUi(new SafeRunnable() {
                        @Override
                        public void runSafely() {
                            if (mState != STATE_PREPARING) {
                                return;
                            }
                            removeCallbacks(mPublishRunnable);
                            mState = STATE_ERROR;
                            LogUtils.debug("onError");
                            for (PlayEventListener listener : mOnPlayEventListeners) {
                                if (listener != null) {
                                    listener.onError();
                                }
                            }
                        }
                    });
                }
            }
        });
        mState = STATE_PREPARING;
        LogUtils.debug("onPrepare");
        for (PlayEventListener listener : mOnPlayEventListeners) {
            if (listener != null) {
                listener.onPrepare();
            }
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // After release nulls the player this does nothing, so reset and pause are harmless on a
        // released view.
        if (mNEMediaPlayer != null) {
            runOnThread(new SafeRunnable() {
                @Override
                public void runSafely() {
                    mNEMediaPlayer.reset();
                }
            });
            removeCallbacks(mPublishRunnable);
            mState = STATE_IDLE;
            isWaitForSurface = false;
            LogUtils.debug("onIdle");
            for (PlayEventListener listener : mOnPlayEventListeners) {
                if (listener != null) {
                    listener.onIdle();
                }
            }
        }
    }

    /**
     * 释放
     */
    public void release() {
        if (mNEMediaPlayer != null) {
            // reset runs first so listeners get onIdle while they are still registered.
            reset();
            // Local copies are captured because the fields are nulled on this thread below, before
            // the worker runs the task.
            final NEMediaPlayer mediaPlayer = mNEMediaPlayer;
            final Surface surface = mSurface;
            runOnThread(new SafeRunnable() {
                @Override
                public void runSafely() {
                    try {
                        mediaPlayer.release();
                        if (surface != null) {
                            surface.release();
                        }
                    } finally {
                        // Quitting the looper as the last queued task means work posted later
                        // never runs.
                        Looper.myLooper().quit();
                    }
                }
            });
            mNEMediaPlayer = null;
            mTextureView = null;
            mSurfaceTexture = null;
            mSurface = null;
            // With the listeners cleared, any callback still queued notifies no one.
            mOnPlayEventListeners.clear();
        }
    }

    /**
     * 设置是否静音
     */
    public void setMute(final boolean isMute) {
        runOnThread(new SafeRunnable() {
            @Override
            public void runSafely() {
                // Checked inside the task because release may null the field before the worker
                // gets to it; volume is 0 when muted and 1 otherwise.
                if (mNEMediaPlayer != null) {
                    mNEMediaPlayer.setVolume(isMute ? 0 : 1);
                }
            }
        });
    }

    /**
     * 页面退到后台了。暂停播放
     */
    public void onActivityPause() {
        if (mNEMediaPlayer != null) {
            pause();
        }
    }

    /**
     * 页面切到前台了，恢复显示上一次的画面
     */
    public void onActivityResume() {
        // After backgrounding, the SurfaceTexture kept by onSurfaceTextureDestroyed is put back so
        // the last frame shows again; setSurfaceTexture needs API 16.
        if (!mTextureView.isAvailable() && mSurfaceTexture != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mTextureView.setSurfaceTexture(mSurfaceTexture);
            }
        }
    }

    /**
     * 获取当前播放进度
     */
    public long getCurrentPosition() {
        // Returns 0 once release has nulled the player.
        return mNEMediaPlayer != null ? mNEMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 获取总时长
     */
    public long getDuration() {
        return mNEMediaPlayer != null ? mNEMediaPlayer.getDuration() : 0;
    }

    /**
     * 添加事件监听
     */
    public void addOnPlayEventListener(PlayEventListener eventListener) {
        // Rejects null and duplicate listeners, so the list holds each listener at most once.
        if (eventListener != null && !mOnPlayEventListeners.contains(eventListener)) {
            mOnPlayEventListeners.add(eventListener);
        }
    }

    /**
     * 移除事件监听
     */
    public void removeOnPlayEventListener(PlayEventListener eventListener) {
        if (eventListener != null) {
            mOnPlayEventListeners.remove(eventListener);
        }
    }

    /**
     * 按视频宽高比调整视图宽高，居中显示
     */
    private void adjustAspectRatio(int videoWidth, int videoHeight) {
        // The ratio is height over width. Example: a 1080x1920 view with 1280x720 video gives
        // 0.5625, and 1080 * 0.5625 = 607 < 1920, so the size is 1080x607; otherwise the height
        // fills the view and the width is derived from it.
        double aspectRatio = (double) videoHeight / videoWidth;
        int width, height;
        if (getHeight() > (int) (getWidth() * aspectRatio)) {
            width = getWidth();
            height = (int) (getWidth() * aspectRatio);
        } else {
            width = (int) (getHeight() / aspectRatio);
            height = getHeight();
        }
        final FrameLayout.LayoutParams lp = (LayoutParams) mTextureView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        // Centering splits the unused space evenly on both sides of the video.
        lp.gravity = Gravity.CENTER;
        mTextureView.requestLayout();
    }

    /**
     * Catches and prints any Exception from runSafely, so a failing task does not propagate out of
     * the worker or main thread's loop.
     */
    private abstract static class SafeRunnable implements Runnable {

        @Override
        public final void run() {
            try {
                runSafely();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public abstract void runSafely() throws Exception;
    }
}
