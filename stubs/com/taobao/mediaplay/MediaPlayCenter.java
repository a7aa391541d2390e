// Stand-in for the Taobao media-play SDK's player front (com.taobao.mediaplay.MediaPlayCenter), the
// maker's video engine. It plays the media URL with ijkplayer's stand-in (on the platform's
// android.media.MediaPlayer) into its own TextureVideoView, or into a surface the caller gives,
// and reports the states to its lifecycle listeners. Business ids, config group and cache flags
// are kept only; no player controls are drawn.
package com.taobao.mediaplay;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.IMediaRenderView;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.mediaplay.player.TextureVideoView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Wraps one IjkMediaPlayer at a time and passes its events to the lifecycle listeners, looping
 * over a copy so a listener may add or remove listeners during a callback. setup releases any old
 * player and does nothing more for a null or empty URL; otherwise it builds a new player, applies
 * loop, mute and the current surface, and prepares it asynchronously. start calls setup when there
 * is no player; otherwise it plays at once only if the player is prepared, and if not, the
 * prepared callback starts playback once start has been requested. Video goes to the external
 * surface when one is set, otherwise to the TextureVideoView's surface, which is attached or
 * detached as that view's surface comes and goes. While playing, a main-thread task reports
 * position, duration and buffer percentage every 500 ms; pause, completion, error and release
 * cancel it, and business ids, config group, cache, player-type and control-view flags are only
 * stored.
 */
public class MediaPlayCenter {

    private static final long PROGRESS_INTERVAL = 500L;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<IMediaPlayLifecycleListener> mListeners = new ArrayList<>();
    private final FrameLayout mContainer;
    private final TextureVideoView mTextureView;

    private IMediaPlayer mPlayer;
    private IMediaPlayer.OnVideoSizeChangedListener mVideoSizeListener;
    private TextureVideoView.SurfaceListener mSurfaceListener;
    private Surface mExternalSurface;

    private String mMediaUrl;
    private String mBusinessId;
    private String mBizCode;
    private String mConfigGroup;
    private String mMediaSource;
    private MediaType mMediaType = MediaType.VIDEO;
    private int mScenarioType;
    private int mPlayerType;
    private boolean mNeedPlayControlView;
    private boolean mIgnoreActivityLifecycleBind;
    private boolean mCacheEnable;
    private boolean mLoop;
    private boolean mMuted;
    private boolean mPrepared;
    private boolean mStartRequested;
    private int mBufferPercentage;
    private int mVideoWidth;
    private int mVideoHeight;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mPrepared) {
                int position = (int) mPlayer.getCurrentPosition();
                int duration = (int) mPlayer.getDuration();
                for (IMediaPlayLifecycleListener listener : listeners()) {
                    listener.onMediaProgressChanged(position, duration, mBufferPercentage);
                }
                if (mPlayer.isPlaying()) {
                    mHandler.postDelayed(this, PROGRESS_INTERVAL);
                }
            }
        }
    };

    public MediaPlayCenter(Context context) {
        mContext = context;
        mContainer = new FrameLayout(context);
        mTextureView = new TextureVideoView(context);
        mContainer.addView(mTextureView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mTextureView.setSurfaceListener(new TextureVideoView.SurfaceListener() {
            @Override
            public void onSurfaceCreated(IMediaRenderView.ISurfaceHolder surfaceHolder) {
                if (mPlayer != null && mExternalSurface == null) {
                    mPlayer.setSurface(surfaceHolder.openSurface());
                }
                if (mSurfaceListener != null) {
                    mSurfaceListener.onSurfaceCreated(surfaceHolder);
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                if (mPlayer != null && mExternalSurface == null) {
                    mPlayer.setSurface(null);
                }
                if (mSurfaceListener != null) {
                    mSurfaceListener.onSurfaceDestroyed();
                }
            }
        });
    }

    private List<IMediaPlayLifecycleListener> listeners() {
        return new ArrayList<>(mListeners);
    }

    public void setNeedPlayControlView(boolean need) {
        mNeedPlayControlView = need;
    }

    public void hideController() {
    }

    public void showController() {
    }

    public void setMediaType(MediaType mediaType) {
        mMediaType = mediaType;
    }

    public void setConfigGroup(String configGroup) {
        mConfigGroup = configGroup;
    }

    public void setMediaSource(String mediaSource) {
        mMediaSource = mediaSource;
    }

    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    public void setBusinessId(String businessId) {
        mBusinessId = businessId;
    }

    public void setBizCode(String bizCode) {
        mBizCode = bizCode;
    }

    public void setScenarioType(int scenarioType) {
        mScenarioType = scenarioType;
    }

    public void setCacheEnable(boolean cacheEnable) {
        mCacheEnable = cacheEnable;
    }

    public void setNeedIgnoreActivityLifecycleBind(boolean ignore) {
        mIgnoreActivityLifecycleBind = ignore;
    }

    public void setMediaLifecycleListener(IMediaPlayLifecycleListener listener) {
        mListeners.clear();
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void addMediaLifecycleListener(IMediaPlayLifecycleListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeMediaLifecycleListener(IMediaPlayLifecycleListener listener) {
        mListeners.remove(listener);
    }

    public void setVideoSizeListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        mVideoSizeListener = listener;
    }

    public void setSurfaceListener(TextureVideoView.SurfaceListener listener) {
        mSurfaceListener = listener;
    }

    public void setMediaUrl(String url) {
        mMediaUrl = url;
    }

    public String getMediaPlayUrl() {
        return mMediaUrl;
    }

    public void setMediaAspectRatio(MediaAspectRatio aspectRatio) {
        mTextureView.setAspectRatio(aspectRatio);
    }

    public void setVideoLoop(boolean loop) {
        mLoop = loop;
        if (mPlayer != null) {
            mPlayer.setLooping(loop);
        }
    }

    /** Plays into the given surface instead of the center's own view. */
    public void setSurface(Surface surface) {
        mExternalSurface = surface;
        if (mPlayer != null) {
            mPlayer.setSurface(surface != null ? surface : mTextureView.getSurface());
        }
    }

    public Surface getSurface() {
        return mExternalSurface != null ? mExternalSurface : mTextureView.getSurface();
    }

    public View getView() {
        return mContainer;
    }

    /** Builds the player for the media URL and starts preparing it. */
    public void setup() {
        releasePlayer();
        if (mMediaUrl == null || mMediaUrl.length() == 0) {
            return;
        }
        IjkMediaPlayer player = new IjkMediaPlayer();
        mPlayer = player;
        player.setLooping(mLoop);
        player.setVolume(mMuted ? 0f : 1f, mMuted ? 0f : 1f);
        player.setOnPreparedListener(mp -> {
            mPrepared = true;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            for (IMediaPlayLifecycleListener listener : listeners()) {
                listener.onMediaPrepared(mp);
            }
            if (mStartRequested) {
                startInternal();
            }
        });
        player.setOnCompletionListener(mp -> {
            mHandler.removeCallbacks(mProgressTask);
            for (IMediaPlayLifecycleListener listener : listeners()) {
                listener.onMediaComplete();
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> mBufferPercentage = percent);
        player.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            mTextureView.setVideoSize(width, height);
            if (mVideoSizeListener != null) {
                mVideoSizeListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            mPrepared = false;
            mHandler.removeCallbacks(mProgressTask);
            for (IMediaPlayLifecycleListener listener : listeners()) {
                listener.onMediaError(mp, what, extra);
            }
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            for (IMediaPlayLifecycleListener listener : listeners()) {
                listener.onMediaInfo(mp, what, extra, 0, null);
            }
            return true;
        });
        Surface surface = getSurface();
        if (surface != null) {
            player.setSurface(surface);
        }
        try {
            player.setDataSource(mContext, Uri.parse(mMediaUrl));
            player.prepareAsync();
        } catch (Exception e) {
            for (IMediaPlayLifecycleListener listener : listeners()) {
                listener.onMediaError(player, IMediaPlayer.MEDIA_ERROR_IO, 0);
            }
        }
    }

    public void start() {
        mStartRequested = true;
        if (mPlayer == null) {
            setup();
            for (IMediaPlayLifecycleListener listener : listeners()) {
                listener.onMediaStart();
            }
            return;
        }
        if (mPrepared) {
            startInternal();
        }
    }

    private void startInternal() {
        mPlayer.start();
        for (IMediaPlayLifecycleListener listener : listeners()) {
            listener.onMediaPlay();
        }
        mHandler.removeCallbacks(mProgressTask);
        mHandler.post(mProgressTask);
    }

    public void pause() {
        mStartRequested = false;
        mHandler.removeCallbacks(mProgressTask);
        if (mPlayer != null && mPrepared) {
            boolean wasPlaying = mPlayer.isPlaying();
            mPlayer.pause();
            if (wasPlaying) {
                for (IMediaPlayLifecycleListener listener : listeners()) {
                    listener.onMediaPause(true);
                }
            }
        }
    }

    public void seekTo(int position) {
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo(position);
            for (IMediaPlayLifecycleListener listener : listeners()) {
                listener.onMediaSeekTo(position);
            }
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void mute(boolean mute) {
        mMuted = mute;
        if (mPlayer != null) {
            mPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    public boolean isMute() {
        return mMuted;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    public int getCurrentPosition() {
        return mPlayer != null ? (int) mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPlayer != null ? (int) mPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    private void releasePlayer() {
        mHandler.removeCallbacks(mProgressTask);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mBufferPercentage = 0;
    }

    /** Releases the player; setup() or start() builds a new one. */
    public void release() {
        boolean had = mPlayer != null;
        releasePlayer();
        mStartRequested = false;
        if (had) {
            for (IMediaPlayLifecycleListener listener : listeners()) {
                listener.onMediaClose();
            }
        }
    }

    public void destroy() {
        release();
        mListeners.clear();
        mVideoSizeListener = null;
        mSurfaceListener = null;
    }
}
