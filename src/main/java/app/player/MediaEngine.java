package app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The decoding engine under {@link VideoPlayer}, on the platform's android.media.MediaPlayer. It
 * reports playback states the way VideoPlayer reads them: {@link #STATE_IDLE},
 * {@link #STATE_BUFFERING}, {@link #STATE_READY} and {@link #STATE_ENDED}, each together with
 * whether playback should run once ready.
 */
public class MediaEngine {

    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    /** Told about state changes and failures. */
    public interface EventListener {

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(PlaybackException error);
    }

    private final Context mContext;
    private final List<VideoListener> mVideoListeners = new ArrayList<>();
    private final List<EventListener> mListeners = new ArrayList<>();

    private MediaPlayer mPlayer;
    private Surface mSurface;
    private SurfaceHolder mSurfaceHolder;
    private boolean mPlayWhenReady;
    private boolean mPrepared;
    private int mState = STATE_IDLE;
    private float mVolume = 1f;
    private float mSpeed = 1f;
    private int mBufferPercent;
    private long mLastBytesPerSecond;

    public MediaEngine(Context context) {
        mContext = context != null ? context.getApplicationContext() : null;
    }

    public void addVideoListener(VideoListener listener) {
        if (listener != null && !mVideoListeners.contains(listener)) {
            mVideoListeners.add(listener);
        }
    }

    public void addListener(EventListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    private void setState(int state) {
        mState = state;
        for (EventListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayerStateChanged(mPlayWhenReady, state);
        }
    }

    private void fail(int type, Throwable cause) {
        mPrepared = false;
        mState = STATE_IDLE;
        PlaybackException error = new PlaybackException(type, cause);
        for (EventListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayerError(error);
        }
        setState(STATE_IDLE);
    }

    /** Loads the URI (looping when asked) and starts preparing it. */
    public void prepare(Uri uri, boolean loop) {
        releasePlayer();
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setLooping(loop);
        player.setVolume(mVolume, mVolume);
        player.setOnPreparedListener(mp -> {
            if (mp != mPlayer) {
                return;
            }
            mPrepared = true;
            applySpeed();
            if (mPlayWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                for (VideoListener listener : new ArrayList<>(mVideoListeners)) {
                    listener.onFirstFrameRendered();
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(STATE_READY);
            }
            return false;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> mBufferPercent = percent);
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (VideoListener listener : new ArrayList<>(mVideoListeners)) {
                listener.onVideoSizeChanged(width, height, 0, 1f);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (!mp.isLooping()) {
                setState(STATE_ENDED);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            int type = what == MediaPlayer.MEDIA_ERROR_SERVER_DIED ? PlaybackException.TYPE_RENDERER
                    : PlaybackException.TYPE_SOURCE;
            fail(type, new IOException("media error " + what + ", " + extra));
            return true;
        });
        try {
            if (mSurface != null) {
                player.setSurface(mSurface);
            } else if (mSurfaceHolder != null) {
                player.setDisplay(mSurfaceHolder);
            }
            player.setDataSource(mContext, uri);
            player.prepareAsync();
            setState(STATE_BUFFERING);
        } catch (IOException | RuntimeException e) {
            fail(e instanceof IOException ? PlaybackException.TYPE_SOURCE : PlaybackException.TYPE_UNEXPECTED, e);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        if (mPlayer != null && mPrepared) {
            try {
                if (playWhenReady) {
                    mPlayer.start();
                } else if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
            } catch (IllegalStateException ignored) {
            }
            setState(mState);
        }
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    public int getPlaybackState() {
        return mState;
    }

    public void setVolume(float volume) {
        mVolume = volume;
        if (mPlayer != null) {
            mPlayer.setVolume(volume, volume);
        }
    }

    public float getVolume() {
        return mVolume;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        applySpeed();
    }

    public float getSpeed() {
        return mSpeed;
    }

    private void applySpeed() {
        if (mPlayer != null && mPrepared && Build.VERSION.SDK_INT >= 23) {
            try {
                boolean playing = mPlayer.isPlaying();
                PlaybackParams params = mPlayer.getPlaybackParams();
                mPlayer.setPlaybackParams(params.setSpeed(mSpeed));
                if (!playing) {
                    mPlayer.pause();
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    public long getCurrentPosition() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    public int getBufferedPercentage() {
        return mBufferPercent;
    }

    public long getBufferedPosition() {
        return getDuration() * mBufferPercent / 100;
    }

    /** The bitrate estimate in bits per second; the platform player gives none, so 0. */
    public long getBitrateEstimate() {
        return mLastBytesPerSecond * 8;
    }

    public void seekTo(long position) {
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo((int) position);
        }
    }

    public void setVideoSurface(Surface surface) {
        mSurface = surface;
        mSurfaceHolder = null;
        if (mPlayer != null) {
            try {
                mPlayer.setSurface(surface);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        mSurface = null;
        if (mPlayer != null) {
            try {
                mPlayer.setDisplay(holder);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /** Stops playback; reset also drops the loaded media. */
    public void stop(boolean reset) {
        mPlayWhenReady = false;
        if (mPlayer != null) {
            try {
                if (mPrepared) {
                    mPlayer.stop();
                }
                if (reset) {
                    mPlayer.reset();
                }
            } catch (IllegalStateException ignored) {
            }
            mPrepared = false;
        }
        setState(STATE_IDLE);
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mBufferPercent = 0;
    }

    public void release() {
        releasePlayer();
        mState = STATE_IDLE;
        mListeners.clear();
        mVideoListeners.clear();
    }
}
