/*
 * Plays one muted clip at a time into a TextureView with a MediaPlayer that is driven on a single
 * background HandlerThread shared by all instances. start() records PLAY as the target and queues
 * MSG_STOP and then MSG_START. The worker releases the old player, then openVideo builds a new one
 * and prepares it asynchronously. Playback begins in onPrepared once both the prepared flag and a
 * Surface exist. Player events are forwarded to PlaybackCallback by posting to a handler on the
 * constructing thread. Player replacement, surface attach/detach, stop and pause all lock the
 * class object so they do not interleave.
 */
package com.quanoto.modules.boot.welcome;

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

import java.io.IOException;

public class WelcomeTextureView extends ScalableTextureView implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, Handler.Callback,
        TextureView.SurfaceTextureListener {

    /**
     * These are the codes handled by handleMessage; start() sends the literals 6 and 1, which
     * equal MSG_STOP and MSG_START.
     */
    private static final int MSG_START = 1;
    private static final int MSG_PAUSE = 4;
    private static final int MSG_STOP = 6;

    // 播放器是否准备好
    private boolean mIsVideoPrepared;
    // 播放状态
    public enum State {
        UNINITIALIZED, PLAY, STOP, PAUSE, PREPAREING, END, ERROR
    }
    // 视频资源Uri
    private Uri videoUri;
    // 是否已经请求播放
    private boolean isCallPlay;
    // Surface准备好
    private boolean isSurfaceAvaliable;
    // 播放器
    private MediaPlayer mMediaPlayer;
    // MediaPlayer状态
    private State mState;
    // 播放目标状态, when stop player will call release func
    private State mTargetState;
    // Surface
    private Surface mSurface;
    // 主线程Handler
    private Handler mHandler;
    // 子线程Handler
    private Handler mVideoHandler;
    // 回调interface
    public interface PlaybackCallback {
        void onPrepared2();
        void onCompletion2();
        boolean onVideoError();
    }
    // 回调interface
    private PlaybackCallback mMediaPlayerCallback;
    // 子线程
    private static final HandlerThread sThread = new HandlerThread("VideoPlayThread");
    static {
        sThread.start();
    }

    public void setMediaCallback(PlaybackCallback callBack) {
        mMediaPlayerCallback = callBack;
    }

    public WelcomeTextureView(Context context) {
        super(context);
        init();
    }

    public WelcomeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WelcomeTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mState = State.UNINITIALIZED;
        mTargetState = State.UNINITIALIZED;
        mHandler = new Handler();
        mVideoHandler = new Handler(sThread.getLooper(), this);
        setSurfaceTextureListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // This is the same class-wide lock taken by the surface callbacks, stop and pause.
        synchronized (WelcomeTextureView.class) {
            switch (msg.what) {
                case MSG_START:
                    openVideo();
                    break;
                case MSG_PAUSE:
                    if (mMediaPlayer != null) {
                        mMediaPlayer.pause();
                    }
                    mState = State.PAUSE;
                    break;
                case MSG_STOP:
                    release(true);
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mMediaPlayerCallback != null && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            mHandler.post(() -> {
            });
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // stop() releases the player, leaving the state UNINITIALIZED and the target cleared,
        // before onCompletion2 is posted. A replay after completion therefore goes through
        // openVideo with a fresh player.
        stop();
        if (mMediaPlayerCallback != null) {
            mHandler.post(() -> {
                if (mMediaPlayerCallback != null) {
                    mMediaPlayerCallback.onCompletion2();
                }
            });
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        if (mMediaPlayerCallback != null) {
            mHandler.post(() -> {
                if (mMediaPlayerCallback != null) {
                    mMediaPlayerCallback.onVideoError();
                }
            });
        }
        // Returning false makes MediaPlayer also call onCompletion, so the player is released and
        // onCompletion2 follows the error callback.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The player is created on the worker thread, which has a looper, so this callback arrives
        // there.
        mIsVideoPrepared = true;
        // Plays only if playback was requested (isCallPlay, cleared by pause) and a surface
        // exists. Otherwise mIsVideoPrepared lets a later play() start it.
        if (isCallPlay && isSurfaceAvaliable) {
            play();
        }
        if (mMediaPlayerCallback != null) {
            mHandler.post(() -> {
                if (mMediaPlayerCallback != null) {
                    mMediaPlayerCallback.onPrepared2();
                }
            });
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // Takes the content size from the stream. The resize is posted to the main thread only
        // when a callback is set.
        setContentHeight(height);
        setContentWidth(width);
        if (mMediaPlayerCallback != null) {
            mHandler.post(() -> updateTextureViewSize());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Wraps the new texture and attaches it, under the lock, to any player that already
        // exists.
        mSurface = new Surface(surface);
        synchronized (WelcomeTextureView.class) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        }
        isSurfaceAvaliable = true;
        // Resumes a start() that returned early because there was no surface yet.
        if (mTargetState == State.PLAY && videoUri != null) {
            start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture. The player is detached
        // first so it stops rendering into it.
        isSurfaceAvaliable = false;
        synchronized (WelcomeTextureView.class) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(null);
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 停止播放
     */
    public void stop() {
        synchronized (WelcomeTextureView.class) {
            // Calling stop again has no further effect. Because release() then sets UNINITIALIZED,
            // STOP only remains when no player existed. Example: PLAY becomes STOP, then release
            // leaves UNINITIALIZED with the target cleared.
            if (mState != State.STOP && mState != State.END) {
                mState = State.STOP;
                release(true);
            }
        }
    }

    /**
     * Frees the native player with reset and then release. openVideo passes false so that the PLAY
     * target survives. When there is no player, the state is left untouched.
     */
    private void release(boolean cleartargetstate) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mState = State.UNINITIALIZED;
            if (cleartargetstate) {
                mTargetState = State.UNINITIALIZED;
            }
        }
    }

    public void openVideo() {
        // Ignores a duplicate start while preparing or playing, and does nothing without a URI.
        if (mState != State.PREPAREING && mState != State.PLAY && videoUri != null) {
            release(false);
            if ( mMediaPlayer == null) {
                initMediaPlayer();
            }
            try {
                // isCallPlay is set after initMediaPlayer because that method clears it;
                // onPrepared checks it.
                isCallPlay = true;
                mState = State.PREPAREING;
                prepare();
            } catch (IOException ex) {
                ex.printStackTrace();
                // These error callbacks run directly on the worker thread rather than being
                // posted.
                mState = State.ERROR;
                if (mMediaPlayerCallback != null) {
                    mMediaPlayerCallback.onVideoError();
                }
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
                mState = State.ERROR;
                if (mMediaPlayerCallback != null) {
                    mMediaPlayerCallback.onVideoError();
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
                mState = State.ERROR;
                if (mMediaPlayerCallback != null) {
                    mMediaPlayerCallback.onVideoError();
                }
            }
        }
    }

    public void setVideoUri(Uri uri) {
        // Reads the clip size synchronously on the calling thread; playback needs a separate
        // start().
        videoUri = uri;
        reCropVideoSize();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mMediaPlayerCallback != null) {
            mHandler.post(() -> {
            });
        }
    }

    /**
     * Listeners are set before the data source. mSurface may still be null here. prepareAsync
     * returns at once and onPrepared follows later; volume 0 mutes the clip. A failure is reported
     * by posting onVideoError to the main thread.
     */
    private void prepare() throws IOException, IllegalStateException, IllegalArgumentException {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnVideoSizeChangedListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnInfoListener(this);
                mMediaPlayer.setOnBufferingUpdateListener(this);
                mMediaPlayer.setDataSource(getContext(), videoUri);
                mMediaPlayer.setSurface(mSurface);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setVolume(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
                mState = State.ERROR;
                if (mMediaPlayerCallback != null) {
                    mHandler.post(() -> {
                        if (mMediaPlayerCallback != null) {
                            mMediaPlayerCallback.onVideoError();
                        }
                    });
                }
            }
        }
    }

    private void reCropVideoSize() {
        // A missing or unreadable dimension stays 0. The retriever is released in the finally
        // block either way.
        int width = 0, height = 0;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(getContext(), videoUri);
            String widthStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!TextUtils.isEmpty(widthStr)) {
                width = Integer.parseInt(widthStr);
            }
            if (!TextUtils.isEmpty(heightStr)) {
                height = Integer.parseInt(heightStr);
            }
        } catch (Exception ex) {
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
        }
        setContentHeight(height);
        setContentWidth(width);
        updateTextureViewSize();
    }

    private boolean isInPlaybackState() {
        // True only for PLAY, PAUSE, STOP or END with a player present.
        return (mMediaPlayer != null && mState != State.ERROR
                && mState != State.UNINITIALIZED && mState != State.PREPAREING);
    }

    public void start() {
        // The target is set first so that the surface callback can complete the start later.
        mTargetState = State.PLAY;
        if (isInPlaybackState()) {
            // Releases the current player before reopening. Both messages use the same looper, so
            // the stop runs first. Example: while the page 2 clip plays, startVideo for page 3
            // releases it and then opens the new URI.
            mVideoHandler.obtainMessage(6).sendToTarget();
        }
        // Without a surface, only the target is recorded.
        if (videoUri == null || mSurface == null) {
            return;
        }
        mVideoHandler.obtainMessage(1).sendToTarget();
    }

    private void initMediaPlayer() {
        try {
            // TextureView content needs hardware acceleration, so a hardware layer is forced when
            // the view is not accelerated. The flags and state are reset afterwards even on
            // failure, which overwrites ERROR with UNINITIALIZED.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            } else {
                mMediaPlayer.reset();
            }
            if (!isHardwareAccelerated()) {
                setLayerType(LAYER_TYPE_HARDWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mState = State.ERROR;
            if (mMediaPlayerCallback != null) {
                mMediaPlayerCallback.onVideoError();
            }
        }
        mIsVideoPrepared = false;
        isCallPlay = false;
        mState = State.UNINITIALIZED;
    }

    public void play() {
        if (videoUri == null) {
            return;
        }
        isCallPlay = true;
        // Starts only when the clip is prepared and the surface is present. Otherwise the
        // isCallPlay request lets onPrepared start it.
        if ((mIsVideoPrepared && isSurfaceAvaliable)) {
            if (mState == State.PLAY) {
                return;
            }
            if (mMediaPlayer == null) {
                return;
            }
            if (mState == State.PAUSE) {
                mState = State.PLAY;
                try {
                    mMediaPlayer.start();
                } catch (Exception ex) {
                    mState = State.ERROR;
                    ex.printStackTrace();
                    if (mMediaPlayerCallback != null) {
                        mMediaPlayerCallback.onVideoError();
                    }
                    return;
                }
            } else if (mState == State.END || mState == State.STOP) {
                mState = State.PLAY;
                try {
                    // A clip that has stopped or ended restarts from the beginning.
                    mMediaPlayer.seekTo(0);
                    mMediaPlayer.start();
                } catch (Exception ex) {
                    mState = State.ERROR;
                    ex.printStackTrace();
                    if (mMediaPlayerCallback != null) {
                        mMediaPlayerCallback.onVideoError();
                    }
                    return;
                }
            } else {
                mState = State.PLAY;
                try {
                    mMediaPlayer.start();
                } catch (Exception ex) {
                    mState = State.ERROR;
                    if (mMediaPlayerCallback != null) {
                        mMediaPlayerCallback.onVideoError();
                    }
                    ex.printStackTrace();
                }
            }
        }
    }

    public void pause() {
        // Does nothing when already paused, stopped or ended. Clearing isCallPlay stops a later
        // onPrepared from auto-playing.
        if (mState == State.PAUSE || mState == State.STOP || mState == State.END) {
            return;
        }
        synchronized (WelcomeTextureView.class) {
            isCallPlay = false;
            mState = State.PAUSE;
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
            }
        }
    }

    public State getCurrentState() {
        return mState;
    }
}
