// Stand-in for the NetEase player SDK's media player (com.netease.neliveplayer.NEMediaPlayer), a
// native decoder: it keeps the source and settings it is given, decodes nothing, and answers
// prepareAsync with an error (on the main thread) since no stream can be played here.
package com.netease.neliveplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Holds the source, display, settings and listeners it is given as plain fields and decodes
 * nothing, so duration and video size stay 0. start counts as playing only once a source is set,
 * and seekTo turns a negative position into 0. prepareAsync takes the source at the call, then on
 * the main thread calls only the error listener, with ERROR_NO_DECODER and 0. The listener is read
 * when that post runs, so release before then means no call at all. reset clears play state and
 * source; release also drops the surfaces and every listener.
 */
public class NEMediaPlayer implements NELivePlayer {
    /** The error code reported when a source is prepared: nothing can decode it. */
    public static final int ERROR_NO_DECODER = -10001;

    private String dataSource;
    private SurfaceHolder display;
    private Surface surface;
    private float volume = 1f;
    private int bufferStrategy;
    private boolean hardwareDecoder;
    private int audioStreamType;
    private long position;
    private boolean playing;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;

    public NEMediaPlayer() {
    }

    public NEMediaPlayer(Context context) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    @Override
    public void setDataSource(String path) throws java.io.IOException {
        if (path == null) {
            throw new java.io.IOException("no data source");
        }
        dataSource = path;
    }

    public void prepareAsync(Context context) {
        final String source = dataSource;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null && source != null) {
                    errorListener.onError(NEMediaPlayer.this, ERROR_NO_DECODER, 0);
                }
            }
        });
    }

    /** Prepares as {@link #prepareAsync(Context)} does. */
    public void prepareAsync() {
        prepareAsync(null);
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setBufferStrategy(int strategy) {
        bufferStrategy = strategy;
    }

    public void setHardwareDecoder(boolean enabled) {
        hardwareDecoder = enabled;
    }

    public void setAudioStreamType(int type) {
        audioStreamType = type;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    @Override
    public void start() {
        playing = dataSource != null;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void seekTo(long position) {
        this.position = Math.max(0L, position);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public long getDuration() {
        return 0L;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    public void reset() {
        playing = false;
        position = 0L;
        dataSource = null;
    }

    public void release() {
        reset();
        display = null;
        surface = null;
        errorListener = null;
        preparedListener = null;
        completionListener = null;
        bufferingUpdateListener = null;
        videoSizeChangedListener = null;
    }
}
