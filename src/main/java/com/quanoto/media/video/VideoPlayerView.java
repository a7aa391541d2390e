/*
 * Plays one video source on a TextureView that fills this frame, using an NELivePlayer that is
 * created lazily. The integer mState tracks the view's idea of the player: 0 idle, 1 preparing, 2
 * started, 3 paused, 4 completed, 5 error. start and prepareAsync prepare right away when a
 * surface exists; otherwise they set isWaitForSurface and leave preparing to the surface callback.
 * Once the player reports prepared, onPrepared fits the picture and calls startInternal, and the
 * completion and error handlers move the state on. Player calls are mostly queued to a handler
 * thread through runOnThread, and player callbacks return to the UI thread through runOnUi.
 * Registered PlayEventListeners get each transition, plus progress every publishTimeDuration
 * milliseconds while playing.
 */
package com.quanoto.media.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanoto.media.utils.KlMediaMsg;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.taobao.codetrack.sdk.util.ReportUtil;

import base.common.media.Task;
import base.common.media.event.MediaEventBus;
import base.common.media.player.VideoThumbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Video Player View
 */
public class VideoPlayerView extends FrameLayout {

    // 0 idle, 1 preparing, 2 started, 3 paused, 4 completed, 5 error
    public int mState = 0;
    /**
     * start refuses a null source or one without a scheme; prepareInternal passes its string form
     * to the player.
     */
    public Uri mSource;
    /**
     * checkInit sets this after a creation attempt, including one that threw. It stays false when
     * the library is not loaded, so the next call tries again, and detachedRelease clears it.
     */
    public boolean hasInit;
    /**
     * Set true by the first available surface; no method in this class sets it back to false.
     */
    public boolean isHasSurface;
    public boolean isWaitForSurface;
    /**
     * Looping and mute are stored so that startInternal applies them again at every start,
     * including to a player created after the setters were called.
     */
    public boolean isLooping;
    public boolean isMute;
    /**
     * Kept so that onActivityResume can put it back on a TextureView that lost its texture.
     */
    public SurfaceTexture mSurfaceTexture;
    public Surface mSurface;
    public TextureView mTextureView;

    /**
     * Null until checkInit creates it, and null again after release or detachedRelease.
     */
    public NELivePlayer mMediaPlayer;

    public OnLoadErrorListener mOnLoadErrorListener;
    /**
     * Listeners are notified in the order they were added; addOnPlayEventListener rejects null and
     * duplicates.
     */
    public List<PlayEventListener> mOnPlayEventListeners;

    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;

    /**
     * When true, calling start in the completed state first seeks to 0, so the video restarts from
     * the beginning.
     */
    private boolean autoSeekToZeroPosition = true;

    public long publishTimeDuration = 300;

    /**
     * Only the first startInternal after construction or reset posts KlMediaMsg(0) to the media
     * event bus; reset clears this flag.
     */
    private boolean mIsPlayed;

    static {
        ReportUtil.addClassCallTime(45333459);
    }

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initView builds the listener list and the texture view before any public method can run,
        // so those methods never see a null list.
        initView();
    }

    /**
     * 设置时间间隔来回调onProgress方法
     *
     * @param timeDuration 毫秒
     */
    public void setPublishTimeDuration(long timeDuration) {
        this.publishTimeDuration = timeDuration;
    }

    /**
     * 设置视频预处理加载失败的监听器
     *
     * @param onLoadErrorListener 监听器
     */
    public void setOnLoadErrorListener(OnLoadErrorListener onLoadErrorListener) {
        this.mOnLoadErrorListener = onLoadErrorListener;
    }

    /**
     * 设置视频源
     *
     * @param dataSource Uri
     */
    public void setDataSource(Uri dataSource) {
        this.mSource = dataSource;
    }

    /**
     * 开始播放
     */
    public void start() {

        // Creates the player on the first call; if creation failed, mMediaPlayer stays null and
        // the branch below is skipped.
        checkInit();

        if (!NELivePlayer.isDynamicLoadReady()) {
            Log.w(VideoPlayerView.class.getSimpleName(), "NELivePlayer is not ready!");
            return;
        }

        // A Uri with no scheme is rejected; for example Uri.parse("clip.mp4") has a null scheme.
        if (mSource == null || mSource.getScheme() == null) {
            Log.w(VideoPlayerView.class.getSimpleName(), "data source is illegal!");
            return;
        }

        if (mMediaPlayer != null) {
            if (mState == 5) {
                // reset sets mState to 0, so the recursive start takes the idle branch and the
                // recursion goes only one level deep.
                reset();
                start();
            } else if (mState == 0) {
                // Playback does not begin here: preparing ends in onPrepared, which calls
                // startInternal.
                if (isHasSurface) {
                    prepareInternal();
                } else {
                    isWaitForSurface = true;
                }
            } else if (mState == 3) {
                startInternal();
            } else if (mState == 4) {
                if (autoSeekToZeroPosition) {
                    seekTo(0);
                }
                startInternal();
            }
        }
    }

    /**
     * 开始播放
     */
    public void startInternal() {

        if (!mIsPlayed) {
            mIsPlayed = true;
            MediaEventBus.post(new KlMediaMsg(0));
        }

        // The player calls are queued, while mState and the listeners are updated at once on the
        // calling thread, before the player has actually started.
        runOnThread(new Task() {
            @Override
            public void execute() {
                mMediaPlayer.setLooping(isLooping);
                mMediaPlayer.setMute(isMute);
                mMediaPlayer.start();
            }
        });

        mState = 2;

        for (PlayEventListener listener : mOnPlayEventListeners) {
            if (listener != null) {
                listener.onStart();
            }
        }

        // Starts the progress loop on this view's message queue; pause, reset, completion and
        // error remove it.
        post(mPublishRunnable);
    }

    /**
     * 预加载播放
     */
    public void prepareAsync() {

        checkInit();

        if (!NELivePlayer.isDynamicLoadReady()) {
            Log.w(VideoPlayerView.class.getSimpleName(), "NELivePlayer is not ready!");
            return;
        }

        // Only the idle state prepares; a call in any other state is ignored.
        if (mState == 0) {
            if (isHasSurface) {
                prepareInternal();
            } else {
                isWaitForSurface = true;
            }
        }
    }

    /**
     * 预加载播放
     */
    public void prepareInternal() {

        // Queued in order on the player thread: surface, source, then async prepare; the player's
        // prepared callback leads to onPrepared.
        runOnThread(new Task() {
            @Override
            public void execute() throws Throwable {
                mMediaPlayer.setSurface(mSurface);
                mMediaPlayer.setDataSource(mSource.toString());
                String message = "player setDataSource: " + mSource.toString();
                mMediaPlayer.prepareAsync();
            }
        });

        // Set before the queued task runs, so a pause that comes right after sees state 1 and
        // resets.
        mState = 1;

        for (PlayEventListener listener : mOnPlayEventListeners) {
            if (listener != null) {
                listener.onPrepare();
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {

        if (mMediaPlayer != null) {
            if (mState == 1) {
                // Pausing while still preparing resets to idle, so the next start prepares again
                // from the beginning.
                reset();
            } else if (mState == 2) {
                runOnThread(new Task() {
                    @Override
                    public void execute() {
                        mMediaPlayer.pause();
                    }
                });

                mState = 3;

                removeCallbacks(mPublishRunnable);

                for (PlayEventListener listener : mOnPlayEventListeners) {
                    if (listener != null) {
                        listener.onPause();
                    }
                }
            }
        }
    }

    /**
     * 停止播放并重置到初始状态
     */
    public void reset() {

        // Cleared even without a player, so the next startInternal posts the first-play message
        // again.
        mIsPlayed = false;

        if (mMediaPlayer != null) {
            // The player is copied into a local, so the queued task resets this exact instance
            // even if release nulls the field before the task runs.
            final NELivePlayer resetPlayer = mMediaPlayer;
            runOnThread(new Task() {
                @Override
                public void execute() {
                    resetPlayer.reset();
                }
            });

            removeCallbacks(mPublishRunnable);

            mState = 0;
            isWaitForSurface = false;

            for (PlayEventListener listener : mOnPlayEventListeners) {
                if (listener != null) {
                    listener.onReset();
                }
            }
        }
    }

    /**
     * seek到position处播放
     * 播放、暂停、播放结束状态时可用
     *
     * @param position 毫秒
     */
    public void seekTo(final long position) {

        if (mMediaPlayer != null) {
            // Seeking is allowed only in started, paused or completed; a seek in the completed
            // state leaves mState at 4.
            if (mState == 2 || mState == 3
                    || mState == 4) {
                runOnThread(new Task() {
                    @Override
                    public void execute() {
                        mMediaPlayer.seekTo(position);
                        String message = "player seekTo: " + position;
                    }
                });

                // Listeners get the requested position right away, before the queued seek has run
                // on the player.
                for (PlayEventListener listener : mOnPlayEventListeners) {
                    listener.onProgress(position);
                }
            }
        }
    }

    /**
     * 播放结束后再次开始播放时是否先seek到0位置
     *
     * @param value 是否seek到0位置
     */
    public void setAutoSeekToZeroPosition(boolean value) {
        autoSeekToZeroPosition = value;
    }

    /**
     * 设置音频播放
     *
     * @param volume 音量
     */
    public void setVolume(float volume) {

        // Volume and speed are sent straight to the player from the calling thread and are not
        // stored, so a player created later does not get them.
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume);
        }
    }

    /**
     * 设置播放速度
     *
     * @param speed 倍数
     */
    public void setPlaybackSpeed(float speed) {

        if (mMediaPlayer != null) {
            mMediaPlayer.setPlaybackSpeed(speed);
        }
    }

    /**
     * 设置循环
     *
     * @param isLooping 是否循环播放
     */
    public void setLooping(boolean isLooping) {

        this.isLooping = isLooping;

        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(isLooping);
        }
    }

    /**
     * 静音
     *
     * @param isMute 是否静音
     */
    public void setMute(boolean isMute) {

        this.isMute = isMute;

        if (mMediaPlayer != null) {
            mMediaPlayer.setMute(isMute);
            String message = "player setMute: " + isMute;
        }
    }

    /**
     * 释放播放器
     */
    public void release() {

        if (mMediaPlayer != null) {
            // reset notifies listeners and stops progress before the player and surface are handed
            // to the queued release.
            reset();

            final NELivePlayer player = mMediaPlayer;
            final Surface surface = mSurface;

            runOnThread(new Task() {
                @Override
                public void execute() {
                    player.release();
                    if (surface != null) {
                        surface.release();
                    }
                }
            });

            // Setting mTextureView to null makes onSurfaceTextureDestroyed return true, so the
            // view then frees its texture. hasInit stays true, so a later start does not create a
            // new player.
            mMediaPlayer = null;
            mTextureView = null;
            mSurfaceTexture = null;
            mSurface = null;

            mOnPlayEventListeners.clear();
        }
    }

    /**
     * getter mState
     *
     * @return int
     */
    public int getState() {
        return mState;
    }

    /**
     * getter mSource
     *
     * @return Uri
     */
    public Uri getDataSource() {
        return mSource;
    }

    /**
     * 是否正在播放
     *
     * @return boolean
     */
    public boolean isPlaying() {
        // Asks the player directly, not mState; because player calls are queued, the two can
        // briefly disagree.
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * getter isMute
     *
     * @return boolean
     */
    public boolean isMute() {
        return isMute;
    }

    /**
     * return mMediaPlayer is null
     *
     * @return boolean
     */
    public boolean isReleased() {
        return mMediaPlayer == null;
    }

    /**
     * 总时长
     *
     * @return 总时长
     */
    public long getDuration() {
        // These three getters return 0 when there is no player.
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * 当前播放进度
     *
     * @return 当前位置
     */
    public long getCurrentPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 获取当前已完成的buffer数量，单位:毫秒
     *
     * @return 已缓冲数量
     */
    public long getPlayableDuration() {
        return mMediaPlayer != null ? mMediaPlayer.getPlayableDuration() : 0;
    }

    /**
     * Add VideoPlayer event listener
     *
     * @param listener playEventListener
     */
    public void addOnPlayEventListener(PlayEventListener listener) {
        //do nothing while listener is null
        if (listener == null) return;

        if (!mOnPlayEventListeners.contains(listener)) {
            mOnPlayEventListeners.add(listener);
        }
    }

    /**
     * Remove VideoPlayer event listener
     *
     * @param listener PlayEventListener
     */
    public void removeOnPlayEventListener(PlayEventListener listener) {
        if (listener == null) return;
        mOnPlayEventListeners.remove(listener);
    }

    /**
     * remove all VideoPlayer event listener
     */
    public void removeAllOnPlayEventListener() {
        if (mOnPlayEventListeners != null) {
            mOnPlayEventListeners.clear();
        }
    }

    /**
     * 设置scaleType
     *
     * @param type 缩放方式
     */
    public void setScaleType(ImageView.ScaleType type) {
        mScaleType = type;
    }

    /**
     * 调整视频渲染窗口的宽高
     *
     * @param width  视频源宽
     * @param height 视频源高
     */
    public void adjustAspectRatio(int width, int height) {

        Matrix matrix = new Matrix();
        // Integer division happens before the conversion to float, so a width of 1081 gives a
        // pivot of 540.
        float midX = mTextureView.getWidth() / 2;
        float midY = mTextureView.getHeight() / 2;

        float ratio1 = (float) mTextureView.getWidth() / (float) mTextureView.getHeight();
        float ratio2 = (float) width / (float) height;

        int originWidth = mTextureView.getWidth();
        int originHeight = mTextureView.getHeight();

        // Example with a 1080x1920 view and a 1920x1080 video: ratio1 is 0.5625 and ratio2 is
        // about 1.778. CENTER_CROP keeps the height at 1920 and widens to 3413, a horizontal scale
        // of about 3.16.
        if (mScaleType == ImageView.ScaleType.CENTER_CROP) {
            if (ratio2 > ratio1) {
                originHeight = mTextureView.getHeight();
                originWidth = (int) (originHeight * ratio2);
            } else {
                originWidth = mTextureView.getWidth();
                originHeight = (int) (originWidth / ratio2);
            }
        } else if (mScaleType == ImageView.ScaleType.FIT_CENTER) {
            // With the same numbers, FIT_CENTER keeps the width at 1080 and shrinks the height to
            // 607, a vertical scale of about 0.316 around the centre. Any other scale type keeps
            // the view size, which gives a scale of 1.
            if (ratio2 > ratio1) {
                originWidth = mTextureView.getWidth();
                originHeight = (int) (originWidth / ratio2);
            } else {
                originHeight = mTextureView.getHeight();
                originWidth = (int) (originHeight * ratio2);
            }
        }
        matrix.postScale((float) originWidth / mTextureView.getWidth(), (float) originHeight / mTextureView.getHeight(), midX, midY);
        mTextureView.setTransform(matrix);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window releases the player but keeps the texture view and its
        // SurfaceTexture.
        detachedRelease();
    }

    /**
     * 设置视频当前播放时间回调
     */
    public void setOnCurrentRealTimeListener(final long pts, final NELivePlayer.OnCurrentRealTimeListener listener) {
        // Has an effect only once a player exists; a player created later by checkInit does not
        // get this registration.
        if (mMediaPlayer != null) {
            // The wrapper passes each time on and does nothing when the given listener is null.
            mMediaPlayer.setOnCurrentRealTimeListener(pts, new NELivePlayer.OnCurrentRealTimeListener() {
                @Override
                public void onCurrentRealTime(final long realTime) {
                    if (listener != null) {
                        listener.onCurrentRealTime(realTime);
                    }
                }
            });
        }
    }

    /**
     * Called when activity resume,
     * 若TextureView不可用则重新设置SurfaceTexture
     */
    public void onActivityResume() {
        // A TextureView that lost its texture while the activity was away gets back the texture
        // that onSurfaceTextureDestroyed kept alive.
        if (mTextureView != null && !mTextureView.isAvailable() && mSurfaceTexture != null) {
            // TextureView.setSurfaceTexture exists from API level 16, hence the check.
            if (Build.VERSION.SDK_INT >= 16) {
                mTextureView.setSurfaceTexture(mSurfaceTexture);
            }
        }
    }

    /**
     * Called when activity pause, pauses playback
     */
    public void onActivityPause() {
        if (mMediaPlayer != null) {
            pause();
        }
    }

    /**
     * 播放器的事件监听器
     */
    public static class PlayEventListener {

        static {
            // Static initialisers run once, when the class is first loaded.
            ReportUtil.addClassCallTime(-2075383798);
        }

        /**
         * called when media is playing
         */
        public void onStart() {
        }

        /**
         * called when media pause
         */
        public void onPause() {
        }

        /**
         * called when media completion
         */
        public void onCompletion() {
        }

        /**
         * called when media play error
         */
        public void onError2() {
        }

        /**
         * called when media preparing
         */
        public void onPrepare() {
        }

        /**
         * called when media seek and periodically while playing
         */
        public void onProgress(long progress) {
        }

        /**
         * called when stop
         */
        public void onReset() {
        }
    }

    /**
     * A listener in the feed pages' terms: a start, a prepared player, a pause by the user, a stop
     * by the player (reset), progress, a finished round (the player loops) and an error.
     */
    public abstract static class OnPlayEventListener extends PlayEventListener {
        public void onPlayStart() {
        }

        public void onPrepared() {
        }

        public void onManualStop() {
        }

        public void onAutoStop() {
        }

        public void onLoop() {
        }

        public void onPlayError() {
        }

        /**
         * Each base callback forwards to the matching method in feed-page terms, so subclasses
         * override those instead.
         */
        @Override
        public void onStart() {
            onPlayStart();
        }

        @Override
        public void onPrepare() {
            onPrepared();
        }

        @Override
        public void onPause() {
            onManualStop();
        }

        @Override
        public void onReset() {
            onAutoStop();
        }

        /**
         * Progress is dropped here; a subclass has to override onProgress itself to get positions.
         */
        @Override
        public void onProgress(long position) {
        }

        @Override
        public void onCompletion() {
            onLoop();
        }

        @Override
        public void onError2() {
            onPlayError();
        }
    }

    /**
     * 视频预处理加载失败的监听器
     */
    public interface OnLoadErrorListener {

        /**
         * 当加载失败时回调
         *
         * @param width  宽
         * @param height 高
         */
        void onLoadError(int width, int height);
    }

    private void onPrepared(NELivePlayer player) {

        final NELivePlayer mp = player;

        runOnUi(new Task() {
            @Override
            public void execute() {
                // A positive video size fits the picture and starts playback. Otherwise the load
                // error listener gets the reported size, for example 0 and 0, and mState stays 1.
                if (mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0) {
                    adjustAspectRatio(mp.getVideoWidth(), mp.getVideoHeight());
                    startInternal();
                } else if (mOnLoadErrorListener != null) {
                    mOnLoadErrorListener.onLoadError(mp.getVideoWidth(), mp.getVideoHeight());
                }
            }
        });
    }

    private void onCompletion(NELivePlayer player) {

        runOnUi(new Task() {
            @Override
            public void execute() {
                // An error already recorded wins, so a completion that follows it does not move
                // state 5 to completed.
                if (mState != 5) {
                    removeCallbacks(mPublishRunnable);
                    mState = 4;
                    for (PlayEventListener listener : mOnPlayEventListeners) {
                        if (listener != null) {
                            listener.onCompletion();
                        }
                    }
                }
            }
        });
    }

    private void checkInit() {

        // Double-checked under this view's lock, so concurrent callers create at most one player.
        if (!hasInit) {
            synchronized (this) {
                if (!hasInit) {
                    try {
                        VideoThumbHelper.INSTANCE.init(getContext());
                        if (!NELivePlayer.isDynamicLoadReady()) {
                            Log.w(VideoPlayerView.class.getSimpleName(), "NELivePlayer is not ready!");
                            // Returning here skips the hasInit assignment, so a later call tries
                            // again.
                            return;
                        }

                        mMediaPlayer = NELivePlayer.create();
                        mMediaPlayer.setBufferStrategy(3);
                        // With autoplay off, playback begins only when onPrepared calls
                        // startInternal.
                        mMediaPlayer.setShouldAutoplay(false);
                        mMediaPlayer.setHardwareDecoder(true);
                        // These four listeners send player callbacks to this view's private
                        // handlers.
                        mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
                        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
                        mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
                        mMediaPlayer.setOnErrorListener(mOnErrorListener);

                    } catch (Throwable throwable) {
                        // After a failure, hasInit is still set below, so no retry happens and
                        // mMediaPlayer may be null or only partly configured.
                        Log.e(VideoPlayerView.class.getSimpleName(), "player init error", throwable);
                    }

                    hasInit = true;
                }
            }
        }
    }

    private void detachedRelease() {

        if (mMediaPlayer != null) {
            // Unlike release, the surface and texture view are kept, so a view that is attached
            // again can render without a new surface.
            reset();

            final NELivePlayer player = mMediaPlayer;

            runOnThread(new Task() {
                @Override
                public void execute() {
                    player.release();
                }
            });

            // hasInit is cleared at once, so a checkInit that arrives before the queued release
            // runs creates a new player.
            mMediaPlayer = null;
            hasInit = false;
        }
    }

    private void onVideoSizeChanged(NELivePlayer player,
                                    int width, int height, int sarNum, int sarDen) {

        final NELivePlayer mp = player;

        runOnUi(new Task() {
            @Override
            public void execute() {
                // Uses the player's own width and height and ignores the callback's size and
                // aspect arguments.
                adjustAspectRatio(mp.getVideoWidth(), mp.getVideoHeight());
            }
        });
    }

    private void initView() {

        mOnPlayEventListeners = new ArrayList<>();

        mTextureView = new TextureView(getContext());

        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        mTextureView.setLayoutParams(layoutParams);
        addView(mTextureView);

        // This listener supplies the surface and runs any prepare that was deferred.
        mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
    }

    private void runOnThread(Task task) {
        // Every queued task runs in posting order on that handler's thread, so a reset queued
        // before a release also runs first.
        VideoThumbHelper.INSTANCE.getHandler().post(task);
    }

    public void runOnUi(Task task) {

        // On the main thread the task runs inline, so state changes take effect before the caller
        // continues; otherwise it is posted to this view.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }

    public Runnable mPublishRunnable = new Task() {
        @Override
        public void execute() {

            // Reports only while started but always reposts itself, so the loop runs until
            // removeCallbacks stops it.
            if (mState == 2) {

                for (PlayEventListener listener : mOnPlayEventListeners) {
                    if (mMediaPlayer != null) {
                        listener.onProgress(mMediaPlayer.getCurrentPosition());
                    }
                }
            }

            // With the default 300, listeners get about three progress calls per second.
            postDelayed(this, publishTimeDuration);
        }
    };

    private NELivePlayer.OnPreparedListener mOnPreparedListener = new NELivePlayer.OnPreparedListener() {
        @Override
        public void onPrepared(NELivePlayer player) {
            // The prepared, completion and size-change adapters only forward to the private
            // handlers, which move the work to the UI thread.
            VideoPlayerView.this.onPrepared(player);
        }
    };

    private NELivePlayer.OnCompletionListener mOnCompletionListener = new NELivePlayer.OnCompletionListener() {
        @Override
        public void onCompletion(NELivePlayer player) {
            VideoPlayerView.this.onCompletion(player);
        }
    };

    private NELivePlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new NELivePlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(NELivePlayer player, int width, int height, int sarNum, int sarDen) {
            VideoPlayerView.this.onVideoSizeChanged(player, width, height, sarNum, sarDen);
        }
    };

    private NELivePlayer.OnErrorListener mOnErrorListener = new NELivePlayer.OnErrorListener() {
        @Override
        public boolean onError(NELivePlayer player, final int what, int extra) {

            Log.e(VideoPlayerView.class.getSimpleName(),
                    "onError, what=" + what + ", extra=" + extra);
            runOnUi(new Task() {
                @Override
                public void execute() {
                    removeCallbacks(mPublishRunnable);
                    // From state 5, start resets and prepares again, and onCompletion is ignored.
                    mState = 5;

                    for (PlayEventListener listener : mOnPlayEventListeners) {
                        if (listener != null) {
                            listener.onError2();
                        }
                    }
                }
            });
            return false;
        }
    };


    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int width, int height) {

            isHasSurface = true;

            // The previous surface is released on the player thread, after any player work already
            // queued.
            final Surface oldSurface = mSurface;
            if (oldSurface != null) {
                runOnThread(new Task() {
                    @Override
                    public void execute() {
                        oldSurface.release();
                    }
                });
            }

            mSurfaceTexture = surfaceTexture;
            mSurface = new Surface(mSurfaceTexture);

            if (mMediaPlayer != null) {
                // This call and the seek below go to the player directly, not through runOnThread.
                mMediaPlayer.setSurface(mSurface);
                // A prepare asked for before any surface existed runs now, and the flag is cleared
                // so it runs only once.
                if (isWaitForSurface) {
                    prepareInternal();
                    isWaitForSurface = false;
                }
                // When playing or paused, the player seeks to its own current position, so the
                // position stays where it was.
                if (mState == 3 || mState == 2) {
                    mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition());
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        // By the TextureView contract, returning false keeps the SurfaceTexture alive, and
        // returning true lets the view release it.
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

            // keep the texture for reuse until this view has been released
            return mTextureView == null;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };
}
