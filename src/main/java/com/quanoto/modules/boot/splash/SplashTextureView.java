/*
 * Plays a muted, non-looping video from a Uri onto this view's own surface and sizes the content
 * to the clip's dimensions. Callers set a callback and Uri, then call start(), which queues
 * release and prepare messages on a HandlerThread shared by all instances; that thread builds a
 * MediaPlayer and prepares it asynchronously. Playback begins from onPrepared only when a play
 * request (isCallPlay) and a surface both exist; a surface that arrives later re-runs start() if
 * the target state is PLAY. mState is read and written from both the caller's thread and the
 * player thread, and player events reach MediaPlayerCallback through mHandler.
 */
package com.quanoto.modules.boot.splash;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.quanoto.modules.boot.welcome.ScalableTextureView;

import java.io.IOException;

/**
 * 描述:自定义流程控制的TextureView
 */
public class SplashTextureView extends ScalableTextureView implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, Handler.Callback {
    /**
     * openVideo treats PREPAREING and PLAY as busy, and isInPlaybackState counts every value
     * except ERROR, UNINITIALIZED and PREPAREING as holding a usable player.
     */
    public enum State {
        UNINITIALIZED, PLAY, STOP, PAUSE, PREPAREING, END, ERROR
    }

    /**
     * Set true only in onPrepared and cleared by initMediaPlayer; play() does nothing until it is
     * true.
     */
    private boolean mIsVideoPrepared;
    private Uri videoUri;

    private Surface mSurface;
    private State mState;
    /**
     * Becomes PLAY in start(); release(true) resets it to UNINITIALIZED, which stops
     * onSurfaceTextureAvailable from restarting playback.
     */
    private State mTargetState;
    private MediaPlayer mMediaPlayer;

    private MediaPlayerCallback mMediaPlayerCallback;
    /**
     * Bound to the looper of the thread that constructed the view, so forwarded callbacks and view
     * resizing run there.
     */
    private Handler mHandler;
    /**
     * Runs handleMessage on sThread for message codes 1 (openVideo), 4 (pause) and 6 (release).
     */
    private Handler mVideoHandler;
    /**
     * Remembers that playback was asked for, so onPrepared can start it once preparation finishes.
     */
    private boolean isCallPlay;
    private boolean isSurfaceAvaliable;
    private static final HandlerThread sThread;

    static {
        sThread = new HandlerThread("VideoPlayThread");
        sThread.start();
    }

    public SplashTextureView(Context context) {
        super(context);
        init();
    }

    public SplashTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SplashTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTargetState = mState = State.UNINITIALIZED;
        mHandler = new Handler();
        mVideoHandler = new Handler(sThread.getLooper(), this);
        setSurfaceTextureListener(this);
    }

    public void setMediaCallback(MediaPlayerCallback mediaPlayerCallback) {
        mMediaPlayerCallback = mediaPlayerCallback;
    }

    /**
     * 初始化MediaPlayer
     **/
    private void initMediaPlayer() {
        // An existing player is reused through reset(), which returns it to the idle state that
        // setDataSource requires.
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            } else {
                mMediaPlayer.reset();
            }

            // TextureView draws only with hardware acceleration, so a hardware layer is forced
            // when the view is not accelerated.
            if (!isHardwareAccelerated()) {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            mState = State.ERROR;
            if (mMediaPlayerCallback != null) {
                mMediaPlayerCallback.onError(mMediaPlayer, 0, 0);
            }
        }
        // These resets run whether or not setup failed, so mState leaves here as UNINITIALIZED.
        mIsVideoPrepared = false;
        isCallPlay = false;
        mState = State.UNINITIALIZED;
    }

    public State getCurrentState() {
        return mState;
    }

    /**
     * 1、调用此方法准备的时候，可能初始化了MediaPlayer
     * 2、是不是赋值好了Uri
     * 准备好了MediaPlayer
     **/
    private void prepare() throws IOException, IllegalStateException, IllegalArgumentException {
        if (mMediaPlayer != null) {
            try {

                // Listeners are attached before prepareAsync so that onPrepared or onError cannot
                // fire unobserved.
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnVideoSizeChangedListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnInfoListener(this);
                mMediaPlayer.setOnBufferingUpdateListener(this);

                mMediaPlayer.setDataSource(getContext(), videoUri);
                // mSurface comes from onSurfaceTextureAvailable; start() only queues preparation
                // when it is non-null.
                mMediaPlayer.setSurface(mSurface);
                mMediaPlayer.setLooping(false);
                // Returns at once, and the outcome arrives later through onPrepared or onError.
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setVolume(0f, 0f);
            } catch (Exception ex) {
                ex.printStackTrace();
                mState = State.ERROR;
                if (mMediaPlayerCallback != null) {
                    // This path runs on sThread, so the error is posted to mHandler and reported
                    // with what=1, unlike the 0 used elsewhere.
                    mHandler.post(() -> {
                        if (null != mMediaPlayerCallback) {
                            mMediaPlayerCallback.onError(mMediaPlayer, 1, 0);
                        }
                    });
                }
            }
        }
    }

    public interface MediaPlayerCallback {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);

        void onPrepared(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);

        void onBufferingUpdate(MediaPlayer mp, int percent);

        boolean onError(MediaPlayer mp, int what, int extra);

        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
        reCropVideoSize();
    }

    /**
     * Reads the clip size synchronously on the caller's thread. If the data source or metadata
     * fails, or a key is empty, that dimension stays 0. For a clip whose width and height read as
     * 1920 and 1080, the content becomes 1920x1080 before updateTextureViewSize rescales the view.
     */
    private void reCropVideoSize() {
        int width = 0;
        int height = 0;
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(getContext(), videoUri);
            String ww = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String hh = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            width = TextUtils.isEmpty(ww) ? 0 : Integer.parseInt(ww);
            height = TextUtils.isEmpty(hh) ? 0 : Integer.parseInt(hh);
        } catch (Exception ignored) {
        } finally {
            try {
                retr.release();
            } catch (Exception ignored) {
            }
        }

        setContentHeight(height);
        setContentWidth(width);
        updateTextureViewSize();
    }

    /**
     * 释放MediaPlayer
     **/
    private void release(boolean isRecord) {
        // Does nothing when no player exists. openVideo passes false, so a pending PLAY target
        // survives the teardown, while stop() and message 6 pass true.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mState = State.UNINITIALIZED;
            if (isRecord) {
                // we record the target state.
                mTargetState = mState;
            }
        }
    }

    private boolean isInPlaybackState() {
        return (mMediaPlayer != null && mState != State.ERROR && mState != State.UNINITIALIZED && mState != State.PREPAREING);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The lock is the class object, so it is shared by every instance and is the same lock
        // taken by pause() and stop().
        synchronized (SplashTextureView.class) {
            switch (msg.what) {
                case 1://prepare
                    openVideo();
                    break;
                case 4://pause
                    if (mMediaPlayer != null) {
                        mMediaPlayer.pause();
                    }
                    mState = State.PAUSE;
                    break;
                case 6://release
                    release(true);
                    break;
            }
        }
        return true;
    }

    public void openVideo() {
        // Preparation is skipped while a previous request is still preparing or playing, and when
        // there is no Uri.
        if (mState == State.PREPAREING || mState == State.PLAY) {
            return;
        }

        if (videoUri == null) {
            return;
        }

        // Any existing player is discarded first, so mMediaPlayer is null and initMediaPlayer
        // builds a fresh one.
        release(false);

        if (mMediaPlayer == null) {
            initMediaPlayer();
        }

        try {
            // Marks a play request so that onPrepared calls play() as soon as the player is ready.
            isCallPlay = true;
            mState = State.PREPAREING;
            prepare();
        } catch (IOException ex) {
            ex.printStackTrace();
            mState = State.ERROR;
            if (mMediaPlayerCallback != null) {
                mMediaPlayerCallback.onError(mMediaPlayer, 0, 0);
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            mState = State.ERROR;
            if (mMediaPlayerCallback != null) {
                mMediaPlayerCallback.onError(mMediaPlayer, 0, 0);
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            mState = State.ERROR;
            if (mMediaPlayerCallback != null) {
                mMediaPlayerCallback.onError(mMediaPlayer, 0, 0);
            }
        }

    }

    public void play() {
        if (videoUri == null) {
            return;
        }

        // Set before the readiness checks, so a call made while preparing or without a surface is
        // replayed by onPrepared.
        isCallPlay = true;

        if (!mIsVideoPrepared) {
            return;
        }

        if (!isSurfaceAvaliable) {
            return;
        }

        if (mState == State.PLAY) {
            return;
        }

        if (mMediaPlayer == null) {
            return;
        }

        // From PAUSE, playback resumes at the current position without seeking.
        if (mState == State.PAUSE) {
            mState = State.PLAY;
            try {
                mMediaPlayer.start();
            } catch (Exception ex) {
                mState = State.ERROR;
                ex.printStackTrace();
                if (mMediaPlayerCallback != null) {
                    mMediaPlayerCallback.onError(mMediaPlayer, 0, 0);
                }
            }
            return;
        }

        // From END or STOP, playback rewinds to 0 before restarting.
        if (mState == State.END || mState == State.STOP) {
            mState = State.PLAY;
            try {
                mMediaPlayer.seekTo(0);
                mMediaPlayer.start();
            } catch (Exception ex) {
                mState = State.ERROR;
                ex.printStackTrace();
                if (mMediaPlayerCallback != null) {
                    mMediaPlayerCallback.onError(mMediaPlayer, 0, 0);
                }
            }
            return;
        }

        // Any other state, such as PREPAREING after openVideo, starts from the beginning as
        // prepared.
        mState = State.PLAY;
        try {
            mMediaPlayer.start();
        } catch (Exception ex) {
            mState = State.ERROR;
            if (mMediaPlayerCallback != null) {
                mMediaPlayerCallback.onError(mMediaPlayer, 0, 0);
            }
            ex.printStackTrace();
        }
    }

    public void start() {
        // Both messages go to the same looper, so a queued release always runs before the
        // following prepare. Without a surface only the target is recorded, and
        // onSurfaceTextureAvailable calls start() again later.
        mTargetState = State.PLAY;
        if (isInPlaybackState())
            mVideoHandler.obtainMessage(6/*release*/).sendToTarget();

        if (videoUri != null && mSurface != null) {
            mVideoHandler.obtainMessage(1/*prepare*/).sendToTarget();
        }
    }

    public void pause() {
        if (mState == State.PAUSE) {
            return;
        }

        if (mState == State.STOP) {
            return;
        }

        if (mState == State.END) {
            return;
        }

        // The state changes before the player is touched, and clearing isCallPlay keeps a pending
        // onPrepared from starting playback.
        mState = State.PAUSE;
        isCallPlay = false;
        synchronized (SplashTextureView.class) {
            if (mMediaPlayer != null) {
                // The isPlaying check limits pause() to a running player.
                if (mMediaPlayer.isPlaying())
                    mMediaPlayer.pause();
            }
        }
    }

    public void stop() {
        if (mState == State.STOP) {
            return;
        }

        if (mState == State.END) {
            return;
        }

        // If a player exists, release(true) then moves mState from STOP to UNINITIALIZED and
        // clears the target, so a restart needs start().
        mState = State.STOP;
        synchronized (SplashTextureView.class) {
            release(true);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // MediaPlayer delivers this on the looper of the thread that created it, here sThread, so
        // play() runs there and only the callback is posted to mHandler.
        mIsVideoPrepared = true;

        if (isCallPlay && isSurfaceAvaliable) {
            play();
        }

        if (mMediaPlayerCallback != null) {
            mHandler.post(() -> {
                if (null != mMediaPlayerCallback) {
                    mMediaPlayerCallback.onPrepared(mp);
                }
            });
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // stop() releases the player, so the clip cannot be replayed with play() and needs start()
        // to prepare it again.
        stop();
        if (mMediaPlayerCallback != null) {
            mHandler.post(() -> {
                if (null != mMediaPlayerCallback) {
                    mMediaPlayerCallback.onCompletion(mp);
                }
            });
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mMediaPlayerCallback != null) {
            mHandler.post(() -> {
                if (null != mMediaPlayerCallback) {
                    mMediaPlayerCallback.onBufferingUpdate(mp, percent);
                }
            });
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mMediaPlayerCallback != null) {
            mHandler.post(() -> {
                if (null != mMediaPlayerCallback) {
                    mMediaPlayerCallback.onError(mp, what, extra);
                }
            });
        }
        // Returning false makes MediaPlayer also call onCompletion, which stops and releases the
        // player.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Only what == 3 is forwarded; every info event is reported as handled.
        if (mMediaPlayerCallback != null && what == 3/*video rendering start*/) {
            mHandler.post(() -> {
                if (null != mMediaPlayerCallback) {
                    mMediaPlayerCallback.onInfo(mp, what, extra);
                }
            });
        }
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The content size updates immediately, but the view is resized only inside the posted
        // runnable, so nothing is resized when no callback is set.
        setContentHeight(height);
        setContentWidth(width);
        if (mMediaPlayerCallback != null) {
            mHandler.post(() -> {
                updateTextureViewSize();
                if (null != mMediaPlayerCallback) {
                    mMediaPlayerCallback.onVideoSizeChanged(mp, width, height);
                }
            });
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The old Surface wrapper is released before a new one wraps the fresh texture.
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = new Surface(surface);
        isSurfaceAvaliable = true;
        if (mTargetState == State.PLAY && videoUri != null) {
            start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the view release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

}
