// Stand-in for ijkplayer's engine (tv.danmaku.ijk.media.player.IjkMediaPlayer), a native video
// engine that the registry does not serve. This one hands every call on to
// android.media.MediaPlayer, the platform's player; calls in a state the platform player refuses
// are dropped instead of thrown, as ijkplayer does.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {

    private final MediaPlayer mPlayer = new MediaPlayer();
    private String mDataSource;
    private boolean mPrepared;
    private boolean mReleased;
    private boolean mLooping;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    public IjkMediaPlayer() {
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(this);
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(this);
            }
        });
        mPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
            }
        });
        mPlayer.setOnSeekCompleteListener(mp -> {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(this);
            }
        });
        mPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mOnVideoSizeChangedListener != null) {
                // The stream's sample aspect ratio is always reported as 1:1 here; ijkplayer
                // passes on the numerator and denominator it reads from the stream.
                mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height, 1, 1);
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            mPrepared = false;
            return mOnErrorListener != null && mOnErrorListener.onError(this, what, extra);
        });
        mPlayer.setOnInfoListener((mp, what, extra) ->
                mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra));
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        try {
            mPlayer.setDisplay(holder);
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            mPlayer.setSurface(surface);
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        mDataSource = String.valueOf(uri);
        mPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mDataSource = String.valueOf(uri);
        mPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mDataSource = path;
        mPlayer.setDataSource(path);
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mPrepared = false;
        mPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        if (mPrepared) {
            mPlayer.start();
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (mPrepared) {
            mPlayer.stop();
            mPrepared = false;
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (mPrepared) {
            try {
                mPlayer.pause();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return mReleased ? 0 : mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mReleased ? 0 : mPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        try {
            return mPrepared && !mReleased && mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (mPrepared) {
            // The position is cast to an int for the platform player, while ijkplayer hands the
            // long value on to its engine unchanged.
            mPlayer.seekTo((int) msec);
        }
    }

    @Override
    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    @Override
    public void release() {
        mReleased = true;
        mPrepared = false;
        mPlayer.release();
    }

    @Override
    public void reset() {
        mPrepared = false;
        mDataSource = null;
        mPlayer.reset();
        mPlayer.setLooping(mLooping);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public int getAudioSessionId() {
        return mPlayer.getAudioSessionId();
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
        mPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int streamType) {
        mPlayer.setAudioStreamType(streamType == 0 ? AudioManager.STREAM_MUSIC : streamType);
    }

    @Override
    public int getVideoSarNum() {
        // This is a fixed value of 1, as is the denominator below, so callers always see square
        // pixels; ijkplayer returns the sample aspect ratio of the current video.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }
}
