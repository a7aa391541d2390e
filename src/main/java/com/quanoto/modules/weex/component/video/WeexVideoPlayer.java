/*
 * Wraps a pluggable VideoMedia backend in a FrameLayout that holds an inner container with a
 * TextureView for the picture and a controller overlay, and tracks playback with integer states.
 * startPlay lazily sets up audio focus, the media object and the TextureView. When the TextureView
 * reports its surface, configAndOpenMedia attaches listeners, sets the URL and prepares
 * asynchronously. Media callbacks then move the state through changePlayerState, which informs the
 * controller and an optional listener. For normal, tiny window and full screen modes, the inner
 * container is moved between this view and the activity content view, and playback positions are
 * stored per URL in shared preferences.
 */
package com.quanoto.modules.weex.component.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.lib.ui.weex.video.media.VideoMedia;
import app.lib.ui.weex.video.media.DefaultVideoMedia;
import app.lib.ui.weex.video.media.WindowUtils;

/**
 * Acts as the SurfaceTextureListener of its own TextureView, so media opening waits until a
 * drawing surface exists.
 */
public class WeexVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public Context mContext;
    /**
     * This is the view that is actually moved between parents for the window modes. It holds the
     * TextureView at index 0 and the controller above it.
     */
    public FrameLayout mContainer;
    public ResizeTextureView mTextureView;
    public AbstractWeexVideoController mController;
    public String mUrl;
    public boolean mUseShowFirst;
    /**
     * Read in onPrepared to seek to the position saved for mUrl.
     */
    public boolean continueFromLastPosition;
    // 1001: NE media player, 1000: other player
    public int mPlayerType = 1001;

    /**
     * Created lazily by initMediaByType and nulled by releasePlayer. An instance injected with
     * setMediaVideoPlayer is kept because initMediaByType only builds one when null.
     */
    private VideoMedia mVideoMedia;

    private AudioManager mAudioManager;
    /**
     * Kept across TextureView detach and reattach, because onSurfaceTextureDestroyed returns false
     * while this is set, so the same texture can be handed back to the view.
     */
    private SurfaceTexture mSurfaceTexture;
    /**
     * Built once from mSurfaceTexture and reused when media is reopened after completion or error.
     */
    private Surface mSurface;

    /**
     * Never cleared, so every later prepare seeks here again. It is applied after the
     * saved-position seek, so it takes precedence.
     */
    public long skipToPosition;
    // -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused,
    // 5 buffering while playing, 6 buffering while paused, 7 completed
    private int mCurrentState = 0;
    // 100 normal, 101 tiny window, 102 full screen
    private int mCurrentMode = 100;

    /**
     * Last percentage reported by the buffering callback.
     */
    public int mBufferPercentage;

    /**
     * Applied to the TextureView when it is created and again on every setNeedResize.
     */
    private boolean mNeedResize = true;

    //是否是自动播放模式
    public boolean mAutoPlay;
    /**
     * Set true only once, by the one-shot global layout listener, and cleared by runAutoPlay, so
     * autoplay can fire at most once per instance.
     */
    public boolean canDoAutoPlay;
    /**
     * When empty and mUseShowFirst is set, playback is started and quickly paused so the first
     * frame serves as the cover.
     */
    public String mVideoImage;

    public interface PlayerStateChangeListener {
        void onStateChanged(int oldState, int newState);
    }

    /**
     * Dropped in release, so a listener must be set again after releasing.
     */
    private PlayerStateChangeListener mPlayerStateChangeListener;
    //记录当前是否需要重置播放位置
    public boolean mMustReset;

    /**
     * Only used to choose between player types 1001 and 1000.
     */
    private boolean mUseNeMedia;

    static {
        ReportUtil.addClassCallTime(-816898722);
        ReportUtil.addClassCallTime(714349968);
    }

    public WeexVideoPlayer(Context context) {
        super(context);
        init(context, null);
    }

    public WeexVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WeexVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Builds the full-size inner container and defers the autoplay decision until the first layout
     * pass.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mContainer, params);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself makes this run only once, on the first global layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Autoplay is only allowed after layout. Before that, setAutoPlay and setVideoSrc
                // merely store values, and this callback starts playback once they are all
                // present.
                canDoAutoPlay = true;
                if (mAutoPlay) {
                    //开启自动播放
                    runAutoPlay();
                } else if (mUseShowFirst && TextUtils.isEmpty(mVideoImage)) {
                    // Without autoplay or a cover image, playback starts so that onPrepared can
                    // pause on the first frame.
                    startPlay();
                }
            }
        });
    }

    /**
     * Returns 0 while no audio manager exists, that is before startPlay from idle and after
     * releasePlayer.
     */
    public int getMaxVolume() {
        return mAudioManager != null ? mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    public int getVolume() {
        return mAudioManager != null ? mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    public void setVolume(int volume) {
        if (mAudioManager != null) {
            // Flags of 0 change the music stream volume without showing system volume UI.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    /**
     * Needs mVideoMedia and mSurfaceTexture to be set. It is reached from the first
     * onSurfaceTextureAvailable, and from startPlay or restartPlay after a reset on completion or
     * error.
     */
    private void configAndOpenMedia() {
        // Keeps the screen awake until completion clears it.
        mContainer.setKeepScreenOn(true);
        mVideoMedia.setOnPreparedListener(mOnPreparedListener);
        mVideoMedia.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoMedia.setOnCompletionListener(mOnCompletionListener);
        mVideoMedia.setOnErrorListener(mOnErrorListener);
        mVideoMedia.setOnInfoListener(mOnInfoListener);
        mVideoMedia.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        try {
            // Any exception while setting the source, surface or preparing is caught and turns
            // into state -1 instead of propagating.
            mVideoMedia.setDataSource(mContext.getApplicationContext(), Uri.parse(mUrl));
            if (mSurface == null) {
                // The Surface is created only once per texture; releasePlayer releases and nulls
                // both together.
                mSurface = new Surface(mSurfaceTexture);
            }
            mVideoMedia.setSurface(mSurface);
            mVideoMedia.prepareAsync();
            // The preparing state is entered only after prepareAsync returned without throwing.
            changePlayerState(1);
        } catch (Exception e) {
            e.printStackTrace();
            changePlayerState(-1);
        }
    }

    private void initAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // Focus is requested with a null listener, matching the abandonAudioFocus(null) in
            // releasePlayer.
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void initMediaByType() {
        if (mVideoMedia == null) {
            // Only DefaultVideoMedia is ever built here, whatever mPlayerType says.
            mVideoMedia = new DefaultVideoMedia(this);
            mVideoMedia.init();
            mVideoMedia.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    private void initTextureView() {
        if (mTextureView == null) {
            // Created once and reused across release cycles; only detached from the container,
            // never nulled.
            mTextureView = new ResizeTextureView(mContext);
            mTextureView.setSurfaceTextureListener(this);
            mTextureView.setCanResize(mNeedResize);
        }
    }

    private void addTextureView() {
        // Removing first lets this run again without the view already having a parent. Index 0
        // keeps it beneath the controller.
        mContainer.removeView(mTextureView);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mContainer.addView(mTextureView, 0, params);
    }

    /**
     * Name of the preferences file; its keys are video URLs and its values are positions.
     */
    private static final String PLAY_POSITION = "WEEX_VIDEO_PALYER_PLAY_POSITION";

    /**
     * Yields 0 for an unseen URL or on any exception, which means start from the beginning.
     */
    public static long getSavedPlayPosition(Context context, String url) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PLAY_POSITION, Context.MODE_PRIVATE);
            return sharedPreferences.getLong(url, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void savePlayPosition(Context context, String url, long position) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PLAY_POSITION, Context.MODE_PRIVATE);
            // apply writes asynchronously, so release does not block on disk.
            sharedPreferences.edit().putLong(url, position).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts playback at once, then applies seeks. With a saved position of 30000 and
     * skipToPosition of 5000, playback ends up at 5000.
     */
    private VideoMedia.OnPreparedListener mOnPreparedListener = new VideoMedia.OnPreparedListener() {
        @Override
        public void onPrepared(VideoMedia mp) {
            // Enters state 2 before start, which is why pausePlay also accepts state 2.
            changePlayerState(2);
            mp.start();
            if (continueFromLastPosition) {
                long playedPosition = getSavedPlayPosition(mContext, mUrl);
                mp.seekTo(playedPosition);
            }
            if (skipToPosition != 0) {
                mp.seekTo(skipToPosition);
            }
            // This is the first-frame preview path. It is skipped for autoplay or when a cover
            // image exists.
            if (!mAutoPlay && TextUtils.isEmpty(mVideoImage) && mUseShowFirst) {
                //  非自动播放，需要优化播放前的首帧，并且没有自定义图片的，
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mUseShowFirst = false;
                        // Makes the next restartPlay seek to 0, so the brief preview playback is
                        // discarded.
                        mMustReset = true;
                        if (mPlayerType == 1001) {
                            //进度需要seek
                            if (mp != null){
                                // For player type 1001 the position is moved to 5 before pausing.
                                mp.seekTo(5);
                            }
                        }
                        // Works because the state is still 2 here, or 3 if the backend reported
                        // playing.
                        pausePlay();
                        if (mController != null) {
                            mController.showCenterStartBtn(true);
                        }
                    }
                }, 20);
            }
        }
    };

    private VideoMedia.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new VideoMedia.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(VideoMedia mp, int width, int height,int sarNum,int sarDen) {
            // Relies on the TextureView already existing, which holds because media is opened only
            // after its surface appears.
            mTextureView.adaptVideoSize(width, height);
        }
    };

    private VideoMedia.OnCompletionListener mOnCompletionListener = new VideoMedia.OnCompletionListener() {
        @Override
        public void onCompletion(VideoMedia mp) {
            // State 7 makes startPlay and restartPlay reset and reopen the same URL.
            changePlayerState(7);
            mContainer.setKeepScreenOn(false);
        }
    };

    private VideoMedia.OnErrorListener mOnErrorListener = new VideoMedia.OnErrorListener() {
        @Override
        public boolean onError(VideoMedia mp, int what, int extra) {
            // some error codes are ignored and do not switch to the error state
            if (mPlayerType == 1001) {
                // For type 1001 only the what code is checked. Other types also check extra
                // against two values.
                if (what != -10000) {
                    changePlayerState(-1);
                }
            } else {
                if (what != -38 && what != Integer.MIN_VALUE &&
                        extra != -38 && extra != Integer.MIN_VALUE) {
                    changePlayerState(-1);
                }
            }
            return true;
        }
    };

    private VideoMedia.OnInfoListener mOnInfoListener = new VideoMedia.OnInfoListener() {
        @Override
        public boolean onInfo(VideoMedia mp, int what, int extra) {
            // Any what value not listed here becomes the new state number directly. For example,
            // what 5 moves the player to buffering while playing.
            switch (what) {
                case -2:
                case 10100:
                    break;
                case 10101:
                    // rotation change: extra carries the rotation
                    if (mTextureView != null) {
                        // The rotation is applied to the view itself, in degrees.
                        mTextureView.setRotation(extra);
                    }
                    break;
                default:
                    changePlayerState(what);
                    break;
            }
            return true;
        }
    };

    private VideoMedia.OnBufferingUpdateListener mOnBufferingUpdateListener = new VideoMedia.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(VideoMedia mp, int percent) {
            mBufferPercentage = percent;
        }
    };

    /**
     * The controller must be non-null. It is reset and linked before being added above the
     * TextureView, and any previous controller is removed first.
     */
    public void setController(AbstractWeexVideoController controller) {
        mContainer.removeView(mController);
        mController = controller;
        mController.reset();
        mController.setVideoPlayer(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mContainer.addView(mController, params);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surfaceTexture;
            configAndOpenMedia();
        } else {
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the texture alive while it is held. After releasePlayer nulls it,
        // the view may release any new one itself.
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Does not open media itself; it only tries autoplay with the new URL.
     */
    public void setVideoSrc(String url) {
        mUrl = url;
        //支持自动播放，如果需要自动播放，那么就直接开始播放
        runAutoPlay();
    }

    /**
     * From idle this only builds components and attaches the TextureView; media is opened later,
     * when onSurfaceTextureAvailable fires.
     */
    public void startPlay() {
        if (mCurrentState == 0) {
            initAudioManager();
            initMediaByType();
            initTextureView();
            addTextureView();
        }
        if (mCurrentState == 4 || mCurrentState == 3) {
            mVideoMedia.start();
            // Dropping to 4 first forces changePlayerState(3) to see a change and notify again,
            // even when already playing.
            if (mCurrentState == 3) {
                mCurrentState = 4;
            }
            changePlayerState(3);
        } else if (mCurrentState == 6) {
            mVideoMedia.start();
            // Resuming from buffering while paused goes to buffering while playing, not to
            // playing.
            changePlayerState(5);
        } else if (mCurrentState == 7 || mCurrentState == -1) {
            //点击重新开始
            mUseShowFirst = false;
            // Resets the backend and reopens the same URL, reusing the existing Surface.
            mVideoMedia.reset();
            configAndOpenMedia();
        }
    }

    /**
     * The position is used only in onPrepared, so it takes effect when a prepare follows, from
     * idle, completed or error.
     */
    public void startPlay(long seekToTime) {
        skipToPosition = seekToTime;
        startPlay();
    }

    public void pausePlay() {
        // Accepts the prepared state so the first-frame preview can pause right after onPrepared.
        if (mCurrentState == 3 || mCurrentState == 2) {
            mVideoMedia.pause();
            changePlayerState(4);
        }
        if (mCurrentState == 5) {
            mVideoMedia.pause();
            changePlayerState(6);
        }
    }

    /**
     * Same transitions as startPlay, except that it never builds components from idle and seeks to
     * 0 once after a first-frame preview.
     */
    public void restartPlay() {
        if (mCurrentState == 4 || mCurrentState == 3) {
            mVideoMedia.start();
            if (mMustReset) {
                mMustReset = false;
                mVideoMedia.seekTo(0);
            }
            if (mCurrentState == 3) {
                mCurrentState = 4;
            }
            changePlayerState(3);
        } else if (mCurrentState == 6) {
            mVideoMedia.start();
            changePlayerState(5);
        } else if (mCurrentState == 7 || mCurrentState == -1) {
            //点击重新开始
            mUseShowFirst = false;
            mVideoMedia.reset();
            configAndOpenMedia();
        }
    }

    /**
     * Hides system UI, forces landscape and moves the container into the activity content view,
     * taking it from the content view if currently in the tiny window.
     */
    public void enterFullScreen() {
        if (isWindowMode(102)) {
            return;
        }
        WindowUtils.hideSystemUi(mContext);
        WindowUtils.getActivity(mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup contentView = (ViewGroup) WindowUtils.getActivity(mContext).findViewById(android.R.id.content);
        if (isWindowMode(101)) {
            contentView.removeView(mContainer);
        } else {
            this.removeView(mContainer);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.addView(mContainer, params);
        setWindowMode(102);
        // mController must be set, or entering a window mode fails here.
        mController.onPlayModeChanged(getWindowMode());
    }

    /**
     * Returns true only when full screen was actually left; it then restores portrait and puts the
     * container back into this view.
     */
    public boolean exitFullScreen() {
        if (isWindowMode(102)) {
            WindowUtils.showSystemUi(mContext);
            WindowUtils.getActivity(mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup contentView = (ViewGroup) WindowUtils.getActivity(mContext).findViewById(android.R.id.content);
            contentView.removeView(mContainer);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.addView(mContainer, params);

            setWindowMode(100);
            mController.onPlayModeChanged(getWindowMode());
            return true;
        }

        return false;
    }

    /**
     * Leaves full screen first, so the container is back inside this view before it is moved.
     */
    public void enterTinyWindow() {
        if (isWindowMode(101)) {
            return;
        }
        if (isWindowMode(102)) {
            exitFullScreen();
        }
        this.removeView(mContainer);
        ViewGroup contentView = (ViewGroup) WindowUtils.getActivity(mContext).findViewById(android.R.id.content);
        // The size is 60% of the screen width at 16:9. A 1080 px wide screen gives 648 x 364,
        // since 364.5 truncates.
        LayoutParams params = new LayoutParams((int) (WindowUtils.getScreenWidth(mContext) * 0.6f), (int) (WindowUtils.getScreenWidth(mContext) * 0.6f * 9f / 16f));
        // Docked at the bottom end corner with 8 dp margins.
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.rightMargin = WindowUtils.dp2px(mContext, 8f);
        params.bottomMargin = WindowUtils.dp2px(mContext, 8f);
        contentView.addView(mContainer, params);

        setWindowMode(101);
        mController.onPlayModeChanged(getWindowMode());
    }

    //退出窗口模式
    public boolean exitTinyWindow() {
        // Returns true only when the tiny window was actually left and the container returned to
        // this view.
        if (isWindowMode(101)) {
            ViewGroup contentView = (ViewGroup) WindowUtils.getActivity(mContext).findViewById(android.R.id.content);
            contentView.removeView(mContainer);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.addView(mContainer, params);

            setWindowMode(100);
            mController.onPlayModeChanged(getWindowMode());
            return true;
        }
        return false;
    }

    public void release() {
        // Playing, paused and both buffering states store the current position, while completion
        // stores 0. Idle, preparing, prepared and error leave the stored value untouched.
        if (isPlayerPlaying() || isPlayerBufferingPlaying() || isPlayerBufferingPaused() || isPlayerPaused()) {
            long position = getCurrentPosition();
            savePlayPosition(mContext, mUrl, position);
        } else if (isPlayerCompleted()) {
            savePlayPosition(mContext, mUrl, 0);
        }
        // Window modes are left before releasing so the container is back inside this view.
        if (getWindowMode() == 102) {
            exitFullScreen();
        }
        if (getWindowMode() == 101) {
            exitTinyWindow();
        }

        mCurrentMode = 100;
        releasePlayer();
        if (mController != null) {
            mController.reset();
        }
        mPlayerStateChangeListener = null;
        // Suggests a garbage collection after freeing media resources.
        Runtime.getRuntime().gc();
    }

    /**
     * Setting state 0 first notifies the controller and listener. The next startPlay then rebuilds
     * audio, media and the TextureView attachment.
     */
    public void releasePlayer() {
        changePlayerState(0);
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
            mAudioManager = null;
        }
        if (mVideoMedia != null) {
            mVideoMedia.release();
            mVideoMedia = null;
        }
        // Detaching the view means a later startPlay re-adds it, triggering a fresh
        // onSurfaceTextureAvailable that opens media again.
        mContainer.removeView(mTextureView);
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    /**
     * Ignored when no media exists.
     */
    public void seekToPlay(long progress) {
        if (mVideoMedia != null) {
            mVideoMedia.seekTo(progress);
        }
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    public int getCurrentPlayerState() {
        return mCurrentState;
    }

    public boolean isWindowMode(int windowmode) {
        return mCurrentMode == windowmode;
    }

    public int getWindowMode() {
        return mCurrentMode;
    }

    public void setWindowMode(int windowMode) {
        this.mCurrentMode = windowMode;
    }

    public long getDuration() {
        return mVideoMedia != null ? mVideoMedia.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mVideoMedia != null ? mVideoMedia.getCurrentPosition() : 0;
    }

    public boolean isPlayerIdle() {
        return mCurrentState == 0;
    }

    public boolean isPlayerPreparing() {
        return mCurrentState == 1;
    }

    public boolean isPlayerPrepared() {
        return mCurrentState == 2;
    }

    public boolean isPlayerBufferingPaused() {
        return mCurrentState == 6;
    }

    public boolean isPlayerBufferingPlaying() {
        return mCurrentState == 5;
    }

    public boolean isPlayerPaused() {
        return mCurrentState == 4;
    }

    public boolean isPlayerPlaying() {
        return mCurrentState == 3;
    }

    public boolean isPlayerCompleted() {
        return mCurrentState == 7;
    }

    public boolean isPlayerError() {
        return mCurrentState == -1;
    }

    public VideoMedia getMediaVideoPlayer() {
        return mVideoMedia;
    }

    /**
     * Requires a media instance, which exists after startPlay from idle or setMediaVideoPlayer.
     */
    public int getMediaVideoPlayType() {
        return mVideoMedia.getType();
    }

    //播放更改，要更改player、controller的状态
    public void changePlayerState(int playState) {
        if (mCurrentState != playState) {
            int mPreCurrentState = mCurrentState;
            mCurrentState = playState;
            if (mController != null) {
                mController.onPlayStateChanged(mCurrentState);
            }

            if (mPlayerStateChangeListener != null) {
                mPlayerStateChangeListener.onStateChanged(mPreCurrentState, mCurrentState);
            }
        }
    }

    /**
     * Enabling autoplay after layout with a URL already set starts playback right away.
     */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        //开启自动播放
        runAutoPlay();
    }

    /**
     * The controller gets the image at once if attached. The value also disables the first-frame
     * preview.
     */
    public void setVideoImage(String image) {
        mVideoImage = image;
        if (mController != null) {
            mController.setImageUrl(mVideoImage);
        }
    }

    public void runAutoPlay() {
        // All three are needed: autoplay requested, layout done and not yet consumed, and a
        // non-empty URL.
        if (mAutoPlay && canDoAutoPlay && !TextUtils.isEmpty(mUrl)) {
            canDoAutoPlay = false;
            startPlay();
        }
    }

    /**
     * Takes effect immediately on an existing TextureView, and also on one created later.
     */
    public void setNeedResize(boolean needResize) {
        mNeedResize = needResize;
        if (mTextureView != null) {
            mTextureView.setCanResize(mNeedResize);
        }
    }

    public void setContinuePlayLast(boolean play) {
        continueFromLastPosition = play;
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener playerStateChangeListener) {
        mPlayerStateChangeListener = playerStateChangeListener;
    }

    public boolean isMustReset() {
        return mMustReset;
    }

    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    /**
     * true maps to player type 1001 and false to 1000. This only affects seek and error handling,
     * not which media class is built.
     */
    public void setUseNeMedia(boolean useNeMedia) {
        mUseNeMedia = useNeMedia;
        if (mUseNeMedia) {
            setPlayerType(1001);
        } else {
            setPlayerType(1000);
        }
    }

    /**
     * Read when the first layout happens and in onPrepared; startPlay and restartPlay clear it
     * when reopening after completion or error.
     */
    public void setUseShowFirst(boolean useShowFirst) {
        mUseShowFirst = useShowFirst;
    }

    /**
     * initMediaByType keeps an instance set here, so it never receives the init and audio stream
     * calls made for default instances.
     */
    public void setMediaVideoPlayer(VideoMedia mediaVideoPlayer) {
        mVideoMedia = mediaVideoPlayer;
    }
}
